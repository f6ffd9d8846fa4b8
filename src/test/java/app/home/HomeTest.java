/*
 * Robolectric tests that start MainActivity with the setup flag already set, then drive the home
 * screen through its HomeNavigationView: tabs, the star counter, the reward dialog, the settings
 * wizard, practice lists and filter, and the page codes each button sends. Views are found and
 * tapped by their shown text through the Views helpers. Results are read back from ProgressStore,
 * WordListManager, the training database and the started intents. The helpers index into the
 * navigation view's children and rely on that order: the content is at index 1 and the tab bar at
 * index 2.
 */
package app.home;

import static app.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.MainActivity;
import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.TrainingFlags;
import com.bratenix.dictionarylibrary.training.Word;
import com.bratenix.dictionarylibrary.training.WordListManager;
import com.bratenix.dictionarylibrary.training.WordListSpinner;
import app.lesson.LessonProgress;
import app.lesson.LessonScreen;
import app.setup.LanguageListView;
import app.setup.SessionState;
import app.setup.SetupWizard;
import helpers.ExternalApp;
import services.LessonReader;
import utils.Colors;
import utils.ProgressStore;
import utils.TextSizes;

/** Home and its tabs, started as the app starts after its first run. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application ctx = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private View root;

    /**
     * TextSizes is initialised with the application first, then the setup flag is marked as shown
     * before the activity is built.
     */
    @Before
    public void setUp() {
        TextSizes.init(ctx);
        TextSizes.setBoolean("isSetupDialogShowedBefore", true);
        start();
    }

    /**
     * Builds the activity and runs it through its setup lifecycle. It is also called in the middle
     * of a test to restart with changed speech-engine state.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        root = controller.get().getWindow().getDecorView();
    }

    /**
     * Returns the first HomeNavigationView in the window; get(0) throws if none is present.
     */
    private HomeNavigationView home() {
        return all(root, HomeNavigationView.class).get(0);
    }

    /**
     * The current tab's view, which is the first child of the navigation view's content container.
     */
    private View tab() {
        return ((ViewGroup) home().getChildAt(1)).getChildAt(0);
    }

    /**
     * Clicks a button of the tab bar by index: 0 is Lists, 1 Learning, 2 Practice and 3
     * Statistics, as the titles in the first test show.
     */
    private void selectTab(int index) {
        ((ViewGroup) home().getChildAt(2)).getChildAt(index).performClick();
    }

    /**
     * Fires the init callback of the last TextToSpeech created, with SUCCESS, so code that waits
     * for the engine sees it ready.
     */
    private static void readyEngine() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /**
     * Visits the tabs from Statistics back to Lists; the final assertSame proves the Lists view
     * was kept, not rebuilt. Back from another tab returns to Lists without finishing, and back on
     * Lists finishes the activity.
     */
    @Test
    public void tabsSwapContentAndTitleKeepStateAndBackReturnsToTheFirst() {
        View lists = tab();
        assertTrue(lists instanceof ListsView);
        assertTrue(shows(root, "Lists"));
        Class<?>[] views = {ListsView.class, LearningView.class, PracticeMenuView.class, StatisticsView.class};
        String[] titles = {"Lists", "Learning", "Practice", "Statistics"};
        for (int i = 3; i >= 0; i--) {
            selectTab(i);
            assertTrue(views[i].isInstance(tab()));
            assertTrue(shows(root, titles[i]));
        }
        assertSame(lists, tab());

        selectTab(2);
        controller.get().onBackPressed();
        assertSame(lists, tab());
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void selectedTabStandsOutOnTheBar() {
        // The selected icon's luminance must differ from the bar background by more than half of
        // the 0 to 1 range, and its colour must differ from an unselected icon's.
        View bar = home().getChildAt(2);
        selectTab(1);
        int selected = text(bar, "graduation cap").getCurrentTextColor();
        float back = Color.luminance(((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(Math.abs(Color.luminance(selected) - back) > 0.5);
        assertNotEquals(selected, text(bar, "rocket").getCurrentTextColor());
    }

    @Test
    public void starsCounterToastsOnlyARise() {
        // Adding stars and then pausing and resuming makes the counter show the new total and
        // announce the rise in a toast.
        ProgressStore.addStars(3);
        controller.pause().resume();
        assertTrue(shows(root, "star 3"));
        assertTrue(toasts(root).contains("Congratulations! You earned 3 stars."));

        // Moves the main looper 4 s ahead so the first toast is gone; the drop to 1 star that
        // follows must then leave no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ProgressStore.spendStars(2);
        controller.pause().resume();
        assertTrue(shows(root, "star 1"));
        assertEquals("", toasts(root));
    }

    @Test
    public void counterOpensRewardDialogWhosePurchaseStaysUnpaidAndWhoseAdRewards() {
        // The purchase path reports failure and keeps 0 stars. The ad path grants 25 stars, hides
        // its own button and does not turn premium on.
        click(root, "star 0");
        click(root, "Buy stars");
        assertTrue(toasts(root).contains("The purchase was not completed."));
        assertEquals(0, ProgressStore.getStars());

        click(root, "Watch an ad");
        // Lets the posted ad reward run on the main looper before the stars are read.
        idle();
        assertEquals(25, ProgressStore.getStars());
        assertTrue(shows(root, "star 25"));
        assertFalse(shows(root, "Watch an ad"));
        assertFalse(TextSizes.isPremium());
    }

    @Test
    public void marketOpensNothingAndSettingsShowsTheWizardAgain() throws Exception {
        // Tapping market must start no activity at all.
        click(root, "market basket");
        assertNull(shadowOf(ctx).getNextStartedActivity());

        click(root, "settings");
        assertTrue(shows(root, "Your language"));
        // Three Next taps walk through the wizard's pages. The last button is awaited because it
        // appears only after background work reports on the main thread.
        click(root, "Next");
        click(root, "Next");
        click(root, "Next");
        waitFor(root, "Let's start");
        click(root, "Let's start");
        assertFalse(shows(root, "Your language"));
        assertTrue(SetupWizard.wasSetupShown());
    }

    @Test
    public void tabsSendTheirCodesAndTheStartOpensEachPage() throws Exception {
        // The words the first run imports.
        boolean[] imported = {false};
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, running main-looper work each
        // time until the import callback sets the flag.
        TrainingDbHelper.getInstance(ctx).loadItems(ctx, ok -> imported[0] = true);
        for (int i = 0; i < 500 && !imported[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        // Each tap starts one intent, and getNextStartedActivity hands them back in order, so sent
        // lines up with codes below.
        List<Intent> sent = new ArrayList<>();
        for (String button : new String[]{"Training words", "Word pair editor", "Phrasebook"}) {
            click(root, button);
            sent.add(shadowOf(ctx).getNextStartedActivity());
        }
        selectTab(1);
        // The trailing star matches by prefix, because the row text also holds the lesson's
        // progress. The first row is lesson id 0, and no lesson is loaded yet.
        click(root, "Lesson 1*");
        assertEquals(0, LessonScreen.lessonId);
        assertNull(LessonScreen.currentLesson);
        sent.add(shadowOf(ctx).getNextStartedActivity());
        selectTab(2);
        click(root, "Flashcard");
        sent.add(shadowOf(ctx).getNextStartedActivity());
        click(root, "Word test");
        sent.add(shadowOf(ctx).getNextStartedActivity());
        selectTab(3);
        click(root, "Test results");
        sent.add(shadowOf(ctx).getNextStartedActivity());

        // Expected page ids in tap order: 35, 36 and 37 for the three Lists buttons, 33 for the
        // lesson, 7 for Flashcard, 8 for Word test and 34 for Test results.
        int[] codes = {35, 36, 37, 33, 7, 8, 34};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], sent.get(i).getIntExtra(MainActivity.EXTRA_PAGE_ID, -1));
            // Each intent opens a page of its own, which stays up and shows no home navigation.
            MainActivity page = Robolectric.buildActivity(MainActivity.class, sent.get(i)).setup().get();
            assertFalse("page " + codes[i], page.isFinishing());
            assertTrue(all(page.getWindow().getDecorView(), HomeNavigationView.class).isEmpty());
        }
    }

    @Test
    public void learningListsLessonsWithProgressAndReportsStarChanges() {
        selectTab(1);
        int count = LessonReader.getInstance().getLessonCount(ctx);
        assertTrue(count > 1);
        // The last row reads "Not started", with two spaces between the lesson name and its
        // status.
        assertTrue(shows(root, "Lesson " + count + "  Not started"));

        // Lesson id 1 appears as "Lesson 2" because rows count from one; a saved stage of 3
        // appears as "3/12".
        LessonProgress lesson = new LessonProgress.LessonFactory(ctx).createLesson(1);
        lesson.setStarted(true);
        lesson.setStage(3);
        app.lesson.Messages.getDatabase(ctx).saveLesson(lesson);
        ProgressStore.addStars(2);
        ((LearningView) tab()).refresh();
        assertTrue(shows(root, "Lesson 2  3/12"));
        assertTrue(toasts(root).contains("You earned 2 stars."));
    }

    @Test
    public void statisticsShowsTheStoredProgress() {
        ProgressStore.addStars(4);
        ProgressStore.addPoints(120);
        ProgressStore.recordAnswers(7);
        selectTab(3);
        assertTrue(shows(root, "Stars: 4"));
        assertTrue(shows(root, "Points: 120"));
        assertTrue(shows(root, "Answers: 7"));
    }

    @Test
    public void localeChooserChecksTheSavedLocaleAndSpeechUsesTheChosenOne() {
        // Shows the US and UK locales over home. The locale already stored for "en" is the checked
        // one, and tapping UK stores UK instead.
        LanguageListView chooser = new LanguageListView(controller.get());
        chooser.showLocales(home(), Arrays.asList(Locale.US, Locale.UK));
        assertTrue(((android.widget.RadioButton) text(root, Locale.US.getDisplayName())).isChecked());
        text(root, Locale.UK.getDisplayName()).performClick();
        assertEquals(Locale.UK, ExternalApp.getVoiceLocale("en"));

        // speak succeeds only once the engine is ready and the chosen locale is available. The
        // shadow then reports that locale as the language set.
        readyEngine();
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        assertEquals(ExternalApp.SpeakStatus.SUCCESS, ExternalApp.speak("hello", "en").getStatus());
        assertEquals(Locale.UK, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        chooser.dismiss();
    }

    /** The lists as on a first run: the default list alone, selected, at the default filter. */
    private static WordListManager firstRunLists() {
        // Iterates over a copy so that removing lists from the manager does not disturb the loop.
        // Only the list with id 0 is kept; it is selected, and the filter is reset to bookmark -1
        // and memorized 0.
        WordListManager lists = WordListManager.getInstance();
        for (Object list : new ArrayList<Object>(lists.getLists())) {
            if (((WordListManager.WordList) list).getId() != 0) {
                lists.removeList((WordListManager.WordList) list);
            }
        }
        lists.setSelectedList((WordListManager.WordList) lists.getLists().get(0));
        lists.setHasBookmark(-1);
        lists.setMemorized(0);
        return lists;
    }

    @Test
    public void practiceSpinnerAsksForASecondListAndStoresANewSelection() {
        // With only one list, opening the spinner offers to add a list. Yes requests a refresh and
        // opens an editor with Save and Cancel.
        WordListManager lists = firstRunLists();
        selectTab(2);
        WordListSpinner spinner = all(root, WordListSpinner.class).get(0);
        spinner.performClick();
        assertTrue(shows(root, "There is only one word list. Do you want to add a new list?"));
        click(root, "Yes");
        assertTrue(TrainingFlags.refreshRequested);
        assertTrue(shows(root, "Save"));
        click(root, "Cancel");

        // With a second list, the prompt no longer appears. Choosing position 1 stores that list
        // as the selection once the looper has run.
        WordListManager.WordList verbs = lists.addList("Verbs");
        spinner.performClick();
        assertFalse(shows(root, "There is only one word list. Do you want to add a new list?"));
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        idle();
        assertEquals(verbs.getId(), lists.getSelectedList().getId());

        // Replacing Verbs with Nouns shows that the spinner reads the lists again each time it is
        // opened.
        lists.removeList(verbs);
        lists.addList("Nouns");
        spinner.performClick();
        assertEquals("Nouns", spinner.getAdapter().getItem(1).toString());
    }

    @Test
    public void filterIsStoredAndGreysTheIconOnlyAtTheDefault() {
        WordListManager lists = firstRunLists();
        selectTab(2);
        TextView icon = text(root, "filter");
        assertEquals(Colors.inactive, icon.getCurrentTextColor());

        // Each row lists the options tapped before Apply and the stored bookmark and memorized
        // pair. Bookmarked gives (1, 0) and All words then Known gives (-1, 1); both light the
        // icon. All words then Unknown gives (-1, 0), the default, which greys the icon again.
        String[][] choices = {{"Bookmarked"}, {"All words", "Known"}, {"All words", "Unknown"}};
        int[][] stored = {{1, 0}, {-1, 1}, {-1, 0}};
        for (int i = 0; i < choices.length; i++) {
            click(root, "filter");
            for (String choice : choices[i]) {
                text(root, choice).performClick();
            }
            click(root, "Apply");
            assertEquals(stored[i][0], lists.getHasBookmark());
            assertEquals(stored[i][1], lists.getMemorized());
            assertEquals(i < 2 ? Colors.contrast() : Colors.inactive, icon.getCurrentTextColor());
        }
    }

    @Test
    public void listButtonShowsTheFirst100WordsAndCountsTheRest() {
        WordListManager lists = firstRunLists();
        TrainingDbHelper db = TrainingDbHelper.getInstance(ctx);
        for (int i = 0; i < 130; i++) {
            Word word = new Word();
            word.setFirstText("word" + i);
            word.setSecondText("Wort" + i);
            word.setFirstLanguageCode("en");
            word.setSecondLanguageCode("de");
            word.setCorrectCount(lists.getSelectedList().getId());
            db.insertItem(word);
        }
        SessionState filter = new SessionState(-1, 0);
        filter.setDictionaryId(lists.getSelectedList().getId());
        filter.setLevel(TextSizes.getUserLevel());
        // The count can be above 130 because imported words count too, so the tail label is
        // checked against count minus 100.
        int count = db.countItems(filter);
        assertTrue(count >= 130);
        selectTab(2);
        click(root, "list");
        // Word rows are recognised by the " - " between their two texts, and exactly 100 of them
        // must be shown.
        long shown = all(root, TextView.class).stream().filter(t -> t.getText().toString().contains(" - ")).count();
        assertEquals(100, shown);
        assertTrue(shows(root, "...More " + (count - 100) + " words..."));
        // Back closes the word list and returns to the practice tab instead of leaving the app.
        controller.get().onBackPressed();
        assertFalse(shows(root, "...More*"));
        assertTrue(tab() instanceof PracticeMenuView);
    }

    @Test
    public void gamesFollowTheLanguageRules() {
        // With no ready speech engine, only the text games are listed, and List test is missing.
        selectTab(2);
        for (String game : new String[]{"Word test", "Writing test", "Word filling", "Find the word", "Fill the gap", "Flashcard"}) {
            assertTrue(game, shows(root, game));
        }
        assertFalse(shows(root, "List test"));

        // Once the engine is ready and the German voice is available, a restart also lists the
        // list games and the speech game.
        readyEngine();
        ShadowTextToSpeech.addLanguageAvailability(ExternalApp.getVoiceLocale("de"));
        start();
        selectTab(2);
        for (String game : new String[]{"List test", "List writing", "Speech test"}) {
            assertTrue(game, shows(root, game));
        }
    }
}
