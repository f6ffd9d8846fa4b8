package menu;

import android.content.Context;
import android.util.TypedValue;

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
        // Small and unpadded, so that five titles each fit on one line at 360 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(0, 0, 0, 0);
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
