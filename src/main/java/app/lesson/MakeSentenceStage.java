/*
 * Runs the make-sentence stage, with id 9, where each question is built from the first- and
 * second-language sentences found for one answer word. An edit shows Verify, and an answer records
 * the result, shows the correct answer and enables Next. Next moves to the following item until
 * the list runs out, and then the stage finishes.
 */
package app.lesson;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.makingsentence.SentenceView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionFactory;
import com.bratenix.dictionarylibrary.test.VerifyNextButtons;

import java.util.Locale;

import utils.Strings;
import dictionary.ArticleHelper;
import dictionary.Sentence;

public class MakeSentenceStage extends LessonStage {

    private final SentenceView sentenceView;
    private final VerifyNextButtons controlBar;

    public MakeSentenceStage(Activity activity, String[] words, String[] answers) {
        super(activity, words);
        stageID = 9;
        stageName = Strings.get(context, "writeSent");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        sentenceView = new SentenceView(activity, false);
        sentenceView.setLayoutParams(params);
        // These callbacks drive the buttons: a reset hides both, an edit shows Verify, and an
        // answer swaps Verify for Next.
        sentenceView.setOnQPActionListener(new QuestionFactory.ActionListener() {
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
                sentenceView.showAnswer(qp);
            }

            @Override
            public void onChanged(Question qp, boolean mark) {

            }
        });
        contentLayout.addView(sentenceView);

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new VerifyNextButtons(context, new VerifyNextButtons.VerifyNextListener() {
            @Override
            public void onVerify() {
                sentenceView.verify();
            }

            @Override
            public void onNext() {
                // Next stays disabled until the following question is answered, so a second tap
                // cannot skip a question.
                controlBar.setNextEnabled(false);
                nextQuestion();
            }
        });
        controlBar.setLayoutParams(btnParams);
        buttonLayout.addView(controlBar);

        // Only words that have a sentence in both languages become questions
        Locale locale = new Locale(firstLang);
        // The words come from the answers array, and the words passed to the base class are not
        // used for questions here. A word that lacks a sentence in either language is dropped, so
        // the stage may end up with fewer items than answers, or none.
        for (String word : answers) {
            Sentence firstSentence = ArticleHelper.findSentence(context, firstLang, word);
            Sentence secondSentence = ArticleHelper.findSentence(context, secondLang, word);
            if (firstSentence != null && secondSentence != null) {
                items.add(new SentenceView.Item(secondSentence.getText(), firstSentence.getText(), locale));
            }
        }
    }

    /**
     * Moves on before checking, so one call both advances and detects the end: once position
     * reaches the item count, the stage finishes. Progress counts from one, so position 0 of 4
     * items shows 1 of 4.
     */
    private void nextQuestion() {
        position++;
        if (position >= items.size()) {
            finishStage();
        } else {
            sentenceView.setQuestionItem((Question) items.get(position));
            setProgress(position + 1, items.size());
        }
    }

    @Override
    public void advance() {
        // With no items the stage finishes at once instead of showing an empty question.
        if (!items.isEmpty()) {
            nextQuestion();
        } else {
            finishStage();
        }
    }
}
