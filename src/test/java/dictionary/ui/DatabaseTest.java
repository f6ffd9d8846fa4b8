/*
 * Exercises Database directly, with no activity: the asynchronous import with its progress and
 * completion callbacks, and queryWords filtering through a SessionState. count builds a filter
 * from a category id plus known and bookmark flags, where -1 means no restriction, 1 means yes and
 * 0 means no, as the asserts below show. Word changes only reach the store once updateWord writes
 * each one back.
 */
package dictionary.ui;

import static dictionary.ui.PhrasebookSupport.*;
import static org.junit.Assert.*;

import android.os.Looper;

import app.setup.SessionState;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.TextSizes;

/** The phrasebook's store: its import and its queries. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The SessionState constructor takes the bookmark flag first and the known flag second, the
     * reverse of this helper's parameter order.
     */
    private static int count(int category, int known, int bookmarked) {
        SessionState filter = new SessionState(bookmarked, known);
        filter.setDictionaryId(category);
        return Database.getInstance(context()).queryWords(filter).size();
    }

    @Test
    public void importReportsProgressFromTheWorkerCompletesOnTheUiThreadAndMarksInstalled() {
        prepare(0);
        ArrayList<Integer> progress = new ArrayList<>();
        // One-element arrays let the anonymous listener write results that the test reads
        // afterwards.
        boolean[] progressOnUiThread = {false};
        boolean[] completedOnUiThread = {false};
        Database.getInstance(context()).importDictionary(context(), "de", new Database.ProgressListener() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
                // With |= a single progress call on the main thread would set the flag, so the
                // assertFalse below requires every progress report to come from the worker.
                progressOnUiThread[0] |= Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onComplete() {
                completedOnUiThread[0] = Looper.myLooper() == Looper.getMainLooper();
                // The installed flag is already set by the time onComplete runs.
                assertTrue(TextSizes.isDictionaryInstalled());
            }
        });
        // waitUntil idles the main looper between 10 ms sleeps so the completion posted to the UI
        // thread can run, and fails after 1500 tries.
        waitUntil(() -> completedOnUiThread[0]);
        assertFalse(progressOnUiThread[0]);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // German is the learner's language here, so it is the source side.
        Word first = allPhrases().get(0);
        assertEquals("Hallo", first.getSourceWord());
        assertEquals("de", first.getSourceLanguageCode());
        assertEquals("Hello", first.getTargetWord());
        assertEquals(6, Database.getInstance(context()).getCategories().size());
    }

    @Test
    public void queriesFilterByCategoryKnownAndBookmark() {
        prepare(0);
        importPhrasebook();
        ArrayList<Word> words = allPhrases();
        // Indexes 8 and 20 become known and 9 bookmarked; the loop writes every word back so the
        // flags reach the store.
        words.get(8).setKnown(true);
        words.get(9).setHasBookmark(true);
        words.get(20).setKnown(true);
        for (Word word : words) {
            Database.getInstance(context()).updateWord(word);
        }
        assertEquals(34, count(-1, -1, -1));
        // Category 2 holds 7 phrases; one is known (index 8), leaving 6 unknown; two are known in
        // all and one is bookmarked, and none in category 2 is both known and bookmarked.
        assertEquals(7, count(2, -1, -1));
        assertEquals(1, count(2, 1, -1));
        assertEquals(6, count(2, 0, -1));
        assertEquals(2, count(-1, 1, -1));
        assertEquals(1, count(-1, -1, 1));
        assertEquals(0, count(2, 1, 1));
        // Bookmark -1 and known 1: the first known phrase in query order is the one marked at
        // index 8.
        assertEquals("Where is the station?", Database.getInstance(context()).queryWords(new SessionState(-1, 1)).get(0).getSourceWord());
    }
}
