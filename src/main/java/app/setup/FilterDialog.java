package app.setup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import controls.IconButton2;
import controls.IconSymbol;

import popup.BasePopup;

import utils.Colors;
import utils.Strings;

/**
 * Chooses the word filter: bookmarked words or all (the section id, -1 for all), and with the
 * memorized choice unknown, known or all words (the category id, -1 for all). Apply hands the
 * chosen filter to the listener.
 */
public class FilterDialog extends BasePopup {

    public interface FilterListener {
        void onFilterSelected(SessionState sessionState);
    }

    private final RadioGroup bookmarkGroup;
    private final RadioGroup memorizedGroup;
    private final LinearLayout card;
    private FilterListener filterListener;
    private SessionState shownState;

    public FilterDialog(Context context) {
        this(context, false);
    }

    public FilterDialog(Context context, boolean withMemorized) {
        super(context);
        applyDefaults();
        card = addCard();

        final TextView title = new TextView(context);
        title.setText(Strings.get(context, "filter"));
        title.setTextSize(20);
        title.setTextColor(Colors.getFontColor());
        card.addView(title);

        bookmarkGroup = addGroup(new String[]{"filterAll", "filterBookmarked"}, new int[]{-1, 1});
        memorizedGroup = withMemorized
                ? addGroup(new String[]{"unknowns", "knowns", "filterAll"}, new int[]{0, 1, -1}) : null;

        final IconButton2 applyButton = new IconButton2(context, true);
        applyButton.setSymbol(IconSymbol.Check);
        applyButton.setText(Strings.get(context, "filterApply"));
        applyButton.setOnClickListener(v -> applyFilter());
        card.addView(applyButton);
    }

    private RadioGroup addGroup(String[] keys, int[] values) {
        final RadioGroup group = new RadioGroup(context);
        group.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < keys.length; i++) {
            final RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setText(Strings.get(context, keys[i]));
            button.setTextColor(Colors.getFontColor());
            button.setTextSize(18);
            button.setTag(values[i]);
            group.addView(button);
        }
        card.addView(group);
        return group;
    }

    /** Checks the button of the value; the first one when no button has it. */
    private static void check(RadioGroup group, int value) {
        group.check(group.getChildAt(0).getId());
        for (int i = 0; i < group.getChildCount(); i++) {
            if ((int) group.getChildAt(i).getTag() == value) {
                group.check(group.getChildAt(i).getId());
            }
        }
    }

    private static int checkedValue(RadioGroup group) {
        return (int) group.findViewById(group.getCheckedRadioButtonId()).getTag();
    }

    public void setOnFilterSelectedListener(FilterListener listener) {
        this.filterListener = listener;
    }

    /** Shows the dialog with the given filter checked. */
    public void show(View attachedView, SessionState sessionState) {
        shownState = sessionState;
        check(bookmarkGroup, sessionState.getSectionId());
        if (memorizedGroup != null) {
            check(memorizedGroup, sessionState.getCategoryId());
        }
        show(attachedView);
    }

    /** The chosen filter keeps the shown state's dictionary id, and its category without the memorized choice. */
    private void applyFilter() {
        final SessionState chosen = new SessionState(checkedValue(bookmarkGroup),
                memorizedGroup != null ? checkedValue(memorizedGroup) : shownState.getCategoryId());
        chosen.setDictionaryId(shownState.getDictionaryId());
        dismiss();
        if (filterListener != null) {
            filterListener.onFilterSelected(chosen);
        }
    }
}
