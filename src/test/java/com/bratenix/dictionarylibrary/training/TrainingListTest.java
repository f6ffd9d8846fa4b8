/*
 * Exercises the training word list page, page id 35, over the shipped words that
 * TrainingSupport.prepare imports. It covers search filtering, list selection, the row buttons
 * (bookmark, details, favourite, speech, memorize), the header heart filter, the two-tap delete
 * guarded by table size, and the star cost of the edit view. The helpers read the first laid-out
 * row, reload its word from TrainingDbHelper by id, and open a row's action bar before tapping
 * edit.
 */
package com.bratenix.dictionarylibrary.training;

import static com.bratenix.dictionarylibrary.training.TrainingSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import controls.IconSymbol;
import favorites.FavoritesStore;
import helpers.ExternalApp;
import languages.Language;
import utils.ProgressStore;

/** The training word list page (page 35) and the word pair edit view it opens. */
@RunWith(RobolectricTestRunner.class)
public class TrainingListTest {

    /**
     * Both are set by start() and replaced each time the page is reopened, so tests that reopen
     * must fetch row() again.
     */
    private View root;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    /**
     * Kept out of setUp so a test can change the database or the lists before the page reads them.
     */
    private void start() {
        root = open(35);
        list = find(root, ListView.class);
    }

    /** The first row, laid out. */
    private WordListAdapter.WordRowView row() {
        // Laying out first makes the ListView create its child views, so child 0 is the first
        // visible row.
        layout(root);
        return (WordListAdapter.WordRowView) list.getChildAt(0);
    }

    private Word stored(WordListAdapter.WordRowView row) {
        // Reads the word back from the database by id, so assertions see what was persisted rather
        // than the row's in-memory Word. The result is null once the word is deleted.
        return TrainingDbHelper.getInstance(app()).getItemById(row.getWord().getId());
    }

    /** Opens the row's action bar if closed and taps edit. */
    private void edit(WordListAdapter.WordRowView row) {
        // The pencil is among the shown buttons only while the action bar is open. Otherwise the
        // first OpenDown or OpenUp toggle is clicked to open it.
        if (all(row, controls.IconButton.class).stream().noneMatch(b -> b.getSymbol() == IconSymbol.Pencil)) {
            all(row, controls.IconButton.class).stream().filter(b -> b.getSymbol() == IconSymbol.OpenDown
                    || b.getSymbol() == IconSymbol.OpenUp).findFirst().get().performClick();
        }
        button(row, IconSymbol.Pencil).performClick();
    }

    @Test
    public void showsTheSelectedListFilteredByTheStartOfEitherText() {
        WordListManager.WordList verbs = WordListManager.getInstance().addList("Verbs");
        Word house = TrainingDbHelper.getInstance(app()).getItemByWord("en", "house", 0);
        // The list id is passed to setCorrectCount, which moves house into Verbs. The spinner's
        // Verbs list later shows it as its only word.
        house.setCorrectCount(verbs.getId());
        TrainingDbHelper.getInstance(app()).updateItem(house);
        start();
        // The import holds 36 words. With house moved to Verbs, the default list shows 35.
        assertEquals(35, list.getAdapter().getCount());

        EditText search = find(root, EditText.class);
        // Matching ignores case and checks the start of either text of the pair, which gives six
        // words for "K".
        search.setText("K");
        // key, kitchen (Küche), Katze, Käse, Kind, Krankenhaus
        assertEquals(6, list.getAdapter().getCount());
        // "ki" narrows the six to kitchen and Kind.
        search.setText("ki");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("");
        assertEquals(35, list.getAdapter().getCount());

        // Spinner position 1 selects Verbs, which holds only house.
        find(root, WordListSpinner.class).setSelection(1);
        layout(root);
        assertEquals(verbs.getId(), WordListManager.getInstance().getSelectedList().getId());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("house", row().getWord().getFirstText());
    }

