package favorites;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import languages.Language;
import utils.TextHelper;

/**
 * The favourite words, kept in the app's preferences as one line an item:
 * "wordLanguage|word|translationLanguage|translation".
 */
public class FavoritesStore {

    private static final String KEY = "favorites";

    private final SharedPreferences prefs;

    public static FavoritesStore getInstance(Context context) {
        return new FavoritesStore(context);
    }

    private FavoritesStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public boolean contains(Language wordLanguage, String word) {
        for (FavoriteItem item : load()) {
            if (item.getWordLanguage().equals(wordLanguage) && item.getWord().equals(word)) {
                return true;
            }
        }
        return false;
    }

    public void add(FavoriteItem item) {
        String line = item.getWordLanguage().getCode() + "|" + item.getWord().replace('|', ' ') + "|"
                + item.getTranslationLanguage().getCode() + "|" + item.getTranslation().replace('|', ' ');
        String data = prefs.getString(KEY, "");
        prefs.edit().putString(KEY, data.isEmpty() ? line : data + "\n" + line).apply();
    }

    /** The items whose word is in the language, in the order added or, if sorted, by word. */
    public ArrayList<FavoriteItem> getItems(String languageCode, boolean sorted) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        for (FavoriteItem item : load()) {
            if (item.getWordLanguage().getCode().equals(languageCode)) {
                items.add(item);
            }
        }
        if (sorted) {
            items.sort((a, b) -> a.getWord().compareToIgnoreCase(b.getWord()));
        }
        return items;
    }

    private ArrayList<FavoriteItem> load() {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        String data = prefs.getString(KEY, "");
        if (data.isEmpty()) {
            return items;
        }
        for (String line : TextHelper.split(data, '\n')) {
            String[] fields = TextHelper.split(line, '|');
            FavoriteItem item = new FavoriteItem();
            item.setWordLanguage(new Language(fields[0]));
            item.setWord(fields[1]);
            item.setTranslationLanguage(new Language(fields[2]));
            item.setTranslation(fields[3]);
            items.add(item);
        }
        return items;
    }
}
