package app.lesson;

import android.app.Activity;

import java.util.ArrayList;

import utils.Strings;

/**
 * Lesson stage 0: flashcards of the lesson's words; verify turns the card to its translation.
 */
public class FlashcardStage extends QuestionStage {

    public FlashcardStage(Activity activity, String[] words) {
        super(activity, words, new ChoiceView(activity, false));
        stageID = 0;
        stageName = Strings.get(context, "lessonFlashcards");
        for (QuestionData qd : readWords()) {
            items.add(new ChoiceView.Item(qd.getSecondText(), secondLang, qd.getFirstText(), new ArrayList<>()));
        }
    }
}
