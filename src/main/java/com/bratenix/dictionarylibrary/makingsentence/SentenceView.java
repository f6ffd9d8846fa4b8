package com.bratenix.dictionarylibrary.makingsentence;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionFactory;
import com.bratenix.dictionarylibrary.writing.WritingItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import controls.IconSymbol;
import utils.Colors;
import utils.Dimens;
import utils.TextHelper;

/**
 * Puts a sentence question: the prompt sentence, and the answer sentence to make either from its
 * words in shuffled order, tapped one after the other, or typed. A tap on the sentence made so
 * far starts it again.
 */
public class SentenceView extends QuestionFactory {

    /** A sentence to make, with its prompt and the answer's locale. */
    public static class Item extends WritingItem {
        public Item(String questionText, String answerText, Locale locale) {
            super(questionText, answerText, locale.getLanguage());
        }
    }

    private final boolean typed;
    private final TextView promptView;
    private final TextView sentenceView;
    private final GridLayout wordLayout;
    private final EditText answerInput;
    private final TextView resultView;

    public SentenceView(Context context, boolean typed) {
        super(context);
        this.typed = typed;
        int pad = Dimens.toPixels(context, 10);
        setPadding(pad, pad, pad, pad);

        promptView = new TextView(context);
        promptView.setTextSize(20);
        promptView.setTextColor(Colors.getFontColor());
        promptView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(promptView);

        sentenceView = new TextView(context);
        sentenceView.setTextSize(20);
        sentenceView.setTextColor(Colors.PRIMARY);
        sentenceView.setGravity(Gravity.CENTER_HORIZONTAL);
        sentenceView.setPadding(0, pad, 0, pad);
        sentenceView.setOnClickListener(v -> restart());
        sentenceView.setVisibility(typed ? GONE : VISIBLE);
        addView(sentenceView);

        wordLayout = new GridLayout(context);
        wordLayout.setColumnCount(3);
        wordLayout.setVisibility(typed ? GONE : VISIBLE);
        addView(wordLayout);

        answerInput = new EditText(context);
        answerInput.setVisibility(typed ? VISIBLE : GONE);
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (question != null && !question.isAnswered() && s.length() > 0) {
                    actionListener.onEdited(question);
                }
            }
        });
        addView(answerInput);

        resultView = new TextView(context);
        resultView.setTextSize(18);
        resultView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(resultView);
    }

    @Override
    public void setQuestionItem(Question question) {
        super.setQuestionItem(question);
        promptView.setText(question.getPrompt());
        answerInput.setText("");
        answerInput.setEnabled(true);
        resultView.setText("");
        wordLayout.removeAllViews();
        ArrayList<String> words = new ArrayList<>(Arrays.asList(TextHelper.split(question.getAnswer(), ' ')));
        Collections.shuffle(words);
        for (String word : words) {
            Button wordButton = new Button(getContext());
            wordButton.setText(word);
            wordButton.setAllCaps(false);
            wordButton.setOnClickListener(v -> onWordClicked(wordButton));
            wordLayout.addView(wordButton);
        }
        restart();
        actionListener.onReset(question);
    }

    private void onWordClicked(Button wordButton) {
        if (question.isAnswered()) {
            return;
        }
        String sentence = sentenceView.getText().toString();
        sentenceView.setText(sentence.isEmpty() ? wordButton.getText() : sentence + " " + wordButton.getText());
        wordButton.setVisibility(INVISIBLE);
        actionListener.onEdited(question);
    }

    /** Clears the sentence made so far and shows every word again. */
    private void restart() {
        if (question != null && question.isAnswered()) {
            return;
        }
        sentenceView.setText("");
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            wordLayout.getChildAt(i).setVisibility(VISIBLE);
        }
    }

    @Override
    public void verify() {
        String text = typed ? answerInput.getText().toString() : sentenceView.getText().toString();
        ((WritingItem) question).check(text);
        answerInput.setEnabled(false);
        showAnswer(question);
        actionListener.onAnswered(question);
    }

    @Override
    public void reset() {
        answerInput.setText("");
        restart();
    }

    @Override
    public void showAnswer(Question question) {
        boolean right = question.getAnswerState() == AnswerState.Correct;
        resultView.setTextColor(right ? Colors.selectedColor() : Colors.favoriteColor);
        resultView.setText((right ? IconSymbol.Check.getWord() : IconSymbol.Cancel.getWord()) + ": " + question.getAnswer());
    }
}
