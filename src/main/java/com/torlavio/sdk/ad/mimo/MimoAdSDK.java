/*
 * Wraps the mediation ad SDK started through MiMoNewSdk in one shared singleton that loads and
 * shows banner, interstitial, reward video, interstitial-video, splash and native ads for the game
 * layer. parseSDKParams must run first: it fills the slot IDs and splits each slot string on ';'
 * into a list. The fetch methods walk that list in turn, advancing an index after every load and
 * wrapping to the first ID once the index runs past the end. initSDK starts the SDK and, after it
 * reports success, preloads the full-screen and native slots; the show methods then use whatever
 * the load listeners stored. Each SDK callback is forwarded to allListener with a type code (0
 * banner, 1 interstitial, 2 reward video, 3 interstitial video), while shared flags let a closing
 * interstitial restore the banner or big native ad it hid and decide whether returning to the
 * activity may trigger another ad.
 */
package com.torlavio.sdk.ad.mimo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.nv.NativeBanner;
import com.torlavio.sdk.ad.mimo.nv.NativeBig;
import com.torlavio.sdk.ad.mimo.nv.NativeMore;
import com.torlavio.sdk.gg.IAdListener;
import com.torlavio.sdk.gg.MARGg;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.MARGgUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.List;

public class MimoAdSDK {
    /**
     * Shared log tag for almost every message here; showNativeInters logs under its own tag
     * instead.
     */
    private final String TAG = "MARSDK";
    /**
     * Set only by the init listener: true after a successful SDK start, false after a failed one.
     * initSDK uses it to skip a second start and only reload ads, and the native interstitial
     * methods do nothing until it is true.
     */
    public boolean isInit = false;
    /**
     * Lazily created by getInstance and reused for the life of the process, so every field below
     * is state shared by all callers.
     */
    private static MimoAdSDK instance = null;

    private String appID;
    private String appName;
    private boolean debugMode = false;
    private boolean testEnvironment = false;
    //开屏

    private String splashPosID;

    //横幅
    private String[] bannerIds;
    /**
     * Current banner loader; replaced with a new instance on every sysBannerLoad attempt, one per
     * ID tried.
     */
    private  MMAdBanner mmAdBanner;
    private String bannerPosID;
    /**
     * Banner request settings built in showBannerAd; sysBannerLoad refuses to run while this is
     * null, so showBannerAd must come before any banner load.
     */
    MMAdConfig adConfigBanner ;
    /**
     * Container the banner is drawn into. showBannerAd destroys the previous one before taking a
     * new one, while the hide methods and the load callback only toggle its visibility.
     */
    private ViewGroup bannerAdContainer;
    /**
     * Last position passed to showBanner (1 means top, anything else bottom), kept so
     * showBannerOrPaster can re-show the banner at the same place.
     */
    private int bannerPos = 0;
    private MMBannerAd mmBannerAd;
    /**
     * Time in milliseconds of the last banner dismissal, set in onAdDismissed. At 0 the elapsed
     * time is the whole clock value, which always passes the reload interval check.
     */
    private long bannerCloseTime=0;
    /**
     * Index into bannerIds of the next ID to try; advanced after every load result and reset to 0
     * once it reaches the list length.
     */
    private int bannerIdsIndex = 0;

    //插屏
    private boolean     isReadyIntersAd=false;
    /**
     * Interstitial state: intersAdListener sets the ready flag and popupAdObj on a successful load
     * and clears both on failure, and showInters clears the flag when it consumes the ad.
     * intersIdsIndex rotates through intersIds the same way bannerIdsIndex does.
     */
    private int intersIdsIndex=0;
    private MMAdFullScreenInterstitial popupAd;
    private MMAdConfig adConfigInters;
    private MMFullScreenInterstitialAd popupAdObj;
    private  String[] intersIds;
    private String popupPosID;

    //视频
    private  String [] rewardVideoIds;
    /**
     * Whether the current reward video earned its reward. It is set true on completion or on the
     * reward callback and false on skip, and callBackPlayVideo resets it after reporting the
     * outcome.
     */
    private boolean isReward = false;
    private MMAdRewardVideo rewardVideoAd;
    private MMRewardVideoAd rewardVideoAdObj;
    private String rewardVideoPosID;
    /**
     * True only between a successful reward load and the next showVideoAd or callBackPlayVideo;
     * getVideoFlag reports it and starts a load while it is false.
     */
    private boolean     isLoadVideo =false;
    private int rewardVideoIdsIndex = 0;

     //插屏2
    private String interVideoCodeID;
    private MMAdFullScreenInterstitial mmAdInterVideo;
    private MMAdConfig adConfigInterVideo;
    private  String[] intersVideoIds;
    /**
     * Ad object for the interstitial-video slot, kept in step with interVideoIsReady by
     * interVideoAdListener in the same way as the interstitial pair.
     */
    private  MMFullScreenInterstitialAd mmAdInterVideoGg;
    private  boolean interVideoIsReady=false;
    private  int      intersVideoIdsIndex = 0;

    /**
     * Gate for showing an ad when the player returns to the activity. onPause opens it, and the
     * paths that open an ad screen of their own, or close one, shut it; inoutControllerPass reads
     * it.
     */
    private boolean isInoutControllerPass = false;

    //原生宫格
    private String nativeCodeID;

    //原生大图
    private String nativeBigCodeID;

    //原生横幅
    private String nativeBannerCodeID; //横幅id

    /**
     * Single receiver for load, show, click, reward, close and failure events from all slots; it
     * may be null, and each callback checks it before forwarding.
     */
    private IAdListener allListener;
    /**
     * Whether hideStatusLan lets the window draw into the display cutout; defaults to true when
     * the NOTCH_RENDERING key is absent.
     */
    private boolean notch_rendering;

    private MimoAdSDK() {
    }

