package dictionary;

/**
 * An example sentence of sentences.txt. A sentence and its translation share one id.
 */
public class Sentence {

    private final int id;
    private final String language;
    private final String text;

    public Sentence(int id, String language, String text) {
        this.id = id;
        this.language = language;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }
}
