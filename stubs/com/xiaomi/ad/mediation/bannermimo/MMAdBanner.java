package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation ad SDK: loads one banner for a position id.
 */
public class MMAdBanner {
    private final String posId;

    public MMAdBanner(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MMAdStandIn.answer(posId,
                () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(posId, config))),
                listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {

        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
