package favorites;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import controls.IconButton;
import controls.IconSymbol;
import utils.Colors;
import utils.Dimens;
import utils.TextSizes;

/**
 * The favourite words in a list under the languages' names. With editing on, a tap puts the word
 * and its translation into two fields over the list, and their save button hands the edited item
 * to the listener; without it, a tap hands the item over at once. A saved item is ticked.
 */
public class WordListView extends LinearLayout {

    public interface ItemListener {
        void onItemSelected(FavoriteItem item);
    }

    private final ItemListener listener;
    private final boolean editable;
    private final TextView titleView;
    private final LinearLayout editor;
    private final EditText wordField;
    private final EditText translationField;
    private final LinearLayout rows;
    private FavoriteItem editedItem;
    private TextView editedRow;

    public WordListView(Context context, ItemListener listener, boolean editable) {
        super(context);
        this.listener = listener;
        this.editable = editable;
        setOrientation(VERTICAL);
        int pad = Dimens.toPixels(context, 5);

        titleView = new TextView(context);
        titleView.setTextColor(Colors.titleTextColor);
        titleView.setTextSize(TextSizes.getTextSize());
        titleView.setPadding(2 * pad, pad, 2 * pad, pad);
        addView(titleView);

        editor = new LinearLayout(context);
        editor.setOrientation(HORIZONTAL);
        editor.setVisibility(GONE);
        addView(editor);
        wordField = new EditText(context);
        wordField.setSingleLine(true);
        editor.addView(wordField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        translationField = new EditText(context);
        translationField.setSingleLine(true);
        editor.addView(translationField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        IconButton saveButton = new IconButton(context);
        saveButton.setSymbol(IconSymbol.Save);
        saveButton.setOnClickListener(view -> onSaveClick());
        editor.addView(saveButton);

        ScrollView scrollView = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scrollView.addView(rows);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItems(ArrayList<FavoriteItem> items, String sourceLanguageName, String targetLanguageName) {
        titleView.setText(IconSymbol.Star.getWord() + "  " + sourceLanguageName + " - " + targetLanguageName);
        editor.setVisibility(GONE);
        rows.removeAllViews();
        int pad = Dimens.toPixels(getContext(), 8);
        for (FavoriteItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getWord() + " - " + item.getTranslation());
            row.setTextSize(TextSizes.getTextSize());
            row.setTextColor(Colors.listText());
            row.setPadding(2 * pad, pad, 2 * pad, pad);
            row.setOnClickListener(view -> onRowClick(item, row));
            rows.addView(row);
        }
    }

    private void onRowClick(FavoriteItem item, TextView row) {
        editedItem = item;
        editedRow = row;
        if (editable) {
            wordField.setText(item.getWord());
            translationField.setText(item.getTranslation());
            editor.setVisibility(VISIBLE);
        } else {
            handOver();
        }
    }

    private void onSaveClick() {
        editedItem.setWord(wordField.getText().toString());
        editedItem.setTranslation(translationField.getText().toString());
        handOver();
    }

    private void handOver() {
        listener.onItemSelected(editedItem);
        if (editedItem.saved) {
            editor.setVisibility(GONE);
            editedRow.setText(IconSymbol.Check.getWord() + "  " + editedItem.getWord() + " - " + editedItem.getTranslation());
        }
    }
}
