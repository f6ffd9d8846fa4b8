package com.bratenix.dictionarylibrary.test;

/**
 * The state of a question's answer.
 */
public enum AnswerState {
    Empty, Correct, Wrong
}
