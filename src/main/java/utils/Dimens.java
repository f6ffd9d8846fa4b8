package utils;

import android.content.Context;

/**
 * Density-independent sizes.
 */
public final class Dimens {

    private Dimens() {
    }

    /** dp to whole pixels for the context's screen density. */
    public static int toPixels(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
