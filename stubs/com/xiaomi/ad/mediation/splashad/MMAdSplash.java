package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for the Xiaomi mediation ad SDK: loads a splash for a position id and shows it in the
 * configured splash container with a skip control; unskipped, it is dismissed after 3 seconds.
 */
public class MMAdSplash {
    private static final long SHOW_MILLIS = 3000;

    private final String posId;

    public MMAdSplash(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        MMAdStandIn.answer(posId, () -> {
            ViewGroup container = config.getSplashContainer();
            final LinearLayout panel = MMAdStandIn.panel(container.getContext(), posId, null);
            final Runnable dismiss = () -> {
                MMAdStandIn.detach(panel);
                listener.onAdDismissed();
            };
            MMAdStandIn.control(panel, "skip", () -> {
                MMAdStandIn.MAIN.removeCallbacks(dismiss);
                MMAdStandIn.detach(panel);
                listener.onAdSkip();
            });
            container.addView(panel);
            listener.onAdShow();
            MMAdStandIn.MAIN.postDelayed(dismiss, SHOW_MILLIS);
        }, listener::onError);
    }

    public interface SplashAdInteractionListener {

        void onAdShow();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
