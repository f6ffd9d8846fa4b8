/*
 * Review dialog for a finished test. show fills a scrolling list with one coloured line per
 * question, then opens the dialog over the host. The retry and leave buttons map to the dialog's
 * OK and cancel results, which the result listener turns into 1 or 0 for the ChoiceListener. The
 * dialog is set as not cancelable.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import controls.IconSymbol;
import popups.ConfirmDialog;
import utils.Colors;
import utils.Dimens;
import utils.Strings;

/**
 * Shows the questions of a finished test with their answers, and asks whether to retry the test
 * (choice 1) or to leave (choice 0).
 */
public class ContinueDialog extends ConfirmDialog {

	/** Hears the choice: 1 retry, 0 leave */
	public interface ChoiceListener {
		void onChoice(int choice);
	}

	private final LinearLayout rows;
	/**
	 * The field is read only when a button is tapped, so setOnChoice may be called at any point
	 * before that. If it is never set, the choice goes unheard.
	 */
	private ChoiceListener choiceListener;

	public void setOnChoice(ChoiceListener listener) {
		this.choiceListener = listener;
	}

	/** Lists each question: the prompt, the right answer and a wrong answer given */
	public void show(View host, ArrayList questions) {
		// Old rows are removed first, so showing the dialog again does not duplicate lines.
		rows.removeAllViews();
		int pad = Dimens.toPixels(context, 4);
		// This is an unchecked cast, so every item must be a Question or a ClassCastException is
		// thrown here.
		for (Question q : (ArrayList<Question>) questions) {
			TextView row = new TextView(context);
			// A wrong answer to prompt "Hund" with answer "dog" and user answer "cat" gives the
			// Cancel symbol's word followed by "  Hund = dog  (cat)". An Empty answer also gets
			// the Cancel symbol, but no parentheses and the secondary text colour.
			String text = (q.getAnswerState() == AnswerState.Correct ? IconSymbol.Check : IconSymbol.Cancel).getWord()
					+ "  " + q.getPrompt() + " = " + q.getAnswer();
			if (q.getAnswerState() == AnswerState.Wrong) text += "  (" + q.getUserAnswer() + ")";
			row.setText(text);
			row.setPadding(pad, pad, pad, pad);
			row.setTextColor(q.getAnswerState() == AnswerState.Correct ? Colors.selectedColor()
					: q.getAnswerState() == AnswerState.Wrong ? Colors.favoriteColor : Colors.getSecondaryTextColor());
			rows.addView(row);
		}
		show(host);
	}

	public ContinueDialog(Activity activity) {
		super(activity);
		setTitle(Strings.get(activity, "yourAnswers"));
		setCancelable(false);
		setOkSymbol(IconSymbol.Refresh);
		setPositiveButton(Strings.get(activity, "retry"));
		setCancelSymbol(IconSymbol.LogOut);
		setNegativeButton(Strings.get(activity, "leave"));
		setOnResultListener(r -> {
			// Any result other than OK counts as leave (0).
			if (choiceListener != null) choiceListener.onChoice(r == ConfirmResult.OK ? 1 : 0);
		});

		rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(activity);
		scroll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Dimens.toPixels(activity, 240)));
		scroll.addView(rows);
		getContentLayout().addView(scroll);
	}
}
