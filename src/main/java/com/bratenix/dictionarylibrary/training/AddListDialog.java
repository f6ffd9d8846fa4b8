/*
 * Card popup that manages the word lists held by WordListManager. showLists rebuilds one row per
 * list, with rename and remove buttons on every list except id 0. A rename click loads that list's
 * name into the field; the next save renames it and keeps the dialog open. A save with no pending
 * rename adds a new list and closes the dialog. renamedList links a rename click to the save that
 * follows, changes records renames and removals for hasChanges, and saved is what dismiss passes
 * to the close listener.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import controls.IconButton;
import controls.IconButton2;
import controls.IconSymbol;
import popup.BasePopup;
import utils.Colors;
import utils.Strings;
import utils.TextSizes;

/**
 * The word lists in a card over the page: every list but the default one can be renamed and
 * removed, and the name field adds a new list. Saving a new list closes the dialog.
 */
public class AddListDialog extends BasePopup
{
    public interface OnCloseListener
    {
        void onClose(boolean saved);
    }

    private final LinearLayout listRows;
    private final EditText nameField;
    private OnCloseListener closeListener;
    /**
     * Set by a rename click. It is cleared after the rename is saved, or when that same list is
     * removed.
     */
    private WordListManager.WordList renamedList;
    private boolean saved;
    private boolean changes;

    public AddListDialog(Activity activity)
    {
        super(activity);
        applyDefaults();

        LinearLayout card = addCard();

        TextView title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(Colors.titleTextColor);
        title.setText(Strings.get(context, "lists"));
        card.addView(title);

        listRows = new LinearLayout(context);
        listRows.setOrientation(LinearLayout.VERTICAL);
        card.addView(listRows);

        nameField = new EditText(context);
        nameField.setSingleLine(true);
        nameField.setTextSize(TextSizes.getTextSize());
        nameField.setHint(Strings.get(context, "listNameHint"));
        card.addView(nameField);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        card.addView(buttons);
        // Zero width with weight 1 splits the row evenly between the two buttons, which share this
        // one params object.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        IconButton2 cancelButton = new IconButton2(context);
        cancelButton.setSymbol(IconSymbol.Cancel);
        cancelButton.setText(Strings.get(context, "cancel"));
        cancelButton.setLayoutParams(buttonParams);
        // Cancel goes through the overridden dismiss, so the listener hears saved as false unless
        // a new list was added.
        cancelButton.setOnClickListener(view -> dismiss());
        buttons.addView(cancelButton);

        IconButton2 saveButton = new IconButton2(context, true);
        saveButton.setSymbol(IconSymbol.Save);
        saveButton.setText(Strings.get(context, "save"));
        saveButton.setLayoutParams(buttonParams);
        saveButton.setOnClickListener(view -> onSaveClick());
        buttons.addView(saveButton);

        // The rows are built at construction, so the card already lists every list when it first
        // appears.
        showLists();
    }

    public void setOnCloseListener(OnCloseListener listener)
    {
        this.closeListener = listener;
    }

    /** Whether a list was renamed or removed while the dialog was open. */
    public boolean hasChanges()
    {
        return changes;
    }

    private void showLists()
    {
        listRows.removeAllViews();
        // This is an unchecked cast, so getLists must hold only WordList items.
        for (WordListManager.WordList list : (ArrayList<WordListManager.WordList>) WordListManager.getInstance().getLists())
        {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            listRows.addView(row);

            TextView name = new TextView(context);
            name.setText(list.getName());
            name.setTextSize(TextSizes.getTextSize());
            name.setTextColor(Colors.getFontColor());
            name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(name);

            // The default list (id 0) can be neither renamed nor removed.
            if (list.getId() != 0)
            {
                IconButton renameButton = new IconButton(context);
                renameButton.setSymbol(IconSymbol.Pencil);
                // Each button captures its own row's list, so it acts on that list only.
                renameButton.setOnClickListener(view -> onRenameClick(list));
                row.addView(renameButton);

                IconButton removeButton = new IconButton(context);
                removeButton.setSymbol(IconSymbol.TrashBold);
                removeButton.setOnClickListener(view -> onRemoveClick(list));
                row.addView(removeButton);
            }
        }
    }

    private void onRenameClick(WordListManager.WordList list)
    {
        renamedList = list;
        nameField.setText(list.getName());
    }

    private void onRemoveClick(WordListManager.WordList list)
    {
        WordListManager.getInstance().removeList(list);
        // After the manager drops the list, TrainingDbHelper is called with the removed list's id.
        TrainingDbHelper.getInstance(context).deleteByCorrectCount(list.getId());
        // Dropping the pending rename keeps a later save from renaming a list that is gone. The
        // field text stays, so that save would add it as a new list instead.
        if (renamedList == list)
            renamedList = null;
        changes = true;
        // The rows are rebuilt so the removed list disappears at once.
        showLists();
    }

    private void onSaveClick()
    {
        String name = nameField.getText().toString().trim();
        // The name is trimmed, so "  Verbs " becomes "Verbs", and a name of only spaces is
        // ignored.
        if (name.isEmpty())
            return;

        if (renamedList != null)
        {
            WordListManager.getInstance().renameList(renamedList, name);
            renamedList = null;
            changes = true;
            nameField.setText("");
            // After a rename the dialog stays open with updated rows. The field is emptied so the
            // next save creates a new list.
            showLists();
        }
        else if (WordListManager.getInstance().addList(name) != null)
        {
            saved = true;
            dismiss();
        }
    }

    /** Closing tells the listener whether a new list was saved. */
    @Override
    public void dismiss()
    {
        // The showing state is read before super.dismiss, so the listener hears only a dismiss
        // that found the dialog showing.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && closeListener != null)
            closeListener.onClose(saved);
    }
}
