/*
 * Stores word-pair training items in one SQLite table and hands them to training sessions as Word
 * objects. Rows come in through a background bulk import from WordSource, or through single
 * inserts, updates and deletes. Most reads build SQL from a SessionState in buildQuery, then map
 * columns 0 to 8 of each cursor row onto a Word. The static rowCount cache is filled by
 * getRowCount, reset to -1 by the bulk insert and adjusted by insertItem and deleteItem, and
 * deleteItem decides from it. The import resumes from the index stored under
 * "lastSavedTrainingItemIndex", so resuming relies on loadItems getting the words in the same
 * order each time.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.setup.SessionState;

import tasks.BackgroundTask;

import utils.TextSizes;

import helpers.Analytics;
import core.WordSource;

import base.BaseActivity;

/**
 * Singleton SQLiteOpenHelper over the "TrainingDB" database. Every read and write opens the
 * database, works, then closes its own reference again. Row mapping everywhere relies on the
 * column order of onCreate, so id is index 0 and hasBookmark is index 8.
 */
public class TrainingDbHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and static, so every caller shares one helper and one
     * underlying connection.
     */
    private static TrainingDbHelper instance;
    // Cached row count, -1 until it is first read
    private static long rowCount = -1;

    /**
     * Builds the helper on the first call only; the context of that first call is the one handed
     * to SQLiteOpenHelper, and contexts from later calls are ignored.
     */
    public static TrainingDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TrainingDbHelper(context);
        }
        return instance;
    }

    /**
     * Counts the rows once and keeps the number until insertFrom resets the cache to -1.
     * deleteItem is the only caller in this class.
     */
    private long getRowCount() {
        if (rowCount < 0) {
            // This comes through the overridden getReadableDatabase, so the close below drops only
            // the reference taken here.
            SQLiteDatabase db = this.getReadableDatabase();
            rowCount = DatabaseUtils.queryNumEntries(db, TABLE_TRAINING_ITEMS);
            db.close();
        }
        return rowCount;
    }

    // DB Version
    private static final int DATABASE_VERSION = 2;

    // DB Name
    private static final String DATABASE_NAME = "TrainingDB";

    // Table name
    private static final String TABLE_TRAINING_ITEMS = "trainingItems";

    // Table column names
    private static final String KEY_ID = "id";
    /**
     * word1 and word2 are the two sides of a pair, and langCode1 and langCode2 give the language
     * code for each side.
     */
    private static final String KEY_WORD1 = "word1";
    private static final String KEY_WORD2 = "word2";
    private static final String KEY_LANG1 = "langCode1";
    private static final String KEY_LANG2 = "langCode2";
    private static final String KEY_ASKING_COUNT = "askingCount";
    private static final String KEY_CORRECT_COUNT = "correctCount";
    private static final String KEY_MEMORIZED = "memorized";
    private static final String KEY_HAS_BOOKMARK = "hasBookmark";

    /**
     * Used only by getItemById. Its order matches the table, so the same index mapping works as
     * for SELECT *.
     */
    private static final String[] COLUMNS = {
            KEY_ID,
            KEY_WORD1,
            KEY_WORD2,
            KEY_LANG1,
            KEY_LANG2,
            KEY_ASKING_COUNT,
            KEY_CORRECT_COUNT,
            KEY_MEMORIZED,
            KEY_HAS_BOOKMARK
    };

    /**
     * Private, so instances come only from getInstance. Version 2 makes SQLiteOpenHelper run
     * onUpgrade on databases created at version 1.
     */
    private TrainingDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The database is shared by every caller, the background import included, so each caller
     * takes a reference of its own: its close() then releases only that reference.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // super returns the helper's cached database object. acquireReference raises its reference
        // count, so the db.close() in each method lowers that count instead of releasing the
        // helper's own reference while other callers still use the connection.
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Takes an extra reference in the same way as getReadableDatabase, here for writes.
        SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    /**
     * Runs only when the database file is new, so a fresh table already has hasBookmark and never
     * goes through onUpgrade. The column order here fixes the cursor indexes that every mapping
     * reads.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_TRAINING_ITEMS + " ( "
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_WORD1 + " TEXT, "
                + KEY_WORD2 + " TEXT, "
                + KEY_LANG1 + " TEXT, "
                + KEY_LANG2 + " TEXT, "
                + KEY_ASKING_COUNT + " INTEGER, "
                + KEY_CORRECT_COUNT + " INTEGER, "
                + KEY_MEMORIZED + " INTEGER , "
                + KEY_HAS_BOOKMARK + " INTEGER)";
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Reached only for an existing database with a version below 2. The ALTER appends hasBookmark
     * as the last column, index 8, matching onCreate. Existing rows get 0 through the DEFAULT.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 added the bookmark column
        db.execSQL("ALTER TABLE " + TABLE_TRAINING_ITEMS + " ADD COLUMN " + KEY_HAS_BOOKMARK + " INTEGER DEFAULT 0");
    }

    // --- BUILD QUERY ---
    private String buildQuery(SessionState sessionState){
        // Each SessionState getter above -1 turns on one clause. Example: dictionaryId 2,
        // sectionId -1, categoryId 1, level 5, loaded true and lessonId 10 give "SELECT * FROM
        // trainingItems WHERE correctCount=2 AND memorized=1 AND askingCount<5 ORDER BY RANDOM()
        // LIMIT 10".
        String query = "SELECT * FROM " + TABLE_TRAINING_ITEMS;

        // ORDER BY and LIMIT sit inside this branch as well, so an empty state returns every row,
        // unordered and without a limit.
        if(!sessionState.isEmpty()){
            query += " WHERE";

            // As the code stands, the dictionary id filters correctCount, the section id filters
            // hasBookmark and the category id filters memorized. A value of -1 leaves that column
            // unfiltered.
            boolean hasCorrectFilter = sessionState.getDictionaryId() > -1;
            boolean hasBookmarkFilter = sessionState.getSectionId() > -1;
            boolean hasMemorizedFilter = sessionState.getCategoryId() > -1;

            String conditions = "";
            boolean addedCondition = false;

            if (hasCorrectFilter) {
                conditions += " " + KEY_CORRECT_COUNT + "=" + sessionState.getDictionaryId();
                addedCondition = true;
            }

            if (hasBookmarkFilter) {
                // addedCondition decides whether " AND" comes first. The first clause added gets
                // only a leading space, so the text reads "WHERE col=value".
                String prefix = addedCondition ? " AND" : "";
                conditions += prefix + " " + KEY_HAS_BOOKMARK + "=" + sessionState.getSectionId();
                addedCondition = true;
            }

            if (hasMemorizedFilter) {
                String prefix = addedCondition ? " AND" : "";
                conditions += prefix + " " + KEY_MEMORIZED + "=" + sessionState.getCategoryId();
                addedCondition = true;
            }

            // The level is an exclusive upper bound on askingCount: level 3 keeps rows asked 0, 1
            // or 2 times. addedCondition is not set here because no clause follows.
            if (sessionState.getLevel() > -1) {
                String prefix = addedCondition ? " AND" : "";
                conditions += prefix + " " + KEY_ASKING_COUNT + "<" + sessionState.getLevel();
            }

            query += conditions;

            // Add ordering if requested
            if (sessionState.isLoaded()) {
                // Random order combined with LIMIT picks a random subset instead of whichever rows
                // SQLite returns first.
                query += " ORDER BY RANDOM() ";
            }

            // Add limit if provided
            if (sessionState.getLessonId() > -1) {
                // The lesson id serves as the row limit. getItemsFilled uses the same value as its
                // target list size.
                query += " LIMIT " + sessionState.getLessonId();
            }
        }
        return query;
    }

    // --- Bulk Insert Logic ---
    private Boolean insertFrom(int startIndex, ArrayList source) {
        // Inserts items from startIndex to the end, one insert per item. Each element is cast to
        // Word, so any other type throws a ClassCastException, which is caught below. A startIndex
        // at or past source.size() inserts nothing and returns true.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean success = true;
        try {
            for (int i = startIndex; i < source.size(); i++) {
                Word word = (Word) source.get(i);
                ContentValues values = new ContentValues();
                values.put(KEY_WORD1, word.getFirstText());
                values.put(KEY_WORD2, word.getSecondText());
                values.put(KEY_LANG1, word.getFirstLanguageCode());
                values.put(KEY_LANG2, word.getSecondLanguageCode());
                values.put(KEY_ASKING_COUNT, word.getAskingCount());
                values.put(KEY_CORRECT_COUNT, word.getCorrectCount());
                values.put(KEY_MEMORIZED, word.isMemorized() ? 1 : 0);
                values.put(KEY_HAS_BOOKMARK, word.hasBookmark() ? 1 : 0);

                // The index is saved after each row, so it always names the first item not yet
                // inserted. Example: with 5000 words and a stop after index 2999, the stored value
                // is 3000 and the next loadItems starts there.
                db.insert(TABLE_TRAINING_ITEMS, null, values);
                // Remember progress so an interrupted import can resume
                TextSizes.setInt("lastSavedTrainingItemIndex", i + 1);
            }
        } catch (Exception e) {
            // An exception ends the loop. Rows already inserted stay in the table, and the stored
            // index still points past the last saved row, so a later import continues from the
            // item that failed.
            Analytics.logException(e);
            success = false;
        }
        // The rows added make a cached count stale, so it is counted fresh later.
        rowCount = -1;
        // Runs after a failure too, releasing the reference taken at the top of the method.
        db.close();
        return success;
    }

    /**
     * Records the outcome through TextSizes.setSaved before the callback runs, so the flag is
     * stored even when no callback is given. A null callback is skipped.
     */
    private static void saveAndNotify(BackgroundTask.ResultListener onSuccessCallback, Boolean success) {
        TextSizes.setSaved(success);
        if (onSuccessCallback != null) {
            onSuccessCallback.accept(success);
        }
    }

    /**
     * Runs the bulk insert through BackgroundTask. The result, true or false, goes to saveAndNotify.
     */
    private void importItemsAsync(ArrayList source, BackgroundTask.ResultListener onSuccessCallback, int startIndex) {
        // The callback receives false only when insertFrom caught an exception. Otherwise it
        // receives true, including when startIndex was already at the end.
        new BackgroundTask().execute(() -> insertFrom(startIndex, source),
                result -> saveAndNotify(onSuccessCallback, result));
    }

    // --- Query Methods ---
    public ArrayList queryItems(SessionState sessionState) {
        // 1. get reference to readable DB
        // 2. build query
        // 3. execute query
        // 4. build your ArrayList<Word>
        // 5. close db
        // 6. return

        ArrayList list = new ArrayList();
        // Returns every row buildQuery selects. No matches give an empty list, never null.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = buildQuery(sessionState);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            // moveToFirst returns false for an empty cursor, which skips the do-while, so no row
            // is mapped from an empty result.
            if (cursor.moveToFirst()) {
                do {
                    Word item = new Word();
                    item.setId(cursor.getInt(0));
                    item.setFirstText(cursor.getString(1));
                    item.setSecondText(cursor.getString(2));
                    item.setFirstLanguageCode(cursor.getString(3));
                    item.setSecondLanguageCode(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Counts by running the full buildQuery SELECT and reading the cursor's size. The LIMIT
     * therefore applies: a state with lessonId 10 reports at most 10.
     */
    public int countItems(SessionState sessionState) {
        // 1. get reference to readable DB
        // 2. build query
        // 3. execute query
        // 4. check length of returned cursor
        // 5. close db
        // 6. return value

        SQLiteDatabase db = this.getReadableDatabase();

        // build query
        String query = buildQuery(sessionState);
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        db.close();
        return count;
    }

    /**
     * Filled on the first getLanguageCodes call and kept for the singleton's lifetime. Later
     * imports or settings changes do not alter the result.
     */
    private String[] languageCodes;

    public String[] getLanguageCodes() {
        // Take the codes from a random stored item, or from the current languages when the table is empty
        if (languageCodes == null) {
            // getRandomItem returns null only when the table is empty, and that case switches to
            // the first and second languages from the settings.
            Word sampleItem = getRandomItem();
            if (sampleItem != null) {
                languageCodes = new String[]{sampleItem.getFirstLanguageCode(), sampleItem.getSecondLanguageCode()};
            } else {
                languageCodes = new String[]{BaseActivity.getSettings().getFirstLanguage().getCode(), BaseActivity.getSettings().getSecondLanguage().getCode()};
            }
        }
        return languageCodes;
    }

    /**
     * Returns one row picked with ORDER BY RANDOM() LIMIT 1, or null when the table is empty.
     */
    public Word getRandomItem() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_TRAINING_ITEMS + " ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);

        Word item = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new Word();
                item.setId(cursor.getInt(0));
                item.setFirstText(cursor.getString(1));
                item.setSecondText(cursor.getString(2));
                item.setFirstLanguageCode(cursor.getString(3));
                item.setSecondLanguageCode(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }
        db.close();
        return item;
    }

    /**
     * Returns the first row buildQuery yields. When the filters match nothing, it returns any
     * random row instead, so null comes back only for an empty table.
     */
    public Word findItem(SessionState sessionState) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = buildQuery(sessionState);
        Cursor cursor = db.rawQuery(query, null);

        Word item = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new Word();
                item.setId(cursor.getInt(0));
                item.setFirstText(cursor.getString(1));
                item.setSecondText(cursor.getString(2));
                item.setFirstLanguageCode(cursor.getString(3));
                item.setSecondLanguageCode(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }

        // Closed before getRandomItem, which opens and closes a reference of its own.
        db.close();
        if (item != null) {
            return item;
        }
        return getRandomItem();
    }

    /**
     * maxCount goes into LIMIT, and the query returns up to that many distinct rows. In this class
     * the callers pass only the positive shortfall from their top-up loops.
     */
    public ArrayList getRandomItems(int maxCount) {
        ArrayList list = new ArrayList();
        String query = "SELECT * FROM " + TABLE_TRAINING_ITEMS + " ORDER BY RANDOM() LIMIT " + maxCount;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Word item = new Word();
                    item.setId(cursor.getInt(0));
                    item.setFirstText(cursor.getString(1));
                    item.setSecondText(cursor.getString(2));
                    item.setFirstLanguageCode(cursor.getString(3));
                    item.setSecondLanguageCode(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);

                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Takes up to maxCount random rows with exactly this correctCount and memorized flag, then
     * tops up with rows of any kind until minCount is reached. Example: maxCount 10, minCount 5
     * and 3 matching rows lead to getRandomItems(2).
     */
    public ArrayList getRandomItemsByCorrectCount(int maxCount, int minCount, int correctCount, boolean memorized) {
        ArrayList list = new ArrayList();
        String query = "SELECT * FROM " + TABLE_TRAINING_ITEMS + " WHERE " + KEY_CORRECT_COUNT + "=" + correctCount + " AND memorized=" + (memorized ? "1" : "0") + " ORDER BY RANDOM() LIMIT " + maxCount;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Word item = new Word();
                    item.setId(cursor.getInt(0));
                    item.setFirstText(cursor.getString(1));
                    item.setSecondText(cursor.getString(2));
                    item.setFirstLanguageCode(cursor.getString(3));
                    item.setSecondLanguageCode(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();

        // Top up with random items until the minimum is reached, or as far as the table allows
        while (list.size() < minCount) {
            ArrayList more = getRandomItems(minCount - list.size());
            if (more.isEmpty()) break;
            list.addAll(more);
        }
        return list;
    }

    /**
     * Selects like queryItems, then tops up with random rows until the list holds lessonId items.
     * Example: lessonId 10 and 4 matching rows lead to getRandomItems(6). With lessonId -1, no
     * top-up happens.
     */
    public ArrayList getItemsFilled(SessionState sessionState) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = buildQuery(sessionState);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Word item = new Word();
                    item.setId(cursor.getInt(0));
                    item.setFirstText(cursor.getString(1));
                    item.setSecondText(cursor.getString(2));
                    item.setFirstLanguageCode(cursor.getString(3));
                    item.setSecondLanguageCode(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();

        // buildQuery applies the same lessonId as its LIMIT, so the first query never goes over
        // the target and this loop only fills the shortfall, possibly with duplicates.
        while (list.size() < sessionState.getLessonId()) {
            ArrayList more = getRandomItems(sessionState.getLessonId() - list.size());
            if (more.isEmpty()) break;
            list.addAll(more);
        }
        return list;
    }

    // --- Data Loading ---
    public void loadItems(Context appContext, BackgroundTask.ResultListener onSuccessCallback) {
        // The word list is loaded synchronously on the caller's thread. Only the inserting moves
        // to BackgroundTask.
        WordSource wordSource = WordSource.getInstance();
        final ArrayList loadedWords = wordSource.loadWords(appContext, 0, 5000);
        // An empty list throws before any import starts, and the callback is not called.
        if (loadedWords.isEmpty()) {
            throw new RuntimeException("TrainingItems count cannot be zero!");
        }
        // The value is 0 on the first run. A stored index equal to the list size inserts nothing
        // and reports success.
        int startIndex = TextSizes.getInt("lastSavedTrainingItemIndex", 0);
        importItemsAsync(loadedWords, onSuccessCallback, startIndex);
    }

    /**
     * Returns the new row id cast to int. SQLiteDatabase.insert returns -1 on failure, and that -1
     * is passed back as it is.
     */
    public int insertItem(Word item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_WORD1, item.getFirstText());
        values.put(KEY_WORD2, item.getSecondText());
        values.put(KEY_LANG1, item.getFirstLanguageCode());
        values.put(KEY_LANG2, item.getSecondLanguageCode());
        values.put(KEY_ASKING_COUNT, item.getAskingCount());
        values.put(KEY_CORRECT_COUNT, item.getCorrectCount());
        values.put(KEY_MEMORIZED, item.isMemorized() ? 1 : 0);
        values.put(KEY_HAS_BOOKMARK, item.hasBookmark() ? 1 : 0);
        int lastId = (int) db.insert(TABLE_TRAINING_ITEMS, null, values);
        db.close();
        // The cached count is updated only once it has been read. A value of -1 stays unknown, so
        // it is counted fresh later.
        if (rowCount >= 0) {
            rowCount++;
        }
        return lastId;
    }

    /**
     * Rewrites every column of the row whose id equals item.getId(). An id with no row updates
     * nothing and raises no error.
     */
    public void updateItem(Word item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_WORD1, item.getFirstText());
        values.put(KEY_WORD2, item.getSecondText());
        values.put(KEY_LANG1, item.getFirstLanguageCode());
        values.put(KEY_LANG2, item.getSecondLanguageCode());
        values.put(KEY_ASKING_COUNT, item.getAskingCount());
        values.put(KEY_CORRECT_COUNT, item.getCorrectCount());
        values.put(KEY_MEMORIZED, item.isMemorized() ? 1 : 0);
        values.put(KEY_HAS_BOOKMARK, item.hasBookmark() ? 1 : 0);
        db.update(TABLE_TRAINING_ITEMS, values, " " + KEY_ID + " = ?", new String[]{String.valueOf(item.getId())});
        db.close();
    }

    /**
     * A null where clause deletes every row. With AUTOINCREMENT, SQLite keeps its sequence, so new
     * ids continue after the highest one ever used.
     */
    public void clearItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TRAINING_ITEMS, null, null);
        db.close();
    }

    public boolean deleteItem(Word item) {
        // Items are only removed while the table holds at least 1000 rows
        long count = getRowCount();
        // The threshold is checked against the cached count. Example: 1000 cached rows allow one
        // delete, which drops the cache to 999 and refuses the next call.
        if (count < 1000) return false;
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TRAINING_ITEMS, KEY_ID + " = ?", new String[]{String.valueOf(item.getId())});
        db.close();
        rowCount--;
        return true;
    }

    /**
     * A correctCount of 0 returns without deleting. Any other value removes every row with that
     * count.
     */
    public void deleteByCorrectCount(int correctCount) {
        if (correctCount == 0) return;
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TRAINING_ITEMS, KEY_CORRECT_COUNT + " = ?", new String[]{String.valueOf(correctCount)});
        db.close();
    }

    /**
     * Looks for the word on either side of a pair, each side checked with its own language code.
     * The result is true when any matching row has the given correctCount.
     */
    public boolean containsItem(String langCode, String word, int correctCount) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT " + KEY_CORRECT_COUNT + " FROM " + TABLE_TRAINING_ITEMS + " WHERE (" + KEY_WORD1 + " = ? AND " + KEY_LANG1 + " = ?) OR (" + KEY_WORD2 + " = ? AND " + KEY_LANG2 + " = ?)";
        Cursor cursor = db.rawQuery(query, new String[]{word, langCode, word, langCode});
        boolean found = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // -1 matches any correct count
                if (correctCount == -1) {
                    found = true;
                } else {
                    do {
                        if (correctCount == cursor.getInt(0)) {
                            found = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        db.close();
        return found;
    }

    /**
     * Uses db.query with COLUMNS instead of SELECT *, which gives the same indexes. Returns null
     * when no row has this id.
     */
    public Word getItemById(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_TRAINING_ITEMS, COLUMNS, " id = ?", new String[]{String.valueOf(id)}, null, null, null, null);

        Word item = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new Word();
                item.setId(cursor.getInt(0));
                item.setFirstText(cursor.getString(1));
                item.setSecondText(cursor.getString(2));
                item.setFirstLanguageCode(cursor.getString(3));
                item.setSecondLanguageCode(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }
        db.close();
        return item;
    }

    /**
     * Unlike containsItem, it matches only the first side, word1 with langCode1, and also requires
     * the exact correctCount. It returns the first match or null.
     */
    public Word getItemByWord(String langCode, String word, int correctCount) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_TRAINING_ITEMS + " WHERE word1=? AND langCode1=? AND correctCount=?";
        Cursor cursor = db.rawQuery(query, new String[]{word, langCode, String.valueOf(correctCount)});

        Word item = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new Word();
                item.setId(cursor.getInt(0));
                item.setFirstText(cursor.getString(1));
                item.setSecondText(cursor.getString(2));
                item.setFirstLanguageCode(cursor.getString(3));
                item.setSecondLanguageCode(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }
        db.close();
        return item;
    }
}
