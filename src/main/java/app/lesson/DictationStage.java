package app.lesson;

import android.app.Activity;

import com.bratenix.dictionarylibrary.writing.WritingItem;
import com.bratenix.dictionarylibrary.writing.WritingView;

import utils.Strings;

/**
 * Lesson stage 10: hear a sentence with a word of the lesson and write it.
 */
public class DictationStage extends QuestionStage {

    public DictationStage(Activity activity, String[] words) {
        super(activity, words, new WritingView(activity, true));
        stageID = 10;
        stageName = Strings.get(context, "lessonDictation");
        ((WritingView) questionView).setIsQuestionVisible(false);
        for (String[] s : findSentences(words)) {
            items.add(new WritingItem(s[1], s[2], secondLang));
        }
    }
}
