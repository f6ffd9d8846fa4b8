package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The base of the views that put a question to the learner and take the answer. Subclasses show
 * the question given to {@link #setQuestionItem} and report to the action listener.
 */
public class QuestionFactory extends LinearLayout {

    /** Hears what the learner does with the question shown. */
    public interface ActionListener {
        void onReset(Question question);

        void onEdited(Question question);

        void onAnswered(Question question);

        void onChanged(Question question, boolean mark);
    }

    protected ActionListener actionListener;
    protected Question question;

    public QuestionFactory(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnQPActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** Shows the question. */
    public void setQuestionItem(Question question) {
        this.question = question;
    }

    /** Checks the answer given to the question shown. */
    public void verify() {
    }

    /** Clears the view. */
    public void reset() {
    }

    /** Shows the right answer of the question. */
    public void showAnswer(Question question) {
    }
}
