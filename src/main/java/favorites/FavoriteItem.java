package favorites;

import languages.Language;

/**
 * A favourite word with its translation and both languages. saved tells whether the word pair
 * was stored in a training word list.
 */
public class FavoriteItem {

    private String word;
    private String translation;
    private Language wordLanguage;
    private Language translationLanguage;
    public boolean saved;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public Language getWordLanguage() {
        return wordLanguage;
    }

    public void setWordLanguage(Language wordLanguage) {
        this.wordLanguage = wordLanguage;
    }

    public Language getTranslationLanguage() {
        return translationLanguage;
    }

    public void setTranslationLanguage(Language translationLanguage) {
        this.translationLanguage = translationLanguage;
    }
}
