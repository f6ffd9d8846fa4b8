package app.lesson;

import android.app.Activity;

import java.util.ArrayList;

import utils.Strings;

/**
 * Lesson stage 1: hear a word of the lesson and choose its translation.
 */
public class ListeningStage extends QuestionStage {

    public ListeningStage(Activity activity, String[] words) {
        super(activity, words, new ChoiceView(activity, true));
        stageID = 1;
        stageName = Strings.get(context, "lessonListening");
        ArrayList<QuestionData> data = readWords();
        for (QuestionData qd : data) {
            items.add(new ChoiceView.Item(qd.getSecondText(), secondLang, qd.getFirstText(), translations(data)));
        }
    }
}
