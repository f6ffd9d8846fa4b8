package com.bratenix.dictionarylibrary.training;

import android.content.Context;

import controls.IconButton;

import utils.Colors;

/**
 * One of the two toggles over the phrase list: the known phrases or the unknown ones. The
 * selected toggle is filled with the accent colour.
 */
public class KnownToggle extends IconButton {
    public final boolean known;

    public KnownToggle(Context context, boolean known) {
        super(context);
        this.known = known;
        setIsSelected(false);
    }

    public void setIsSelected(boolean selected) {
        setSelected(selected);
        setForeground(selected ? Colors.contrast() : Colors.accent);
        setBackground(selected ? Colors.accent : Colors.panel());
    }
}
