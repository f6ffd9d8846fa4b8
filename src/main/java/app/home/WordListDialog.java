package app.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import popup.BasePopup;

import utils.Colors;
import utils.Dimens;
import utils.Strings;

/**
 * Popup listing words, one line each: the word and its translation.
 */
public class WordListDialog extends BasePopup {

    private final LinearLayout listLayout;

    public WordListDialog(Context context) {
        super(context);
        applyDefaults();

        final int padding = Dimens.toPixels(context, 10);

        final RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(2 * padding, 4 * padding, 2 * padding, 4 * padding);
        mainParams.addRule(RelativeLayout.CENTER_VERTICAL);

        final GradientDrawable bg = new GradientDrawable();
        bg.setColor(Colors.getBackColor());
        bg.setCornerRadius(padding);

        final ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(mainParams);
        scrollView.setBackground(bg);
        scrollView.setElevation(padding);
        getRootLayout().addView(scrollView);

        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(listLayout);
    }

    public void show(View attachedView, ArrayList<Word> items) {
        listLayout.removeAllViews();
        if (items.isEmpty()) {
            addLine(Strings.get(context, "emptyList"));
        }
        for (Word word : items) {
            final String second = word.getSecondText();
            addLine(second == null || second.isEmpty() ? word.getFirstText()
                    : word.getFirstText() + " - " + second);
        }
        show(attachedView);
    }

    private void addLine(String text) {
        final int padding = Dimens.toPixels(context, 5);
        final TextView line = new TextView(context);
        line.setText(text);
        line.setTextSize(17);
        line.setTextColor(Colors.getFontColor());
        line.setPadding(padding, padding, padding, padding);
        listLayout.addView(line);
    }
}
