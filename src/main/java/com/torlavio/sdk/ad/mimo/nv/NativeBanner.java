/*
 * Shows a native banner ad from a mediation feed SDK in a layout laid over the host activity, and
 * keeps it refreshed. initNative inflates and attaches the layout, then starts the first load and
 * a repeating timer. loadNativeBanner requests one ad for the current slot id on the main thread;
 * the load listener stores the result, tries to show it and moves to the next id. showNativeAd
 * fills the layout and registers it for clicks, but only after setCanShowBanner has allowed it and
 * while neither of the two full-screen ad kinds checked in MimoAdSDK is showing. Every event is
 * reported to the MimoAdSDK listener with ad type 5.
 */
package com.torlavio.sdk.ad.mimo.nv;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoAdSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nativebanner
 */
public class NativeBanner {
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static NativeBanner instance;

    private MMAdFeed mmNativeAd;
    private MMFeedAd nativeResponse;
    private MMAdConfig nativeAdParams;
    private ViewGroup nativeContentView;
    private View nativeBannerView;
    private Activity mActivity;

    private Button btn_native_banner_click;
    private List<View> adClickViewList;
    private AQuery mAQuery;

    private String nativeBannerPosIDs;
    /**
     * Slot ids split from the posId string on ";", e.g. "a;b" gives ["a","b"]; loads cycle through
     * them in order.
     */
    private String[] nativeIds;
    /**
     * Index of the slot id for the next load; moves up after each load result and wraps to 0 once
     * it passes the last id.
     */
    private int nativeIdsIndex = 0;
    /**
     * Count of load failures since the last show attempt; the reload timer stops loading while it
     * is above 5.
     */
    private int limit_cnt = 0;
    private boolean isInit = false;
    /**
     * Set only by setCanShowBanner and cleared by hideNativeAd; loaded ads are kept but not
     * displayed while false.
     */
    private boolean isCanShow = false;
    /**
     * Time of the last close-button hide, used by the reload timer to wait before the next load.
     */
    private long nativeBannerCloseTime = 0;
    private Timer timer;

    public static NativeBanner getInstance() {
        if (instance == null) {
            instance = new NativeBanner();
        }
        return instance;
    }

    /**
     * Returns before storing anything when the activity or id string is missing, so isInit stays
     * false and later loads will try to initialise again.
     */
    public void initNative(Activity activity, String params_id) {
        if (activity == null || TextUtils.isEmpty(params_id)) {
            Log.e("MARSDK", "xiaomi native banner param is empty");
            return;
        }
        mActivity = activity;
        nativeBannerPosIDs = params_id;// posId
        nativeIds = nativeBannerPosIDs.split(";");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        nativeBannerView = inflater.inflate(
                mActivity.getResources().getIdentifier("activity_native_banner", "layout", mActivity.getPackageName()),
                null); // 父布局

        // The banner layout is laid over the activity content, filling the screen. It is hidden
        // further down until a show is allowed.
        activity.addContentView(nativeBannerView, layoutParams);

        nativeContentView = nativeBannerView.findViewById(
                mActivity.getResources().getIdentifier("mar_banner_layout", "id", mActivity.getPackageName())); //icon父布局

        // Looked up through the activity rather than nativeBannerView, which works only because
        // the layout was added to the content view above.
        btn_native_banner_click = mActivity.findViewById(
                mActivity.getResources().getIdentifier("mar_banner_btn", "id", mActivity.getPackageName())); //按键
        adClickViewList = new ArrayList<>();
        adClickViewList.add(btn_native_banner_click);

        ImageView mar_banner_streamer = mActivity.findViewById(mActivity.getResources()
                .getIdentifier("mar_banner_streamer", "id", mActivity.getPackageName()));//闪光效果
        if (mar_banner_streamer != null) {
            Log.e("MARSDK", "xiaomi native banner anim ");
            // The view's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable streamerAnimation = (AnimationDrawable) mar_banner_streamer.getBackground();//获取动画

            streamerAnimation.start();//启动动画
        }
        mAQuery = new AQuery(mActivity);

        nativeAdParams = new MMAdConfig();
        nativeAdParams.imageWidth = 240;//图片宽度px
        nativeAdParams.imageHeight = 240;//图片高度px
        // One ad of 240 by 240 px is requested; the load listener uses only the first item it gets
        // back.
        nativeAdParams.adCount = 1;//请求广告数

        loadNativeBanner(nativeBannerPosIDs);

        nativeBannerView.setVisibility(View.GONE);

        Log.d("MARSDK", "xiaomi native banner init");

        startReloadTimer();

        isInit = true;
    }