    @Test
    public void rowButtonsSaveBookmarkAndHeartShowDetailsStarAndSpeak() {
        ExternalApp.onEngineInstallRequested();
        ExternalApp.init(app());
        // The TextToSpeech shadow is prepared by hand. Init is reported as successful, and US
        // English and German are made available, so a tapped text can be spoken.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        start();
        WordListAdapter.WordRowView row = row();
        assertEquals("house", row.getWord().getFirstText());

        button(row, IconSymbol.BookmarkEmpty).performClick();
        assertTrue(stored(row).hasBookmark());
        // A bare button() call works as an assertion: it throws when no shown button has the
        // symbol, so this checks that the icon turned into Bookmark.
        button(row, IconSymbol.Bookmark);

        button(row, IconSymbol.OpenDown).performClick();
        // Opening the row shows the dictionary details: pronunciation, then each word type in
        // parentheses with its meanings.
        assertTrue(shows(row, "/haʊs/ (noun) Haus, Gebäude, Heim (verb) unterbringen"));

        button(row, IconSymbol.StarEmpty).performClick();
        assertTrue(FavoritesStore.getInstance(app()).contains(new Language("en"), "house"));
        // toasts() joins every tagged toast text, so contains() still passes when other toasts
        // show too.
        assertTrue(toasts(root).contains("Added to favourites : house"));

        text(row, "Haus").performClick();
        assertEquals("Haus", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Memorizing persists the flag, and after a relayout the first row is no longer shown in
        // the normal list.
        button(row, IconSymbol.HeartEmpty).performClick();
        assertTrue(stored(row).isMemorized());
        layout(root);
        assertFalse(row().isShown());
        // The header's heart shows the memorized words.
        button(root, IconSymbol.HeartEmpty).performClick();
        assertEquals(View.VISIBLE, row().getVisibility());
        assertEquals("house", row().getWord().getFirstText());
    }

    @Test
    public void theHeaderHeartListsOnlyTheWordsOfItsSide() {
        // With house memorized before the page opens, the normal list shows 35 of the 36 words.
        // The header heart swaps to the memorized words only, and its filled form swaps back.
        Word house = TrainingDbHelper.getInstance(app()).getItemByWord("en", "house", 0);
        house.setMemorized(true);
        TrainingDbHelper.getInstance(app()).updateItem(house);
        start();
        assertEquals(35, list.getAdapter().getCount());
        button(root, IconSymbol.HeartEmpty).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("house", row().getWord().getFirstText());
        button(root, IconSymbol.Heart).performClick();
        assertEquals(35, list.getAdapter().getCount());
    }

    @Test
    public void deleteTakesTwoTapsAndIsRefusedUnder1000Words() throws Exception {
        start();
        WordListAdapter.WordRowView row = row();
        button(row, IconSymbol.OpenDown).performClick();
        // Trash only asks. The word is still stored until Check confirms, and with 36 rows the
        // confirmed delete is refused as well.
        button(row, IconSymbol.TrashBold).performClick();
        assertNotNull(stored(row));
        button(row, IconSymbol.Check).performClick();
        assertTrue(toasts(root).contains("Too few words to delete one."));
        assertNotNull(stored(row));

        android.database.sqlite.SQLiteDatabase db = TrainingDbHelper.getInstance(app()).getWritableDatabase();
        db.beginTransaction();
        // 964 rows plus the 36 imported ones make 1000, enough for the delete to go through.
        for (int i = 0; i < 964; i++) {
            db.execSQL("INSERT INTO trainingItems (word1, word2, correctCount) VALUES ('w', 'w', 1)");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // The raw inserts don't pass through the helper. Clearing its cached count, the same way
        // prepare() does, makes the 1000 rows count.
        setStatic(TrainingDbHelper.class, "rowCount", -1L);
        start();
        row = row();
        button(row, IconSymbol.OpenDown).performClick();
        button(row, IconSymbol.TrashBold).performClick();
        button(row, IconSymbol.Check).performClick();
        assertNull(stored(row));
        // The word is flagged deleted at once, but the row is hidden by pending main-looper work,
        // hence idle() before checking GONE.
        assertTrue(row.getWord().isDeleted());
        idle();
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void editViewSavesForStarsOrOffersTheReward() {
        start();
        WordListAdapter.WordRowView row = row();
        edit(row);
        assertTrue(shows(root, "Select list"));
        // Shown EditText 0 is the page's search field, so the editor's two text fields are at
        // indexes 1 and 2.
        EditText[] fields = all(root, EditText.class).subList(1, 3).toArray(new EditText[0]);
        assertEquals("house", fields[0].getText().toString());
        assertEquals("Haus", fields[1].getText().toString());

        // Too few stars: the editor closes and the reward dialog is offered.
        fields[1].setText("Hütte!#");
        button(root, IconSymbol.Save).performClick();
        assertFalse(shows(root, "Select list"));
        assertTrue(shows(root, "Not enough stars"));
        // The refused save leaves the stored pair unchanged.
        assertEquals("Haus", stored(row).getSecondText());

        ProgressStore.addStars(30);
        start();
        row = row();
        edit(row);
        fields = all(root, EditText.class).subList(1, 3).toArray(new EditText[0]);
        fields[1].setText("Hütte!#");
        button(root, IconSymbol.Save).performClick();
        assertEquals("Hütte!", stored(row).getSecondText());
        // 30 stars minus the edit leaves 5, so one save costs 25.
        assertEquals(5, ProgressStore.getStars());
        assertTrue(toasts(root).contains("Updated : house - Hütte!"));
        assertFalse(shows(root, "Select list"));

        // Saving the unchanged pair is refused as an existing word and charges nothing: 5 + 25
        // stays 30.
        ProgressStore.addStars(25);
        edit(row);
        button(root, IconSymbol.Save).performClick();
        assertTrue(toasts(root).contains("This word already exists."));
        assertEquals(30, ProgressStore.getStars());

        edit(row);
        // Index 1 is the first text of the pair. A blank entry counts as empty, so the save is
        // refused and the editor stays open until Cancel.
        all(root, EditText.class).get(1).setText("  ");
        button(root, IconSymbol.Save).performClick();
        assertTrue(toasts(root).contains("Cannot be saved!\nPlease enter both words."));
        assertTrue(shows(root, "Select list"));
        button(root, IconSymbol.Cancel).performClick();
        assertFalse(shows(root, "Select list"));
    }
}
