package com.bratenix.dictionarylibrary.training;

/**
 * Flags shared by the training pages.
 */
public class TrainingFlags
{
    /** Set when the word lists changed elsewhere; the training word list page then reloads. */
    public static boolean refreshRequested;
}
