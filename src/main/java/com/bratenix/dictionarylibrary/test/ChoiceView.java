/*
 * Multiple-choice view for a WordQuestion. setQuestionItem clears the view, then lays out the
 * distractors, with the answer inserted at the question's random index, as full-width buttons. A
 * tap highlights one button, stores its text as the user answer and reports an edit. Once a choice
 * exists, verify marks the question answered, colours the buttons and reports the answer. The
 * question and chosen fields are shared by all these steps, and reset clears both.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import controls.IconButton2;
import controls.IconSymbol;
import utils.Colors;
import utils.Dimens;
import utils.TextSizes;

/**
 * Shows the prompt of a {@link WordQuestion} and its choices. A tap takes a choice, verify marks
 * the right choice and a wrong one taken.
 */
public class ChoiceView extends QuestionFactory {

	private final TextView promptView;
	private final LinearLayout choiceLayout;
	/**
	 * This is the button tapped last, and it stays null until the first tap. verify does nothing
	 * while it is null.
	 */
	private IconButton2 chosen;

	private void onChoice(IconButton2 button) {
		if (question == null || question.isAnswered()) return;
		// The previous choice's background is set back to 0, so only the latest tap stays
		// highlighted.
		if (chosen != null) chosen.setBackground(0);
		chosen = button;
		button.setBackground(Colors.pressed());
		((WordQuestion) question).setUserAnswer((String) button.getTag());
		if (actionListener != null) actionListener.onEdited(question);
	}

	/** Shows the prompt and the distractors with the answer put in at its random position */
	@Override
	public void setQuestionItem(Question question) {
		// reset must come first because it nulls question; calling it after super.setQuestionItem
		// would lose the new question.
		reset();
		super.setQuestionItem(question);
		WordQuestion q = (WordQuestion) question;
		promptView.setText(q.getPrompt());
		ArrayList<String> choices = new ArrayList<>(Arrays.asList(q.getDistractors()));
		// Distractors [a, b, c] with index 1 give [a, answer, b, c]. The index must lie between 0
		// and the distractor count, or add throws IndexOutOfBoundsException.
		choices.add(q.getRandomIndex(), q.getAnswer());
		int pad = Dimens.toPixels(getContext(), 3);
		for (String choice : choices) {
			final IconButton2 button = new IconButton2(getContext());
			button.setText(choice);
			// The tag carries the choice text, both for setUserAnswer and for matching the answer
			// in showAnswer.
			button.setTag(choice);
			button.setOnClickListener(v -> onChoice(button));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(pad, pad, pad, pad);
			choiceLayout.addView(button, params);
		}
	}

	/** Marks the answer taken; nothing happens before a choice */
	@Override
	public void verify() {
		// Calling verify before any choice, or a second time, does nothing.
		if (question == null || chosen == null || question.isAnswered()) return;
		question.markAnswered();
		showAnswer(question);
		if (actionListener != null) actionListener.onAnswered(question);
	}

	@Override
	public void reset() {
		question = null;
		chosen = null;
		promptView.setText("");
		choiceLayout.removeAllViews();
	}

	/** The right choice turns green, a wrong choice taken red */
	@Override
	public void showAnswer(Question question) {
		for (int i = 0; i < choiceLayout.getChildCount(); i++) {
			IconButton2 button = (IconButton2) choiceLayout.getChildAt(i);
			// Buttons are matched to the answer by text, so a distractor equal to the answer would
			// also be marked right.
			if (question.getAnswer().equals(button.getTag())) {
				button.setSymbol(IconSymbol.Check);
				button.setBackground(Colors.selectedColor());
				button.setForeground(0xFFFFFFFF);
			} else if (button == chosen) {
				button.setSymbol(IconSymbol.Cancel);
				button.setBackground(Colors.favoriteColor);
				button.setForeground(0xFFFFFFFF);
			}
		}
	}

	public ChoiceView(Context context) {
		super(context);
		int pad = Dimens.toPixels(context, 5);
		promptView = new TextView(context);
		promptView.setTextSize(TextSizes.getTextSize() + 4);
		promptView.setTextColor(Colors.accent);
		promptView.setGravity(Gravity.CENTER_HORIZONTAL);
		promptView.setPadding(pad, pad, pad, 2 * pad);
		addView(promptView);
		choiceLayout = new LinearLayout(context);
		choiceLayout.setOrientation(VERTICAL);
		addView(choiceLayout);
	}
}
