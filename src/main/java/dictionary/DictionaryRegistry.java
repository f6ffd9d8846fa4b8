package dictionary;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import languages.Language;
import utils.TextHelper;

/**
 * The dictionaries that ship in the asset dictionary.txt, one for each language pair in it, and
 * their headwords. The file is read once. Its format is described in its first lines.
 */
public class DictionaryRegistry {

    public static final String FILE_NAME = "dictionary.txt";

    /** The word types, by number; 0 and unknown numbers have no name. */
    private static final String[] TYPE_NAMES = {"", "noun", "verb", "adjective", "adverb", "pronoun",
            "preposition", "conjunction", "interjection", "article", "numeral", "phrase",
            "abbreviation", "prefix", "suffix", "idiom", "proper noun"};

    /** The dictionary of one language pair: headwords in the source language, translations in the target. */
    public static class Dictionary {
        private final Language sourceLanguage;
        private final Language targetLanguage;

        Dictionary(Language sourceLanguage, Language targetLanguage) {
            this.sourceLanguage = sourceLanguage;
            this.targetLanguage = targetLanguage;
        }

        public Language getSourceLanguage() {
            return sourceLanguage;
        }

        public Language getTargetLanguage() {
            return targetLanguage;
        }
    }

    /** One headword line of the file. */
    static class Entry {
        Dictionary dictionary;
        String word;
        String phonetic;
        String article;
        int[] sentenceIds;
        Meaning[] meanings;
    }

    private static DictionaryRegistry instance;

    private final ArrayList<Dictionary> dictionaries = new ArrayList<>();
    private final ArrayList<Entry> entries = new ArrayList<>();

    public static DictionaryRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryRegistry(ArticleHelper.readDataFile(context, FILE_NAME));
        }
        return instance;
    }

    /** The dictionaries in use: every one the app ships. */
    public static ArrayList<Dictionary> getActive(Context context) {
        return getInstance(context).dictionaries;
    }

    DictionaryRegistry(ArrayList<String> lines) {
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                entries.add(parseEntry(line));
            }
        }
    }

    /** The name of a word type, "" for an unknown one. */
    public String getTypeName(int type) {
        return type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
    }

    /** The dictionary of the pair, or null when none ships. */
    public Dictionary getDictionary(String sourceCode, String targetCode) {
        for (Dictionary dictionary : dictionaries) {
            if (dictionary.sourceLanguage.getCode().equals(sourceCode)
                    && dictionary.targetLanguage.getCode().equals(targetCode)) {
                return dictionary;
            }
        }
        return null;
    }

    /**
     * The entry of the headword in the source language, ignoring case; a null target matches any
     * target language.
     */
    Entry find(String word, String sourceCode, String targetCode) {
        for (Entry entry : entries) {
            if (entry.dictionary.sourceLanguage.getCode().equals(sourceCode)
                    && (targetCode == null || entry.dictionary.targetLanguage.getCode().equals(targetCode))
                    && entry.word.toLowerCase(entry.dictionary.sourceLanguage.getLocale())
                    .equals(word.toLowerCase(entry.dictionary.sourceLanguage.getLocale()))) {
                return entry;
            }
        }
        return null;
    }

    /** The phonetic spelling of the headword in the language, or null. */
    public String getPhonetic(String word, String langCode) {
        Entry entry = find(word, langCode, null);
        return entry == null ? null : entry.phonetic;
    }

    ArrayList<Entry> getEntries() {
        return entries;
    }

    /** from|to|word|phonetic|article|sentence ids|type:text/score,text/score;type:... */
    private Entry parseEntry(String line) {
        String[] fields = TextHelper.split(line, '|');
        Entry entry = new Entry();
        entry.dictionary = getDictionary(fields[0], fields[1]);
        if (entry.dictionary == null) {
            entry.dictionary = new Dictionary(new Language(fields[0]), new Language(fields[1]));
            dictionaries.add(entry.dictionary);
        }
        entry.word = fields[2];
        entry.phonetic = fields[3];
        entry.article = fields[4];
        if (!fields[5].isEmpty()) {
            String[] ids = TextHelper.split(fields[5], ',');
            entry.sentenceIds = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                entry.sentenceIds[i] = Integer.parseInt(ids[i].trim());
            }
        }
        String[] meaningTexts = fields[6].isEmpty() ? new String[0] : TextHelper.split(fields[6], ';');
        entry.meanings = new Meaning[meaningTexts.length];
        for (int i = 0; i < meaningTexts.length; i++) {
            String[] typeAndDefinitions = TextHelper.split(meaningTexts[i], ':');
            String[] definitionTexts = TextHelper.split(typeAndDefinitions[1], ',');
            Definition[] definitions = new Definition[definitionTexts.length];
            for (int j = 0; j < definitionTexts.length; j++) {
                String[] textAndScore = TextHelper.split(definitionTexts[j], '/');
                definitions[j] = new Definition(textAndScore[0].trim(), Integer.parseInt(textAndScore[1].trim()));
            }
            // The best scored translation comes first.
            Arrays.sort(definitions, (a, b) -> b.getScore() - a.getScore());
            entry.meanings[i] = new Meaning(Integer.parseInt(typeAndDefinitions[0].trim()), entry.word, definitions);
        }
        return entry;
    }
}
