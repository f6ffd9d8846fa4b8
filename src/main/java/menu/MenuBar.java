package menu;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

import controls.IconSymbol;
import utils.Colors;

/**
 * The menu bar of a page: a row of items of equal width.
 */
public class MenuBar extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(MenuItem item, String tag);
    }

    private final ArrayList<MenuItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public MenuBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Colors.panel());
    }

    /** The number of items that share the bar's width. */
    public void setColumnCount(int count) {
        setWeightSum(count);
    }

    public MenuItem addItem(IconSymbol symbol, String title, String tag) {
        MenuItem item = new MenuItem(getContext(), symbol, title, tag);
        item.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, tag);
            }
        });
        items.add(item);
        addView(item);
        return item;
    }

    /** The item with the tag, or null. */
    public MenuItem getItem(String tag) {
        for (MenuItem item : items) {
            if (item.getItemTag().equals(tag)) {
                return item;
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
