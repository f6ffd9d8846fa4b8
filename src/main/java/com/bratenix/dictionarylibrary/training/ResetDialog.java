package com.bratenix.dictionarylibrary.training;

import android.app.Activity;

/**
 * The list dialog of the word pair edit view. Closing reports whether a list was saved, and
 * isRemember tells whether the lists changed otherwise, so the caller's spinner must reload.
 */
public class ResetDialog extends AddListDialog
{
    public interface OnDismissedListener
    {
        void onDismissed(boolean confirmed);
    }

    public ResetDialog(Activity activity)
    {
        super(activity);
    }

    public void setOnDismissed(OnDismissedListener listener)
    {
        setOnCloseListener(saved -> listener.onDismissed(saved));
    }

    public boolean isRemember()
    {
        return hasChanges();
    }
}
