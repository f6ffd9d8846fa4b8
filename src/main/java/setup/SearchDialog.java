/*
 * An EditText that is added over a bar group and removed again, reporting each text change to a
 * query listener and each show or hide to a visibility listener. Whether it is showing is read
 * from whether the field has a parent, so there is no separate flag to keep in step.
 */
package setup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import utils.Colors;
import utils.Dimens;
import utils.Strings;

/**
 * A search field laid over a bar. Each change of its text is reported as you type; hiding it
 * clears the text.
 */
public class SearchDialog {

    public interface QueryListener {
        void onQuery(String query);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private final EditText input;
    private QueryListener queryListener;
    private VisibilityListener visibilityListener;

    public SearchDialog(Context context) {
        int pad = Dimens.toPixels(context, 10);
        this.input = new EditText(context);
        this.input.setSingleLine(true);
        this.input.setHint(Strings.get(context, "searchHint"));
        this.input.setTextColor(Colors.inputTextColor);
        this.input.setBackgroundColor(Colors.inputBackgroundColor);
        this.input.setPadding(pad, 0, pad, 0);
        this.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including the clearing done by hide, so the query
                // listener then receives an empty query.
                if (queryListener != null) {
                    queryListener.onQuery(s.toString());
                }
            }
        });
    }

    public void setOnQueryListener(QueryListener listener) {
        this.queryListener = listener;
    }

    public void setOnVisibilityChangeListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public boolean isShowing() {
        return this.input.getParent() != null;
    }

    /** Lays the field over the whole of the bar. */
    public void show(View anchor) {
        // Adding a view that already has a parent would throw, so a second show is ignored; a
        // non-group anchor cannot hold the field.
        if (isShowing() || !(anchor instanceof ViewGroup)) {
            return;
        }
        // Matching the bar's current height lets the field cover it; the height is read when
        // shown, so a bar not yet laid out gives 0.
        this.input.setMinimumHeight(anchor.getHeight());
        ((ViewGroup) anchor).addView(this.input, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(true);
        }
    }

    public void hide() {
        this.input.setText("");
        ViewParent parent = this.input.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.input);
        }
        // Listeners hear false even when the field was not showing.
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(false);
        }
    }

    /** The search field. */
    public View getAnchor() {
        return this.input;
    }

    public String getQuery() {
        return this.input.getText().toString();
    }
}
