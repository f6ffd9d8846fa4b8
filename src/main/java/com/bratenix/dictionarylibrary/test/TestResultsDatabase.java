/*
 * Stores each finished test as one row of the testresults SQLite table and reads rows back as
 * TestResult objects: all of them, only those of one test type, or just the best score of a type.
 * One shared instance is handed out by getInstance, and each public method opens the database,
 * does its work and closes it again before returning. The table is created in onCreate with the
 * column order listed in columns, and the readers fetch values by that position, so the two must
 * stay in step.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TestResultsDatabase extends SQLiteOpenHelper {

	private static TestResultsDatabase instance = null;
	
	/**
	 * Positions here match the cursor indexes used below: 0 id, 1 testtype, 2 questioncount, 3
	 * rightanswers, 4 wronganswers, 5 point, 6 time, 7 date.
	 */
	private static final String columns[] = { "id", "testtype", "questioncount", "rightanswers", "wronganswers", "point", "time", "date" };
	
	/**
	 * Builds the helper on the first call and returns that same one afterwards; the context passed
	 * to later calls is ignored.
	 */
	public static TestResultsDatabase getInstance(Context context) {
		if (instance == null)
			instance = new TestResultsDatabase(context);
		return instance;
	}
	
	public void saveResult(TestResult result) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("testtype", result.getTestType());
		values.put("questioncount", result.getQuestionCount());
		values.put("rightanswers", result.getRightAnswers());
		values.put("wronganswers", result.getWrongAnswers());
		values.put("point", result.getPoint());
		values.put("time", result.getTime());
		values.put("date", result.getDate());
		db.insert("testresults", null, values);
		db.close();
	}
	
	/**
	 * Inserts every result in the list through one writable handle, which is closed only after the
	 * loop.
	 */
	public void saveResults(ArrayList results) {
		SQLiteDatabase db = getWritableDatabase();
		for (TestResult result : ((ArrayList<TestResult>) results)) {
			ContentValues values = new ContentValues();
			values.put("testtype", result.getTestType());
			values.put("questioncount", result.getQuestionCount());
			values.put("rightanswers", result.getRightAnswers());
			values.put("wronganswers", result.getWrongAnswers());
			values.put("point", result.getPoint());
			values.put("time", result.getTime());
			values.put("date", result.getDate());
			db.insert("testresults", null, values);
		}
		db.close();
	}
	
	/**
	 * Deletes the rows of every test type; the table itself stays.
	 */
	public void clearResults() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("testresults", null, null);
		db.close();
	}
	
	public ArrayList getAllResults() {
		
		ArrayList result = new ArrayList();
		
		SQLiteDatabase db = getReadableDatabase();
		// SELECT * yields the columns in table order, which is why the fixed indexes below line up
		// with onCreate.
		Cursor cursor = db.rawQuery("SELECT * FROM testresults", null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
			
				do {
					TestResult item = new TestResult();
					item.setTestType(cursor.getInt(1));
					item.setQuestionCount(cursor.getInt(2));
					item.setRightAnswers(cursor.getInt(3));
					item.setWrongAnswers(cursor.getInt(4));
					// Point is stored as REAL, so a stored 7.9 becomes 7 after the int cast.
					item.setPoint((int) cursor.getFloat(5));
					item.setTime(cursor.getInt(6));
					item.setDate(cursor.getInt(7));
					result.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		db.close();
		return result;
	}
	
	/**
	 * Returns the highest point among rows of the given type, or 0 when there are none, so any
	 * positive score beats an empty history.
	 */
	public float getBestScore(int type) {
		
		float result = 0f;
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("testresults", columns, " testtype = ?", 
				new String[] { String.valueOf(type) }, null, null, null, null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
			
				do {
					int testtype = cursor.getInt(1);
					if (testtype == type) {
						float score = cursor.getFloat(5);
						if (score > result) result = score;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		db.close();
		return result;
	}
	
	ArrayList getResultsByType(int type) {
		ArrayList result = new ArrayList();
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("testresults", columns, " testtype = ?", 
				new String[] { String.valueOf(type) }, null, null, null, null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int testtype = cursor.getInt(1);
					if (testtype == type) {
						TestResult item = new TestResult();
						item.setTestType(cursor.getInt(1));
						item.setQuestionCount(cursor.getInt(2));
						item.setRightAnswers(cursor.getInt(3));
						item.setWrongAnswers(cursor.getInt(4));
						item.setPoint((int) cursor.getFloat(5));
						item.setTime(cursor.getInt(6));
						item.setDate(cursor.getInt(7));
						// Inserting at index 0 builds the list in the reverse of the cursor's
						// order.
						result.add(0, item);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return result;
	}
	
	// -------------------------------------------------------------------
	 
	private TestResultsDatabase(Context context) {
		// Opens or creates the file testresultsdb at schema version 1.
		super(context, "testresultsdb", null, 1);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE testresults "
				+"( id INTEGER PRIMARY KEY AUTOINCREMENT, testtype INTEGER, questioncount INTEGER"
				+", rightanswers INTEGER, wronganswers INTEGER, point REAL"
				+", time INTEGER, date INTERGER )");
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
