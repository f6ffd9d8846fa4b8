/*
 * Robolectric tests of the lesson page, opened as MainActivity with page id 33 after a lesson id
 * is set in LessonScreen's static fields. Tests save LessonProgress rows through the database from
 * Messages, open the page and tap Next to start the saved stage. Questions are answered by reading
 * each QuestionFactory's private question field. The tests then check the stored stage, the answer
 * counts in ProgressStore, and which stage is started for each language and speech setting.
 * LessonScreen's statics and Language.CODES are changed directly, so the helpers reset or restore
 * them around each open.
 */
package app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.makingsentence.SentenceView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import app.MainActivity;
import base.BaseActivity;
import helpers.ExternalApp;
import languages.Language;
import utils.ProgressStore;
import utils.Strings;
import utils.TextSizes;
import widgets.ProgressBarView;

@RunWith(RobolectricTestRunner.class)
public class LessonScreenTest {

    /**
     * String resource names of the twelve stages, indexed by stage number; name() turns them into
     * the titles each stage shows.
     */
    private static final String[] NAMES = {"lessonFlashcards", "lessonListening", "lessonChoice", "lessonSpelling",
            "title_activity_writing_test", "lessonPair", "lessonReorder", "lessonCloze", "lessonMatch", "writeSent",
            "lessonDictation", "lessonPhrase"};

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        TextSizes.init(ctx);
        TextSizes.setBoolean("isSetupDialogShowedBefore", true);
        // A fresh engine that has not answered: no speech until a test lets it answer.
        ExternalApp.onEngineInstallRequested();
        // Clears any lesson left loaded by an earlier test, since the field is static.
        LessonScreen.currentLesson = null;
    }

    private MainActivity open(int lessonId) {
        // Both statics are set before the activity is built, and the page id 33 in the intent
        // opens the lesson page.
        LessonScreen.lessonId = lessonId;
        LessonScreen.currentLesson = null;
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(ctx, MainActivity.class).putExtra("pageId", 33)).setup().get();
        // Runs the posted main-thread work so the page is complete before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens lesson 0 saved at the stage, with or without speech for the language learned. */
    private MainActivity openAt(int stage, boolean speech) {
        LessonProgress lesson = new LessonProgress.LessonFactory(ctx).createLesson(0);
        lesson.setStarted(true);
        lesson.setStage(stage);
        Messages.getDatabase(ctx).saveLesson(lesson);
        MainActivity a = open(0);
        if (speech) {
            // Makes the voice for the learned language available and then fires the engine's init
            // callback; without this, the engine stays unanswered, as setUp left it.
            ShadowTextToSpeech.addLanguageAvailability(ExternalApp.getVoiceLocale(BaseActivity.getSettings().getSecondLanguage().getCode()));
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return a;
    }

    /**
     * Searches depth first for the first shown view of the type. A null text matches any view; any
     * other text is compared through a TextView cast, so it suits only TextView types.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && v.isShown() && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(MainActivity a, String text) {
        return find(a.getWindow().getDecorView(), TextView.class, text) != null;
    }

    /**
     * Climbs from the text to the nearest ancestor that has a click listener, then drains the
     * looper so the tap's effects are in place; a text that is not found throws a
     * NullPointerException.
     */
    private static void click(View root, String text) {
        View v = find(root, TextView.class, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static QuestionFactory questionView(MainActivity a) {
        return find(a.getWindow().getDecorView(), QuestionFactory.class, null);
    }

    /** Answers every question of the stage shown rightly; returns how many there were. */
    private static int answerAll(MainActivity a) {
        View root = a.getWindow().getDecorView();
        int count = 0;
        QuestionFactory qf;
        while ((qf = questionView(a)) != null) {
            // Reads the private question field to learn the right answer.
            Question q = ReflectionHelpers.getField(qf, "question");
            EditText edit = find(qf, EditText.class, null);
            // There are three ways to answer: type into an EditText, tap each word on a sentence
            // view, or tap a button labelled with the answer. If none applies, nothing is entered
            // before Verify.
            if (edit != null) {
                edit.setText(q.getAnswer());
            } else if (qf instanceof SentenceView) {
                for (String word : q.getAnswer().split(" ")) {
                    click(qf, word);
                }
            } else if (find(qf, Button.class, q.getAnswer()) != null) {
                click(qf, q.getAnswer());
            }
            // Verify followed by Next moves on. The loop ends when no question view is shown,
            // which means the stage is over.
            click(root, "Verify");
            click(root, "Next");
            count++;
        }
        return count;
    }

    private String name(int stage) {
        return Strings.get(ctx, NAMES[stage]);
    }

    @Test
    public void opensNewStoredFinishedAndUnreadableLessons() {
        // Opening the unsaved lesson 1 stores it as started, sets the target to 1000 and loads its
        // words. The page then waits on Next with no question shown.
        MainActivity a = open(1);
        LessonProgress saved = Messages.getDatabase(ctx).getLesson(1);
        assertTrue(saved.isStarted());
        assertEquals(1000, ProgressStore.getTarget());
        assertEquals("Brot", LessonScreen.currentLesson.getWords()[0]);
        assertEquals("Apfel", LessonScreen.currentLesson.getAnswers()[2]);
        assertTrue(shows(a, "Next"));
        assertNull(questionView(a));

        // A lesson saved as finished at stage 12 opens straight to the completion message.
        LessonProgress done = new LessonProgress.LessonFactory(ctx).createLesson(2);
        done.setStarted(true);
        done.setFinished(true);
        done.setStage(12);
        Messages.getDatabase(ctx).saveLesson(done);
        assertTrue(shows(open(2), Strings.get(ctx, "congratu") + "\n" + Strings.get(ctx, "lessonCompMes")));

        // Lesson 9 has no stored row until it is saved; opening it then shows the read-failure
        // text.
        assertNull(Messages.getDatabase(ctx).getLesson(9));
        LessonProgress lost = new LessonProgress.LessonFactory(ctx).createLesson(9);
        Messages.getDatabase(ctx).saveLesson(lost);
        assertTrue(shows(open(9), "Lesson could not read from the file!"));
    }

    @Test
    public void everyStageAsksRecordsAndFinishes() {
        // For each of the 12 stages, a fresh page opened at that stage shows the stage title.
        // Answering every question adds one answer per question and moves the stored stage on by
        // one.
        for (int stage = 0; stage < 12; stage++) {
            int answersBefore = ProgressStore.getAnswers();
            MainActivity a = openAt(stage, true);
            click(a.getWindow().getDecorView(), "Next");
            assertTrue(name(stage), shows(a, name(stage)));
            View bar = find(a.getWindow().getDecorView(), ProgressBarView.class, null);
            int count = answerAll(a);
            assertTrue(name(stage), count > 0);
            assertEquals(name(stage), count, (int) ReflectionHelpers.getField(bar, "total"));
            assertEquals(name(stage), answersBefore + count, ProgressStore.getAnswers());
            assertEquals(stage + 1, Messages.getDatabase(ctx).getLesson(0).getStage());
        }
    }

    @Test
    public void wheelStartsStageAndSkipAsksFirst() {
        // Without speech at stage 2, forward asks before skipping. The stored stage stays 2 until
        // Skip confirms, which moves it to 3 and leaves no question shown.
        MainActivity a = openAt(2, false);
        View root = a.getWindow().getDecorView();
        click(root, "Next");
        assertTrue(shows(a, name(2)));
        click(root, "forward");
        assertTrue(shows(a, Strings.get(ctx, "skipLesson")));
        assertEquals(2, Messages.getDatabase(ctx).getLesson(0).getStage());
        click(root, "Skip");
        assertNull(questionView(a));
        assertEquals(3, Messages.getDatabase(ctx).getLesson(0).getStage());
    }

    /**
     * The stage loadStage starts for a saved stage of a German lesson, in the language learned
     * now; one without questions is done at once.
     */
    private int started(int stage, boolean speech) {
        // Sets the learned-language code to German only while the page opens. The lesson is
        // therefore German, but the stage chosen on Next follows the code restored afterwards.
        String second = Language.CODES[1];
        Language.CODES[1] = "de";
        MainActivity a = openAt(stage, speech);
        Language.CODES[1] = second;
        click(a.getWindow().getDecorView(), "Next");
        return LessonScreen.currentLesson.getStage();
    }

    @Test
    public void stagesWithoutSpeechAreSkippedOnce() {
        // Without speech, stages 3, 5, 7 and 10 each move on by one, for example 10 to 11. With
        // speech, stage 3 is kept, and stage 1 is kept even without speech.
        assertEquals(4, started(3, false));
        assertEquals(6, started(5, false));
        assertEquals(8, started(7, false));
        assertEquals(11, started(10, false));
        assertEquals(3, started(3, true));
        assertEquals(1, started(1, false));
    }

    @Test
    public void chineseAndJapaneseJumpToDictation() {
        // Restored in finally because CODES is static and shared with the later tests.
        String second = Language.CODES[1];
        try {
            // No data comes in Japanese or Chinese, so dictation (10) is done at once: 11 is saved.
            Language.CODES[1] = "ja";
            assertEquals(11, started(6, true));
            assertEquals(11, started(8, true));
            assertEquals(10, started(9, true));
            Language.CODES[1] = "zh";
            // For zh without speech, stages 5 and 7 also end at 11.
            assertEquals(11, started(5, false));
            assertEquals(11, started(7, false));
        } finally {
            Language.CODES[1] = second;
        }
    }

    @Test
    public void germanSpeakerWritesAndFillsGapsInEnglish() {
        // With German as the speaker's language, the writing and gap stages (4 and 7) expect the
        // English word as the answer.
        BaseActivity.getSettings().setFirstLanguage("de");
        for (int stage : new int[]{4, 7}) {
            MainActivity a = openAt(stage, true);
            click(a.getWindow().getDecorView(), "Next");
            Question q = ReflectionHelpers.getField(questionView(a), "question");
            assertEquals("dog", q.getAnswer());
        }
    }

    @Test
    public void lastStageFinishesLessonAndCompletionLeavesOrRepeats() {
        // Answering stage 11 finishes the lesson at stage 12 and shows the completion message.
        // Refresh then resets the stage to 0 but keeps the lesson marked finished.
        MainActivity a = openAt(11, true);
        View root = a.getWindow().getDecorView();
        click(root, "Next");
        answerAll(a);
        LessonProgress saved = Messages.getDatabase(ctx).getLesson(0);
        assertTrue(saved.isFinished());
        assertEquals(12, saved.getStage());
        assertTrue(shows(a, Strings.get(ctx, "congratu") + "\n" + Strings.get(ctx, "lessonCompMes")));

        click(root, "Refresh");
        assertEquals(0, Messages.getDatabase(ctx).getLesson(0).getStage());
        assertTrue(Messages.getDatabase(ctx).getLesson(0).isFinished());
        assertTrue(shows(a, "Next"));
        // Repeating a finished lesson moves its stage on but records no answers.
        int answers = ProgressStore.getAnswers();
        click(root, "Next");
        answerAll(a);
        assertEquals(answers, ProgressStore.getAnswers());
        assertEquals(1, Messages.getDatabase(ctx).getLesson(0).getStage());

        // Reopening resumes at the stored stage 1 without closing. A lesson stored at stage 12
        // reopens at completion, and Leave there finishes the activity.
        MainActivity b = open(0);
        assertEquals(1, LessonScreen.currentLesson.getStage());
        assertFalse(b.isFinishing());
        LessonScreen.currentLesson.setStage(12);
        Messages.getDatabase(ctx).saveLesson(LessonScreen.currentLesson);
        MainActivity c = open(0);
        click(c.getWindow().getDecorView(), "Leave");
        assertTrue(c.isFinishing());
    }
}
