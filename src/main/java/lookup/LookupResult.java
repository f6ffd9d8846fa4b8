package lookup;

import languages.Language;

/**
 * A word pair found by a lookup: the word, its translation and their languages.
 */
public class LookupResult {

    public static class Entry {
        private final String leftWord;
        private final Language leftLanguage;
        private final String rightWord;
        private final Language rightLanguage;

        public Entry(String leftWord, Language leftLanguage, String rightWord, Language rightLanguage) {
            this.leftWord = leftWord;
            this.leftLanguage = leftLanguage;
            this.rightWord = rightWord;
            this.rightLanguage = rightLanguage;
        }

        public String getLeftWord() {
            return leftWord;
        }

        public Language getLeftLanguage() {
            return leftLanguage;
        }

        public String getRightWord() {
            return rightWord;
        }

        public Language getRightLanguage() {
            return rightLanguage;
        }
    }

    private final Entry entry;

    public LookupResult(Entry entry) {
        this.entry = entry;
    }

    public Entry getEntry() {
        return entry;
    }
}
