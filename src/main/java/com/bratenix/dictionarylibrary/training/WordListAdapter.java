/*
 * Shows a list of two-language training words and narrows it by a prefix the user types. Each row
 * shows both texts with speech, a bookmark, dictionary details and an expandable bar of actions.
 * ArrayAdapter keeps the list passed to it as its backing list, and sourceWords is that same list,
 * so clear and addAll in resetList and WordFilter change what getView reads. originalWords keeps a
 * shallow copy of the starting items for restoring the full list. Each WordRowView is bound to one
 * Word at a time, saves changes through TrainingDbHelper and reports edits and detail requests to
 * the WordSelectionListener.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import favorites.FavoriteItem;
import favorites.FavoritesStore;

import com.bratenix.dictionarylibrary.controls.RowView;

import java.util.ArrayList;
import java.util.Locale;

import controls.IconButton;
import controls.IconSymbol;


import popups.Toast;

import utils.Strings;
import utils.Dimens;
import utils.TextSizes;
import utils.Colors;

import base.BaseActivity;

import helpers.Analytics;

import dictionary.ArticleHelper;

class WordListAdapter extends ArrayAdapter<Word> {
    private final Context context;
    /**
     * The same list the superclass uses as its backing list, so it holds the items currently
     * shown, after any filtering.
     */
    private final ArrayList<Word> sourceWords;
    private final WordSelectionListener selectionListener;
    /**
     * When true only memorized words are shown, when false only words that are not memorized;
     * WordRowView.bind hides the rest.
     */
    private final boolean favoritesOnly;
    /**
     * Used to lower-case the first and second texts and the query, so case folding follows each
     * language's rules.
     */
    private final Locale primaryLocale;
    private final Locale secondaryLocale;
    /**
     * Holds every starting item; neither resetList nor WordFilter changes it, so a reset or a
     * fresh search starts from it.
     */
    private final ArrayList<Word> originalWords;
    /**
     * Written by performFiltering and read back by publishResults, which ignores the values inside
     * FilterResults.
     */
    private ArrayList<Word> filteredWords;
    /**
     * The previous query, which decides whether a new search may narrow the current list instead
     * of scanning originalWords again.
     */
    private String lastQuery;
    private final WordFilter filter = new WordFilter();

    /**
     * Runs on the calling thread rather than through Filter.filter. A null or empty query restores
     * every item; any other query is matched and published at once. Example: applyFilter("ha")
     * keeps only words whose first or second text starts with "ha", ignoring case.
     */
    public void applyFilter(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) {
            resetList();
        } else {
            this.filter.publishResults(charSequence, this.filter.performFiltering(charSequence));
        }
    }

    public void resetList() {
        // Empties the backing list and refills it from originalWords; lastQuery is left unchanged.
        clear();
        addAll(originalWords);
    }

    WordListAdapter(Context context, ArrayList<Word> words, boolean favoritesOnly, WordSelectionListener listener) {
        super(context, android.R.layout.list_content, words);

        this.sourceWords = words;
        // clone copies the list but not the Word objects, so calls such as markDeleted or
        // setMemorized are seen through both lists.
        this.originalWords = (ArrayList<Word>) words.clone();
        this.context = context;
        this.favoritesOnly = favoritesOnly;
        this.selectionListener = listener;
        // Only the first word's language codes are read; an empty list falls back to English for
        // both locales.
        if (!originalWords.isEmpty()) {
            primaryLocale = new Locale(originalWords.get(0).getFirstLanguageCode());
            secondaryLocale = new Locale(originalWords.get(0).getSecondLanguageCode());
        } else {
            primaryLocale = new Locale("en");
            secondaryLocale = new Locale("en");
        }
    }

    @Override
    public Filter getFilter() {
        // Filtering through getFilter uses matchWords and the shared lastQuery state instead of
        // ArrayAdapter's built-in filter.
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordRowView rowView;

        // getView only ever creates WordRowView, so a recycled view can be cast to it; bind then
        // resets the view's state for the new word.
        if (convertView == null) {
            rowView = new WordRowView(context, selectionListener);
        } else {
            rowView = (WordRowView) convertView;
        }

        // Reads from the backing list, so positions follow the current filtered content; the bound
        // row may still hide itself.
        rowView.bind(sourceWords.get(position), favoritesOnly);

        return rowView;
    }

    /**
     * Edits receive the whole row, while detail requests receive only the word.
     */
    interface WordSelectionListener {
        void onEditWord(WordRowView rowView);

        void onShowDetails(Word word);
    }

    /**
     * Callbacks from the WordActionBar buttons to the row that owns the bar; the row's
     * implementation works on its current word.
     */
    interface WordActionListener {
        // true if is favorite
        boolean toggleFavorite();

        void delete();

        void edit();

        void addToFavorites();

        void showDetails();
    }

    /**
     * The first row holds primaryText and the bookmark button. Below it come a hidden detailText,
     * a second row with secondaryText and the details toggle, and a hidden WordActionBar.
     * container, margin, createButton, refreshRow and removeRow come from RowView.
     */
    static class WordRowView extends RowView {
        private final Context context;
        private final WordSelectionListener selectionListener;
        private final TextView primaryText;
        private final TextView secondaryText;
        private final WordActionBar actionBar;
        private final IconButton bookmarkIcon;
        private final IconButton detailsIcon;
        /**
         * The word last passed to bind. It stays set even when bind hides the row, and the
         * listeners read it on each click.
         */
        private Word word;
        private final TextView detailText;

        WordRowView(final Context context, final WordSelectionListener listener) {
            super(context, 1);

            this.context = context;
            this.selectionListener = listener;

            final View.OnClickListener speechClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click before any bind, or on a view without a tag, does nothing.
                    if (word == null || view.getTag() == null) {
                        return;
                    }

                    // Tag "1" marks primaryText and tag "2" marks secondaryText. Each text is
                    // spoken in the language updateTexts placed in it, and an unsupported language
                    // falls through to the toast.
                    if ("1".equals(view.getTag()) && helpers.ExternalApp.isSpeechSupported(LanguageCodes.primary)) {
                        helpers.ExternalApp.speak(
                                primaryText.getText().toString(),
                                LanguageCodes.primary);
                    } else if ("2".equals(view.getTag()) && helpers.ExternalApp.isSpeechSupported(LanguageCodes.secondary)) {
                        helpers.ExternalApp.speak(
                                secondaryText.getText().toString(),
                                LanguageCodes.secondary);
                    } else {
                        Toast.show(WordRowView.this, "This language is not supported.");
                    }
                }
            };

            // Creating the primary row
            var rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.addView(rowLayout);

            // Creating the primary text
            var primaryTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            primaryTextParams.weight = 1;
            primaryTextParams.gravity = Gravity.CENTER_VERTICAL;
            // The left margin is three base margins and the right margin is one.
            primaryTextParams.setMargins(3 * margin, 0, margin, 0);

            primaryText = new TextView(context);
            primaryText.setTextSize(TextSizes.getTextSize() + 2);
            primaryText.setTextColor(Colors.getFontColor());
            primaryText.setLayoutParams(primaryTextParams);
            // speechClickListener reads this tag to pick the language.
            primaryText.setTag("1");
            primaryText.setOnClickListener(speechClickListener);
            primaryText.setGravity(Gravity.LEFT);
            rowLayout.addView(primaryText);

            // Creating bookmark
            bookmarkIcon = createButton(context, IconSymbol.BookmarkEmpty);

            bookmarkIcon.setOnClickListener(view -> onBookmarkClick(context, view));
            rowLayout.addView(bookmarkIcon);

            // Creating the details
            var detailTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            detailTextParams.gravity = Gravity.LEFT;
            detailTextParams.setMargins(
                    3 * margin, 0, margin, margin);

            detailText = new TextView(context);
            detailText.setLayoutParams(detailTextParams);
            detailText.setTextSize(TextSizes.getTextSize() - 2);
            detailText.setTextColor(Colors.getSecondaryTextColor());
            detailText.setTypeface(null, Typeface.ITALIC);
            detailText.setAlpha(0.8f);
            // Hidden until onDetailsClick gets dictionary details.
            detailText.setVisibility(GONE);

            container.addView(detailText);

            // Creating the secondary row
            rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.addView(rowLayout);

            // Creating the secondary text
            secondaryText = new TextView(context);
            secondaryText.setTextSize(TextSizes.getTextSize() + 2);
            secondaryText.setTextColor(Colors.getSecondaryTextColor());
            // This is the same LayoutParams instance primaryText uses, so both texts get the same
            // weight, gravity and margins, and a change to it affects both.
            secondaryText.setLayoutParams(primaryTextParams);
            secondaryText.setTag("2");
            secondaryText.setOnClickListener(speechClickListener);
            secondaryText.setGravity(Gravity.LEFT);
            rowLayout.addView(secondaryText);

            // Creating the action bar
            LinearLayout.LayoutParams actionBarParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            actionBarParams.gravity = Gravity.CENTER_HORIZONTAL;

            actionBar = new WordActionBar(context, new WordActionListener() {
                @Override
                public boolean toggleFavorite() {
                    if (word != null) {
                        // Flips the memorized flag, saves it and refreshes the row, then returns
                        // the new state so WordActionBar can draw the heart. A word memorized here
                        // no longer fits a list built with favoritesOnly false, so its next bind
                        // hides it.
                        word.setMemorized(!word.isMemorized());

                        TrainingDbHelper.getInstance(context).updateItem(word);
                        WordRowView.this.refreshRow();

                        return word.isMemorized();
                    }

                    return false;
                }

                @Override
                public void delete() {
                    if (word != null) {
                        var deleted = TrainingDbHelper
                                .getInstance(context)
                                .deleteItem(word);

                        // On success the word is flagged deleted, so later binds hide it, and the
                        // row is removed; on failure the tooFewWords text is shown.
                        if (deleted) {
                            word.markDeleted();
                            WordRowView.this.removeRow();
                            Analytics.logEvent(context, "WL_removed");
                        } else {
                            Toast.show(WordRowView.this,
                                    Strings.get(WordRowView.this.context, "tooFewWords"),
                                    IconSymbol.Exclamation, 3000);
                            // The buttons, disabled for the delete, work again.
                            actionBar.bind(word);
                        }
                    }
                }

                @Override
                public void edit() {
                    // Passes the row itself, not only the word, so the listener can reach getWord
                    // and resetRow.
                    selectionListener.onEditWord(WordRowView.this);
                }

                @Override
                public void addToFavorites() {
                    var item = new FavoriteItem();
                    // The saved word is whichever text has the settings' first language, and the
                    // other text is its translation. Example: with first language "de" and a word
                    // whose first code is "en", the second text becomes the word.
                    if (word.getFirstLanguageCode().equals(BaseActivity.getSettings().getFirstLanguage().getCode())) {
                        item.setWord(word.getFirstText());
                        item.setTranslation(word.getSecondText());
                    } else {
                        item.setWord(word.getSecondText());
                        item.setTranslation(word.getFirstText());
                    }
                    item.setWordLanguage(BaseActivity.getSettings().getFirstLanguage());
                    item.setTranslationLanguage(BaseActivity.getSettings().getSecondLanguage());
                    // Adds only when the store has no item with the same word and language, but
                    // the toast is shown in both cases.
                    if (!FavoritesStore.getInstance(context).contains(item.getWordLanguage(), item.getWord())) {
                        FavoritesStore.getInstance(context).add(item);
                    }

                    Toast.show(WordRowView.this, Strings.get(context, "addedFavs") + " : " + item.getWord(), IconSymbol.Star);
                }

                @Override
                public void showDetails() {
                    selectionListener.onShowDetails(word);
                }
            });

            actionBar.setLayoutParams(actionBarParams);
            // Stays hidden until the details icon is tapped.
            actionBar.setVisibility(GONE);
            container.addView(actionBar);

            detailsIcon = createButton(context,
                    IconSymbol.OpenDown);

            detailsIcon.setOnClickListener(view -> onDetailsClick(view));
            rowLayout.addView(detailsIcon);
        }

        /**
         * Flips the bookmark flag, redraws the icon as filled in the accent color or as empty in
         * the icon color, and saves the word. bind draws the icon the same way, so a reused row
         * matches its new word.
         */
        private void onBookmarkClick(Context context, View view) {
            if (word != null) {
                word.setHasBookmark(!word.hasBookmark());

                bookmarkIcon.setSymbol(word.hasBookmark()
                        ? IconSymbol.Bookmark
                        : IconSymbol.BookmarkEmpty);
                bookmarkIcon.setForeground(
                        word.hasBookmark()
                                ? Colors.accent
                                : Colors.getIconColor());

                TrainingDbHelper
                        .getInstance(context)
                        .updateItem(word);
            }
        }

        /**
         * Opens or closes the action bar, and with it the details, icon and text. On opening, the
         * word's LanguageCodes.primary text, chosen as in updateTexts, is looked up with the
         * settings' first language, but only if DictionaryLookup reports that language available.
         */
        private void onDetailsClick(View view) {
            actionBar.setVisibility(actionBar.getVisibility() == GONE ? VISIBLE : GONE);

            if (actionBar.getVisibility() == GONE) {
                detailText.setVisibility(GONE);

                detailsIcon.setSymbol(IconSymbol.OpenDown);
            } else {
                detailsIcon.setSymbol(IconSymbol.OpenUp);

                // Look in the dictionary for an translations
                if (word != null && speech.DictionaryLookup.isAvailable(LanguageCodes.primary)) {
                    // Get the details
                    var details = speech.DictionaryLookup.lookup(
                            context,
                            LanguageCodes.primary.equals(word.getFirstLanguageCode())
                                    ? word.getFirstText()
                                    : word.getSecondText(),
                            BaseActivity.getSettings().getFirstLanguage());

                    // Show the details
                    if (details != null) {
                        // Shown only when the lookup returns text; a null result leaves detailText
                        // hidden.
                        detailText.setText(details);
                        detailText.setVisibility(VISIBLE);
                    }
                }
            }
        }

        /**
         * Puts the text in LanguageCodes.primary into primaryText and the other text into
         * secondaryText. A German primary text gets its ArticleHelper article placed directly
         * before it, or nothing if none is found. Example: first code "en", second "de", primary
         * "de": primaryText is the article plus the second text, and secondaryText is the first
         * text. Requires word to be set.
         */
        private void updateTexts() {
            if (LanguageCodes.primary.equals(word.getFirstLanguageCode())) {
                if ("de".equals(word.getFirstLanguageCode())) {
                    var article = ArticleHelper.getArticle(context, word.getFirstText());
                    primaryText.setText(
                            (article != null ? article : "") + word.getFirstText());
                } else
                    primaryText.setText(word.getFirstText());
                secondaryText.setText(word.getSecondText());
            } else {
                if ("de".equals(word.getSecondLanguageCode())) {
                    var article = ArticleHelper.getArticle(context, word.getSecondText());
                    primaryText.setText(
                            (article != null ? article : "") + word.getSecondText());
                } else {
                    primaryText.setText(word.getSecondText());
                }
                secondaryText.setText(word.getFirstText());
            }
        }

        public Word getWord() {
            return word;
        }

        /**
         * Collapses the action bar and the details, then rewrites both texts from the current
         * word.
         */
        public void resetRow() {
            actionBar.setVisibility(GONE);
            detailText.setVisibility(GONE);

            if (word != null) {
                updateTexts();
            }
        }

        /**
         * Bind a word.
         *
         * @param item is the word
         */
        void bind(Word item, boolean isFavorite) {
            // The word is stored before the visibility check, so even a hidden row refers to its
            // current item.
            word = item;

            // Determine whether to show
            if (item.isDeleted() || isFavorite != word.isMemorized()) {
                setVisibility(GONE);
                return;
            }

            updateTexts();

            // A reused view may still carry a horizontal offset or be hidden from its previous
            // word; both are restored here.
            if (getTranslationX() != 0) {
                setTranslationX(0f);
            }

            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }

            // Each bind starts the row collapsed, with the details icon pointing down.
            actionBar.setVisibility(GONE);
            detailText.setVisibility(GONE);

            detailsIcon.setSymbol(IconSymbol.OpenDown);

            // Resets the bar's buttons for this word, including the two-step delete.
            actionBar.bind(item);

            bookmarkIcon.setSymbol(word.hasBookmark()
                    ? IconSymbol.Bookmark
                    : IconSymbol.BookmarkEmpty);
            bookmarkIcon.setForeground(
                    word.hasBookmark()
                            ? Colors.accent
                            : Colors.getIconColor());
        }
    }

    /**
     * Five buttons in one row. The delete button needs two taps, with its tag moving from "delete"
     * to "ok", before the delete callback runs.
     */
    private static class WordActionBar extends LinearLayout {
        private final IconButton deleteButton;
        private final IconButton editButton;
        private final IconButton favoriteButton;
        private final IconButton starButton;
        private final IconButton infoButton;

        private void onFavoriteClick(WordActionListener listener, View view) {
            // The heart is drawn from the value toggleFavorite returns, not from the button's
            // previous state.
            var isFavorite = listener.toggleFavorite();
            favoriteButton.setSymbol(isFavorite
                    ? IconSymbol.Heart
                    : IconSymbol.HeartEmpty);
            favoriteButton.setForeground(isFavorite
                    ? Colors.favoriteColor
                    : Colors.getIconColor());
        }

        private void onStarClick(WordActionListener listener, View view) {
            // The star fills and is disabled before the callback, so each bind allows one add;
            // bind enables it again with the empty star.
            starButton.setSymbol(IconSymbol.Star);
            starButton.setEnabled(false);
            listener.addToFavorites();
        }

        private static void onEditClick(WordActionListener listener, View view) {
            listener.edit();
        }

        private static void onInfoClick(WordActionListener listener, View view) {
            listener.showDetails();
        }

        public void bind(Word word) {
            // A missing or deleted word disables all buttons without changing their symbols.
            if (word == null || word.isDeleted()) {
                deleteButton.setEnabled(false);
                editButton.setEnabled(false);
                favoriteButton.setEnabled(false);
                starButton.setEnabled(false);
                infoButton.setEnabled(false);
            } else {
                // Returns delete to its first step, so a delete half-confirmed on an earlier word,
                // or one that failed, must be confirmed again.
                deleteButton.setSymbol(IconSymbol.TrashBold);
                deleteButton.setTag("delete");

                deleteButton.setEnabled(true);
                editButton.setEnabled(true);
                favoriteButton.setEnabled(true);
                starButton.setEnabled(true);
                starButton.setSymbol(IconSymbol.StarEmpty);
                infoButton.setEnabled(true);

                favoriteButton.setSymbol(word.isMemorized()
                        ? IconSymbol.Heart
                        : IconSymbol.HeartEmpty);
                favoriteButton.setForeground(word.isMemorized()
                        ? Colors.favoriteColor
                        : Colors.getIconColor());
            }
        }

        public WordActionBar(Context context, WordActionListener listener) {
            super(context);

            this.setOrientation(LinearLayout.HORIZONTAL);

            // The value 5 goes through Dimens.toPixels; one params instance is shared by all five
            // buttons.
            var spacing = Dimens.toPixels(context, 5);
            var buttonParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(spacing, spacing, spacing, spacing);

            // Adding delete
            deleteButton = RowView.createButton(context, IconSymbol.TrashBold);
            deleteButton.setTag("delete");
            deleteButton.setLayoutParams(buttonParams);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap arms delete by showing a check. The second tap disables every
                    // button, so no other action can start, and then calls delete.
                    if ("delete".equals(deleteButton.getTag())) {
                        deleteButton.setSymbol(IconSymbol.Check);
                        deleteButton.setTag("ok");
                    } else if ("ok".equals(deleteButton.getTag())) {
                        deleteButton.setEnabled(false);
                        editButton.setEnabled(false);
                        favoriteButton.setEnabled(false);
                        starButton.setEnabled(false);
                        infoButton.setEnabled(false);

                        listener.delete();
                    }
                }
            });

            // Adding edit
            editButton = RowView.createButton(context, IconSymbol.Pencil);

            editButton.setLayoutParams(buttonParams);
            editButton.setOnClickListener(view -> onEditClick(listener, view));

            // Adding favorite
            favoriteButton = RowView.createButton(context, IconSymbol.HeartEmpty);

            favoriteButton.setLayoutParams(buttonParams);
            favoriteButton.setOnClickListener(view -> onFavoriteClick(listener, view));

            // Adding star
            starButton = RowView.createButton(context, IconSymbol.StarEmpty);
            // Gives the star its own color while it is disabled after use.
            starButton.setDisabledForeground(Colors.disabled);

            starButton.setLayoutParams(buttonParams);
            starButton.setOnClickListener(view -> onStarClick(listener, view));

            // Adding info
            infoButton = RowView.createButton(context, IconSymbol.Info);

            infoButton.setLayoutParams(buttonParams);
            infoButton.setOnClickListener(view -> onInfoClick(listener, view));

            // Adding to the row
            addView(deleteButton);
            addView(editButton);
            addView(favoriteButton);
            addView(starButton);
            addView(infoButton);
        }
    }

    /**
     * Prefix filter over both texts of each word. It is used by applyFilter directly and is
     * returned by getFilter.
     */
    private class WordFilter extends Filter {
        private ArrayList<Word> matchWords(String value) {
            var matched = new ArrayList<Word>();

            // The query is lower-cased once for each locale, so each side is compared using its
            // own language's rules.
            var primaryFilter = value.toLowerCase(primaryLocale);
            var secondaryFilter = value.toLowerCase(secondaryLocale);

            // When the new query extends the last one, its matches can only be among the items
            // shown now, so only sourceWords is scanned. Example: after "ha", the query "hau"
            // scans only the "ha" matches, while "h" or "x" scans originalWords again. The test
            // uses the raw text, so a change of case also scans everything again.
            if (lastQuery != null && !lastQuery.isEmpty() && value.startsWith(lastQuery)) {
                for (var word : sourceWords) {
                    if (word.getFirstText()
                            .toLowerCase(primaryLocale)
                            .startsWith(primaryFilter)
                            || word.getSecondText()
                            .toLowerCase(secondaryLocale)
                            .startsWith(secondaryFilter)) {
                        matched.add(word);
                    }
                }
            } else {
                for (var word : originalWords) {
                    if (word.getFirstText()
                            .toLowerCase(primaryLocale)
                            .startsWith(primaryFilter)
                            || word.getSecondText()
                            .toLowerCase(secondaryLocale)
                            .startsWith(secondaryFilter)) {
                        matched.add(word);
                    }
                }
            }

            // Stored whether or not anything matched, so the next narrowing starts from this
            // query.
            lastQuery = value;

            return matched;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSeq) {
            // A null query gives null results, which publishResults treats as no match, leaving
            // the list empty.
            if (charSeq == null) return null;

            // The matches are kept in filteredWords as well as in the results, because
            // publishResults reads the field.
            filteredWords = matchWords(charSeq.toString());

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredWords;
            filterResults.count = filteredWords.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSeq, FilterResults filterResultsData) {
            // Clears before adding, so a query with no match shows an empty list rather than the
            // previous one.
            clear();
            if (filterResultsData != null && filterResultsData.count > 0) {
                addAll(filteredWords);
            }
        }
    }
}
