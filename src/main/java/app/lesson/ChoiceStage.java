package app.lesson;

import android.app.Activity;

import java.util.ArrayList;

import utils.Strings;

/**
 * Lesson stage 2: choose the translation of a word of the lesson.
 */
public class ChoiceStage extends QuestionStage {

    public ChoiceStage(Activity activity, String[] words) {
        super(activity, words, new ChoiceView(activity, false));
        stageID = 2;
        stageName = Strings.get(context, "lessonChoice");
        ArrayList<QuestionData> data = readWords();
        for (QuestionData qd : data) {
            items.add(new ChoiceView.Item(qd.getSecondText(), secondLang, qd.getFirstText(), translations(data)));
        }
    }
}
