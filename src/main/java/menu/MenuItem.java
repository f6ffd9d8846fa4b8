package menu;

import android.content.Context;

import controls.IconButton;
import controls.IconSymbol;
import utils.Colors;

/**
 * One item of a page's menu bar: a symbol over its title, found again by its tag.
 */
public class MenuItem extends IconButton {

    private final String itemTag;

    public MenuItem(Context context, IconSymbol symbol, String title, String tag) {
        super(context);
        this.itemTag = tag;
        setOrientation(VERTICAL);
        setSymbol(symbol);
        setText(title);
        setForeground(getDefaultForeground());
    }

    public String getItemTag() {
        return itemTag;
    }

    /** The colour an item has until it is given another. */
    public int getDefaultForeground() {
        return Colors.accent;
    }
}
