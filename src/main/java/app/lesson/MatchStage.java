package app.lesson;

import android.app.Activity;

import java.util.ArrayList;

import utils.Strings;

/**
 * Lesson stage 8: match a sentence with an answer word to its translation.
 */
public class MatchStage extends QuestionStage {

    public MatchStage(Activity activity, String[] words, String[] answers) {
        super(activity, words, new ChoiceView(activity, false));
        stageID = 8;
        stageName = Strings.get(context, "lessonMatch");
        ArrayList<String[]> sentences = findSentences(answers);
        ArrayList<String> options = new ArrayList<>();
        for (String[] s : sentences) {
            options.add(s[1]);
        }
        for (String[] s : sentences) {
            items.add(new ChoiceView.Item(s[2], secondLang, s[1], options));
        }
    }
}
