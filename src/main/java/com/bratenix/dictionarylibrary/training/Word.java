package com.bratenix.dictionarylibrary.training;

/**
 * One training word pair, a row of the table trainingItems: the text in the first language and
 * its translation in the second, the word's level (askingCount), the list it belongs to
 * (correctCount; 0 is the default list), and its memorized and bookmark flags.
 */
public class Word {

    private int id;
    private String firstText;
    private String secondText;
    private String firstLanguageCode;
    private String secondLanguageCode;
    private int askingCount;
    private int correctCount;
    private boolean memorized;
    private boolean hasBookmark;
    private boolean deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String text) {
        this.firstText = text;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String text) {
        this.secondText = text;
    }

    public String getFirstLanguageCode() {
        return firstLanguageCode;
    }

    public void setFirstLanguageCode(String code) {
        this.firstLanguageCode = code;
    }

    public String getSecondLanguageCode() {
        return secondLanguageCode;
    }

    public void setSecondLanguageCode(String code) {
        this.secondLanguageCode = code;
    }

    /** The word's level. */
    public int getAskingCount() {
        return askingCount;
    }

    public void setAskingCount(int level) {
        this.askingCount = level;
    }

    /** The id of the word list the word belongs to. */
    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int listId) {
        this.correctCount = listId;
    }

    public boolean isMemorized() {
        return memorized;
    }

    public void setMemorized(boolean memorized) {
        this.memorized = memorized;
    }

    public boolean hasBookmark() {
        return hasBookmark;
    }

    public void setHasBookmark(boolean hasBookmark) {
        this.hasBookmark = hasBookmark;
    }

    /** Set once the row was deleted from the table; the list then hides it. */
    public boolean isDeleted() {
        return deleted;
    }

    public void markDeleted() {
        this.deleted = true;
    }
}
