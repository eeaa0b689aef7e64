package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.MMAdStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation ad SDK: one feed ad, a plain image creative made from its
 * position id, which the app draws into its own views and registers for shows and clicks.
 */
public class MMFeedAd {
    /** The one creative type the stand-in gives: a picture with a title. */
    private static final int AD_TYPE_IMAGE = 1;

    private final String posId;
    private final List<View> clickViews = new ArrayList<>();

    MMFeedAd(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return MMAdStandIn.title(posId);
    }

    public String getDescription() {
        return "Plain creative for position " + posId;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(MMAdStandIn.imageUrl(posId, "icon"));
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(MMAdStandIn.imageUrl(posId, "image")));
    }

    public String getAdLogo() {
        return MMAdStandIn.imageUrl(posId, "logo");
    }

    public int getAdType() {
        return AD_TYPE_IMAGE;
    }

    /**
     * Reports the show, and makes each given click view report its clicks.
     */
    public void registerView(Context context, ViewGroup adView, View ctaView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adChoicesParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked(this));
                this.clickViews.add(view);
            }
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }

    public interface FeedAdInteractionListener {

        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {

        void onVideoLoaded(int duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onProgressUpdate(long current, long duration);

        void onVideoError(MMAdError error);
    }
}
