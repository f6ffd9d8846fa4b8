package com.bratenix.dictionarylibrary.test;

/**
 * A question put to the learner, with the answer given to it and the points it is worth.
 */
public interface Question {

    void setExtraPoints(int leftPointCount);

    String getPrompt();

    int getPoints();

    AnswerState getAnswerState();

    boolean isAnswered();

    int getExtraPoints();

    String getAnswer();

    String getUserAnswer();

    void markAnswered();

    int getLevel();
}
