package widgets;

import android.content.Context;
import android.view.View;

/**
 * A flat bar in one colour; its owner sets its width to show progress.
 */
public class ProgressBarView extends View {

    public ProgressBarView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
