/*
 * Runs a stage's items one at a time in a single question view, with a verify and next bar under
 * it. The view's listener drives the bar: a reset hides both buttons, an edit shows verify, and an
 * answer hides verify, shows and enables next, and records the answer. Next disables itself and
 * moves the position on, finishing the stage once it passes the last item.
 */
package app.lesson;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionFactory;
import com.bratenix.dictionarylibrary.test.VerifyNextButtons;

/**
 * A stage that asks its items in one question view with the verify and next buttons, as the
 * writing and sentence stages do.
 */
public class QuestionStage extends LessonStage {

    protected final QuestionFactory questionView;
    private final VerifyNextButtons controlBar;

    public QuestionStage(Activity activity, String[] words, QuestionFactory view) {
        super(activity, words);
        questionView = view;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        questionView.setLayoutParams(params);
        // controlBar is assigned only further down, so none of these callbacks may fire before the
        // constructor ends.
        questionView.setOnQPActionListener(new QuestionFactory.ActionListener() {
            @Override
            public void onReset(Question qp) {
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);
            }

            @Override
            public void onEdited(Question qp) {
                controlBar.setVerifyVisibility(View.VISIBLE);
            }

            @Override
            public void onAnswered(Question qp) {
                controlBar.setVerifyVisibility(View.INVISIBLE);
                controlBar.setNextEnabled(true);
                controlBar.setNextVisibility(View.VISIBLE);
                recordAnswer(qp);
            }

            @Override
            public void onChanged(Question qp, boolean mark) {

            }
        });
        contentLayout.addView(questionView);

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new VerifyNextButtons(context, new VerifyNextButtons.VerifyNextListener() {
            @Override
            public void onVerify() {
                questionView.verify();
            }

            @Override
            public void onNext() {
                // Next stays disabled until onAnswered enables it again for the following item.
                controlBar.setNextEnabled(false);
                nextQuestion();
            }
        });
        controlBar.setLayoutParams(btnParams);
        buttonLayout.addView(controlBar);
    }

    private void nextQuestion() {
        // Incremented before use, so the new position is the item shown; moving to index 0 of 5
        // items calls setProgress(1, 5).
        position++;
        // Past the last index the stage finishes instead of showing an item.
        if (position >= items.size()) {
            finishStage();
        } else {
            // The cast needs every item added to items to be a Question.
            questionView.setQuestionItem((Question) items.get(position));
            setProgress(position + 1, items.size());
        }
    }

    @Override
    public void advance() {
        // With no items the stage finishes at once and the question view is never given an item.
        if (!items.isEmpty()) {
            nextQuestion();
        } else {
            finishStage();
        }
    }
}
