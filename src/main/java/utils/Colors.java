package utils;

import android.graphics.Color;

/**
 * The app's palette: every view takes its colours from here.
 */
public final class Colors {

    public static int PRIMARY = 0xFF1565C0;
    public static int accent = 0xFF1E88E5;
    public static int premium = 0xFFFFB300;
    public static int inactive = 0xFF9E9E9E;
    public static int disabled = 0xFFBDBDBD;
    public static int defaultTextColor = 0xFF212121;
    public static int foreground = 0xFF212121;
    public static int hint = 0xFF9E9E9E;
    public static int editFrame = 0xFF90A4AE;
    public static int editBackground = 0xFFFFFFFF;
    public static int editForeground = 0xFF212121;
    public static int favoriteColor = 0xFFE53935;
    public static int titleTextColor = 0xFF0D47A1;
    public static int pressedBackgroundColor = 0xFFBBDEFB;
    public static int inputTextColor = 0xFF212121;
    public static int inputBackgroundColor = 0xFFF5F5F5;

    private Colors() {
    }

    public static int getBackColor() {
        return 0xFFFFFFFF;
    }

    public static int getFontColor() {
        return defaultTextColor;
    }

    public static int getThemeColor() {
        return PRIMARY;
    }

    public static int contrast() {
        return 0xFFFFFFFF;
    }

    public static int base() {
        return 0xFFFFFFFF;
    }

    /** The dark tab bar, on which the selected tab is contrast() and the others base(). */
    public static int bar() {
        return 0xFF263238;
    }

    /** The light grey of menu bars, dividers and progress tracks. */
    public static int panel() {
        return 0xFFECEFF1;
    }

    public static int pressed() {
        return 0xFFCFD8DC;
    }

    public static int idleColor() {
        return 0xFF90A4AE;
    }

    public static int selectedColor() {
        return 0xFF43A047;
    }

    public static int background() {
        return 0xFFFAFAFA;
    }

    public static int popupBackground() {
        return 0xFFFFFFFF;
    }

    public static int listText() {
        return 0xFF424242;
    }

    public static int getSurfaceColor() {
        return 0xFFFFFFFF;
    }

    public static int getCardColor() {
        return 0xFFFFF8E1;
    }

    public static int getSecondaryTextColor() {
        return 0xFF757575;
    }

    public static int getIconColor() {
        return 0xFF546E7A;
    }

    /** The colour with its alpha replaced by the given 0..255 value. */
    public static int withAlpha(int alpha, int color) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** Darkens (amount &gt; 0) or lightens (amount &lt; 0) a colour by the given fraction. */
    public static int shade(int color, float amount) {
        float f = 1f - amount;
        int r = Math.max(0, Math.min(255, Math.round(Color.red(color) * f)));
        int g = Math.max(0, Math.min(255, Math.round(Color.green(color) * f)));
        int b = Math.max(0, Math.min(255, Math.round(Color.blue(color) * f)));
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
