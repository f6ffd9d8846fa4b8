/*
 * ArrayAdapter that shows TestResult rows. Each row is a vertical pair of text views built once
 * and reused through convertView, and getView only refills their text. The first line is the end
 * date formatted for the default locale. The second line gives right answers over the question
 * count, then the score and the time.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.Colors;
import utils.Dimens;
import utils.Strings;

/**
 * Rows of saved test results: the date, then right answers, score and time.
 */
public class ResultsAdapter extends ArrayAdapter<TestResult> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows come from this method, so they are LinearLayouts with the date at child 0
		// and the values at child 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int pad = Dimens.toPixels(getContext(), 8);
			row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(2 * pad, pad, 2 * pad, pad);
			TextView date = new TextView(getContext());
			date.setTextColor(Colors.getSecondaryTextColor());
			row.addView(date);
			TextView values = new TextView(getContext());
			values.setTextColor(Colors.getFontColor());
			values.setTextSize(16);
			row.addView(values);
		}
		// The result's date is in seconds; multiplying by 1000L gives milliseconds as a long, so
		// large values do not overflow int.
		TestResult result = getItem(position);
		((TextView) row.getChildAt(0)).setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
				.format(new Date(result.getDate() * 1000L)));
		((TextView) row.getChildAt(1)).setText(result.getRightAnswers() + " / " + result.getQuestionCount()
				+ "    " + Strings.get(getContext(), "score") + ": " + result.getPoint()
				+ "    " + result.getTimeText());
		return row;
	}

	public ResultsAdapter(Context context, ArrayList results) {
		// Resource 0 is passed because getView builds its own rows. The raw list must hold only
		// TestResult items.
		super(context, 0, (ArrayList<TestResult>) results);
	}
}
