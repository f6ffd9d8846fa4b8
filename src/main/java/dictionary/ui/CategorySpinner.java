/*
 * Spinner of training categories read from Database, using the inner spinner of TestTypeSpinner. A
 * private adapter shows each category's own name, or the localized string for its name key when
 * the name is null or empty, and maps between category ids and list positions. The reload methods
 * replace the adapter; the selection helpers do nothing until one of them has run.
 */
package dictionary.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import utils.Strings;

import java.util.ArrayList;

import widgets.TestTypeSpinner;

public class CategorySpinner extends TestTypeSpinner {

    private static class CategoryAdapter extends ArrayAdapter<TrainingFilter> {
        private final ArrayList<TrainingFilter> categories;
        private final Context context;

        public CategoryAdapter(Context context, int i, ArrayList<TrainingFilter> arrayList) {
            super(context, i, arrayList);
            this.context = context;
            this.categories = arrayList;
        }

        // Position of the category with the given id, or the first entry if there is none.
        public int findPositionById(int i) {
            // Linear search by id; because a miss returns 0, setSelectedWithCatID with an unknown
            // id moves the selection to the first entry instead of leaving it where it was.
            for (int i2 = 0; i2 < this.categories.size(); i2++) {
                if (this.categories.get(i2).getId() == i) {
                    return i2;
                }
            }
            return 0;
        }

        @Override // android.widget.ArrayAdapter
        public TrainingFilter getItem(int i) {
            // Out-of-range positions, such as -1 when nothing is selected, give null instead of an
            // exception; getSelectedCategory depends on this.
            if (i < 0 || i >= this.categories.size()) {
                return null;
            }
            return this.categories.get(i);
        }

        public int indexOfCategory(TrainingFilter trainingFilter) {
            return this.categories.indexOf(trainingFilter);
        }

        @Override // android.widget.ArrayAdapter
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            // ArrayAdapter creates or reuses the row, then its text is overwritten, since the
            // default text would come from the item's toString.
            View dropDownView = super.getDropDownView(i, view, viewGroup);
            TrainingFilter item = getItem(i);
            if ((dropDownView instanceof TextView) && item != null) {
                ((TextView) dropDownView).setText((item.getName() == null || item.getName().isEmpty()) ? Strings.get(this.context, item.getNameKey()) : item.getName());
            }
            return dropDownView;
        }

        @Override // android.widget.ArrayAdapter
        public int getPosition(TrainingFilter trainingFilter) {
            // Position lookup uses indexOf, so it relies on TrainingFilter equality rather than on
            // ids.
            return indexOfCategory(trainingFilter);
        }

        @Override // android.widget.ArrayAdapter, android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            View rowView = super.getView(i, view, viewGroup);
            TrainingFilter item = getItem(i);
            if ((rowView instanceof TextView) && item != null) {
                ((TextView) rowView).setText((item.getName() == null || item.getName().isEmpty()) ? Strings.get(this.context, item.getNameKey()) : item.getName());
            }
            return rowView;
        }
    }

    public CategorySpinner(Context context) {
        super(context);
    }

    public TrainingFilter getSelectedCategory() {
        if (this.spinner.getAdapter() == null) {
            return null;
        }
        return ((CategoryAdapter) this.spinner.getAdapter()).getItem(this.spinner.getSelectedItemPosition());
    }

    public void reloadCategories() {
        Context context = this.context;
        // Each reload installs a new adapter, so an earlier selection is not carried over.
        this.spinner.setAdapter(new CategoryAdapter(context, android.R.layout.simple_spinner_dropdown_item, Database.getInstance(context).getCategories()));
    }

    // Same as reloadCategories, but drops a leading "all" entry (id -1).
    public void reloadCategoriesWithoutAll() {
        ArrayList<TrainingFilter> categories = Database.getInstance(this.context).getCategories();
        // Only the first entry is checked; an entry with id -1 anywhere else in the list stays.
        if (!categories.isEmpty() && categories.get(0).getId() == -1) {
            categories.remove(0);
        }
        this.spinner.setAdapter(new CategoryAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, categories));
    }

    public void setSelectedWithCatID(int categoryId) {
        if (this.spinner.getAdapter() == null) {
            return;
        }
        this.spinner.setSelection(((CategoryAdapter) this.spinner.getAdapter()).findPositionById(categoryId));
    }
}
