package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation ad SDK: loads the requested number of feed ads (at least one)
 * for a position id.
 */
public class MMAdFeed {
    private final String posId;

    public MMAdFeed(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        MMAdStandIn.answer(posId, () -> {
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, config.adCount); i++) {
                ads.add(new MMFeedAd(posId));
            }
            listener.onFeedAdLoaded(ads);
        }, listener::onFeedAdLoadError);
    }

    public interface FeedAdListener {

        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
