/*
 * Lists saved test results for the test type picked in a header spinner and lets the user wipe all
 * of them. Each selection reloads the list from TestResultsDatabase and shows a hint popup when
 * that type has no rows. The trash icon opens a confirmation dialog, and only an OK answer clears
 * the table and empties the list.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import controls.IconSymbol;
import popups.ConfirmDialog;
import utils.Strings;
import base.BaseActivity;
import app.setup.HintPopup;
import widgets.TestTypeSpinner;

public class TestResultsPage extends BaseActivity {

	//-------------------------------------------------------------------
	// private variables
	
	private HintPopup hintPopup;
	/**
	 * This initializer runs after the super constructor has returned, so it uses the context set
	 * there.
	 */
	private final TestResultsDatabase database = TestResultsDatabase.getInstance(context);
	private final ListView resultsList;
	
	//-------------------------------------------------------------------
	// private methods
	
	private void onClearConfirmed(ConfirmDialog.ConfirmResult r) {
	    if (r == ConfirmDialog.ConfirmResult.OK) {
	        // Clears the rows of every type, not just the one shown in the spinner.
	        database.clearResults();
	        resultsList.setAdapter(new ResultsAdapter(context, new ArrayList()));    
	    }
	}
	
	private void onClearClicked(View v) {
		ConfirmDialog d = new ConfirmDialog(context);
		d.setTitle(Strings.get(context, "areYouSure"));
		d.setMessage(Strings.get(context, "allResCleared"));
		d.setIcon(IconSymbol.TrashBold);
		d.setPositiveButton(Strings.get(context, "delete"));
		d.setOnResultListener(this::onClearConfirmed);
		d.show(getRootView());
	}
	
	//-------------------------------------------------------------------
	// Constructor
	
	public TestResultsPage(Activity act) {
		super(act, false, true, false);
		
		final TestTypeSpinner ttSpinner = new TestTypeSpinner(context);
		ttSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The spinner position is used directly as the test type, so the order of
				// TestResult.getTypeNames must match the type numbers.
				ArrayList results = database.getResultsByType(position);
				resultsList.setAdapter(new ResultsAdapter(context, results));
				if (results.isEmpty()) {
					// The popup is built once, on the first empty type, and reused afterwards.
					if (hintPopup == null) hintPopup = new HintPopup(context);
					hintPopup.show(getRootView());
				} else if (hintPopup != null) hintPopup.dismiss();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { 
			}
		});
		
		getHeaderLayout().addView(ttSpinner);
		
		resultsList = new ListView(context);
		resultsList.setLayoutParams(new RelativeLayout.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT));
		resultsList.setDividerHeight(0);
		getContentLayout().addView(resultsList);
		
	    // The adapter is attached after resultsList exists, since the selection listener reads
	    // that field.
	    ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item,
                TestResult.getTypeNames(context));
	    ttSpinner.setAdapter(adapter);
	    
	    addIconButton(IconSymbol.TrashBold).setOnClickListener(this::onClearClicked);
	}
}
