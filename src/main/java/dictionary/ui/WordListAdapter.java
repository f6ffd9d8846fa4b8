package dictionary.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.setup.SessionState;

import controls.IconButton;
import controls.IconSymbol;

import java.util.ArrayList;
import java.util.Locale;

import utils.Colors;
import utils.Dimens;

/**
 * The rows of the phrase list. Each row shows a phrase and its translation, with buttons to mark
 * it known, bookmark it, copy the translation, share the pair and edit it. A search text narrows the rows to
 * the phrases that contain it on either side.
 */
public class WordListAdapter extends BaseAdapter {

    public interface Listener {
        void onEditItem(Item item);

        // Action 1 copies the text; any other action shares the pair.
        void onAction(String text, String text2, int action);
    }

    private final Context context;
    private final ArrayList<Word> words;
    private ArrayList<Word> shownWords;
    private final Locale sourceLocale;
    private final Locale targetLocale;
    private final Listener listener;
    private final SessionState filter;

    public WordListAdapter(Context context, ArrayList<Word> words, Locale sourceLocale, Locale targetLocale, Listener listener, SessionState filter) {
        this.context = context;
        this.words = words;
        this.shownWords = words;
        this.sourceLocale = sourceLocale;
        this.targetLocale = targetLocale;
        this.listener = listener;
        this.filter = filter;
    }

    /** Shows the phrases that contain the query on either side; an empty query shows all. */
    public void filter(String query) {
        if (query.isEmpty()) {
            this.shownWords = this.words;
        } else {
            this.shownWords = new ArrayList<>();
            for (Word word : this.words) {
                if (word.getSourceWord().toLowerCase(this.sourceLocale).contains(query.toLowerCase(this.sourceLocale))
                        || word.getTargetWord().toLowerCase(this.targetLocale).contains(query.toLowerCase(this.targetLocale))) {
                    this.shownWords.add(word);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.shownWords.size();
    }

    @Override
    public Word getItem(int position) {
        return this.shownWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = convertView instanceof Item ? (Item) convertView : new Item(this.context);
        item.bind(getItem(position));
        return item;
    }

    /**
     * Saves a phrase marked known or bookmarked (or no longer); a phrase that the list's filter
     * (category id: known, section id: bookmarked) no longer takes leaves the list.
     */
    private void save(Word word) {
        Database.getInstance(this.context).updateWord(word);
        if ((this.filter.getCategoryId() != -1 && (this.filter.getCategoryId() == 1) != word.isKnown())
                || (this.filter.getSectionId() != -1 && (this.filter.getSectionId() == 1) != word.hasBookmark())) {
            this.words.remove(word);
            this.shownWords.remove(word);
        }
        notifyDataSetChanged();
    }

    /** One row: the phrase, its translation and its buttons. */
    public class Item extends LinearLayout {
        private final TextView sourceText;
        private final TextView targetText;
        private final IconButton knownButton;
        private final IconButton bookmarkButton;
        private Word word;

        Item(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int pad = Dimens.toPixels(context, 8);
            setPadding(pad, pad, pad, pad);
            this.sourceText = new TextView(context);
            this.sourceText.setTextSize(18);
            this.sourceText.setTypeface(Typeface.DEFAULT_BOLD);
            this.sourceText.setTextColor(Colors.getFontColor());
            addView(this.sourceText);
            this.targetText = new TextView(context);
            this.targetText.setTextSize(17);
            this.targetText.setTextColor(Colors.titleTextColor);
            addView(this.targetText);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(HORIZONTAL);
            addView(buttons);
            this.knownButton = addButton(buttons, IconSymbol.HeartEmpty, v -> {
                this.word.setKnown(!this.word.isKnown());
                save(this.word);
            });
            this.bookmarkButton = addButton(buttons, IconSymbol.BookmarkEmpty, v -> {
                this.word.setHasBookmark(!this.word.hasBookmark());
                save(this.word);
            });
            addButton(buttons, IconSymbol.Copy, v -> listener.onAction(this.word.getTargetWord(), this.word.getSourceWord(), 1));
            addButton(buttons, IconSymbol.ArrowRight, v -> listener.onAction(this.word.getSourceWord(), this.word.getTargetWord(), 2));
            addButton(buttons, IconSymbol.Pencil, v -> listener.onEditItem(this));
        }

        private IconButton addButton(LinearLayout buttons, IconSymbol symbol, OnClickListener clickListener) {
            IconButton button = new IconButton(getContext());
            button.setSymbol(symbol);
            button.setOnClickListener(clickListener);
            buttons.addView(button);
            return button;
        }

        void bind(Word word) {
            this.word = word;
            refresh();
        }

        public Word getWord() {
            return this.word;
        }

        /** Shows the phrase as it is now, after an edit for example. */
        public void refresh() {
            this.sourceText.setText(this.word.getSourceWord());
            this.targetText.setText(this.word.getTargetWord());
            this.knownButton.setSymbol(this.word.isKnown() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
            this.bookmarkButton.setSymbol(this.word.hasBookmark() ? IconSymbol.Bookmark : IconSymbol.BookmarkEmpty);
        }
    }
}
