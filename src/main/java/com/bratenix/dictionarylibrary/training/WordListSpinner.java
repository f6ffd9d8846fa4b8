package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * A drop-down of the word lists of WordListManager. A tap on it is reported to the spinner click
 * listener before the drop-down opens.
 */
public class WordListSpinner extends Spinner
{
    private View.OnClickListener spinnerClickListener;
    private ArrayList<WordListManager.WordList> loaded;

    public WordListSpinner(Context context)
    {
        super(context, MODE_DROPDOWN);
    }

    /** Fills the drop-down with the current lists and selects the selected list. */
    public void loadItems()
    {
        loaded = new ArrayList<WordListManager.WordList>(WordListManager.getInstance().getLists());
        ArrayAdapter<WordListManager.WordList> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, loaded);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelectedItem(WordListManager.getInstance().getSelectedList());
    }

    public void setOnSpinnerClickListener(View.OnClickListener listener)
    {
        this.spinnerClickListener = listener;
    }

    /** Lists added or removed since the last load are shown before the drop-down opens. */
    @Override
    public boolean performClick()
    {
        if (spinnerClickListener != null)
            spinnerClickListener.onClick(this);
        if (!WordListManager.getInstance().getLists().equals(loaded))
        {
            WordListManager.WordList selected = getSelectedDBListItem();
            loadItems();
            setSelectedItem(selected);
        }
        return super.performClick();
    }

    public void setSelectedIndex(int index)
    {
        if (getAdapter() != null && index >= 0 && index < getAdapter().getCount())
            setSelection(index);
    }

    public void setSelectedItem(WordListManager.WordList list)
    {
        if (list != null)
            setItemWithID(list.getId());
    }

    /** Selects the list with the id; an unknown id keeps the selection. */
    public void setItemWithID(int listId)
    {
        for (int i = 0; getAdapter() != null && i < getAdapter().getCount(); i++)
        {
            if (((WordListManager.WordList) getAdapter().getItem(i)).getId() == listId)
            {
                setSelection(i);
                return;
            }
        }
    }

    /** The list shown as selected, or null when there is none. */
    public WordListManager.WordList getSelectedDBListItem()
    {
        return (WordListManager.WordList) getSelectedItem();
    }
}
