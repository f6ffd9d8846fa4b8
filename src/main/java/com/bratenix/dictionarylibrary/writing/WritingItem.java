package com.bratenix.dictionarylibrary.writing;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;

import app.lesson.QuestionData;
import utils.TextHelper;

/**
 * A question whose answer the learner gives as text: a prompt, the answer and its language.
 */
public class WritingItem implements Question {
    private final String prompt;
    private final String answer;
    private final String answerLang;
    private String userAnswer = "";
    private AnswerState answerState = AnswerState.Empty;
    private boolean answered;
    private int level;
    private int extraPoints;

    public WritingItem(String prompt, String answer, String answerLang) {
        this.prompt = prompt;
        this.answer = answer;
        this.answerLang = answerLang;
    }

    public String getAnswerLang() {
        return answerLang;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Takes the learner's answer: right when it equals the answer, ignoring case and the spaces
     * and punctuation at both ends.
     */
    public void check(String text) {
        userAnswer = text;
        answerState = TextHelper.trim(text, TextHelper.trimChars).equalsIgnoreCase(TextHelper.trim(answer, TextHelper.trimChars))
                ? AnswerState.Correct : AnswerState.Wrong;
        markAnswered();
    }

    @Override
    public void setExtraPoints(int leftPointCount) {
        extraPoints = leftPointCount;
    }

    @Override
    public String getPrompt() {
        return prompt;
    }

    @Override
    public int getPoints() {
        return answerState == AnswerState.Correct ? 1 : 0;
    }

    @Override
    public AnswerState getAnswerState() {
        return answerState;
    }

    @Override
    public boolean isAnswered() {
        return answered;
    }

    @Override
    public int getExtraPoints() {
        return extraPoints;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public String getUserAnswer() {
        return userAnswer;
    }

    @Override
    public void markAnswered() {
        answered = true;
    }

    @Override
    public int getLevel() {
        return level;
    }

    /** Makes the items that ask for a data line's answer in one language. */
    public static class Factory {
        private final String language;

        public Factory(String language) {
            this.language = language;
        }

        /**
         * The item asking for the line's answer with the other text as its prompt; null when the
         * answer is not in the factory's language.
         */
        public WritingItem create(QuestionData qd, int wordId) {
            if (!language.equals(qd.getAnswerLang())) {
                return null;
            }
            String prompt = qd.getAnswerLang().equals(qd.getFirstLang()) ? qd.getSecondText() : qd.getFirstText();
            return new WritingItem(prompt, qd.getAnswer(), qd.getAnswerLang());
        }
    }
}
