/*
 * Stand-in for the rewarded-ad network, which this project cannot reach. It is not an ad client:
 * it shows a plain placeholder instead of an ad and reports the ad as watched, so the reward
 * listener gets the ad's reward amount.
 */
package ads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class RewardedAd {

    /** The stars one watched ad gives. */
    public static final int REWARD_AMOUNT = 25;

    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward(int amount);
    }

    private RewardedAd() {
    }

    /** Lays the placeholder over the host, then removes it and reports the reward. */
    public static void show(ViewGroup host, OnUserEarnedRewardListener listener) {
        final TextView placeholder = new TextView(host.getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        host.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeholder.post(() -> {
            host.removeView(placeholder);
            listener.onUserEarnedReward(REWARD_AMOUNT);
        });
    }
}
