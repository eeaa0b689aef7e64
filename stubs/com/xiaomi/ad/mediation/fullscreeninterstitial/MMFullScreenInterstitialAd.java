package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for the Xiaomi mediation ad SDK: a loaded interstitial, shown as a full-screen dialog
 * with a close control.
 */
public class MMFullScreenInterstitialAd {
    private final String posId;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String posId) {
        this.posId = posId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        LinearLayout panel = MMAdStandIn.panel(activity, posId, () -> listener.onAdClicked(this));
        final Dialog dialog = MMAdStandIn.fullScreen(activity, panel);
        MMAdStandIn.control(panel, "close", () -> {
            dialog.dismiss();
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public interface FullScreenInterstitialAdInteractionListener {

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
