package helpers;

import android.content.Context;
import android.util.Log;

/**
 * The app's event log. Events and caught exceptions are written to the Android log under the tag
 * "Analytics"; no outside service receives them.
 */
public final class Analytics {

    public static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(Context context, String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    public static void logException(Exception e) {
        Log.w(TAG, "exception", e);
    }
}
