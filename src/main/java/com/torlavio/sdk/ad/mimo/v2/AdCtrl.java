/*
 * Central controller for MiMo mediation ads. parseParams reads the app settings and the ad
 * position ids from SDKParams. init starts the MiMo SDK and passes its result to waiting
 * listeners, and initAd builds one AdInst per ad kind with its own id list. A single shared
 * listener coordinates those instances: an interstitial-type ad hides whichever banner-type ad is
 * visible and restores it on close, and showing one banner-type ad hides the others. A
 * CountDownTimer calls tick on every instance every five seconds, which drives loading and
 * retries. The public show, hide and flag methods only act on instances that exist, so parseParams
 * must run before initAd, and initAd before any of them.
 */
package com.torlavio.sdk.ad.mimo.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.SplashAdActivity;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.List;

public class AdCtrl {

    private final static String TAG = "MARSDK-MimoAd";
    /**
     * Created eagerly and returned by Inst(), so all ad state below is shared by the whole
     * process.
     */
    private final static AdCtrl inst = new AdCtrl();

    public static AdCtrl Inst() {
        return inst;
    }

    private boolean debugMode, testEnvironment, notch_rendering;
    private String appID, appName;
    private String[] bannerIds, intersIds, videoIds, intersVideoIds, nativeIds, nativeBigIds, nativeBannerIds;
    private BannerAd bannerAd;
    private IntersAd intersAd;
    private RewardVideoAd rewardVideoAd;
    private IntersVideoAd intersVideoAd;
    private NativeBigAd nativeBigAd;
    private NativeBannerAd nativeBannerAd;
    private NativeIntersAd nativeIntersAd;

    private String splashId;

    private List<AdInst> adList;

    private AdTickCounter tickCounter;

    /**
     * Banner-type ad that was hidden or held back while an interstitial-type ad was on screen; the
     * shared listener's onHide shows it again and then clears it.
     */
    private AdInst curTempClosedAd = null;
    /**
     * Membership in these lists decides how the shared listener treats an ad: bannerTypeList gets
     * banner, nativeBig and nativeBanner, intersTypeList gets inters and nativeInter, and
     * intersVideo and rewardVideo are in neither.
     */
    private List<AdInst> bannerTypeList = new ArrayList<AdInst>();
    private List<AdInst> intersTypeList = new ArrayList<AdInst>();
    /**
     * isInit is true while an SDK init call is in flight or after it succeeded; initSuccess
     * becomes true only when the SDK reports success.
     */
    private boolean isInit = false;
    private boolean initSuccess = false;
    private List<InitListener> initListenerList = new ArrayList<InitListener>();

    public void parseParams(SDKParams params) {
        appID = params.getString("MIMO_AD_APP_ID");
        appName = params.getString("MIMO_AD_APP_NAME");
        debugMode = params.getBoolean("MIMO_AD_DEBUG_MODE");

        // Optional flags: the test environment defaults to false and notch rendering to true when
        // their keys are absent.
        testEnvironment = params.contains("MIMO_AD_TEST_ENVIRONMENT") ? params.getBoolean("MIMO_AD_TEST_ENVIRONMENT") : false;
        notch_rendering = params.contains("NOTCH_RENDERING") ? params.getBoolean("NOTCH_RENDERING") : true;

        splashId = params.getString("MIMO_AD_SPLASH_POS_ID");
        // The splash position is copied into a static field of SplashAdActivity, so the activity
        // has it when showSplashAd launches it.
        SplashAdActivity.splashPosId = splashId;

        // Each position key holds one or more ids separated by semicolons; AdInst rotates through
        // them in order when loading.
        bannerIds = params.getString("MIMO_AD_BANNER_POS_ID").split(";");
        intersIds = params.getString("MIMO_AD_POPUP_POS_ID").split(";");

        videoIds = params.getString("MIMO_AD_VIDEO_POS_ID").split(";");
        // Optional keys fall back to an empty string before splitting.
        intersVideoIds = (params.contains("MIMO_AD_INTER_VIDEO_POS_ID") ? params.getString("MIMO_AD_INTER_VIDEO_POS_ID") : "").split(";");

        nativeIds = (params.contains("MIMO_AD_NATIVE_POS_ID") ? params.getString("MIMO_AD_NATIVE_POS_ID") : "").split(";");
        nativeBigIds = (params.contains("MIMO_AD_NATIVE_BIG_POS_ID") ? params.getString("MIMO_AD_NATIVE_BIG_POS_ID") : "").split(";");

        // native banner falls back to the native position ids
        nativeBannerIds = (params.contains("MIMO_AD_NATIVE_BANNER_POS_ID") ? params.getString("MIMO_AD_NATIVE_BANNER_POS_ID") : (params.contains("MIMO_AD_NATIVE_POS_ID") ? params.getString("MIMO_AD_NATIVE_POS_ID") : "")).split(";");
    }

