package app.home;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import controls.IconSymbol;

import utils.Colors;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;

/**
 * Statistics tab: the stars, points and answers kept by ProgressStore, and the way to the test
 * results. The numbers are read again each time the tab is shown.
 */
public class StatisticsView extends Messages {

    private final TextView starsView;
    private final TextView pointsView;
    private final TextView answersView;

    public StatisticsView(Context context) {
        super(context);

        starsView = addLine();
        pointsView = addLine();
        answersView = addLine();
        addMenuButton(IconSymbol.ChartLine, Strings.get(context, "homeTestResults"), 34);
        refresh();
    }

    private TextView addLine() {
        final int padding = Dimens.toPixels(activity, 10);
        final TextView line = new TextView(activity);
        line.setTextSize(18);
        line.setTextColor(Colors.getFontColor());
        line.setPadding(padding, padding, padding, padding);
        contentLayout.addView(line, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return line;
    }

    public void refresh() {
        starsView.setText(Strings.get(activity, "statStars") + ": " + ProgressStore.getStars());
        pointsView.setText(Strings.get(activity, "statPoints") + ": " + ProgressStore.getPoints());
        answersView.setText(Strings.get(activity, "statAnswers") + ": " + ProgressStore.getAnswers());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }
}
