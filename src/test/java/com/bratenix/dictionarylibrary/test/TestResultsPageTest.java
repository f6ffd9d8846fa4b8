/*
 * Drives the test results page, page id 34, through the PageDriver helpers under Robolectric. One
 * test saves two results, then checks the page's default spinner entry, the newest-first order and
 * the absent hint. It then runs the trash, confirm and Delete flow, which empties both the list
 * and the database. The other test checks that the hint shows when the list is empty.
 */
package com.bratenix.dictionarylibrary.test;

import static com.bratenix.dictionarylibrary.test.PageDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.MainActivity;
import controls.IconButton;
import controls.IconSymbol;

@RunWith(RobolectricTestRunner.class)
public class TestResultsPageTest {

	@Before
	public void start() throws Exception {
		prepare();
	}

	@Test
	public void resultsNewestFirstAndTrashClears() {
		TestResultsDatabase db = TestResultsDatabase.getInstance(app());
		// The older result (date 1000) is saved first, so seeing 2000 at position 0 proves the
		// page sorts newest first rather than keeping insertion order.
		db.saveResult(new TestResult(0, 10, 5, 5, 30, 60, 1000));
		db.saveResult(new TestResult(0, 10, 9, 1, 90, 40, 2000));
		MainActivity activity = open(34);
		View root = root(activity);
		assertEquals("Word test", find(root, Spinner.class).getSelectedItem());
		ListView list = find(root, ListView.class);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2000, ((TestResult) list.getAdapter().getItem(0)).getDate());
		assertEquals(1000, ((TestResult) list.getAdapter().getItem(1)).getDate());
		assertNull(findText(root, "Nothing here yet."));

		// Clicks every shown IconButton with the bold trash symbol. This only raises the
		// confirmation; both rows stay until Delete is tapped.
		for (IconButton b : findAll(root, IconButton.class)) {
			if (b.getSymbol() == IconSymbol.TrashBold) b.performClick();
		}
		assertNotNull(findText(root, "All results will be deleted."));
		assertEquals(2, list.getAdapter().getCount());
		tap(root, "Delete");
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(db.getAllResults().isEmpty());
	}

	@Test
	public void hintShowsWhenThereAreNoResults() {
		// This test saves nothing, and the page must show the hint in place of rows.
		View root = root(open(34));
		assertEquals(0, find(root, ListView.class).getAdapter().getCount());
		assertNotNull(findText(root, "Nothing here yet."));
	}
}
