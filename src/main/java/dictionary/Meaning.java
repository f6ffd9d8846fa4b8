package dictionary;

/**
 * One meaning of a headword: its word type (see DictionaryRegistry.getTypeName) and its
 * translations, the best scored first.
 */
public class Meaning {

    private final int type;
    private final String source;
    private final Definition[] definitions;

    public Meaning(int type, String source, Definition[] definitions) {
        this.type = type;
        this.source = source;
        this.definitions = definitions;
    }

    public int getType() {
        return type;
    }

    /** The headword the meaning belongs to. */
    public String getSource() {
        return source;
    }

    public Definition[] getDefinitions() {
        return definitions;
    }
}
