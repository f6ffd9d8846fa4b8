/*
 * Builds a stars popup card with a title line and the needed count when the stored stars fall
 * short, then the current stars line. Below these come a watch-ad button and, when asked for, a
 * purchase button. An earned ad reward or a successful purchase closes the popup and passes the
 * amount to the listener. A failed purchase shows a toast and leaves the popup open.
 */
package app.setup;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.RewardedAd;

import billing.Billing;

import controls.IconButton2;
import controls.IconSymbol;

import popup.BasePopup;

import popups.Toast;

import utils.Colors;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;

/**
 * Offers stars: a rewarded ad, and with the purchase option a purchase through billing. The
 * listener hears the stars earned; the caller adds them.
 */
public class RewardDialog extends BasePopup {

    /**
     * Called after the popup is dismissed, with the stars earned.
     */
    public interface RewardListener {
        void onReward(int amount);
    }

    /** The product that buys stars, and the stars it gives. */
    private static final String STARS_PRODUCT = "statStars";
    private static final int PURCHASE_AMOUNT = 100;

    private final RewardListener rewardListener;
    private final LinearLayout card;

    public RewardDialog(Activity activity, int neededStars, RewardListener listener) {
        this(activity, neededStars, false, listener);
    }

    public RewardDialog(Activity activity, int neededStars, boolean withPurchase, RewardListener listener) {
        super(activity);
        this.rewardListener = listener;
        applyDefaults();
        card = addCard();

        // The shortfall lines appear only when more is needed than is stored; needing 50 with 30
        // stored shows them, needing 30 with 50 stored shows just the stars line.
        if (neededStars > ProgressStore.getStars()) {
            addLine(Strings.get(context, "inadequateStarsTitle"), 20);
            addLine(Strings.get(context, "neededStars") + " " + neededStars, 17);
        }
        addLine(Strings.get(context, "statStars") + ": " + ProgressStore.getStars(), 17);

        // onRewardEarned is handed to the ad as its reward callback, so an ad reward takes the
        // same path as a purchase.
        addButton(IconSymbol.Star, Strings.get(context, "rewardWatchAd"))
                .setOnClickListener(v -> RewardedAd.show(getRootLayout(), this::onRewardEarned));
        if (withPurchase) {
            addButton(IconSymbol.MarketBasket, Strings.get(context, "rewardBuyStars"))
                    .setOnClickListener(v -> purchaseStars());
        }
    }

    private void addLine(String text, int size) {
        final TextView line = new TextView(context);
        line.setText(text);
        line.setTextSize(size);
        line.setTextColor(Colors.getFontColor());
        line.setGravity(Gravity.CENTER_HORIZONTAL);
        card.addView(line, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private IconButton2 addButton(IconSymbol symbol, String text) {
        final int margin = Dimens.toPixels(context, 5);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5 dp margin at the sides and twice that above, none below, spaces each button from the
        // line or button over it.
        params.setMargins(margin, 2 * margin, margin, 0);
        final IconButton2 button = new IconButton2(context, true);
        button.setSymbol(symbol);
        button.setText(text);
        card.addView(button, params);
        return button;
    }

    private void onRewardEarned(int amount) {
        // Dismisses first, then notifies; the listener is not null-checked, so it must be given.
        dismiss();
        rewardListener.onReward(amount);
    }

    /** Stars are given only for a paid purchase. */
    private void purchaseStars() {
        // A true result grants the fixed 100 stars through the same path as an ad reward; false
        // only shows the toast.
        if (Billing.purchase(STARS_PRODUCT)) {
            onRewardEarned(PURCHASE_AMOUNT);
        } else {
            Toast.show(getRootLayout(), Strings.get(context, "rewardNotPurchased"), IconSymbol.Exclamation);
        }
    }
}
