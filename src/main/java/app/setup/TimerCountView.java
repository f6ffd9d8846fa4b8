/*
 * Places a stopwatch and a counter side by side in a horizontal row, which centers itself
 * horizontally when added to a RelativeLayout. Callers reach both children through the getters to
 * drive them.
 */
package app.setup;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import timer.Stopwatch;

import utils.Dimens;

public class TimerCountView extends LinearLayout {

    private final Stopwatch timerView;

    private final CounterView countView;

    public TimerCountView(Context context)
    {
        super(context);

        final int margin = Dimens.toPixels(context, 10);

        RelativeLayout.LayoutParams mainParams =
                new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams (mainParams);

        // Both children share this params object, so each gets 10 dp margins on the left and
        // right, leaving 20 dp between them.
        LayoutParams tvParams =
                new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins (margin, 0, margin, 0);

        timerView = new Stopwatch(context);
        timerView.setLayoutParams (tvParams);

        countView = new CounterView(context);
        countView.setLayoutParams (tvParams);

        addView (timerView);
        addView (countView);
    }

    public CounterView getCountView() {
        return countView;
    }

    public Stopwatch getTimerView() {
        return timerView;
    }
}
