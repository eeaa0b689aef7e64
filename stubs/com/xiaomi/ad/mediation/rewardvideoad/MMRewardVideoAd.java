package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for the Xiaomi mediation ad SDK: a loaded rewarded video, shown as a full-screen dialog.
 * Close means watched to the end and earns the reward; skip does not.
 */
public class MMRewardVideoAd {
    private final String posId;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        LinearLayout panel = MMAdStandIn.panel(activity, posId, () -> listener.onAdClicked(this));
        final Dialog dialog = MMAdStandIn.fullScreen(activity, panel);
        MMAdStandIn.control(panel, "close", () -> {
            dialog.dismiss();
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
            listener.onAdClosed(this);
        });
        MMAdStandIn.control(panel, "skip", () -> {
            dialog.dismiss();
            listener.onAdVideoSkipped(this);
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public interface RewardVideoAdInteractionListener {

        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
