package controls;

import android.content.Context;

/**
 * A text button with a symbol before its text, as used for the main actions of a page.
 */
public class IconButton2 extends IconButton {

    public IconButton2(Context context) {
        super(context);
    }

    public IconButton2(Context context, boolean primary) {
        super(context, primary);
    }
}