    public interface InitListener {
        void init(boolean isSuccess);
    }

    /**
     * Listeners registered before the SDK answers are queued and called once with the result;
     * later callers get true at once after a success, and after a failure the next call
     * initialises the SDK again.
     */
    public void init(InitListener il) {
        // While a call is in flight (isInit true, initSuccess false), new listeners are queued for
        // its callback instead of starting another SDK init.
        if (isInit) {
            if (il != null) {
                if (initSuccess) {
                    il.init(true);
                } else {
                    initListenerList.add(il);
                }
            }
            return;
        }
        if (il != null) {
            initListenerList.add(il);
        }
        // Set before the SDK call, so any init call made while it runs only queues its listener.
        isInit = true;
        Log.e(TAG, "AdCtrl init");

        MiMoNewSdk.init(
                MARSDK.getInstance().getApplication(),
                appID,
                appName,
                new MIMOAdSdkConfig.Builder().setDebug(debugMode).setStaging(testEnvironment).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        // initSuccess is set before notifying, so a listener that calls init from
                        // here is answered at once rather than queued.
                        initSuccess = true;
                        for (InitListener l : initListenerList) {
                            l.init(true);
                        }
                        Log.e(TAG, "ad sdk init success");
                    }

                    @Override
                    public void onFailed(int i) {
                        initSuccess = false;
                        isInit = false;
                        // The queue is copied and cleared before notifying, so a listener that
                        // calls init again from its callback starts a fresh attempt with a fresh
                        // queue and is not notified twice by this failure.
                        List<InitListener> waiting = new ArrayList<InitListener>(initListenerList);
                        initListenerList.clear();
                        for (InitListener l : waiting) {
                            l.init(false);
                        }
                        Log.e(TAG, "ad sdk init failed:" + i);
                    }
                }
        );
    }

    private boolean isInitAd = false;

    public void initAd() {

        // Runs once; later calls return, so the instances and the tick timer are created a single
        // time.
        if (isInitAd) return;
        isInitAd = true;
        Log.e(TAG, "--initAd--");

        adList = new ArrayList<AdInst>();

        // Creation order fixes the order of adList, which is also the order in which tick visits
        // the instances.
        if (intersIds.length > 0) {
            intersAd = new IntersAd(intersIds, "inters");
            adList.add(intersAd);
            intersTypeList.add(intersAd);
        }

        if (bannerIds.length > 0) {
            bannerAd = new BannerAd(bannerIds, "banner");
            adList.add(bannerAd);
            bannerTypeList.add(bannerAd);
        }

        if (videoIds.length > 0) {
            rewardVideoAd = new RewardVideoAd(videoIds, "rewardVideo");
            adList.add(rewardVideoAd);
        }

        if (intersVideoIds.length > 0) {
            intersVideoAd = new IntersVideoAd(intersVideoIds, "intersVideo");
            adList.add(intersVideoAd);
        }

        if (nativeBigIds.length > 0) {
            nativeBigAd = new NativeBigAd(nativeBigIds, "nativeBig");
            adList.add(nativeBigAd);
            bannerTypeList.add(nativeBigAd);
        }

        if (nativeBannerIds.length > 0) {
            nativeBannerAd = new NativeBannerAd(nativeBannerIds, "nativeBanner");
            adList.add(nativeBannerAd);
            bannerTypeList.add(nativeBannerAd);
        }

        if (nativeIds.length > 0) {
            nativeIntersAd = new NativeIntersAd(nativeIds, "nativeInter");
            adList.add(nativeIntersAd);
            intersTypeList.add(nativeIntersAd);
        }


        // One listener shared by every instance; returning false from onShow vetoes the show.
        AdInst.Listener listener = new AdInst.Listener() {
            @Override
            public boolean onShow(AdInst ad) {
                // an interstitial temporarily hides any visible banner-type ad
                if (intersTypeList.indexOf(ad) != -1) {
                    // Checked in the order nativeBig, nativeBanner, banner; if several are visible
                    // all are hidden, but only the last one hidden is remembered for restoring,
                    // with bannerAd taking precedence.
                    if (nativeBigAd != null && nativeBigAd.beShow) {
                        nativeBigAd.hide();
                        curTempClosedAd = nativeBigAd;
                    }

                    if (nativeBannerAd != null && nativeBannerAd.beShow) {
                        nativeBannerAd.hide();
                        curTempClosedAd = nativeBannerAd;
                    }

                    if (bannerAd != null && bannerAd.beShow) {
                        bannerAd.hide();
                        curTempClosedAd = bannerAd;
                    }
                }

                // only one banner-type ad at a time; postpone it while an interstitial is showing
                if (bannerTypeList.indexOf(ad) != -1) {
                    // Showing a banner-type ad hides every other ad in the banner group.
                    for (AdInst banner : bannerTypeList) {
                        if (banner != ad) banner.hide();
                    }

                    // If any interstitial-type ad is on screen, this ad is recorded for later and
                    // false vetoes the show, so AdInst.show returns before setting beShow.
                    for (AdInst inters : intersTypeList) {
                        if (inters.beShow) {
                            curTempClosedAd = ad;
                            return false;
                        }
                    }
                }

                return true;
            }

            @Override
            public void onHide(AdInst ad) {
                // Only an interstitial-type ad closing restores the held ad; a banner or a video
                // closing does not.
                if (intersTypeList.indexOf(ad) != -1) {
                    if (curTempClosedAd != null) {
                        curTempClosedAd.show();
                        curTempClosedAd = null;
                    }
                }
            }
        };

        // init runs before the listener is set; AdInst.show calls the listener, so a show is only
        // possible after this loop.
        for (AdInst inst : adList) {
            inst.init();
            inst.setListener(listener);
        }

        // 999999999 ms is about 11.6 days, and the 5000 ms interval makes tick fire every five
        // seconds; onFinish starts a new timer, so ticking continues.
        tickCounter = new AdTickCounter(999999999, 5000);
        tickCounter.start();
    }


    class AdTickCounter extends CountDownTimer {

        public AdTickCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // adList is assigned in initAd before this timer starts, so it is never null here.
            for (AdInst inst : adList) {
                inst.tick();
            }
        }

        @Override
        public void onFinish() {
            tickCounter = new AdTickCounter(999999999, 5000);
            tickCounter.start();
        }
    }

    /**
     * True only when the interstitial instance exists and its state is LOADED.
     */
    public boolean getIntersFlag() {
        return intersAd != null && intersAd.getFlag();
    }

    public void showInters() {
        if (getIntersFlag()) {
            intersAd.show();
        }
        else {
            // With nothing loaded, the failure is reported to MARSDK as result 101 with "0" and no
            // ad is shown.
            MARSDK.getInstance().onResult(101, "0");
        }
    }

    public void showBanner(int pos) {
        if (bannerAd != null) {
            bannerAd.setShowPos(pos);
            bannerAd.show();
        }
    }

    public void hideBanner() {
        if (bannerAd != null) {
            bannerAd.hide();
        }
    }

    public boolean getRewardVideoFlag() {
        return rewardVideoAd != null && rewardVideoAd.getFlag();
    }

    public void showRewardVideo() {
        if (getRewardVideoFlag()) {
            rewardVideoAd.show();
        }
        else {
            // Reported with result code 100 and "0" when no video is loaded.
            MARSDK.getInstance().onResult(100, "0");
        }
    }

    public boolean getIntersVideoFlag() {
        return intersVideoAd != null && intersVideoAd.getFlag();
    }

    public void showIntersVideo() {
        if (getIntersVideoFlag()) {
            intersVideoAd.show();
        }
        else {
            // Uses the same code, 101, as the interstitial failure path.
            MARSDK.getInstance().onResult(101, "0");
        }
    }

    public boolean getNativeBigFlag() {
        // Unlike the other flags, this checks only that the instance exists, not that an ad is
        // loaded.
        return nativeBigAd != null;
    }

    public void hideNativeBig() {
        if (nativeBigAd != null) {
            nativeBigAd.hide();
        }
    }

    public void showNativeBig() {
        if (nativeBigAd != null) {
            nativeBigAd.show();
        }
    }


    public void showNativeBanner() {
        if (nativeBannerAd != null) {
            nativeBannerAd.show();
        }
    }

    public void hideNativeBanner() {
        if (nativeBannerAd != null) {
            nativeBannerAd.hide();
        }
    }

    public boolean getNativeIntersFlag() {
        return nativeIntersAd != null && nativeIntersAd.getFlag();
    }

    public void showNativeInters() {
        // When nothing is loaded the call is skipped and no result is reported.
        if (getNativeIntersFlag()) {
            nativeIntersAd.show();
        }
    }

    public void showSplashAd(Activity act) {
        // Without a splash id nothing is launched.
        if (TextUtils.isEmpty(splashId)) {
            Log.d("MARSDK", "showPlashAd failed. splashCodeID is empty");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("gamestart", true);
        Intent intent = new Intent(act, SplashAdActivity.class);
        intent.putExtras(bundle);
        // Launched for result with request code 1001 and a gamestart extra set to true, so the
        // outcome returns to act's onActivityResult.
        act.startActivityForResult(intent, 1001);
    }

}
