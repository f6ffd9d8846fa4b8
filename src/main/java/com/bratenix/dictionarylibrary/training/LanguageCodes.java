package com.bratenix.dictionarylibrary.training;

/**
 * The language codes of the training word list page: the primary text of a row is the text in
 * the primary language. The page sets them when it opens.
 */
public class LanguageCodes
{
    public static String primary = "en";
    public static String secondary = "de";
}
