package app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Finds and taps views by the texts they show, as a user does. */
public final class Views {

    private Views() {
    }

    public static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** Visible up to the top of its tree, attached to a window or not. */
    public static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The shown text view whose text is the given one, or, with a trailing "*", starts with it. */
    public static TextView text(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && shown(v)) {
                String t = ((TextView) v).getText().toString();
                if (text.endsWith("*") ? t.startsWith(text.substring(0, text.length() - 1)) : t.equals(text)) {
                    return (TextView) v;
                }
            }
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        return text(root, text) != null;
    }

    /** Taps the nearest view around the text that listens to taps. */
    public static void click(View root, String text) {
        View v = text(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                found.add(type.cast(v));
            }
        }
        return found;
    }

    /** The toasts on screen, joined. */
    public static String toasts(View root) {
        StringBuilder sb = new StringBuilder();
        for (View v : all(root)) {
            if ("toast".equals(v.getTag())) {
                sb.append(((TextView) v).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Lets background work report on the main thread until the text shows. */
    public static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !shows(root, text); i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("never shown: " + text, text(root, text));
    }
}
