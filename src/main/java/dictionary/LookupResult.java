package dictionary;

import java.util.ArrayList;

/**
 * What the dictionary holds for one headword: its meanings and the ids of its example sentences,
 * from the dictionary of one language pair.
 */
public class LookupResult {

    private final DictionaryRegistry.Dictionary dictionary;
    private Meaning[] meanings;
    private final int[] sentenceIds;

    public LookupResult(DictionaryRegistry.Dictionary dictionary, Meaning[] meanings, int[] sentenceIds) {
        this.dictionary = dictionary;
        this.meanings = meanings;
        this.sentenceIds = sentenceIds;
    }

    /** Never null; empty when nothing is left. */
    public Meaning[] getMeanings() {
        return meanings;
    }

    /** Ids for ArticleHelper.getSentence; null when the headword has no examples. */
    public int[] getSentenceIds() {
        return sentenceIds;
    }

    public DictionaryRegistry.Dictionary getDictionary() {
        return dictionary;
    }

    /** Keeps the meanings only when the result's dictionary is one of the given ones. */
    public void filterBy(ArrayList<DictionaryRegistry.Dictionary> dictionaries) {
        if (!dictionaries.contains(dictionary)) {
            meanings = new Meaning[0];
        }
    }
}
