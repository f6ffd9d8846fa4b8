package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import controls.IconButton;
import controls.IconSymbol;
import utils.Colors;
import utils.Dimens;

/**
 * The base of a list row: a vertical container for the row's views over a divider line.
 * Subclasses add their views to container; refreshRow redraws the list, removeRow slides the row
 * out and hides it.
 */
public class RowView extends LinearLayout {

    protected final LinearLayout container;
    /** The row's margin in pixels. */
    protected final int margin;

    /**
     * @param dividerHeight the height of the line under the row, in dp
     */
    public RowView(Context context, int dividerHeight) {
        super(context);
        setOrientation(VERTICAL);
        margin = Dimens.toPixels(context, 5);

        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        container.setPadding(0, margin, 0, margin);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Colors.panel());
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.toPixels(context, dividerHeight)));
    }

    /** A row button showing the symbol in the icon colour. */
    public static IconButton createButton(Context context, IconSymbol symbol) {
        IconButton button = new IconButton(context);
        button.setSymbol(symbol);
        button.setForeground(Colors.getIconColor());
        return button;
    }

    /** Redraws the rows of the list that holds this row. */
    public void refreshRow() {
        if (getParent() instanceof AdapterView
                && ((AdapterView<?>) getParent()).getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) ((AdapterView<?>) getParent()).getAdapter()).notifyDataSetChanged();
        }
    }

    /** Slides the row out to the side, then hides it. */
    public void removeRow() {
        animate().translationX(getWidth()).setDuration(300).withEndAction(() -> setVisibility(GONE));
    }
}
