package utils;

import android.content.Context;
import android.content.SharedPreferences;

import billing.Billing;

/**
 * The app's settings store (SharedPreferences): text size, user level, premium flags and any
 * value kept under a key. The app hands it a Context once, first thing, through {@link #init}.
 */
public final class TextSizes {

    private static final String PREFS_NAME = "settings";
    /** Levels run from 1 to this; raising the level past it starts again at 1. */
    public static final int MAX_LEVEL = 5;

    private static SharedPreferences prefs;

    private TextSizes() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("TextSizes.init(Context) must run first");
        }
        return prefs;
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The base text size in sp chosen in setup, 10 to 30. */
    public static float getTextSize() {
        return prefs().getFloat("textSize", 18f);
    }

    public static void setTextSize(float size) {
        prefs().edit().putFloat("textSize", size).apply();
    }

    public static int getUserLevel() {
        return prefs().getInt("userLevel", 1);
    }

    public static void setUserLevel(int level) {
        setInt("userLevel", Math.floorMod(level - 1, MAX_LEVEL) + 1);
    }

    /** Number of wrong choices offered beside the right one in a word test. */
    public static int getChoiceCount() {
        return 3;
    }

    public static boolean isReviewEnabled() {
        return getBoolean("reviewEnabled", false);
    }

    public static boolean isPremium() {
        return Billing.isPurchased("premium");
    }

    public static boolean isAdFree() {
        return Billing.isPurchased("adfree");
    }

    /** Records whether the import of the training words finished. */
    public static void setSaved(Boolean saved) {
        setBoolean("trainingItemsSaved", saved != null && saved);
    }

    public static boolean isDictionaryInstalled() {
        return getBoolean("dictionaryInstalled", false);
    }

    public static void setDictionaryInstalled(boolean installed) {
        setBoolean("dictionaryInstalled", installed);
    }
}
