/*
 * Runs the writing stage, with id 4: it reads question lines from the stage's data file, turns
 * each one into a writing item and steps through the items in a writing view. An edit shows
 * Verify, and an answer records the result and enables Next. Next advances until the items run
 * out, and then the stage finishes.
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
import com.bratenix.dictionarylibrary.training.TrainingDbHelper;
import com.bratenix.dictionarylibrary.training.Word;
import com.bratenix.dictionarylibrary.writing.WritingItem;
import com.bratenix.dictionarylibrary.writing.WritingView;

import java.util.ArrayList;

import popups.ConfirmDialog;
import utils.Strings;
import base.BaseActivity;
import dictionary.ArticleHelper;

public class WritingStage extends LessonStage {

    private final WritingView writingView;
    private final VerifyNextButtons controlBar;

    public WritingStage(Activity activity, String[] words) {
        super(activity, words);
        stageID = 4;
        stageName = Strings.get(context, "title_activity_writing_test");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        writingView = new WritingView(context, false);
        writingView.setIsQuestionVisible(true);
        writingView.setLayoutParams(params);
        // Button visibility follows these callbacks: a reset hides both buttons, an edit shows
        // Verify, and an answer swaps Verify for Next.
        writingView.setOnQPActionListener(new QuestionFactory.ActionListener() {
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
        contentLayout.addView(writingView);

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new VerifyNextButtons(context, new VerifyNextButtons.VerifyNextListener() {
            @Override
            public void onVerify() {
                writingView.verify();
            }

            @Override
            public void onNext() {
                // Next stays disabled until the following answer comes in, so a second tap cannot
                // skip a question.
                controlBar.setNextEnabled(false);
                nextQuestion();
            }
        });
        controlBar.setLayoutParams(btnParams);
        buttonLayout.addView(controlBar);

        // The factory is keyed by the second language code, while lines are parsed with firstLang
        // as the default language.
        WritingItem.Factory wiFactory = new WritingItem.Factory(BaseActivity.getSettings().getSecondLanguage().getCode());
        ArrayList<String> source = ArticleHelper.readDataFile(context, dataFile);
        if (source != null) {
            for (QuestionData qd : parser.parseAll(source, firstLang)) {
                // Looks up the answer word to get its id, and a word that is not found gives -1.
                // Items that the factory returns as null are skipped, so there may be fewer items
                // than lines.
                Word w = TrainingDbHelper.getInstance(context).getItemByWord(qd.getAnswerLang(), qd.getAnswer(), 0);
                WritingItem wi = wiFactory.create(qd, w != null ? w.getId() : -1);
                if (wi != null) {
                    wi.setLevel(1);
                    items.add(wi);
                }
            }
        } else {
            // An unreadable file leaves the stage with no items, so advance finishes it right away
            // after the error is shown.
            ConfirmDialog.showError(this, "Error!", "The data file cannot read!");
        }
    }

    /**
     * Increments first and then checks: once position reaches items.size() the stage ends.
     * Otherwise the item at position is shown, with progress counted from one, so position 2 of 5
     * shows 3 of 5.
     */
    private void nextQuestion() {
        position++;
        if (position >= items.size()) {
            finishStage();
        } else {
            writingView.setQuestionItem((Question) items.get(position));
            setProgress(position + 1, items.size());
        }
    }

    @Override
    public void advance() {
        if (!items.isEmpty()) {
            nextQuestion();
        } else {
            finishStage();
        }
    }
}
