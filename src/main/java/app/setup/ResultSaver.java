package app.setup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import controls.IconSymbol;
import utils.Colors;
import utils.ProgressStore;

/**
 * The stars counter, and the call that pages make once they changed the stars: it brings every
 * counter in the page's window up to the stored count.
 */
public class ResultSaver extends TextView {

    private int starsCount;

    public ResultSaver(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        setTextColor(Colors.premium);
        setStarsCount(0);
    }

    public void setStarsCount(int count) {
        this.starsCount = count;
        setText(IconSymbol.Star.getWord() + " " + count);
    }

    public int getStarsCount() {
        return starsCount;
    }

    /** Shows the stored stars on every counter in the window of the given view. */
    public static void save(View host) {
        if (host == null) {
            return;
        }
        View top = host;
        while (top.getParent() instanceof View) {
            top = (View) top.getParent();
        }
        refresh(top, ProgressStore.getStars());
    }

    private static void refresh(View view, int stars) {
        if (view instanceof ResultSaver) {
            ((ResultSaver) view).setStarsCount(stars);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(group.getChildAt(i), stars);
            }
        }
    }
}
