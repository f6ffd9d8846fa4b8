package utils;

import android.content.Context;

/**
 * Looks up a string resource by its key name.
 */
public final class Strings {

    private Strings() {
    }

    /** The text of the string resource named key, or the key itself when there is none. */
    public static String get(Context context, String key) {
        if (key == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
