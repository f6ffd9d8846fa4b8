package speech;

import android.content.Context;

import java.util.Arrays;

import dictionary.ArticleHelper;
import dictionary.Definition;
import dictionary.DictionaryRegistry;
import dictionary.LookupResult;
import dictionary.Meaning;
import languages.Language;

/**
 * Phonetics and the one-line summary of a word from the shipped dictionary.
 */
public final class DictionaryLookup {

    /** The languages the shipped dictionary has headwords and phonetics for. */
    private static final String[] LANGUAGES = {"en", "de"};

    private DictionaryLookup() {
    }

    public static boolean isAvailable(String langCode) {
        return Arrays.asList(LANGUAGES).contains(langCode);
    }

    public static boolean hasPhonetic(String langCode) {
        return isAvailable(langCode);
    }

    /** The word's phonetic spelling, e.g. "/haʊs/", or null when the dictionary has none. */
    public static String getPhonetic(Context context, String word, Language language) {
        String phonetic = DictionaryRegistry.getInstance(context).getPhonetic(word, language.getCode());
        return phonetic == null || phonetic.isEmpty() ? null : phonetic;
    }

    /**
     * The word's detail line: its phonetic spelling, then each meaning's type and translations,
     * e.g. "/haʊs/ (noun) Haus, Gebäude". Null when the dictionary does not know the word.
     */
    public static String lookup(Context context, String word, Language language) {
        String target = language.getCode().equals(LANGUAGES[0]) ? LANGUAGES[1] : LANGUAGES[0];
        LookupResult result = ArticleHelper.lookup(context, word, language, new Language(target));
        if (result == null) {
            return null;
        }
        StringBuilder line = new StringBuilder();
        String phonetic = getPhonetic(context, word, language);
        if (phonetic != null) {
            line.append(phonetic);
        }
        for (Meaning meaning : result.getMeanings()) {
            line.append(line.length() > 0 ? " (" : "(")
                    .append(DictionaryRegistry.getInstance(context).getTypeName(meaning.getType())).append(") ");
            Definition[] definitions = meaning.getDefinitions();
            for (int i = 0; i < definitions.length; i++) {
                line.append(i > 0 ? ", " : "").append(definitions[i].getText());
            }
        }
        return line.toString();
    }
}
