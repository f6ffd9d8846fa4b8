package utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slide animations. The direction is the move between pages: positive for forward, negative for
 * back; a view leaves against it and the next one comes in from its side.
 */
public final class Transitions {

    private static final long DURATION = 250;

    private Transitions() {
    }

    private static float distance(View view, int direction) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        return Math.signum(direction) * width;
    }

    /** Slides the view in from the side the move comes from and fades it in. */
    public static AnimatorSet createInAnimator(View view, int direction) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, distance(view, direction), 0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(DURATION);
        return set;
    }

    /** Slides the view out to the opposite side and fades it out. */
    public static AnimatorSet createOutAnimator(View view, int direction) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -distance(view, direction)),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setDuration(DURATION);
        return set;
    }
}
