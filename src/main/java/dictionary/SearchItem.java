package dictionary;

import languages.Language;

/**
 * A dictionary headword offered while typing, with the languages it is searched in.
 */
public class SearchItem {

    private final String word;
    private final Language source;
    private final Language target;

    public SearchItem(String word, Language source, Language target) {
        this.word = word;
        this.source = source;
        this.target = target;
    }

    public String getWord() {
        return word;
    }

    public Language getSource() {
        return source;
    }

    public Language getTarget() {
        return target;
    }

    /** The text a picked suggestion puts into the field. */
    @Override
    public String toString() {
        return word;
    }
}
