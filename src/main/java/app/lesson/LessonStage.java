package app.lesson;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;

import java.util.ArrayList;
import java.util.Arrays;

import base.BaseActivity;
import dictionary.ArticleHelper;
import dictionary.Sentence;

/**
 * One stage of a lesson: a content area above a button row. A stage asks its items one by one
 * and reports its progress and, when done, its number and correct answers to the listener.
 */
public class LessonStage extends LinearLayout {

    public interface StageListener {
        void onExit();

        void onStageComplete(int stageId, int correctCount);

        void onProgressChanged(int step, int total);
    }

    protected final Context context;
    protected final RelativeLayout contentLayout;
    protected final LinearLayout buttonLayout;
    protected final String[] words;
    protected final ArrayList<Object> items = new ArrayList<>();
    protected final QuestionData.QuestionParser parser = new QuestionData.QuestionParser();
    /** The learner's own language and the language being learnt. */
    protected final String firstLang;
    protected final String secondLang;
    /** The lesson's data file in the assets, in the language learned. */
    protected final String dataFile;

    protected int stageID;
    protected String stageName = "";
    protected int step;
    protected int position = -1;

    private StageListener listener;
    private int correctCount;

    public LessonStage(Activity activity, String[] words) {
        super(activity);
        this.context = activity;
        this.words = words;
        firstLang = BaseActivity.getSettings().getFirstLanguage().getCode();
        secondLang = BaseActivity.getSettings().getSecondLanguage().getCode();
        dataFile = "lesson_data_" + LessonScreen.currentLesson.getIndex() + "_" + secondLang + ".txt";
        setOrientation(VERTICAL);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contentLayout = new RelativeLayout(context);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(VERTICAL);
        addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getStageID() {
        return stageID;
    }

    public String getStageName() {
        return stageName;
    }

    public void setOnStageActionListener(StageListener listener) {
        this.listener = listener;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** Shows the stage's next question. */
    public void advance() {
    }

    /** Reports the stage done with its correct answers. */
    public void finishStage() {
        listener.onStageComplete(stageID, correctCount);
    }

    protected void leaveLesson() {
        listener.onExit();
    }

    protected void setProgress(int step, int total) {
        listener.onProgressChanged(step, total);
    }

    protected void recordAnswer(Question question) {
        if (question.getAnswerState() == AnswerState.Correct) {
            correctCount++;
        }
    }

    public boolean canExit() {
        return true;
    }

    public void onPause() {
    }

    /** The data file's lines whose answer is one of the lesson's words, in the file's order. */
    protected ArrayList<QuestionData> readWords() {
        ArrayList<QuestionData> list = new ArrayList<>();
        ArrayList<String> source = ArticleHelper.readDataFile(context, dataFile);
        if (source != null) {
            for (QuestionData qd : parser.parseAll(source, firstLang)) {
                if (Arrays.asList(words).contains(qd.getAnswer())) {
                    list.add(qd);
                }
            }
        }
        return list;
    }

    /** The first-language texts of the lines, the options of a choice. */
    protected ArrayList<String> translations(ArrayList<QuestionData> data) {
        ArrayList<String> list = new ArrayList<>();
        for (QuestionData qd : data) {
            list.add(qd.getFirstText());
        }
        return list;
    }

    /** For each word with a sentence in both languages: the word and its two sentences' texts. */
    protected ArrayList<String[]> findSentences(String[] list) {
        ArrayList<String[]> sentences = new ArrayList<>();
        for (String word : list) {
            Sentence firstSentence = ArticleHelper.findSentence(context, firstLang, word);
            Sentence secondSentence = ArticleHelper.findSentence(context, secondLang, word);
            if (firstSentence != null && secondSentence != null) {
                sentences.add(new String[]{word, firstSentence.getText(), secondSentence.getText()});
            }
        }
        return sentences;
    }
}
