/*
 * Wraps a drop-down Spinner in a horizontal LinearLayout that centres it. The wrapper gives itself
 * RelativeLayout params centred in the parent, so the centring applies only when it is added to a
 * RelativeLayout. Listener, adapter and enabled state are all passed on to the inner spinner.
 */
package widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * A drop-down spinner in a frame that sits in the middle of a page's header.
 */
public class TestTypeSpinner extends LinearLayout {

    /**
     * Both fields are protected, so subclasses can reach the context and the inner spinner
     * directly.
     */
    protected final Context context;
    protected final Spinner spinner;

    public TestTypeSpinner(Context context) {
        super(context);
        this.context = context;
        setGravity(Gravity.CENTER);
        // These params are of the RelativeLayout kind; the CENTER_IN_PARENT rule takes effect only
        // under a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(spinner);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state of a parent view does not reach its children, so it is copied to the
        // spinner, which is what takes the taps.
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }
}
