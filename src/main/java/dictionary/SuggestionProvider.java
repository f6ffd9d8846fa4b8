package dictionary;

import android.content.Context;

import java.util.ArrayList;

import languages.Language;

/**
 * The dictionary headwords offered while a word is typed. A list holds every headword of the
 * source language that starts with the typed text's first letter; the adapter narrows it
 * further, so a new list is needed only when that letter or the language changes.
 */
public class SuggestionProvider {

    private String lastLetter;
    private Language lastSource;

    public boolean shouldRefresh(String text, Language source) {
        return !source.equals(lastSource) || !firstLetter(text, source).equals(lastLetter);
    }

    /** The headwords for the text's first letter, sorted; null for an empty text. */
    public ArrayList getSuggestions(Context context, String text, Language source, Language target) {
        lastSource = source;
        lastLetter = firstLetter(text, source);
        if (lastLetter.isEmpty()) {
            return null;
        }
        ArrayList<SearchItem> items = new ArrayList<>();
        for (DictionaryRegistry.Entry entry : DictionaryRegistry.getInstance(context).getEntries()) {
            if (entry.dictionary.getSourceLanguage().equals(source)
                    && entry.dictionary.getTargetLanguage().equals(target)
                    && entry.word.toLowerCase(source.getLocale()).startsWith(lastLetter)) {
                items.add(new SearchItem(entry.word, source, target));
            }
        }
        items.sort((a, b) -> a.getWord().compareToIgnoreCase(b.getWord()));
        return items;
    }

    private static String firstLetter(String text, Language source) {
        String trimmed = text.trim();
        return trimmed.isEmpty() ? "" : trimmed.substring(0, 1).toLowerCase(source.getLocale());
    }
}
