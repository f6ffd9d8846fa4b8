/*
 * Poses one writing question as a prompt, an optional listen button, a single-line answer field
 * and a result line. setQuestionItem clears the widgets and calls onReset. Typing in the field
 * while the question is still unanswered calls onEdited. verify checks the text through
 * WritingItem.check, locks the field, shows the right answer and calls onAnswered. The listening
 * flag only sets the visibility of the listen button, and that visibility later decides whether a
 * new question is spoken. Both verify and speak cast question to WritingItem.
 */
package com.bratenix.dictionarylibrary.writing;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionFactory;

import controls.IconButton;
import controls.IconSymbol;
import helpers.ExternalApp;
import utils.Colors;
import utils.Dimens;

/**
 * Puts a writing question: the prompt, a field for the answer and, after verify, the right
 * answer. A view made with listening speaks each answer and has a button to hear it again.
 */
public class WritingView extends QuestionFactory {

    protected final TextView promptView;
    private final IconButton listenButton;
    protected final EditText answerInput;
    private final TextView resultView;

    public WritingView(Context context, boolean listening) {
        super(context);
        int pad = Dimens.toPixels(context, 10);
        setPadding(pad, pad, pad, pad);

        promptView = new TextView(context);
        promptView.setTextSize(22);
        promptView.setTextColor(Colors.getFontColor());
        promptView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(promptView);

        listenButton = new IconButton(context);
        listenButton.setSymbol(IconSymbol.VolumeUp);
        // This visibility is the only record of listening mode; setQuestionItem reads it to decide
        // whether to speak.
        listenButton.setVisibility(listening ? VISIBLE : GONE);
        listenButton.setOnClickListener(v -> speak());
        addView(listenButton);

        answerInput = new EditText(context);
        answerInput.setSingleLine(true);
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports nothing before the first question arrives, after the question is
                // answered, or when the field is empty. The last case covers the setText("") calls
                // in setQuestionItem and reset, so clearing the field never counts as an edit.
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

    public void setIsQuestionVisible(boolean visible) {
        promptView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setQuestionItem(Question question) {
        super.setQuestionItem(question);
        promptView.setText(question.getPrompt());
        // Removes the previous answer and result, and re-enables the field that verify disabled.
        answerInput.setText("");
        answerInput.setEnabled(true);
        resultView.setText("");
        actionListener.onReset(question);
        if (listenButton.getVisibility() == VISIBLE) {
            speak();
        }
    }

    /** The answer the learner gave. */
    protected String getAnswerText() {
        return answerInput.getText().toString();
    }

    @Override
    public void verify() {
        ((WritingItem) question).check(getAnswerText());
        answerInput.setEnabled(false);
        showAnswer(question);
        actionListener.onAnswered(question);
    }

    @Override
    public void reset() {
        // Only clears the field; it does not re-enable it or clear the result line.
        answerInput.setText("");
    }

    @Override
    public void showAnswer(Question question) {
        boolean right = question.getAnswerState() == AnswerState.Correct;
        resultView.setTextColor(right ? Colors.selectedColor() : Colors.favoriteColor);
        // For the answer "Haus", a right reply shows "check: Haus" in the selected colour and a
        // wrong one shows "cancel: Haus" in the favorite colour, using the symbols' words.
        resultView.setText((right ? IconSymbol.Check.getWord() : IconSymbol.Cancel.getWord()) + ": " + question.getAnswer());
    }

    private void speak() {
        // There is nothing to speak before setQuestionItem supplies a question.
        if (question != null) {
            ExternalApp.speak(question.getAnswer(), ((WritingItem) question).getAnswerLang());
        }
    }
}