    /**
     * Lets outside code open or close the return-ad gate directly; the Boolean is auto-unboxed, so
     * passing null throws a NullPointerException.
     */
    public void setIsInoutControllerPass(Boolean flag){
        this.isInoutControllerPass=flag;
    }

    public static MimoAdSDK getInstance() {
        if (instance == null) {
            instance = new MimoAdSDK();
        }
        return instance;
    }

    /**
     * Must run before initSDK and every fetch, because they read the IDs set here. Each slot
     * string becomes an ID list, e.g. "a;b" gives {"a","b"}. Optional keys fall back to an empty
     * string, which splits into a one-element list holding "", so each fetch checks the raw string
     * first and stays idle for an unset slot.
     */
    public void parseSDKParams(SDKParams sdkParams) {
        appID = sdkParams.getString("MIMO_AD_APP_ID");
        appName = sdkParams.getString("MIMO_AD_APP_NAME");
        debugMode = sdkParams.getBoolean("MIMO_AD_DEBUG_MODE");
        splashPosID = sdkParams.getString("MIMO_AD_SPLASH_POS_ID");

        bannerPosID = sdkParams.getString("MIMO_AD_BANNER_POS_ID");
        // Java's split drops trailing empty pieces, so "a;b;" yields two IDs, not three.
        bannerIds=bannerPosID.split(";");
        popupPosID = sdkParams.getString("MIMO_AD_POPUP_POS_ID");

        intersIds=popupPosID.split(";");
        rewardVideoPosID = sdkParams.getString("MIMO_AD_VIDEO_POS_ID");
        rewardVideoIds=rewardVideoPosID.split(";");
        interVideoCodeID = sdkParams.contains("MIMO_AD_INTER_VIDEO_POS_ID") ? sdkParams.getString("MIMO_AD_INTER_VIDEO_POS_ID") : "";
        intersVideoIds=interVideoCodeID.split(";");
        nativeCodeID = sdkParams.contains("MIMO_AD_NATIVE_POS_ID") ? sdkParams.getString("MIMO_AD_NATIVE_POS_ID") : "";
        nativeBigCodeID = sdkParams.contains("MIMO_AD_NATIVE_BIG_POS_ID") ? sdkParams.getString("MIMO_AD_NATIVE_BIG_POS_ID") : "";
        // The native banner uses its own key when present and otherwise reuses the native grid ID.
        nativeBannerCodeID = sdkParams.contains("MIMO_AD_NATIVE_BANNER_POS_ID") ? sdkParams.getString("MIMO_AD_NATIVE_BANNER_POS_ID") : nativeCodeID;
        testEnvironment = sdkParams.contains("MIMO_AD_TEST_ENVIRONMENT") ? sdkParams.getBoolean("MIMO_AD_TEST_ENVIRONMENT") : false;
        //notch_rendering是否刘海适配
        notch_rendering = sdkParams.contains("NOTCH_RENDERING") ? sdkParams.getBoolean("NOTCH_RENDERING") : true;
    }

    public String getSplashPosID() {
        return splashPosID;
    }

    /**
     * Returns quietly unless both the app ID and the app name are set. After a successful start,
     * later calls skip the SDK start and only re-run the preloads in initAd. The start is
     * asynchronous: isInit and the preloads happen in the success callback, so ads requested
     * before it fires find nothing loaded.
     */
    public void initSDK() {
        try {
            if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appName)) {
                Log.e(TAG, "AppId or AppName is empty");
                return;
            }

            if (isInit) {
                initAd();
                return;
            }

