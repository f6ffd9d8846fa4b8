/*
 * Keeps every given item in allItems and shows a narrowed copy in the adapter's own list. The
 * framework filter and applyFilter both run the same prefix match over allItems and pass the
 * result to show, which replaces the shown items.
 */
package dictionary;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The drop-down of dictionary suggestions: the items whose word starts with the typed text,
 * ignoring case.
 */
public class SearchAdapter extends ArrayAdapter<SearchItem> {

    /**
     * Never changed after construction, so each filtering starts from every item, not from the
     * last narrowed list.
     */
    private final ArrayList<SearchItem> allItems;
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<SearchItem> matches = match(constraint);
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            show((ArrayList<SearchItem>) results.values);
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue.toString();
        }
    };

    public SearchAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, new ArrayList<SearchItem>(items));
        // A separate copy from the adapter's list, because show clears that list.
        allItems = new ArrayList<SearchItem>(items);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /** Narrows the items to the text at once, on the calling thread. */
    public void applyFilter(CharSequence text) {
        show(match(text));
    }

    private ArrayList<SearchItem> match(CharSequence text) {
        // Blank or null text gives "", which every word starts with, so all items show; " Ha"
        // becomes "ha" and matches "Haus".
        String prefix = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<SearchItem> matches = new ArrayList<>();
        for (SearchItem item : allItems) {
            if (item.getWord().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                matches.add(item);
            }
        }
        return matches;
    }

    private void show(ArrayList<SearchItem> items) {
        // Clearing and adding then notify once, and notifyDataSetChanged turns notifying back on.
        setNotifyOnChange(false);
        clear();
        addAll(items);
        notifyDataSetChanged();
    }
}
