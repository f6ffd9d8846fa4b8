package dictionary.ui;

/**
 * A phrase of the phrasebook: a text in the learner's language, its translation, their language
 * codes, the category it belongs to, whether the learner knows it and whether it is bookmarked.
 */
public class Word {
    private int id = -1;
    private String sourceWord = "";
    private String targetWord = "";
    private String sourceLanguageCode = "";
    private String targetLanguageCode = "";
    private int categoryId = -1;
    private boolean known = false;
    private boolean bookmark = false;
    // Set when the user changed the texts of the phrase.
    private boolean isNew = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSourceWord() {
        return sourceWord;
    }

    public void setSourceWord(String sourceWord) {
        this.sourceWord = sourceWord;
    }

    public String getTargetWord() {
        return targetWord;
    }

    public void setTargetWord(String targetWord) {
        this.targetWord = targetWord;
    }

    public String getSourceLanguageCode() {
        return sourceLanguageCode;
    }

    public void setSourceLanguageCode(String sourceLanguageCode) {
        this.sourceLanguageCode = sourceLanguageCode;
    }

    public String getTargetLanguageCode() {
        return targetLanguageCode;
    }

    public void setTargetLanguageCode(String targetLanguageCode) {
        this.targetLanguageCode = targetLanguageCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }

    public boolean hasBookmark() {
        return bookmark;
    }

    public void setHasBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
