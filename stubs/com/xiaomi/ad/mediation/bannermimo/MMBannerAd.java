package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for the Xiaomi mediation ad SDK: a loaded banner, shown as a plain panel with a close
 * control in the configured banner container.
 */
public class MMBannerAd {
    private final String posId;
    private final MMAdConfig config;

    MMBannerAd(String posId, MMAdConfig config) {
        this.posId = posId;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        final LinearLayout panel = MMAdStandIn.panel(container.getContext(), posId, listener::onAdClicked);
        MMAdStandIn.control(panel, "close", () -> {
            MMAdStandIn.detach(panel);
            listener.onAdDismissed();
        });
        container.addView(panel);
        listener.onAdShow();
    }

    public interface AdBannerActionListener {

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
