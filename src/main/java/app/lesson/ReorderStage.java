package app.lesson;

import android.app.Activity;

import com.bratenix.dictionarylibrary.makingsentence.SentenceView;

import java.util.Locale;

import utils.Strings;

/**
 * Lesson stage 6: put the words of a sentence with an answer word in order.
 */
public class ReorderStage extends QuestionStage {

    public ReorderStage(Activity activity, String[] words, String[] answers) {
        super(activity, words, new SentenceView(activity, false));
        stageID = 6;
        stageName = Strings.get(context, "lessonReorder");
        for (String[] s : findSentences(answers)) {
            items.add(new SentenceView.Item(s[1], s[2], new Locale(secondLang)));
        }
    }
}
