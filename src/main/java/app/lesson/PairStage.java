/*
 * Builds the pairing stage's items from the lesson's words: each word's first text becomes a
 * question whose answer is its own second text.
 */
package app.lesson;

import android.app.Activity;

import java.util.ArrayList;

import utils.Strings;

/**
 * Lesson stage 5: pair a translation with its word among the lesson's words.
 */
public class PairStage extends QuestionStage {

    public PairStage(Activity activity, String[] words) {
        super(activity, words, new ChoiceView(activity, false));
        stageID = 5;
        stageName = Strings.get(context, "lessonPair");
        ArrayList<QuestionData> data = readWords();
        // Shared by every item, so each question offers all the lesson's second texts, its own
        // answer included.
        ArrayList<String> options = new ArrayList<>();
        for (QuestionData qd : data) {
            options.add(qd.getSecondText());
        }
        for (QuestionData qd : data) {
            items.add(new ChoiceView.Item(qd.getFirstText(), firstLang, qd.getSecondText(), options));
        }
    }
}
