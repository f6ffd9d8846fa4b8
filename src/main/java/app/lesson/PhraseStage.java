package app.lesson;

import android.app.Activity;

import com.bratenix.dictionarylibrary.makingsentence.SentenceView;

import java.util.Locale;

import utils.Strings;

/**
 * Lesson stage 11: write the phrase with an answer word that a translation gives.
 */
public class PhraseStage extends QuestionStage {

    public PhraseStage(Activity activity, String[] words, String[] answers) {
        super(activity, words, new SentenceView(activity, true));
        stageID = 11;
        stageName = Strings.get(context, "lessonPhrase");
        for (String[] s : findSentences(answers)) {
            items.add(new SentenceView.Item(s[1], s[2], new Locale(secondLang)));
        }
    }
}
