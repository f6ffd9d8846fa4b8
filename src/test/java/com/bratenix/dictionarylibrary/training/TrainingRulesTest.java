/*
 * Checks WordListManager and TrainingDbHelper directly against an empty training table. It covers
 * the stored format of the word lists string, the import of the shipped words resuming from a
 * saved index, a query that leaves the import's database open, and the filters applied by counts
 * and queries. setUp clears both singletons and the cached row count, so each test starts from
 * fresh objects. stored() reads the raw lists string from the settings.
 */
package com.bratenix.dictionarylibrary.training;

import static com.bratenix.dictionarylibrary.training.TrainingSupport.*;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.setup.SessionState;
import utils.TextSizes;

/** The rules of the word lists string and of the training word table. */
@RunWith(RobolectricTestRunner.class)
public class TrainingRulesTest {

    private TrainingDbHelper db;

    @Before
    public void setUp() throws Exception {
        TextSizes.init(app());
        // Nulling the singletons and resetting rowCount makes both rebuild against this test's
        // settings and database.
        setStatic(TrainingDbHelper.class, "instance", null);
        setStatic(TrainingDbHelper.class, "rowCount", -1L);
        setStatic(WordListManager.class, "instance", null);
        db = TrainingDbHelper.getInstance(app());
    }

    private String stored() {
        return TextSizes.getString("DBListsKey", null);
    }

    @Test
    public void listsAreStoredAsLastIdAndIdNamePairsAndTheDefaultListStays() throws Exception {
        WordListManager lists = WordListManager.getInstance();
        // The format is the last given id, "#", then id|name pairs joined by "&". A new manager
        // holds only list 0.
        assertEquals("0#0|Default List", lists.getListsData());
        WordListManager.WordList verbs = lists.addList("Verbs & more|#");
        // "&", "|" and "#" in a name each become "?", so "Verbs & more|#" is stored as "Verbs ?
        // more??" and cannot break the separators.
        assertEquals("1#0|Default List&1|Verbs ? more??", stored());
        WordListManager.WordList nouns = lists.addList("Nouns");
        lists.renameList(verbs, "Verbs");
        // The selection is still the default list, and renaming or removing it leaves "Default
        // List" in place.
        lists.renameList(lists.getSelectedList(), "Mine");
        lists.removeList(lists.getSelectedList());
        assertEquals("2#0|Default List&1|Verbs&2|Nouns", stored());

        lists.setSelectedList(nouns);
        // Removing the selected list moves the selection back to list 0.
        lists.removeList(nouns);
        assertEquals("2#0|Default List&1|Verbs", stored());
        assertEquals(0, lists.getSelectedList().getId());
        // Ids are never given twice.
        assertEquals(3, lists.addList("Adjectives").getId());
        lists.setSelectedList(verbs);

        setStatic(WordListManager.class, "instance", null);
        // A fresh manager reloads both the lists and the selected list from the settings.
        lists = WordListManager.getInstance();
        assertEquals("[Default List, Verbs, Adjectives]", lists.getLists().toString());
        assertEquals(1, lists.getSelectedList().getId());
        // "3#" has no pairs, so only the default list remains. The last id 3 is kept, so the next
        // list gets 4.
        lists.loadLists("3#");
        assertEquals("[Default List]", lists.getLists().toString());
        // The selection follows the loaded lists.
        assertSame(lists.getLists().get(0), lists.getSelectedList());
        assertEquals(4, lists.addList("New").getId());
        // Malformed lists are not stored, so the next start still reads the lists.
        WordListManager current = lists;
        assertThrows(NumberFormatException.class, () -> current.loadLists("x#0|A"));
        // After the failed load, a fresh manager still reads the earlier stored string with
        // Default List and New.
        setStatic(WordListManager.class, "instance", null);
        assertEquals("[Default List, New]", WordListManager.getInstance().getLists().toString());
    }

    @Test
    public void importResumesFromTheSavedIndexAndRecordsItsOutcome() throws Exception {
        // An empty table gives no words rather than topping up forever.
        assertEquals(0, db.getItemsFilled(new SessionState(25)).size());
        assertEquals(0, db.getRandomItemsByCorrectCount(5, 25, 0, false).size());
        // The import starts from the saved index 30, so it adds 6 words and leaves the index at
        // 36.
        TextSizes.setInt("lastSavedTrainingItemIndex", 30);
        assertTrue(load());
        assertEquals(6, db.countItems(new SessionState()));
        assertEquals(36, TextSizes.getInt("lastSavedTrainingItemIndex", 0));
        assertTrue(TextSizes.getBoolean("trainingItemsSaved", false));
        // Everything imported: a new load adds nothing.
        assertTrue(load());
        assertEquals(6, db.countItems(new SessionState()));
    }

    @Test
    public void aQueryLeavesTheImportsDatabaseOpenAndAddedRowsCountTowardDeletes() throws Exception {
        // 964 inserts of this blank Word plus the 36 imported rows make 1000, which the delete
        // then accepts.
        Word word = new Word();
        // An empty table: too few rows to delete one.
        assertFalse(db.deleteItem(word));
        // The import writes on the database while a page queries it.
        SQLiteDatabase importing = db.getWritableDatabase();
        db.countItems(new SessionState());
        // The count query must not close the connection the import is writing on.
        assertTrue(importing.isOpen());
        importing.close();
        assertTrue(load());
        for (int i = 0; i < 964; i++) {
            db.insertItem(word);
        }
        assertTrue(db.deleteItem(word));
    }

    @Test
    public void queriesFilterByListBookmarkMemorizedAndLevel() throws Exception {
        load();
        // getItemByWord finds house under en in list 0 but not Haus under de. containsItem does
        // match Haus with list -1 and does not with list 1.
        Word house = db.getItemByWord("en", "house", 0);
        assertEquals("Haus", house.getSecondText());
        assertNull(db.getItemByWord("de", "Haus", 0));
        assertTrue(db.containsItem("de", "Haus", -1));
        assertFalse(db.containsItem("de", "Haus", 1));
        house.setHasBookmark(true);
        house.setMemorized(true);
        db.updateItem(house);

        SessionState state = new SessionState();
        state.setDictionaryId(0);
        // Each setter narrows the same count: dictionary 0 gives all 36, level 1 leaves 8, section
        // 1 leaves 1, and category 0 leaves none.
        assertEquals(36, db.countItems(state));
        state.setLevel(1);
        assertEquals(8, db.countItems(state));
        state.setSectionId(1);
        assertEquals(1, db.countItems(state));
        state.setCategoryId(0);
        assertEquals(0, db.countItems(state));

        // User level 1 gives the 8 words of level 0, topped up with random words to 25.
        TextSizes.setUserLevel(1);
        ArrayList words = db.getItemsFilled(new SessionState(25));
        assertEquals(25, words.size());
        // The default list's words are never deleted by list.
        db.deleteByCorrectCount(0);
        assertEquals(36, db.countItems(new SessionState()));
    }
}
