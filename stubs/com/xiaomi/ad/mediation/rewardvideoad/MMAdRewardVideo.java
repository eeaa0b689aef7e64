package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for the Xiaomi mediation ad SDK: loads one rewarded video for a position id.
 */
public class MMAdRewardVideo {
    private final String posId;

    public MMAdRewardVideo(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        MMAdStandIn.answer(posId,
                () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(posId)),
                listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
