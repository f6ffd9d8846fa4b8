package widgets;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A slider of a number of steps. Its value is a rate from 0 to 1: the step reached divided by
 * the number of steps.
 */
public class Slider extends SeekBar {

    public interface OnValueChangedListener {
        void onValueChanged(float rate);
    }

    private final int steps;
    private OnValueChangedListener valueChangedListener;

    public Slider(Context context, int steps) {
        super(context);
        this.steps = steps;
        setMax(steps);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(getRate());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Moves the slider to the step nearest to the rate. */
    public void setRate(float rate) {
        setProgress(Math.round(rate * steps));
    }

    public float getRate() {
        return getProgress() / (float) steps;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }
}
