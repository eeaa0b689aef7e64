/*
 * Loads one large native feed ad through MMAdFeed, rotating through a semicolon-separated list of
 * placement ids, and shows it in an overlay view added on top of the activity's content.
 * loadNativeGg rebuilds the overlay through initNative, starts a ten-second timeout and requests
 * one ad on the main thread. feedAdListener records the result, advances nativeIdsIndex, tries the
 * next id after an empty or failed result, and hands a loaded ad to canvasView to bind images and
 * click targets. showNativeAd and hideNativeAd toggle the overlay and MimoAdSDK's paster flag, and
 * the shared flags isLoading and loadIsReady decide whether a new request is sent.
 */
package com.torlavio.sdk.ad.mimo.nv;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoAdSDK;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeBig {
    private static NativeBig instance;
    private Activity mActivity;

    private String nativeBigPosIDs;//广告id;
    /**
     * Filled by splitting nativeBigPosIDs on ";". For example "a;b;" gives ["a","b"], because
     * String.split drops trailing empty strings.
     */
    private String[] nativeIds;
    private View nativeBigView;
    private AQuery mAQuery;
    private MMAdFeed mmAdFeed;
    private MMFeedAd mmAdFeedData;
    private View install_btn;
    private ViewGroup nativeContentView;
    private Button btn_native_big_click;
    private MMAdConfig adConfig;
    private List<View> adClickViewList;
    /**
     * Position in nativeIds for the next request. It is incremented after every load callback,
     * success or not, and wrapped back to 0 in loadNativeGg once it reaches the array length.
     */
    private int nativeIdsIndex = 0;
    /**
     * Set true only in onFeedAdLoaded when at least one ad arrived. showNativeAd clears it, so an
     * ad counts as used once it has been shown.
     */
    private boolean loadIsReady = false;//加载广告是否成功，是否可用
    private boolean isLoading = false;//是否正在加载
    private LoadState loadState = LoadState.UNLOAD;//加载状态
    private LoadTimeoutTimer loadTimeoutTimer;
    private NativeBig() {
    }

    public static NativeBig getInstance() {
        if (instance == null) {
            instance = new NativeBig();
        }
        return instance;
    }

    /**
     * Returns without changing anything when the activity is null or the id is empty. Otherwise it
     * resets the ids, AQuery and timer and replaces the overlay: any earlier view is detached from
     * its parent before a new one is inflated and added, so repeated calls leave one overlay on
     * screen, starting out GONE.
     */
    public void initNative(Activity activity, String nativeId) {
        if (activity == null || TextUtils.isEmpty(nativeId)) {
            Log.e("MARSDK", "xiaomi native big param is empty");
            return;
        }
        mActivity = activity;
        nativeBigPosIDs = nativeId;
        nativeIds = nativeBigPosIDs.split(";");
        mAQuery = new AQuery(mActivity);
        // Ten seconds with one-second ticks. Only onFinish does work: it clears isLoading so a
        // request with no answer stops blocking later loads.
        loadTimeoutTimer = new LoadTimeoutTimer(10 * 1000, 1000);
        LinearLayout.LayoutParams layoutParams;
        if (nativeBigView != null) {
            if (nativeBigView.getParent() != null) {
                ((ViewGroup)nativeBigView.getParent()).removeView(nativeBigView);
            }
        }
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        nativeBigView = inflater.inflate(
                mActivity.getResources().getIdentifier("activity_big_native", "layout", mActivity.getPackageName()),
                null
        );
        mActivity.addContentView(
                nativeBigView,
                layoutParams
        );
        //布局
        nativeContentView = nativeBigView.findViewById(mActivity.getResources().getIdentifier("mar_paster_layout", "id", mActivity.getPackageName()));
        // Looked up in the whole activity rather than in nativeBigView. This finds the new button
        // because the overlay was added to the content just above.
        btn_native_big_click = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_btn", "id", mActivity.getPackageName()));
        //点击列表
        adClickViewList = new ArrayList<>();
        // This button is the only entry in the click list passed to registerView, so it carries
        // the ad's click reporting.
        adClickViewList.add(btn_native_big_click);
        //配置
        adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;       //image view 宽度，单位为dp
        adConfig.imageHeight = 240;      //image view 长度，单位为dp
        adConfig.adCount = 1;             //sdk单次请求广告数量,最多一个
        nativeBigView.setVisibility(View.GONE);
        Log.d("MARSDK", "xiaomi native big init");
    }

    /**
     * Does nothing while an ad is ready or a request is running. Each call goes through initNative
     * with the SDK context, so every load rebuilds the overlay and the timer. If that context is
     * null, initNative returns early, and the check below stops the request only when no earlier
     * initialisation succeeded.
     */
    public void loadNativeGg(String nativeId) {
        if (loadIsReady || isLoading) {
            Log.d("MARSDK-MI", "isLoading" + isLoading);
            return;
        }
        initNative(MARSDK.getInstance().getContext(), nativeId);
        if (mActivity == null || adConfig == null) {
            return;
        }
        if (nativeIds == null || nativeIds.length <= 0) {
            Log.e("MARSDK", "xiaomi load nativebig param is empty");
            return;
        }
        //重置为后备广告位
        if (nativeIdsIndex >= nativeIds.length) {
            Log.e("MARSDK", "xiaomi load nativebig param index max");
            nativeIdsIndex = 0;
        }
        if (isLoading) {
            Log.e("MARSDK", "xiaomi native big isloading");
            return;
        }
        isLoading = true;
        if (loadTimeoutTimer != null) {
            loadTimeoutTimer.start();
        }
        Log.e("MARSDK", "xiaomi native big idLength：" + nativeIds.length + " index：" + nativeIdsIndex);
        // The index is checked again inside the runnable because it is read when the runnable
        // runs, not when it is posted.
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (nativeIdsIndex >= nativeIds.length) {
                    nativeIdsIndex = 0;
                }
                // Each request builds a new MMAdFeed for the current placement id, and its result
                // arrives in feedAdListener.
                mmAdFeed = new MMAdFeed(mActivity, nativeIds[nativeIdsIndex]);
                mmAdFeed.onCreate();
                mmAdFeed.load(adConfig, feedAdListener);
            }
        });
    }

    /**
     * Needs a loaded ad and an initialised overlay, and is called from onFeedAdLoaded. The icon
     * and the first image both target the same "mar_paster_img" view; when both exist, the main
     * image load is started second.
     */
    public void canvasView() {
        if (nativeBigView == null || mmAdFeedData == null || mActivity == null || mAQuery == null) {
            return;
        }
        Log.d("MARSDK", "xiaomi native big canvas：" + mmAdFeedData.getAdType() + " " + mmAdFeedData.getDescription());
        if (mmAdFeedData.getIcon() != null && !TextUtils.isEmpty(mmAdFeedData.getIcon().mImageUrl)) {
            String imgUrl = mmAdFeedData.getIcon().mImageUrl;
            MimoAdSDK.getInstance().loadImage(mActivity,
                    imgUrl,
                    mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_img", "id", mActivity.getPackageName())),
                    ResourceHelper.getResource(mActivity,"R.mipmap.ic_launcher")
            );
        }
        if (mmAdFeedData.getImageList() != null && mmAdFeedData.getImageList().size() > 0
                && mmAdFeedData.getImageList().get(0) != null
                && !TextUtils.isEmpty(mmAdFeedData.getImageList().get(0).mImageUrl)) {
            MimoAdSDK.getInstance().loadImage(mActivity,
                    mmAdFeedData.getImageList().get(0).mImageUrl,
                    mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_img", "id", mActivity.getPackageName())),
                    ResourceHelper.getResource(mActivity,"R.mipmap.ic_launcher")
            );
        }
        if (mmAdFeedData.getAdLogo() != null) {
            MimoAdSDK.getInstance().loadImage(mActivity,
                    mmAdFeedData.getAdLogo(),
                    mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_logo", "id", mActivity.getPackageName())),
                    ResourceHelper.getResource(mActivity,"R.mipmap.mar_paster_logo")
            );
        }
        install_btn = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_btn", "id", mActivity.getPackageName()));
        //按钮设置为不可点击
        install_btn.setClickable(false);
        //关闭
        mAQuery.id(mActivity.getResources().getIdentifier("mar_paster_close", "id", mActivity.getPackageName())).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK", "xiaomi native big close");
                MimoAdSDK.getInstance().setPasterIsShowing(false);
                MimoAdSDK.getInstance().setShowPaster(false);
                MimoAdSDK.getInstance().showBannerOrPaster();
                hideNativeAd();
            }
        });
        // Attaches the ad's impression and click reporting to these views.
        // feedAdInteractionListener receives the resulting shown and clicked events.
        mmAdFeedData.registerView(mActivity, nativeContentView, install_btn,
                adClickViewList, null, new FrameLayout.LayoutParams(0, 0), feedAdInteractionListener, null);
    }


    //加载listener
    private MMAdFeed.FeedAdListener feedAdListener = new MMAdFeed.FeedAdListener() {
        @Override
        public void onFeedAdLoaded(List<MMFeedAd> list) {
            //加载广告成功
            Log.e("MARSDK", "load native big feed success");
            // Stops the timeout so it cannot clear isLoading after a result has already arrived.
            cancelCountDownTimer();
            loadIsReady = false;
            isLoading = false;
            // The index advances even on success, so the next request uses the next id. With
            // "a;b", a success on "a" makes the following load use "b".
            nativeIdsIndex++;
            if (list != null && list.size() > 0) {
                Log.e("MARSDK", "load native big feed success  1");
                loadIsReady = true;
                // The previous ad is destroyed before it is replaced, so only one MMFeedAd is held
                // at a time.
                if (mmAdFeedData != null) {
                    mmAdFeedData.destroy();
                }
                mmAdFeedData = list.get(0);
                canvasView();
            } else {
                // An empty result tries the next id only while ids remain. With three ids that all
                // come back empty, ids 0, 1 and 2 are tried and then the chain stops. isLoading is
                // already false here, so the retry is not blocked.
                if (nativeIds != null && nativeIdsIndex < nativeIds.length) {
                    loadNativeGg(nativeBigPosIDs);
                }
            }
            if (loadIsReady && MimoAdSDK.getInstance().getListener() != null) {
                // Listeners are told only when an ad is ready; 6 is the type code passed to every
                // callback of this class.
                MimoAdSDK.getInstance().getListener().onLoaded(6);
            }
        }

        @Override
        public void onFeedAdLoadError(MMAdError mmAdError) {
            // Failure advances through the ids the same way as an empty result. onFailed is
            // reported for every failed id, even when a retry has already started.
            cancelCountDownTimer();
            loadIsReady = false;
            isLoading = false;
            Log.e("MARSDK", "load native big feed error code：" + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);
            nativeIdsIndex++;
            if (nativeIds != null && nativeIdsIndex < nativeIds.length) {
                loadNativeGg(nativeBigPosIDs);
            }
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onFailed(6, mmAdError.errorCode, mmAdError.errorMessage);
            }
        }
    };

    //显示 listener
    private MMFeedAd.FeedAdInteractionListener feedAdInteractionListener = new MMFeedAd.FeedAdInteractionListener() {
        @Override
        public void onAdShown(MMFeedAd mmFeedAd) {
            //广告展示
            Log.d("MARSDK", "xiaomi native big show");
            // The interaction callbacks only clear isLoading and forward the event to MimoAdSDK's
            // listener.
            isLoading = false;
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onShow(6);
            }
        }

        @Override
        public void onAdClicked(MMFeedAd mmFeedAd) {
            //广告点击
            Log.d("MARSDK", "xiaomi native big click");
            isLoading = false;
            if (MimoAdSDK.getInstance().getListener() != null) {
                MimoAdSDK.getInstance().getListener().onClicked(6);
            }
        }

        @Override
        public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
            // Errors while showing are only logged and are not forwarded to the listener.
            isLoading = false;
            Log.d("MARSDK", "xiaomi native big show error code：" + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);
        }
    };

    /**
     * 显示广告
     */
    public void showNativeAd() {
        // Does nothing while an interstitial is showing, and does not check loadIsReady itself;
        // callers can ask getNativeFlag first. Clearing loadIsReady here means a later
        // hideNativeAd requests a fresh ad.
        if (MimoAdSDK.getInstance().isIntersIsShowing()) {
            return;
        }
        if (nativeBigView == null || mActivity == null || mAQuery == null) {
            return;
        }
        isLoading = false;
        loadIsReady = false;
        nativeBigView.setVisibility(View.VISIBLE);//显示
        MimoAdSDK.getInstance().setPasterIsShowing(true);
        MimoAdSDK.getInstance().hideBannerOrNativeBanner();
        //动画
        ImageView mar_paster_streamer = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_streamer", "id", mActivity.getPackageName()));
        if (mar_paster_streamer != null) {
            Log.e("MARSDK", "xiaomi sdk paster shownative mar_inters_click_btn ");
            // The view's background must be an AnimationDrawable, otherwise this cast throws.
            AnimationDrawable streamerAnimation = (AnimationDrawable) mar_paster_streamer.getBackground();
            streamerAnimation.start();
        }
    }

    /**
     * 隐藏广告
     */
    public void hideNativeAd() {
        // The reload is requested before onClosed is reported, and only when no ad is ready.
        isLoading = false;
        if (nativeBigView != null) {
            nativeBigView.setVisibility(View.GONE);
        }
        if (!loadIsReady) {
            loadNativeGg(nativeBigPosIDs);
        }
        if (MimoAdSDK.getInstance().getListener() != null) {
            MimoAdSDK.getInstance().getListener().onClosed(6);
        }
        MimoAdSDK.getInstance().setPasterIsShowing(false);
    }

    /**
     * 提示无广告
     */
    public void checkBigNative() {
        // The toast is posted to the UI thread and skipped entirely when the SDK has no context.
        if (MARSDK.getInstance().getContext() != null) {
            MARSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MARSDK.getInstance().getContext(), "暂无广告", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取原生广告是否可用
     */
    public boolean getNativeFlag() {
        Log.d("MARSDK", "xiaomi native big isReady " + loadIsReady);
        return loadIsReady;
    }

    /**
     * Also clears isLoading, so a load can be started right after the timer is cancelled.
     */
    public void cancelCountDownTimer() {
        isLoading = false;
        if (loadTimeoutTimer != null) {
            loadTimeoutTimer.cancel();
        }
    }

    //广告位加载状态
    enum LoadState {
        UNLOAD, //未加载
        LOADING,//加载中
        LOADED,//加载完成
    }

    //超时控制类
    class LoadTimeoutTimer extends CountDownTimer {

        public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Only isLoading is reset. loadIsReady and nativeIdsIndex stay as they were, so the next
         * load retries the same id.
         */
        @Override
        public void onFinish() {
            //超时后重置加载状态
            isLoading = false;
        }
    }
}
