package core;

import android.content.Context;

import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import dictionary.ArticleHelper;
import utils.TextHelper;

/**
 * The training words that ship with the app, read from the asset training_words.txt: one pair a
 * line, "level|English|German". Lines starting with '#' are comments. Every word goes to the
 * default list 0, neither memorized nor bookmarked.
 */
public class WordSource {

    public static final String FILE_NAME = "training_words.txt";

    private static WordSource instance;

    public static WordSource getInstance() {
        if (instance == null) {
            instance = new WordSource();
        }
        return instance;
    }

    private WordSource() {
    }

    /**
     * Up to count words, starting at the word with index from. A missing asset gives an empty
     * list.
     */
    public ArrayList loadWords(Context context, int from, int count) {
        ArrayList<Word> words = new ArrayList<>();
        ArrayList<String> lines = ArticleHelper.readDataFile(context, FILE_NAME);
        if (lines == null) {
            return words;
        }
        int index = 0;
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = TextHelper.split(line, '|');
            if (fields.length != 3) {
                continue;
            }
            if (index >= from && words.size() < count) {
                Word word = new Word();
                word.setAskingCount(Integer.parseInt(fields[0].trim()));
                word.setFirstText(fields[1].trim());
                word.setSecondText(fields[2].trim());
                word.setFirstLanguageCode("en");
                word.setSecondLanguageCode("de");
                word.setCorrectCount(0);
                words.add(word);
            }
            index++;
        }
        return words;
    }
}
