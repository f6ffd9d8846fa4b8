package app.lesson;

import android.app.Activity;

import com.bratenix.dictionarylibrary.writing.WritingItem;
import com.bratenix.dictionarylibrary.writing.WritingView;

import utils.Strings;

/**
 * Lesson stage 3: hear a word of the lesson, see its translation and spell it.
 */
public class SpellingStage extends QuestionStage {

    public SpellingStage(Activity activity, String[] words) {
        super(activity, words, new WritingView(activity, true));
        stageID = 3;
        stageName = Strings.get(context, "lessonSpelling");
        for (QuestionData qd : readWords()) {
            items.add(new WritingItem(qd.getFirstText(), qd.getSecondText(), secondLang));
        }
    }
}
