/*
 * Builds a sentence question on top of WritingView. In tap mode the answer is split at spaces and
 * shuffled, and each word becomes a button in a three-column grid. Each tap appends that word to
 * the sentence line and hides its button. In typed mode only the inherited answer field is
 * visible. getAnswerText returns either the typed text or the line built by taps, depending on the
 * mode. setQuestionItem rebuilds the buttons and clears the line before passing the question on,
 * and reset clears both the inherited state and the line.
 */
package com.bratenix.dictionarylibrary.makingsentence;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.writing.WritingItem;
import com.bratenix.dictionarylibrary.writing.WritingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import utils.Colors;
import utils.Dimens;
import utils.TextHelper;

/**
 * Puts a sentence question: the prompt sentence, and the answer sentence to make either from its
 * words in shuffled order, tapped one after the other, or typed. A tap on the sentence made so
 * far starts it again.
 */
public class SentenceView extends WritingView {

    /** A sentence to make, with its prompt and the answer's locale. */
    public static class Item extends WritingItem {
        public Item(String questionText, String answerText, Locale locale) {
            // Only the locale's language code is kept, so a German locale is stored as "de".
            super(questionText, answerText, locale.getLanguage());
        }
    }

    /**
     * Fixed at construction, this picks which controls are visible and where getAnswerText reads
     * the answer from.
     */
    private final boolean typed;
    private final TextView sentenceView;
    private final GridLayout wordLayout;

    public SentenceView(Context context, boolean typed) {
        super(context, false);
        this.typed = typed;
        int pad = Dimens.toPixels(context, 10);
        promptView.setTextSize(20);

        sentenceView = new TextView(context);
        sentenceView.setTextSize(20);
        sentenceView.setTextColor(Colors.PRIMARY);
        sentenceView.setGravity(Gravity.CENTER_HORIZONTAL);
        sentenceView.setPadding(0, pad, 0, pad);
        sentenceView.setOnClickListener(v -> restart());
        sentenceView.setVisibility(typed ? GONE : VISIBLE);
        // Inserting at answerInput's index puts the line above the answer field. The grid is
        // inserted the same way next, so it lands between the line and the field.
        addView(sentenceView, indexOfChild(answerInput));

        wordLayout = new GridLayout(context);
        wordLayout.setColumnCount(3);
        wordLayout.setVisibility(typed ? GONE : VISIBLE);
        addView(wordLayout, indexOfChild(answerInput));

        answerInput.setSingleLine(false);
        answerInput.setVisibility(typed ? VISIBLE : GONE);
    }

    @Override
    public void setQuestionItem(Question question) {
        // Buttons from the previous question are removed first so that words do not pile up.
        wordLayout.removeAllViews();
        ArrayList<String> words = new ArrayList<>(Arrays.asList(TextHelper.split(question.getAnswer(), ' ')));
        Collections.shuffle(words);
        for (String word : words) {
            Button wordButton = new Button(getContext());
            wordButton.setText(word);
            wordButton.setAllCaps(false);
            // The lambda captures this very button, so the handler knows which word to append and
            // which button to hide.
            wordButton.setOnClickListener(v -> onWordClicked(wordButton));
            wordLayout.addView(wordButton);
        }
        // The line is cleared before the base class takes the question, so every new question
        // starts with an empty sentence.
        sentenceView.setText("");
        super.setQuestionItem(question);
    }

    private void onWordClicked(Button wordButton) {
        // Once the question is answered, taps no longer change the sentence.
        if (question.isAnswered()) {
            return;
        }
        String sentence = sentenceView.getText().toString();
        sentenceView.setText(sentence.isEmpty() ? wordButton.getText() : sentence + " " + wordButton.getText());
        // INVISIBLE rather than GONE keeps the button's grid cell, so the remaining words do not
        // shift position.
        wordButton.setVisibility(INVISIBLE);
        // The listener is told after each word that the answer changed.
        actionListener.onEdited(question);
    }

    /** Clears the sentence made so far and shows every word again. */
    private void restart() {
        // The null check is needed because the line can be tapped before any question is set.
        if (question != null && question.isAnswered()) {
            return;
        }
        sentenceView.setText("");
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            wordLayout.getChildAt(i).setVisibility(VISIBLE);
        }
    }

    @Override
    protected String getAnswerText() {
        // In tap mode the answer is whatever the taps built on the line.
        return typed ? super.getAnswerText() : sentenceView.getText().toString();
    }

    @Override
    public void reset() {
        super.reset();
        // restart runs after the base reset and skips its clearing if the question held is still
        // marked answered.
        restart();
    }
}