    /**
     * With no banner view yet, this hands over to initNative using the SDK's context; initNative
     * calls back here once the view exists.
     */
    public void loadNativeBanner(final String params_id) {
        if (nativeBannerView == null) {
            initNative(MARSDK.getInstance().getContext(), params_id);
            return;
        }
        if (nativeIds == null || nativeIds.length <= 0) {
            Log.e("MARSDK", "xiaomi load native banner param is empty");
            return;
        }

        // Example: with ids ["a","b"], two successful loads leave the index at 2, so the third
        // load resets it and uses "a" again.
        if (nativeIdsIndex >= nativeIds.length) {
            Log.e("MARSDK", "xiaomi load native banner id index max");
            nativeIdsIndex = 0;
        }

        Log.e("MARSDK", "xiaomi native banner idLength：" + nativeIds.length + " index：" + nativeIdsIndex);

        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The index is read when the runnable runs, not when it is posted; a load answered
                // in between may have moved it past the last id, so it is wrapped here too. A new
                // MMAdFeed is created for every load.
                mmNativeAd = new MMAdFeed(mActivity, nativeIds[nativeIdsIndex % nativeIds.length]);
                mmNativeAd.onCreate();

                mmNativeAd.load(nativeAdParams, feedAdListener);
            }
        });
    }

    // 返回广告的监听
    private MMAdFeed.FeedAdListener feedAdListener = new MMAdFeed.FeedAdListener() {
        @Override
        public void onFeedAdLoaded(List<MMFeedAd> list) {
            Log.e("MARSDK", "xiaomi load native banner feed success");
            if (list != null && list.size() > 0) {
                // An empty or null list leaves the earlier ad in place, and showNativeAd then
                // shows that one again.
                nativeResponse = list.get(0);
            }
            showNativeAd();
            // Set after showNativeAd, which has just reset the count to 0, so a success leaves it
            // at 1.
            limit_cnt = 1;

            nativeIdsIndex++;

            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onLoaded(5);
            }
        }

        @Override
        public void onFeedAdLoadError(MMAdError mmAdError) {
            limit_cnt++;
            Log.e("MARSDK", "xiaomi load native banner feed error code：" + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);

            // On failure the next id is tried at once while one remains. Example with three ids
            // from index 0: failures at 0 and 1 load ids 1 and 2, the third failure sets the index
            // to 3 and stops, and the next timer tick wraps back to 0.
            nativeIdsIndex++;
            if (nativeIds != null && nativeIdsIndex < nativeIds.length) {
                loadNativeBanner(nativeBannerPosIDs);
            }

            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onFailed(5, mmAdError.errorCode, mmAdError.errorMessage);
            }
        }
    };

    private MMFeedAd.FeedAdInteractionListener feedAdInteractionListener = new MMFeedAd.FeedAdInteractionListener() {
        @Override
        public void onAdShown(MMFeedAd mmFeedAd) {
            Log.d("MARSDK_NATIVE", "xiaomi native banner show ");
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onShow(5);
            }
        }

        @Override
        public void onAdClicked(MMFeedAd mmFeedAd) {
            Log.d("MARSDK_NATIVE", "xiaomi native banner click ");
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onClicked(5);
            }
        }

        @Override
        public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
            Log.d("MARSDK_NATIVE", "xiaomi native banner show error code：" + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onFailed(5, mmAdError.errorCode, mmAdError.errorMessage);
            }
        }
    };

    // 视频广告的监听
    private MMFeedAd.FeedAdVideoListener feedAdVideoListener = new MMFeedAd.FeedAdVideoListener() {
        @Override
        public void onVideoLoaded(int i) {
            Log.d("MARSDK_NATIVE", "xiaomi native banner video load ");
        }

        @Override
        public void onVideoStart() {
            Log.d("MARSDK_NATIVE", "xiaomi native banner video start ");
        }

        @Override
        public void onVideoPause() {
            Log.d("MARSDK_NATIVE", "xiaomi native banner paly pause ");
        }

        @Override
        public void onVideoResume() {
            Log.d("MARSDK_NATIVE", "xiaomi native banner video resume ");
        }

        @Override
        public void onVideoCompleted() {
            Log.d("MARSDK_NATIVE", "xiaomi native banner video completed ");
        }

        @Override
        public void onProgressUpdate(long l, long l1) {

        }

        @Override
        public void onVideoError(MMAdError mmAdError) {
            Log.d("MARSDK_NATIVE", "xiaomi native banner show onVideoError code：" + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);
        }
    };

    //展示原生广告
    public void showNativeAd() {
        // Reset before the guards, so every call, including one that shows nothing, lets the
        // reload timer keep loading.
        limit_cnt = 0;
        if (!isCanShow) return;
        // The banner stays hidden while either of those full-screen ads is on screen; the stored
        // ad is shown on a later call.
        if (MimoAdSDK.getInstance().isIntersIsShowing() || MimoAdSDK.getInstance().isPasterIsShowing()) {
            return;
        }

        if (nativeBannerView == null || nativeResponse == null || mActivity == null || mAQuery == null) return;

        nativeBannerView.setVisibility(View.VISIBLE);

        if (nativeResponse.getIcon() != null && !TextUtils.isEmpty(nativeResponse.getIcon().mImageUrl)) {
            MimoAdSDK.getInstance().loadImage(mActivity, nativeResponse.getIcon().mImageUrl, mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_img", "id", mActivity.getPackageName())), ResourceHelper.getResource(mActivity, "R.mipmap.ic_launcher"));
        }

        if (nativeResponse.getImageList() != null && nativeResponse.getImageList().size() > 0
                && nativeResponse.getImageList().get(0) != null
                && !TextUtils.isEmpty(nativeResponse.getImageList().get(0).mImageUrl)) {
            // Loads into the same view as the icon above, so when the ad has a main image it is
            // loaded into that view after the icon.
            MimoAdSDK.getInstance().loadImage(mActivity, nativeResponse.getImageList().get(0).mImageUrl, mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_img", "id", mActivity.getPackageName())), ResourceHelper.getResource(mActivity, "R.mipmap.ic_launcher"));
        }

        if (nativeResponse.getTitle() != null) {
            mAQuery.id(mActivity.getResources().getIdentifier("mar_banner_title", "id", mActivity.getPackageName()))
                    .text(nativeResponse.getTitle());
        }
        if (nativeResponse.getDescription() != null) {
            mAQuery.id(mActivity.getResources().getIdentifier("mar_banner_desc", "id", mActivity.getPackageName()))
                    .text(nativeResponse.getDescription());
        }

        if (btn_native_banner_click != null) {
            // The button is not clickable on its own; its clicks reach the ad through the
            // registerView call below.
            btn_native_banner_click.setClickable(false);
        }

        if (nativeResponse.getAdLogo() != null) {
            MimoAdSDK.getInstance().loadImage(mActivity, nativeResponse.getAdLogo(), mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_logo", "id", mActivity.getPackageName())), ResourceHelper.getResource(mActivity, "R.mipmap.mar_banner_logo"));
        }

        // The close listener is attached again on every show, replacing the earlier one on that
        // view.
        mAQuery.id(mActivity.getResources().getIdentifier("mar_banner_close", "id", mActivity.getPackageName()))
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("MARSDK", "xiaomi native banner close");
                        hideNativeBannerClose();
                    }
                });

        // 绑定交互区域
        nativeResponse.registerView(mActivity, nativeContentView, btn_native_banner_click, adClickViewList, null, new FrameLayout.LayoutParams(0, 0), feedAdInteractionListener, null);
    }

    /**
     * Hides the banner for the close button but leaves isCanShow set, so a later load shows the
     * banner again once the wait has passed.
     */
    public void hideNativeBannerClose() {
        if (nativeBannerView != null) {
            nativeBannerView.setVisibility(View.GONE);
        }

        // Example: with getBannerCloseReload() at 60, the timer skips loads for 60000 ms after
        // this time.
        nativeBannerCloseTime = System.currentTimeMillis();

        if (MimoAdSDK.getInstance().getListener() != null) {
            MimoAdSDK.getInstance().getListener().onClosed(5);
        }
    }

    /**
     * Unlike the close button, this stops later loads from displaying until setCanShowBanner is
     * called. The listener is told of the close even when the banner view was never created.
     */
    public void hideNativeAd() {
        if (nativeBannerView != null) {
            isCanShow = false;
            nativeBannerView.setVisibility(View.GONE);
        }
        if (MimoAdSDK.getInstance().getListener() != null) {
            MimoAdSDK.getInstance().getListener().onClosed(5);
        }
    }

    //计时器
    public void startReloadTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("MARSDK", "startReloadTimer ================= limit_cnt : " + limit_cnt);

                // Skips this tick while the close wait is running; a value of 0 from the
                // controller gives no wait.
                if (System.currentTimeMillis() - nativeBannerCloseTime < (MggControl.getInstance().getBannerCloseReload() * 1000)) {
                    Log.e("MARSDK", "xiaomi native banner close interval time");
                    return;
                }

                // Loads pause after more than five failed loads; only a showNativeAd call resets
                // the count and lets loading start again.
                if (limit_cnt > 5) {
                    return;
                }
                loadNativeBanner(nativeBannerPosIDs);
            }
        };
        //延迟n毫秒首次执行
        long delayTime = 20000;
        //每多少毫秒执行一次
        long intervalPeriod = MggControl.getInstance().getBannerUpdate() > 0 ? (MggControl.getInstance().getBannerUpdate() * 1000) : 30000;
        // The first run comes after 20 s, then one run every getBannerUpdate() seconds, or every
        // 30 s when that value is 0 or negative. Each call to startReloadTimer cancels the previous
        // Timer thread before starting a new one.
        timer.scheduleAtFixedRate(timerTask, delayTime, intervalPeriod);

    }

    /**
     * Allows display from now on and shows the last loaded ad at once if there is one.
     */
    public void setCanShowBanner() {
        isCanShow = true;
        showNativeAd();
    }

    /**
     * True only once initNative has finished with valid arguments.
     */
    public boolean getBannerInit() {
        return isInit;
    }
}
