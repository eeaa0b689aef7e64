/*
 * Loads native feed ads through the Xiaomi mediation SDK and shows them in a full-screen overlay
 * on the activity. loadNativeGg rebuilds the overlay with initNative, then loads one ad on the
 * main thread for the current id from a semicolon-separated list. feedAdListener fills the overlay
 * through canvasView, and it may show the ad at once if a show was asked for during the load.
 * showNativeAd binds and reveals a ready ad, or falls back to an interstitial when none is ready.
 * hideNativeAd closes the overlay and starts a new load one second later. The flags loadIsReady,
 * isLoading and showWhenLoaded are shared by all of these paths and decide which of them acts.
 */
package com.torlavio.sdk.ad.mimo.nv;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoAdSDK;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeMore {

    /**
     * Created on the first getInstance call and returned to every later caller, so all the state
     * below is shared across the app.
     */
    private static NativeMore instance;
    private Activity mActivity;
    private String[] nativeIds;
    private MMAdFeed mmAdFeed;
    private MMAdConfig adConfig;

    private TextView btn_native_inters_click;
    private MMFeedAd mmAdFeedData;
    private AQuery mAQuery;
    private View nativeMoreView;
    private ViewGroup nativeContentView;
    private String nativeMorePosIDs;
    private View nativeMoreClose;
    /**
     * Position in nativeIds of the id to load next. Each load result advances it, and loadNativeGg
     * wraps it back to 0 once it passes the end.
     */
    private int nativeIdsIndex = 0;
    private List<View> adClickViewList;
    /**
     * True only while a loaded ad is waiting to be shown. Every load result, show and hide clears
     * it first.
     */
    private boolean loadIsReady = false;
    Random random = null;
    private boolean initAdView = false;
    private boolean isLoading = false;
    /**
     * Records a show request that arrived while a load was running, so the success callback can
     * show the ad when it arrives.
     */
    private boolean showWhenLoaded = false;

    public static NativeMore getInstance() {
        if (instance == null) {
            instance = new NativeMore();
        }
        return instance;
    }

    /**
     * Must run before any show, because it sets the activity, ids, overlay views and ad config
     * that the other methods check for null.
     */
    public void initNative(Activity activity, String posID) {
        if (activity == null || TextUtils.isEmpty(posID)) {
            Log.e("MARSDK", "xiaomi native more param is empty");
            return;
        }
        mActivity = activity;
        nativeMorePosIDs = posID;
        // For example, "a;b;c" gives three ids that successive loads rotate through.
        nativeIds = nativeMorePosIDs.split(";");
        mAQuery = new AQuery(mActivity);
        // Removes the overlay left by an earlier call, so repeated inits replace the view instead
        // of stacking copies on the activity.
        if (nativeMoreView != null && nativeMoreView.getParent() != null) {
            ((ViewGroup) nativeMoreView.getParent()).removeView(nativeMoreView);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        nativeMoreView = inflater.inflate(activity.getResources().getIdentifier("activity_more_native", "layout", mActivity.getPackageName()), null);
        mActivity.addContentView(nativeMoreView, params);
        nativeContentView = nativeMoreView.findViewById(mActivity.getResources().getIdentifier("mar_inters_layout", "id", mActivity.getPackageName()));
        // These views are found through the activity rather than nativeMoreView. That lookup works
        // only because addContentView has already attached the overlay.
        btn_native_inters_click = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_click_btn", "id", mActivity.getPackageName()));
        mar_inters_click_img = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_btn_bg", "id", mActivity.getPackageName()));
        adClickViewList = new ArrayList<>();
        // Only the call-to-action button goes in the click list passed to registerView.
        adClickViewList.add(btn_native_inters_click);
        adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        // Starts hidden. Making it clickable stops touches on the overlay from reaching the views
        // beneath it.
        nativeMoreView.setVisibility(View.GONE);
        nativeMoreView.setClickable(true);
        Log.d("MARSDK", "xiaomi init Native more");
    }


    public void loadNativeGg(String posID) {
        // Skips the request when an ad is already waiting or a request is running, so the delayed
        // reload from hideNativeAd does nothing in those cases.
        if ((loadIsReady || isLoading)) {
            return;
        }

        // Every load inflates a fresh overlay, so views filled by an earlier canvasView are thrown
        // away.
        initNative(MARSDK.getInstance().getContext(), posID);

        if (mActivity == null || adConfig == null) {
            return;
        }

        if (nativeIds != null && nativeIds.length > 0) {
            Log.e("MARSDK", "xiaomi native more idLength：" + nativeIds.length + " index：" + nativeIdsIndex);
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // With two ids and an index of 2, the index resets to 0 and the first id is
                    // used again.
                    if (nativeIdsIndex >= nativeIds.length) {
                        Log.e("MARSDK", "xiaomi load nativemore param index is max");
                        nativeIdsIndex = 0;
                    }

                    // A new feed object is built for each request, tied to the id at the current
                    // index.
                    mmAdFeed = new MMAdFeed(mActivity, nativeIds[nativeIdsIndex]);
                    mmAdFeed.onCreate();
                    // Set before load() so that a showNativeAd call made during the request
                    // records showWhenLoaded instead of being dropped.
                    isLoading = true;
                    mmAdFeed.load(adConfig, feedAdListener);
                }
            });
        } else {
            Log.e("MARSDK", "xiaomi load nativemore param is empty");
            return;
        }
    }

    private MMAdFeed.FeedAdListener feedAdListener = new MMAdFeed.FeedAdListener() {
        @Override
        public void onFeedAdLoaded(List<MMFeedAd> feedAds) {
            Log.e("MARSDK", "load native inter feed success");
            // Success moves on to the next id as well. With ids "a;b", a success on "a" makes the
            // next load use "b".
            nativeIdsIndex++;
            loadIsReady = false;
            isLoading = false;
            if (feedAds != null && feedAds.size() > 0) {
                loadIsReady = true;
                // Releases the previously held ad before the new one replaces it.
                NativeMore.this.onDestroy();
                mmAdFeedData = feedAds.get(0);
                canvasView();
                if (showWhenLoaded) {
                    showWhenLoaded = false;
                    showNativeAd();
                }
            }
            // The listener is told the load finished even when the list came back empty and
            // nothing was stored.
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onLoaded(7);
            }
        }

        @Override
        public void onFeedAdLoadError(MMAdError error) {
            loadIsReady = false;
            isLoading = false;
            Log.e("MARSDK", "load native inter feed error code：" + error.errorCode + " msg：" + error.errorMessage);
            // A failed load retries the next id straight away, but only until the end of the list.
            // With three ids and index 0, at most three loads run before it stops; the next
            // external load starts again from index 0. A show requested during the loads is
            // dropped once the last id has failed.
            nativeIdsIndex++;
            //失败重新load
            NativeMore.this.onDestroy();
            if (nativeIds != null && nativeIdsIndex < nativeIds.length) {
                loadNativeGg(nativeMorePosIDs);
            } else {
                showWhenLoaded = false;
            }
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onFailed(7, error.errorCode, error.errorMessage);
            }
        }
    };

    private MMFeedAd.FeedAdInteractionListener feedAdInteractionListener = new MMFeedAd.FeedAdInteractionListener() {
        @Override
        public void onAdShown(MMFeedAd ad) {
            Log.d("MARSDK", "native more show ");
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onShow(7);
            }
        }

        @Override
        public void onAdClicked(MMFeedAd ad) {
            // A click closes the overlay. hideNativeAd then reports the close and schedules the
            // next load.
            hideNativeAd();
            Log.d("MARSDK", "native more click");
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onClicked(7);
            }
        }

        @Override
        public void onAdError(MMFeedAd ad, MMAdError error) {
            Log.d("MARSDK", "native more show error code：" + error.errorCode + " msg：" + error.errorMessage);
        }
    };

    /**
     * Copies the ad's icon, main image, title, description and logo into the overlay. Any part the
     * ad lacks keeps whatever the layout already shows.
     */
    public void canvasView() {
        if (nativeMoreView == null || mmAdFeedData == null || mActivity == null || mAQuery == null) {
            return;
        }

        if (mmAdFeedData.getIcon() != null && !TextUtils.isEmpty(mmAdFeedData.getIcon().mImageUrl)) {
            MimoAdSDK.getInstance().loadImage(mActivity, mmAdFeedData.getIcon().mImageUrl, mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_icon_img", "id", mActivity.getPackageName())), ResourceHelper.getResource(mActivity, "R.mipmap.ic_launcher"));
        }

        // Only the first image of the list is shown. A list that is null or empty, or has a null
        // first entry, is skipped.
        if (mmAdFeedData.getImageList() != null && mmAdFeedData.getImageList().size() > 0 && mmAdFeedData.getImageList().get(0) != null && !TextUtils.isEmpty(mmAdFeedData.getImageList().get(0).mImageUrl)) {
            MimoAdSDK.getInstance().loadImage(mActivity, mmAdFeedData.getImageList().get(0).mImageUrl, mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_big_img", "id", mActivity.getPackageName())), ResourceHelper.getResource(mActivity, "R.mipmap.ic_launcher"));
        }

        if (mmAdFeedData.getTitle() != null) {
            mAQuery.id(mActivity.getResources().getIdentifier("mar_inters_title", "id", mActivity.getPackageName())).text(mmAdFeedData.getTitle());
        }

        if (mmAdFeedData.getDescription() != null) {
            mAQuery.id(mActivity.getResources().getIdentifier("mar_inters_desc", "id", mActivity.getPackageName())).text(mmAdFeedData.getDescription());
        }

        if (mmAdFeedData.getAdLogo() != null) {
            MimoAdSDK.getInstance().loadImage(mActivity, mmAdFeedData.getAdLogo(), mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_ad_logo", "id", mActivity.getPackageName())), ResourceHelper.getResource(mActivity, "R.mipmap.mar_paster_logo"));
        }
        if (btn_native_inters_click != null) {
            btn_native_inters_click.setClickable(false);
        }
        // The close button gets a new listener each time an ad is rendered, and pressing it
        // follows the same hide path as an ad click.
        nativeMoreClose = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_close", "id", mActivity.getPackageName()));
        nativeMoreClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK", "onClick ================= " + "native_close");
                hideNativeAd();
            }
        });
    }

    ImageView mar_inters_click_img;

    public void showNativeAd() {

        // When no ad is ready, an interstitial is shown instead. If a load is running, the native
        // ad is also queued to show once that load succeeds.
        if (!loadIsReady) {
            if (isLoading) {
                showWhenLoaded = true;
            }
            MimoAdSDK.getInstance().showInters(mActivity);
            return;
        }
        if (mmAdFeedData == null || mActivity == null || nativeMoreView == null) {
            return;
        }
        // Binds the ad to the overlay so the SDK can report impressions and clicks through
        // feedAdInteractionListener.
        mmAdFeedData.registerView(mActivity, nativeContentView, btn_native_inters_click, adClickViewList, null,new FrameLayout.LayoutParams(0, 0), feedAdInteractionListener, null);

        nativeMoreView.setVisibility(View.VISIBLE);
        // Clearing the flag stops the same ad from being shown twice and lets the next load pass
        // the guard in loadNativeGg.
        loadIsReady = false;
        MimoAdSDK.getInstance().setIntersIsShowing(true);
        MimoAdSDK.getInstance().hideBannerOrPaster();

        if (mar_inters_click_img != null) {
            Log.e("MARSDK", "xiaomi inter shownative mar_inters_click_btn ");
            // The button's background is cast to AnimationDrawable and started each time the ad is
            // shown.
            AnimationDrawable mar_inters_click_btnAnimation = (AnimationDrawable) mar_inters_click_img.getBackground();
            mar_inters_click_btnAnimation.start();
        }
    }

    public void hideNativeAd() {
        MARSDK.getInstance().onResult(101, "0");
        if (nativeMoreView != null) {
            nativeMoreView.setVisibility(View.GONE);
        }

        // An ad loaded but never shown is discarded here, so the scheduled reload is not blocked
        // by the ready check.
        loadIsReady = false;

        // The reload waits 1000 ms. The Handler is created on the calling thread's looper, so
        // hideNativeAd is expected to run on a looper thread such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNativeGg(nativeMorePosIDs);
            }
        }, 1000);
        MimoAdSDK.getInstance().setIntersIsShowing(false);
        MimoAdSDK.getInstance().showBannerOrPaster();
        if (MimoAdSDK.getInstance().getListener() != null) {
            MimoAdSDK.getInstance().getListener().onClosed(7);
        }
    }

    /**
     * Frees the native resources of the current ad but keeps the reference. After this call,
     * showNativeAd can still see a non-null mmAdFeedData.
     */
    public void onDestroy() {
        if (mmAdFeedData != null) {
            mmAdFeedData.destroy();
        }
    }

    /**
     * Reports whether a loaded ad is waiting, which is what showNativeAd checks before showing the
     * native overlay instead of an interstitial.
     */
    public boolean getNativeFlag() {
        Log.d("MARSDK", "getNativeFlag ================= " + loadIsReady);
        return loadIsReady;
    }

}
