/*
 * Lays a rounded dark message bubble over the bottom centre of the top-most view group holding an
 * anchor, then removes it after a delay. The shorter anchor overloads fill in no icon, 2000 ms or
 * style 0 and call the five-argument show, which climbs the parents, styles a text view, picks
 * layout params matching the host's type, adds the view, may scale it in and posts its removal.
 * The Context overload uses the platform toast instead.
 */
package popups;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import controls.IconSymbol;
import utils.Colors;
import utils.Dimens;

/**
 * A short message laid over the bottom of the window of the given view, removed after its
 * duration. Style 1 pops the message in.
 */
public final class Toast {

    public static final String TAG = "toast";
    private static final int DEFAULT_DURATION = 2000;

    private Toast() {
    }

    public static void show(View anchor, String message) {
        show(anchor, message, null, DEFAULT_DURATION, 0);
    }

    public static void show(View anchor, String message, IconSymbol icon) {
        show(anchor, message, icon, DEFAULT_DURATION, 0);
    }

    public static void show(View anchor, String message, IconSymbol icon, int durationMs) {
        show(anchor, message, icon, durationMs, 0);
    }

    public static void show(View anchor, String message, IconSymbol icon, int durationMs, int style) {
        if (anchor == null) {
            return;
        }
        View top = anchor;
        // Stops at the highest ancestor whose own parent is not a View, so the bubble sits on top
        // of the whole hierarchy rather than inside the anchor's container.
        while (top.getParent() instanceof View) {
            top = (View) top.getParent();
        }
        if (!(top instanceof ViewGroup)) {
            return;
        }
        final ViewGroup host = (ViewGroup) top;
        Context context = anchor.getContext();
        // All sizes derive from 10 dp: at density 2 that is 20 px, giving 40 px side padding, 20
        // px top and bottom padding and corner radius, and a 120 px bottom margin.
        int pad = Dimens.toPixels(context, 10);

        final TextView view = new TextView(context);
        view.setTag(TAG);
        view.setText(icon == null ? message : icon.getWord() + "  " + message);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(16);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE0323232);
        bg.setCornerRadius(pad);
        view.setBackground(bg);
        view.setElevation(pad);

        ViewGroup.MarginLayoutParams params;
        if (host instanceof RelativeLayout) {
            // A page not yet on screen is its own top-most layout.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params = rp;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        params.setMargins(2 * pad, 0, 2 * pad, 6 * pad);
        host.addView(view, params);
        // Only style 1 animates, growing from half size; any other value shows the bubble at full
        // size at once.
        if (style == 1) {
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f).start();
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f).start();
        }
        // Removal is posted on the bubble's own queue, taking it out of the same host after
        // durationMs.
        view.postDelayed(() -> host.removeView(view), durationMs);
    }

    /** A message marked as an error. */
    public static void showError(View anchor, String message) {
        show(anchor, message, IconSymbol.Exclamation, DEFAULT_DURATION, 0);
    }

    /** Without a view to lay it over, the message goes to Android's own toast. */
    public static void show(Context context, String message, IconSymbol icon) {
        android.widget.Toast.makeText(context, icon == null ? message : icon.getWord() + "  " + message,
                android.widget.Toast.LENGTH_LONG).show();
    }
}
