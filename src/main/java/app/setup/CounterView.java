package app.setup;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows a position and a count, such as "3 / 10".
 */
public class CounterView extends TextView {

    private int count;

    public CounterView(Context context) {
        super(context);
        setTextSize(16);
    }

    public void setCount(int current, int total) {
        this.count = current;
        setText(current + " / " + total);
    }

    /** The position last set. */
    public int getCount() {
        return count;
    }
}