            // Debug and staging modes come from MIMO_AD_DEBUG_MODE and MIMO_AD_TEST_ENVIRONMENT,
            // read in parseSDKParams.
            MiMoNewSdk.init(MARSDK.getInstance().getApplication(), appID, appName, new MIMOAdSdkConfig.Builder().setDebug(debugMode).setStaging(testEnvironment).build(), new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "mi ad config init success");
                    isInit = true;
                    initAd();
                }

                @Override
                public void onFailed(int i) {
                    Log.e(TAG, "mi ad config init failed:" + i);
                    // A failed start leaves isInit false, so the next initSDK call tries the full
                    // start again.
                    isInit = false;
                }
            });

        } catch (Exception e) {
            // An exception thrown during the start is only printed, and isInit keeps its previous
            // value.
            e.printStackTrace();
        }
    }

    /**
     * Applies the immersive window flags, starts the SDK and hooks activity lifecycle events.
     * Pausing opens the return-ad gate. Resuming re-applies the window flags and, 200 ms later,
     * asks inoutControllerPass whether to show a splash or an interstitial.
     */
    public void initInActivity() {
        hideStatusLan(MARSDK.getInstance().getContext());
        initSDK();
        MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onCreate() {
                super.onCreate();
            }

            @Override
            public void onPause() {
                super.onPause();
                // Leaving the activity for any reason, an ad screen included, opens the gate.
                isInoutControllerPass=true;
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.e(TAG," mimo adsdk activtiycallback resume");
                hideStatusLan(MARSDK.getInstance().getContext());
                //启屏延时，再显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inoutControllerPass();
                    }
                },200);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                Log.d(TAG,"xioami ad sdk onActivityResult requestCode："+ requestCode+" resultCode"+resultCode);
                // Request code 1001 is the one showSplashAd uses. When the splash activity
                // finishes with result 1001, the gate is shut here; Android delivers this before
                // onResume, so the delayed inoutControllerPass that follows finds it closed.
                if(requestCode== 1001&& resultCode==1001)
                    isInoutControllerPass=false;

                super.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Preloads each slot whose ID string is set, in this order: interstitial, reward video,
     * interstitial video, big native, native grid. Every fetch is asynchronous, so this returns
     * before any ad is ready.
     */
    private void initAd() {
        if (!TextUtils.isEmpty(popupPosID)) {
            fetchInters();
        }

        if (!TextUtils.isEmpty(rewardVideoPosID)) {
            fetchVideo();
        }

        //插屏2（视频插页）
        if(!TextUtils.isEmpty(interVideoCodeID))
        {
            fetchIntersVideo();
        }

        if (!TextUtils.isEmpty((nativeBigCodeID))) {
            // getBigNativeFlag starts the load; it does not read the context passed to it.
            MimoAdSDK.getInstance().getBigNativeFlag(MARSDK.getInstance().getContext());
        }

        if (!TextUtils.isEmpty((nativeCodeID))) {
            MimoAdSDK.getInstance().getNativeIntersFlag(MARSDK.getInstance().getContext());
        }
        //默认不初始化横幅广告
    }

    public int getBannerPos() {
        return bannerPos;
    }

    /**
     * Builds a new vertical LinearLayout inside the activity's content frame and hands it to
     * showBannerAd, so each call adds a fresh container and showBannerAd destroys the previous
     * one. Width is two thirds of the screen in landscape, e.g. 1920 px gives 2 * (1920 / 3) =
     * 1280 px, and the full width in portrait.
     */
    public void showBanner(Activity activity, int pos) {
         Log.d(TAG,"xiaomi showBanner");
             View adLayout = activity.getWindow().getDecorView();

            FrameLayout body = adLayout.findViewById(android.R.id.content);
            LinearLayout adContainer = new LinearLayout(activity);
            adContainer.setOrientation(LinearLayout.VERTICAL);
            adContainer.setGravity(Gravity.FILL_HORIZONTAL);
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adParams = new LinearLayout.LayoutParams(2 * (activity.getResources().getDisplayMetrics().widthPixels / 3), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Because the parent is a FrameLayout, addView converts the LinearLayout params into
            // FrameLayout params, which is what makes the cast below work. Pos 1 pins the banner
            // to the top centre, and any other value pins it to the bottom centre.
            body.addView(adContainer, adParams);
            if (pos == 1) {
                ((FrameLayout.LayoutParams) adContainer.getLayoutParams()).gravity = Gravity.CENTER | Gravity.TOP;
            } else {
                ((FrameLayout.LayoutParams) adContainer.getLayoutParams()).gravity = Gravity.CENTER | Gravity.BOTTOM;
            }

            adContainer.requestLayout();

            // Stored before loading so showBannerOrPaster can later re-show the banner at this
            // position.
            bannerPos = pos;
            showBannerAd(activity, adContainer);


    }

    /**
     * Showing the normal banner first hides the native banner and clears its flag, so only one
     * banner kind is marked as wanted. The banner flag is set even when the reload interval blocks
     * the load, so showBannerOrPaster still treats the banner as requested.
     */
    public void showBannerAd(Activity activity, ViewGroup container) {

        //横幅关闭后N秒之内不重新加载
        MimoAdSDK.getInstance().hideNativeBanner();
        MimoAdSDK.getInstance().setShowBanner(true);
        // With getBannerCloseReload() at 30, the window is 30 * 1000 = 30000 ms, so a banner
        // dismissed 10000 ms ago is not reloaded and the call ends here.
        if ((System.currentTimeMillis() - bannerCloseTime) < MggControl.getInstance().getBannerCloseReload() * 1000) {
            Log.e(TAG, "xiaomi banner close interval time");
            return;
        }

        try {
            if (bannerAdContainer != null) {
                // The old container is destroyed before the new one replaces it, so a banner from
                // an earlier call does not stay on screen.
                MARGgUtils.destroySelf(bannerAdContainer);
                bannerAdContainer = null;
            }

            bannerAdContainer = container;
            // A fresh config on each call binds the banner to this container and activity;
            // sysBannerLoad reads it, and its retries reuse it.
            adConfigBanner = new MMAdConfig();
            adConfigBanner.supportDeeplink = true;
            adConfigBanner.imageWidth = 640;
            adConfigBanner.imageHeight = 320;
            adConfigBanner.viewWidth = 600;
            adConfigBanner.viewHeight = 90;
            adConfigBanner.setBannerContainer(bannerAdContainer);
            adConfigBanner.setBannerActivity(activity);

            sysBannerLoad(activity);
        } catch (Exception e) {
            Log.e(TAG, " minoAdsdk showbanner Exception");
            e.printStackTrace();
        }
    }

    /**
     * Loads one banner from bannerIds[bannerIdsIndex], first wrapping the index to 0 if it has run
     * past the end. On a load error it advances the index and retries with the next ID. With three
     * IDs starting at index 0, failures try IDs 0, 1 and 2 and stop at index 3; the next call
     * starts over at 0.
     */
    public void sysBannerLoad(Activity activity) {
        if (activity == null || adConfigBanner == null || TextUtils.isEmpty(bannerPosID)) {
            Log.e(TAG, "xiaomi banner param is empty");
            return;
        }

        if(bannerIds==null||bannerIds.length<=0)
        {
            Log.e(TAG,"xiaomi load banner param is empty");
            return;
        }

        if(bannerIdsIndex>=bannerIds.length) {
            Log.e(TAG, "xiaomi load banner param index is max");
            bannerIdsIndex = 0;
        }
        Log.e(TAG,"xiaomi banner idLength："+bannerIds.length+" index："+bannerIdsIndex);
        // A new loader is created for each attempt because each one is bound to a single slot ID.
        this.mmAdBanner = new MMAdBanner(MARSDK.getInstance().getApplication(), bannerIds[bannerIdsIndex]);
        mmAdBanner.onCreate();
                mmAdBanner.load(adConfigBanner, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                Log.e(TAG, "onAdLoaded banner");
                // Success also advances the index, so successive banner loads rotate through the
                // IDs instead of reusing the one that worked.
                bannerIdsIndex++;
                if (list != null && list.size() > 0) {
                    Log.e(TAG, "onAdLoaded banner 1 ");
                    // Only the first ad in the list is shown.
                    mmBannerAd = list.get(0);
                    mmBannerAd.show(adBannerActionListener);
                    // If an interstitial is showing or the paster flag is set when the banner
                    // arrives, its container is hidden so it does not appear over that ad.
                    if ((MimoAdSDK.getInstance().isIntersIsShowing() || MimoAdSDK.getInstance().isPasterIsShowing()) && bannerAdContainer != null) {
                        bannerAdContainer.setVisibility(View.GONE);
                    }
                }
                if (allListener != null) allListener.onLoaded(0);
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                Log.e(TAG, " banner ad onError. code: " + mmAdError.errorCode + "; msg:" + mmAdError.errorMessage);
                // The listener hears about every failed ID, not only the last one.
                if (allListener != null)
                    allListener.onFailed(0, mmAdError.errorCode, mmAdError.errorMessage);

                bannerIdsIndex++;
                if (bannerIds == null || bannerIdsIndex >= bannerIds.length) {
                    return;
                }
                sysBannerLoad(activity);
            }
        });
    }

    /**
     * Clears the banner-wanted flag and hides the container; the container itself is kept until a
     * later showBannerAd replaces it.
     */
    public void hideBanner(Activity activity) {
      Log.e(TAG, "MimoAdSDK hideBannerGg  2 ");
        MimoAdSDK.getInstance().setShowBanner(false);//标记
        try {
            if (bannerAdContainer != null) {
                bannerAdContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(TAG, "hideBanner exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Hides the container without touching the banner-wanted flag, which lets a full-screen ad
     * hide the banner and still have showBannerOrPaster restore it afterwards.
     */
    public void hideBannerInSide() {
        Log.e(TAG, "xiaomi sdk hideBannerInSide");
        try {
            if (bannerAdContainer != null) {
                bannerAdContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(TAG, "hideBanner exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    //插屏
    public boolean getIntersFlag(Activity activity) {
        // Returns true at once when an interstitial is ready. Otherwise it starts a fetch and
        // returns the flag as it stands, which stays false until intersAdListener reports a load.
        // The activity argument is not read.
        if (isReadyIntersAd) {
            return isReadyIntersAd;
        }
        isReadyIntersAd=false;
        fetchInters();
        return isReadyIntersAd;
    }

    //展示插屏
    public void showInters(Activity activity) {
        // Does nothing unless an interstitial is both ready and stored. The ready flag is cleared
        // on the main thread before showing, so a second call cannot show the same ad again.
        // Marking the interstitial as showing and hiding the banner, native banner and big native
        // views clears the screen for it; onAdClosed later clears the mark and restores them.
        if (MARSDK.getInstance().getContext() == null) {
            return;
        }

        if (isReadyIntersAd&&popupAdObj!=null) {

            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isReadyIntersAd =false;
                    popupAdObj.setInteractionListener(mIntersAdInteractionListener);
                    popupAdObj.showAd(MARSDK.getInstance().getContext());
                    MimoAdSDK.getInstance().setIntersIsShowing(true);
                    MimoAdSDK.getInstance().hideBannerOrPaster();
                }
            });
        }

    }


    /**
     * Loads one interstitial from intersIds[intersIdsIndex], wrapping the index to 0 once it has
     * passed the end. Results arrive in intersAdListener, which advances the index and, on error,
     * calls back here with the next ID until the list is used up. Each call replaces popupAd and
     * adConfigInters, and every load reports into the same listener and shared fields.
     */
    public void fetchInters() {
        if (MARSDK.getInstance().getContext() == null || TextUtils.isEmpty(popupPosID)) {
            Log.e(TAG,"xiaomi load inters param is empty");
            return;
        }
        if (intersIds == null || intersIds.length <= 0) {
            Log.e(TAG,"xiaomi load inters param is empty");
            return;
        }

        if(intersIdsIndex>=intersIds.length){
            Log.e(TAG,"xiaomi load inters param index is max ");
            intersIdsIndex=0;
        }
        Log.e(TAG,"xiaomi banner idLength："+intersIds.length+" index："+intersIdsIndex+"");
            adConfigInters = new MMAdConfig();
            adConfigInters.supportDeeplink = true;

            adConfigInters.imageHeight = 1920;
            adConfigInters.imageWidth = 1080;
            adConfigInters.viewWidth = 1080;
            adConfigInters.viewHeight = 1920;
            adConfigInters.setInsertActivity(MARSDK.getInstance().getContext());
            // The loader uses the application context, while the config is bound to the current
            // activity from MARSDK.
            popupAd = new MMAdFullScreenInterstitial(MARSDK.getInstance().getApplication(), intersIds[intersIdsIndex]);
            popupAd.onCreate();
            // Only the load call is posted to the main thread; the setup above runs on the
            // caller's thread.
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    popupAd.load(adConfigInters, intersAdListener);
                }
            });
    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener intersAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            // Both fields are cleared before the null check, so a callback with no ad leaves the
            // slot not ready while still counting as a load for the listener.
            isReadyIntersAd = false;
            popupAdObj = null;
            // Advancing on success makes the next fetch use the next ID; with IDs {a,b}, loads go
            // a, then b, then back to a.
            intersIdsIndex++;
            if (mmFullScreenInterstitialAd != null) {
                Log.d(TAG, "xiaomi load inter success ");
                isReadyIntersAd = true;
                popupAdObj = mmFullScreenInterstitialAd;
            }

            if (allListener != null) allListener.onLoaded(1);
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            isReadyIntersAd = false;
            popupAdObj = null;
            intersIdsIndex++;
            // Retries with the next ID only while one remains; at the end the chain stops, and the
            // next fetch wraps to the first ID.
            if (intersIds != null &&  intersIdsIndex < intersIds.length) {
                fetchInters();
            }
            if (allListener != null)
                allListener.onFailed(1, mmAdError.errorCode, mmAdError.errorMessage);
            Log.d(TAG, "xiaomi load inter error code: " + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);
        }
    };

    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener mIntersAdInteractionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        @Override
        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (allListener != null) allListener.onShow(1);
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (allListener != null) allListener.onClicked(1);
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

        }

        // Clears the return-ad gate, so that coming back from the ad does not chain another one,
        // and preloads the next interstitial after a one-second delay. It then clears the showing
        // flag and restores whichever banner or big native ad was on screen before.
        @Override
        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            isInoutControllerPass=false;

            // 1秒后重新加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchInters();
                }
            }, 1000);
            MimoAdSDK.getInstance().setIntersIsShowing(false);
            MimoAdSDK.getInstance().showBannerOrPaster();
            if (allListener != null) allListener.onClosed(1);

        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
            Log.d(TAG, "xiaomi load inter onAdRenderFail code: " + i + " msg：" + s);

        }
    };

    /**
     * Shuts the return-ad gate first, even when no video is ready. It shows only a loaded ad and
     * clears isLoadVideo before showing, so a repeated call does nothing until the next load. The
     * outcome reaches the game through callBackPlayVideo from the close or error callback.
     */
    public void showVideoAd(Activity activity) {
        Log.d(TAG, "begin showRewardVideoAd....");

        isInoutControllerPass=false;
        if (rewardVideoAdObj != null&&isLoadVideo) {
            isLoadVideo=false;
            rewardVideoAdObj.showAd(activity);
        }
    }

    /**
     * Returns whether a reward video is loaded. When none is, it posts fetchVideo to the main
     * thread and still returns false, so callers learn of readiness on a later call or through
     * onLoaded(2). The activity argument is not read.
     */
    public boolean getVideoFlag(Activity activity) {
        Log.d(TAG, "getVideoFlag ================= " + isLoadVideo);

        if (!isLoadVideo) {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fetchVideo();
                }
            });

        }

        return isLoadVideo;
    }

    /**
     * Loads one reward video from rewardVideoIds[rewardVideoIdsIndex], wrapping the index to 0
     * past the end, and on a load error retries with the next ID until the list is used up.
     * Success stores the ad, marks it loaded and attaches the interaction listener that tracks the
     * reward and reports the result.
     */
    public void fetchVideo() {
        if (MARSDK.getInstance().getContext() == null || TextUtils.isEmpty(rewardVideoPosID)) {
            Log.e(TAG,"xiaomi rewardVideo param is empty");
            return;
        }
        if (rewardVideoIds ==null || rewardVideoIds.length<=0 ) {
            Log.e(TAG,"xiaomi load rewardVideo param is empty ");
            return;
        }

        if(rewardVideoIdsIndex>=rewardVideoIds.length){
            Log.e(TAG,"xiaomi load rewardVideo index is max");
            rewardVideoIdsIndex=0;
        }
        Log.e(TAG,"xiaomi rewardVideo idLength："+ rewardVideoIds.length+" index："+rewardVideoIdsIndex +"");

        try {
            rewardVideoAd = new MMAdRewardVideo(MARSDK.getInstance().getApplication(), rewardVideoIds[rewardVideoIdsIndex]);
            rewardVideoAd.onCreate();

            // The previous ad object is dropped before the new request starts.
            if(rewardVideoAdObj!=null){
                rewardVideoAdObj=null;
            }

            // The user ID sent with the reward request is the SDK user ID when a user token
            // exists; otherwise it is the current time in milliseconds as a string.
            String uid = System.currentTimeMillis() + "";
            if (MARSDK.getInstance().getUToken() != null) {
                uid = MARSDK.getInstance().getUToken().getSdkUserID();
            }
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.rewardCount = 1;
            adConfig.rewardName = "1";
            adConfig.userId = uid;
            adConfig.setRewardVideoActivity(MARSDK.getInstance().getContext());

            rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d(TAG, "reward ad loaded");
                    // Success advances the index as well, so the next reward load tries the next
                    // ID.
                    rewardVideoIdsIndex++;
                    isLoadVideo = true;
                    rewardVideoAdObj = mmRewardVideoAd;
                    if (allListener != null) allListener.onLoaded(2);

                    rewardVideoAdObj.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            Log.d(TAG, "reward ad onAdShown");
                            if (allListener != null) allListener.onShow(2);
                        }

                        @Override
                        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            Log.d(TAG, "reward ad onAdClick");
                            if (allListener != null) allListener.onClicked(2);
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                            Log.e(TAG, "reward ad onAdError. code:" + mmAdError.errorCode + "msg:" + mmAdError.errorMessage);
                            // A playback error also ends the session: the gate is shut, and the
                            // game is told the outcome using whatever reward state has been
                            // reached so far.
                            isInoutControllerPass = false;
                            callBackPlayVideo(isReward);

                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                            Log.d(TAG, "reward ad onAdVideoComplete called");
                            isReward = true;
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            Log.d(TAG, "reward ad onAdClosed");
                            isInoutControllerPass = false;

                            // The outcome is reported before the reload is scheduled.
                            // callBackPlayVideo resets isReward and isLoadVideo, so the load one
                            // second later starts from an unrewarded, unloaded state.
                            callBackPlayVideo(isReward);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchVideo();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                            Log.d(TAG, "reward ad onAdReward");
                            isReward = true;
                            if (allListener != null) allListener.onReward(2);
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                            Log.d(TAG, "reward ad onAdVideoSkipped");
                            // A skip clears isReward, so the close that follows reports "0" unless
                            // a later completion or reward callback sets it again.
                            isReward = false;
                        }
                    });
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    Log.e(TAG, " pop ad onRewardVideoAdLoadError. code: " + mmAdError.errorCode + "; msg:" + mmAdError.errorMessage);
                    isLoadVideo = false;
                    rewardVideoIdsIndex++;
                    if (rewardVideoIds != null && rewardVideoIdsIndex < rewardVideoIds.length) {
                        fetchVideo();
                    }

                    if (allListener != null) {
                        allListener.onFailed(2, mmAdError.errorCode, mmAdError.errorMessage);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports the reward result to the game through MARSDK.onResult with code 100: "1" when the
     * reward was earned, "0" otherwise. It then resets both reward flags and reports a close of
     * type 2 to the listener.
     */
    public void callBackPlayVideo(boolean showVideoFlag) {
        Log.d(TAG, "showVideoFlag ================= ");
        isLoadVideo = false;
        isReward = false;
        if (showVideoFlag) {

            MARSDK.getInstance().onResult(100, "1");
        } else {

            MARSDK.getInstance().onResult(100, "0");
        }

        if (allListener != null)
            allListener.onClosed(2);

    }

    /**
     * Does nothing without a splash slot ID. It starts SplashAdActivity for a result with request
     * code 1001. When that activity returns result 1001, the onActivityResult hook shuts the
     * return-ad gate that the pause on leaving for the splash had opened.
     */
    public void showSplashAd(Activity activity) {
        if (TextUtils.isEmpty(splashPosID)) {
            Log.d(TAG, "showPlashAd failed. splashCodeID is empty");
            return;
        }
        isInoutControllerPass=false;

        Bundle bundle = new Bundle();
        bundle.putBoolean("gamestart", true);
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1001);

    }

    /**
     * Starts the big native load on the main thread and always reports the ad as available, since
     * NativeBig shows the creative it last drew.
     */
    public boolean getBigNativeFlag(Activity activity) {
        Log.d(TAG, "getBigNativeFlag ================= ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBig.getInstance().loadNativeGg(nativeBigCodeID);
            }
        });
        return true;
    }

    //大图
    public void showBigNative() {
        // Marks the big native ad as wanted and shows it on the main thread; the flag lets
        // showBannerOrPaster bring it back after an interstitial closes.
        Log.d(TAG, "showBigNative ================= ");

        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MimoAdSDK.getInstance().setShowPaster(true);
                NativeBig.getInstance().showNativeAd();
            }
        });
    }

    public void hideBigNative() {
        // Clears the wanted flag as well as hiding the ad, so an interstitial that closes later
        // will not restore it.
        Log.d(TAG, "hideBigNative ================= ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MimoAdSDK.getInstance().setShowPaster(false);
                NativeBig.getInstance().hideNativeAd();
            }
        });
    }

    //提示暂无广告
    public void checkBigNative() {
        // Only shows a short toast with the no-ad message on the main thread and loads nothing;
        // without a context it does nothing.
        Log.d(TAG, "checkBigNative ================= ");
        if(MARSDK.getInstance().getContext()!=null){
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MARSDK.getInstance().getContext(), "暂无广告", Toast.LENGTH_SHORT).show();
                }
            });

        }


    }

    public void hideBigNativeInSide() {
        // Hides the big native view but keeps the wanted flag, so showBannerOrPaster can restore
        // it.
        Log.d(TAG, "xiaomi sdk hideBigNativeInSide ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBig.getInstance().hideNativeAd();
            }
        });
    }


    //原生插屏
    public boolean getNativeIntersFlag(Activity activity) {
        // Before the SDK has started this reports no ad. Afterwards it starts a native grid load
        // on the main thread and returns true without waiting for the result.
        if (!isInit) {
            return false;
        }
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeMore.getInstance().loadNativeGg(nativeCodeID);

            }
        });
        return true;
    }

    public void showNativeInters() {
        // Shows the native grid ad 800 ms after the call, through a Handler bound to the calling
        // thread's Looper, so it must be called from a thread that has one; nothing happens before
        // init.
        Log.d("MARSDK-MI", "showNative ================= ");
        if (!isInit) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeMore.getInstance().showNativeAd();
            }
        },800);

    }

    public void showNativeBanner(Activity activity) {
        // Hiding the normal banner first also clears its wanted flag, so only the native banner
        // stays marked. NativeBanner is set up with nativeBannerCodeID on first use, and display
        // is then allowed on the main thread.
        Log.d(TAG, "showNativeBanner ================= ");
        //显示前，预先隐藏banner，防止banner重叠
        MimoAdSDK.getInstance().hideBanner(activity);
        MimoAdSDK.getInstance().setShowNativeBanner(true);//标记
        //如果没有初始化，先初始化原生横幅
        if (!NativeBanner.getInstance().getBannerInit()) {
            NativeBanner.getInstance().initNative(activity, nativeBannerCodeID);
        }

        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBanner.getInstance().setCanShowBanner();
            }
        });


    }

    public void hideNativeBanner() {
        // Clears the wanted flag and hides the ad, both on the main thread; showBannerAd calls
        // this before every normal banner.
        Log.d(TAG, "hideNativeBanner ================= ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MimoAdSDK.getInstance().setShowNativeBanner(false);//标记
                NativeBanner.getInstance().hideNativeAd();
            }
        });

    }

    public void hideNativeBannerInSide() {
        // Hides the native banner without clearing its flag, for use while a full-screen ad is up.
        Log.d(TAG, "xiaomi sdk hideNativeBannerInSide ================= ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBanner.getInstance().hideNativeAd();
            }
        });
    }

     //插屏2
    public  void fetchIntersVideo(){
        // Loads one interstitial video from intersVideoIds[intersVideoIdsIndex] with the same
        // rotate-and-retry pattern as fetchInters, reporting into interVideoAdListener.
        if (MARSDK.getInstance().getContext() == null || TextUtils.isEmpty(interVideoCodeID)) {
            Log.e(TAG, "xiaomi intersVideo param is empty");
            return;
        }
        if(intersVideoIds==null||intersVideoIds.length<=0)
        {
            Log.e(TAG,"xiaomi intersVideo param is empty");
            return;
        }

        if(intersVideoIdsIndex>=intersVideoIds.length) {
            Log.e(TAG, "xiaomi intersVideo index is max");
            intersVideoIdsIndex = 0;
        }
        Log.e(TAG,"xiaomi banner idLength："+intersVideoIds.length+" index："+intersVideoIdsIndex);

        adConfigInterVideo = new MMAdConfig();
        adConfigInterVideo.supportDeeplink = true;
        adConfigInterVideo.imageHeight=1920;
        adConfigInterVideo.imageWidth=1080;
        adConfigInterVideo.viewWidth=1080;
        adConfigInterVideo.viewHeight=1920;
        adConfigInterVideo.setInsertActivity(MARSDK.getInstance().getContext());
        Log.e(TAG," " +
                "  ====  "+interVideoCodeID);
        mmAdInterVideo = new MMAdFullScreenInterstitial(MARSDK.getInstance().getContext(),intersVideoIds[intersVideoIdsIndex]);

        mmAdInterVideo.onCreate();

        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mmAdInterVideo.load(adConfigInterVideo,interVideoAdListener);
            }
        });

    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener interVideoAdListener=new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            Log.d(TAG,"load inter Video success");
            interVideoIsReady = false;
            mmAdInterVideoGg = null;
            // Success advances the index, so the next interstitial-video load rotates to the next
            // ID.
            intersVideoIdsIndex++;
            if (mmFullScreenInterstitialAd != null) {
                interVideoIsReady = true;
                mmAdInterVideoGg= mmFullScreenInterstitialAd;
            }

            if (allListener != null) allListener.onLoaded(3);
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            interVideoIsReady = false;
            mmAdInterVideoGg = null;
            intersVideoIdsIndex++;
            // With IDs {a,b}, a failure on a retries with b; a failure on b stops the chain, and
            // the next fetch wraps back to a.
            if (intersVideoIds != null &&  intersVideoIdsIndex < intersVideoIds.length) {
               fetchIntersVideo();
            }
            if (allListener != null) allListener.onFailed(3, mmAdError.errorCode, mmAdError.errorMessage);
            Log.d(TAG, "load inter Video error code: " + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);
        }
    };

    //获取插屏2标记
    public boolean getInterVideoFlag(){
        // Returns true at once when an ad is ready. Otherwise it starts a load and returns the
        // current false, and the result arrives later through interVideoAdListener.
        if(interVideoIsReady) return interVideoIsReady;
        interVideoIsReady=false;
        fetchIntersVideo();
        return interVideoIsReady;
    }
    //效果同插屏
    public void showInterVideo()
    {
        // The gate is shut before the readiness check, so it is shut even when nothing is shown.
        // The ready flag is cleared on the main thread just before showing, so each loaded ad is
        // shown only once.
        isInoutControllerPass=false;
        if(MARSDK.getInstance().getContext() == null||!interVideoIsReady||mmAdInterVideoGg==null){
            return;
        }

        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                interVideoIsReady=false;
                mmAdInterVideoGg.setInteractionListener(mInterVideoAdInteractionListener);
                mmAdInterVideoGg.showAd(MARSDK.getInstance().getContext());
            }
        });
    }

    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener mInterVideoAdInteractionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        @Override
        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (allListener != null) allListener.onShow(3);
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (allListener != null) allListener.onClicked(3);
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

            isInoutControllerPass=false;
            // 1秒后重新加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchIntersVideo();
                }
            }, 1000);

            // Every close of this slot sends the game code 101 with "0"; no reward outcome is
            // tracked here.
            MARSDK.getInstance().onResult(101,"0");
            if (allListener != null) allListener.onClosed(3);

        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
            Log.d(TAG, "load inter Video onAdRenderFail code: " + i + " msg：" + s);

        }
    };

    private MMBannerAd.AdBannerActionListener adBannerActionListener = new MMBannerAd.AdBannerActionListener() {

        @Override
        public void onAdShow() {
            Log.d(TAG, "banner ad onAdShown");
            if (allListener != null) allListener.onShow(0);
        }

        @Override
        public void onAdClicked() {
            Log.d(TAG, "banner ad onAdClick");
            if (allListener != null) allListener.onClicked(0);
        }

        @Override
        public void onAdDismissed() {

            // Recording the dismissal time starts the reload interval that showBannerAd checks.
            bannerCloseTime = System.currentTimeMillis();
            if (allListener != null) allListener.onClosed(0);
        }

        @Override
        public void onAdRenderFail(int i, String s) {
            Log.d(TAG, "banner ad onAdRenderFail");
        }
    };

    /**
     * Whether the game asked for the big native ad: set by showBigNative, cleared by hideBigNative
     * and read by showBannerOrPaster.
     */
    private boolean isShowPaster =false;
    public boolean isShowPaster() {
        return isShowPaster;
    }

    public void setShowPaster(boolean showPaster) {
        isShowPaster = showPaster;
    }

    /**
     * Whether the game asked for the normal banner: set by showBannerAd and cleared by hideBanner.
     */
    private boolean isShowBanner =false;
    public boolean isShowBanner() {
        return isShowBanner;
    }

    public void setShowBanner(boolean showBanner) {
        isShowBanner = showBanner;
    }

    /**
     * Whether the game asked for the native banner: set by showNativeBanner and cleared by
     * hideNativeBanner, which showBannerAd also calls.
     */
    private boolean isShowNativeBanner =false;

    public boolean isShowNativeBanner() {
        return isShowNativeBanner;
    }

    public void setShowNativeBanner(boolean showNativeBanner) {
        isShowNativeBanner = showNativeBanner;
    }

    /**
     * Hides the banner, native banner and big native views without clearing any wanted flag.
     * showInters calls it before the interstitial appears, and showBannerOrPaster undoes it.
     */
    public  void hideBannerOrPaster()
    {
          MimoAdSDK.getInstance().hideBannerInSide();
          MimoAdSDK.getInstance().hideNativeBannerInSide();
          MimoAdSDK.getInstance().hideBigNativeInSide();

    }

    /**
     * Same as hideBannerOrPaster but leaves the big native ad as it is.
     */
    public void hideBannerOrNativeBanner()
    {
        MimoAdSDK.getInstance().hideBannerInSide();
        MimoAdSDK.getInstance().hideNativeBannerInSide();

    }
    /**
     * Restores what a full-screen ad hid, and the big native ad takes priority. If it was wanted,
     * it is shown (getBigNativeFlag always returns true and starts a fresh load), and the banners
     * are not checked. Otherwise the banner is re-shown at its last position when either the
     * normal or the native banner was wanted.
     */
    public void showBannerOrPaster()
    {
        Log.e(TAG,"xiaomi sdk  isShowPaster?:"+MimoAdSDK.getInstance().isShowPaster());
        if(MimoAdSDK.getInstance().isShowPaster()&&MimoAdSDK.getInstance().getBigNativeFlag(MARSDK.getInstance().getContext())){
            Log.e(TAG,"xiaomi sdk showPaster");
            MARGgPlatform.getInstance().showBigNative();
            return;
        }

        Log.e(TAG,"xiaomi  isShowBanner?:"+MimoAdSDK.getInstance().isShowBanner()+"  xiaomi isShowNativeBanner?:"+MimoAdSDK.getInstance().isShowNativeBanner());
        if(MimoAdSDK.getInstance().isShowBanner()||MimoAdSDK.getInstance().isShowNativeBanner()){
            Log.e(TAG,"xiaomi sdk showBanner");
            MARGgPlatform.getInstance().showBanner(MimoAdSDK.getInstance().getBannerPos());
        }

    }


    /**
     * True from showInters until the interstitial closes; a banner that finishes loading meanwhile
     * is hidden.
     */
    private boolean intersIsShowing=false;
    public boolean isIntersIsShowing() {
        return intersIsShowing;
    }

    public void setIntersIsShowing(boolean intersIsShowing) {
        this.intersIsShowing = intersIsShowing;
    }


    /**
     * Set only from outside through setPasterIsShowing; a banner that loads while it is true is
     * hidden.
     */
    private boolean pasterIsShowing =false;

    public boolean isPasterIsShowing() {
        return pasterIsShowing;
    }

    public void setPasterIsShowing(boolean pasterIsShowing) {
        this.pasterIsShowing = pasterIsShowing;
    }

    /**
     * Replaces any earlier listener; all slots report through the one stored here.
     */
    public void setListener(IAdListener listener) {
        allListener = listener;
    }

    public IAdListener getListener() {
        return allListener;
    }

    /**
     * Applies sticky immersive flags that hide the status and navigation bars and lay content out
     * beneath them, returning early on a null activity. Unless notch_rendering is false, on
     * Android 9 (API 28) and later the window attributes are also set to draw into short-edge
     * display cutouts.
     */
    public void hideStatusLan(Activity activity){
        if(activity==null){
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        if (!notch_rendering) {
            Log.w(TAG, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER now");
            return;
        }
        Log.w(TAG, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES now");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.view.WindowManager.LayoutParams attributes = activity.getWindow().getAttributes(); //这里注意要使用window的LayoutParams
            attributes.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


    }

    //检查插屏或开屏标记，显示
    public  void inoutControllerPass(){
        // Decides what to show when the player returns to the activity. It does nothing unless
        // MggControl allows return ads, a return type is configured, and the gate is still open
        // from a pause. The type then picks the ad: "splash" needs the splash switch, "inters"
        // needs the interstitial switch and a ready interstitial, and "nativeInters" needs its
        // switch and flag; any other type shows nothing.
        if(!MggControl.getInstance().getInOutControlPass())
        {
            Log.d(TAG,"inout not limit ");
            return;
        }

        if(TextUtils.isEmpty(MggControl.getInstance().getInOutType()))
        {
            Log.d(TAG,"inout type is empty ");
            return;
        }

        if(!isInoutControllerPass) {
            Log.d(TAG, " back type not allow ");
            return;
        }

        if(MggControl.getInstance().getInOutType().equals("splash")&&MggControl.getInstance().getSplashEable()) //开关打开
        {
            //显示开屏
                MARGg.getInstance().showSplash();

        }
        else if(MggControl.getInstance().getInOutType().equals("inters"))
        {
            if(!MggControl.getInstance().getIntersEable())
                return;

            if(MARGg.getInstance().getIntersFlag())
                MARGg.getInstance().showInters();
        }
        else if(MggControl.getInstance().getInOutType().equals("nativeInters"))
        {
            if(MggControl.getInstance().getNativeIntersEable()&&MARGg.getInstance().getNativeIntersFlag())
                MARGg.getInstance().showNativeInters();
        }

        else if(MggControl.getInstance().getInOutType().equals("nativeSplash"))
        {
            //暂不处理
        }
    }

    /**
     * Loads a URL into the view with Glide, showing defaultImg while loading and if loading fails;
     * the request is tied to the activity's lifecycle.
     */
    public void loadImage(Activity activity, String url, ImageView imageView,int defaultImg)
    {
            Glide.with(activity)
                    .load(url)
                    .error(defaultImg)
                    .placeholder(defaultImg)
                    .into(imageView);
    }

    /**
     * Same as the URL overload, but for an in-memory bitmap.
     */
    public void loadImage(Activity activity, Bitmap bitmap, ImageView imageView,int defaultImg)
    {
        Glide.with(activity)
                .load(bitmap)
                .error(defaultImg)
                .placeholder(defaultImg)
                .into(imageView);
    }
}
