package dictionary;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

import languages.Language;
import utils.TextHelper;

/**
 * The app's dictionary data: data files from the assets, German articles, dictionary lookups
 * and the example sentences of sentences.txt ("id|language|text" lines).
 */
public class ArticleHelper {

    public static final String SENTENCES_FILE = "sentences.txt";
    private static final String[] GERMAN_ARTICLES = {"der ", "die ", "das "};

    /** The app's shared source of random numbers. */
    public static Random random = new Random();

    private static ArrayList<Sentence> sentences;

    private ArticleHelper() {
    }

    /** The lines of the asset, or null when it cannot be read. */
    public static ArrayList<String> readDataFile(Context context, String file) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return null;
        }
        return lines;
    }

    /** "der ", "die " or "das " for a German noun of the dictionary, else null. */
    public static String getArticle(Context context, String word) {
        DictionaryRegistry.Entry entry = DictionaryRegistry.getInstance(context).find(word, "de", null);
        if (entry == null || entry.article.isEmpty()) {
            return null;
        }
        return entry.article + " ";
    }

    /** The dictionary's meanings of the word, translated from one language to the other; null when it has none. */
    public static LookupResult lookup(Context context, String word, Language from, Language to) {
        DictionaryRegistry.Entry entry = DictionaryRegistry.getInstance(context).find(word, from.getCode(), to.getCode());
        if (entry == null) {
            return null;
        }
        return new LookupResult(entry.dictionary, entry.meanings, entry.sentenceIds);
    }

    /** Looks up typed text: without spaces at the ends and without a German article in front. */
    public static LookupResult search(Context context, String text, Language source, Language target) {
        String word = text.trim();
        if ("de".equals(source.getCode())) {
            for (String article : GERMAN_ARTICLES) {
                if (word.toLowerCase(source.getLocale()).startsWith(article)) {
                    word = word.substring(article.length()).trim();
                }
            }
        }
        return lookup(context, word, source, target);
    }

    public static LookupResult searchItem(Context context, SearchItem item) {
        return lookup(context, item.getWord(), item.getSource(), item.getTarget());
    }

    /** The sentence with the id in the language, or null. */
    public static Sentence getSentence(Context context, String langCode, int id) {
        for (Sentence sentence : getSentences(context)) {
            if (sentence.getId() == id && sentence.getLanguage().equals(langCode)) {
                return sentence;
            }
        }
        return null;
    }

    /**
     * A sentence in the language for the word: the first sentence, in any language, that holds
     * the word as a whole word (ignoring case) and has a translation in the language gives the
     * id. Null when there is none.
     */
    public static Sentence findSentence(Context context, String langCode, String word) {
        for (Sentence sentence : getSentences(context)) {
            for (String token : sentence.getText().split("[^\\p{L}\\p{N}]+")) {
                Sentence found = token.equalsIgnoreCase(word) ? getSentence(context, langCode, sentence.getId()) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ArrayList<Sentence> getSentences(Context context) {
        if (sentences == null) {
            sentences = new ArrayList<>();
            ArrayList<String> lines = readDataFile(context, SENTENCES_FILE);
            if (lines != null) {
                for (String line : lines) {
                    String[] fields = TextHelper.split(line, '|');
                    if (!line.startsWith("#") && fields.length == 3) {
                        sentences.add(new Sentence(Integer.parseInt(fields[0].trim()), fields[1].trim(), fields[2].trim()));
                    }
                }
            }
        }
        return sentences;
    }
}
