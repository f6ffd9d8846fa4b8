package app.setup;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import popup.BasePopup;
import utils.Colors;
import utils.Strings;

/**
 * A quiet hint in the middle of the window saying that a list is empty. It lets touches through
 * to the page below.
 */
public class HintPopup extends BasePopup {

    public HintPopup(Context context) {
        super(context);
        getRootLayout().setClickable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView text = new TextView(context);
        text.setText(Strings.get(context, "emptyList"));
        text.setTextSize(18);
        text.setTextColor(Colors.getSecondaryTextColor());
        text.setLayoutParams(params);
        getRootLayout().addView(text);
    }
}
