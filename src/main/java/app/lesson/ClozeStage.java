package app.lesson;

import android.app.Activity;

import com.bratenix.dictionarylibrary.writing.WritingItem;
import com.bratenix.dictionarylibrary.writing.WritingView;

import utils.Strings;

/**
 * Lesson stage 7: fill the gap an answer word leaves in its sentence.
 */
public class ClozeStage extends QuestionStage {

    public ClozeStage(Activity activity, String[] words, String[] answers) {
        super(activity, words, new WritingView(activity, false));
        stageID = 7;
        stageName = Strings.get(context, "lessonCloze");
        for (String[] s : findSentences(answers)) {
            if (s[2].contains(s[0])) {
                items.add(new WritingItem(s[2].replace(s[0], "___") + "\n" + s[1], s[0], secondLang));
            }
        }
    }
}
