/*
 * Adapts the ad SDK started through MiMoNewSdk to the shared AdCtrl framework. init builds the SDK
 * config from the app ID, name and debug flags that parseParams stores, so parseParams has to run
 * first for those to be set. parseParams also fills the inherited position-ID lists. init starts
 * the SDK once and queues InitListener callbacks until the SDK answers. It also hooks into MARSDK,
 * so ads are initialised on a result event and a clicked big native ad is hidden on resume. genAd
 * maps each ad type to its concrete ad class, and showSplashAd launches the splash activity.
 */
package com.torlavio.sdk.ad.mimo.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.SplashAdActivity;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.AdCtrl;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.verify.UToken;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 小米广告控制器
 * 提供广告初始化和广告创建功能
 */
public class XiaomiAdCtrl extends AdCtrl {
    /**
     * Created eagerly when the class loads; Inst returns this one instance.
     */
    private static final XiaomiAdCtrl inst = new XiaomiAdCtrl();
    private static final String TAG = "MARSDK-AdXiaomi";
    /**
     * isInit stays true from the start of an SDK init until a failure clears it; initSuccess is
     * set to true only by the SDK success callback.
     */
    private boolean isInit = false;
    private boolean initSuccess = false;
    /**
     * Listeners waiting for the SDK result; the list is emptied only on failure.
     */
    private List<InitListener> initListenerList = new ArrayList<>();

    //小米广告参数
    private String appName;
    private String appID;
    private boolean debugMode;
    private boolean testEnvironment;
    private boolean notch_rendering;

    //开屏广告参数
    private String splashId;

    public static XiaomiAdCtrl Inst() {
        return inst;
    }

    /**
     * 解析广告参数
     */
    public void parseParams(SDKParams params) {
        this.appID = params.getString("MIMO_AD_APP_ID");
        this.appName = params.getString("MIMO_AD_APP_NAME");
        this.debugMode = params.getBoolean("MIMO_AD_DEBUG_MODE");
        // An absent test-environment key means false, and an absent notch key means true.
        this.testEnvironment = params.contains("MIMO_AD_TEST_ENVIRONMENT") ? params.getBoolean("MIMO_AD_TEST_ENVIRONMENT") : false;
        this.notch_rendering = params.contains("NOTCH_RENDERING") ? params.getBoolean("NOTCH_RENDERING") : true;

        // 开屏相关初始化
        this.splashId = params.getString("MIMO_AD_SPLASH_POS_ID");
        // The splash position ID is shared with SplashAdActivity through its static field.
        SplashAdActivity.splashPosId = this.splashId;

        // Banner
        String bannerPosID = params.getString("MIMO_AD_BANNER_POS_ID");
        // Each position setting is a semicolon-separated list, so "a;b" becomes two IDs; a null or
        // empty value leaves the inherited list as it was.
        if (bannerPosID != null && bannerPosID.compareTo("") != 0) {
            bannerIdList = bannerPosID.split(";");
        }

        // inters
        String popPosID = params.getString("MIMO_AD_POPUP_POS_ID");
        if (popPosID != null && popPosID.compareTo("") != 0) {
            intersIdList = popPosID.split(";");
        }

        // video
        String videoPosID = params.getString("MIMO_AD_VIDEO_POS_ID");
        if (videoPosID != null && videoPosID.compareTo("") != 0) {
            videoIdList = videoPosID.split(";");
        }
        String intersVideoPosID = params.contains("MIMO_AD_INTER_VIDEO_POS_ID") ? params.getString("MIMO_AD_INTER_VIDEO_POS_ID") : "";
        if (intersVideoPosID != null && intersVideoPosID.compareTo("") != 0) {
            intersVideoIdList = intersVideoPosID.split(";");
        }

        // Native
        // inters
        String nativeIntersPosID = params.contains("MIMO_AD_NATIVE_POS_ID") ? params.getString("MIMO_AD_NATIVE_POS_ID") : "";
        if (nativeIntersPosID != null && nativeIntersPosID.compareTo("") != 0) {
            nativeIntersIdList = nativeIntersPosID.split(";");
        }
        // big
        String nativeBigPosID = params.contains("MIMO_AD_NATIVE_BIG_POS_ID") ? params.getString("MIMO_AD_NATIVE_BIG_POS_ID") : "";
        if (nativeBigPosID != null && nativeBigPosID.compareTo("") != 0) {
            nativeBigIdList = nativeBigPosID.split(";");
        }
        // banner
        String nativeBannerPosID = params.contains("MIMO_AD_NATIVE_BANNER_POS_ID") ? params.getString("MIMO_AD_NATIVE_BANNER_POS_ID") : nativeIntersPosID;
        // Without its own key, the native banner reuses the native interstitial IDs; a key that is
        // present but empty gives no fallback and leaves the list as it was.
        if (nativeBannerPosID != null && nativeBannerPosID.compareTo("") != 0) {
            nativeBannerIdList = nativeBannerPosID.split(";");
        }
        // float icon
        String float_icon_position_id = params.contains("MIMO_AD_FLOAT_ICON_ID") ? params.getString("MIMO_AD_FLOAT_ICON_ID") : nativeIntersPosID;
        // Float icon IDs fall back to the native interstitial IDs in the same way.
        if (float_icon_position_id != null && float_icon_position_id.compareTo("") != 0) {
            floatIconIdList = float_icon_position_id.split(";");
        }
    }

    @Override
    protected AdInst genAd(AdInst.AdType type) {
        // Each supported type gets a fresh instance on every call; a type with no case returns
        // null.
        switch (type) {
            case banner: //横幅
                return new BannerAd();
            case video:  //视频
                return new RewardVideoAd();
            case inters:  //插屏
                return new IntersAd();
            case nativeBanner:    //原生横幅
                return new NativeBannerAd();
            case nativeBig:       //原生大图
                return new NativeBigAd();
            case nativeInters:    //原生插屏
                return new NativeIntersAd();
            case floatIcon:       //icon
                return new NativeIconAd();
            case intersVideo:     //激励式插屏
                return new IntersVideoAd();
        }

        return null;
    }

    /**
     * Receives true once the SDK reports success and false on failure, either from the SDK
     * callback or at once if init has already succeeded.
     */
    public interface InitListener {
        void init(boolean success);
    }

    /**
     * 初始化方法
     */
    public void init(final InitListener listener) {
        // The SDK init runs once until it fails. A later caller is answered at once if init
        // succeeded; otherwise it is added to the list the SDK callback walks. After a failure the
        // next call initialises the SDK again.
        if (isInit) {
            if (listener != null) {
                if (initSuccess) {
                    listener.init(true);
                } else {
                    initListenerList.add(listener);
                }
            }
            return;
        } else if (listener != null) {
            initListenerList.add(listener);
        }
        // Set before the SDK call, so a repeated init while the SDK is still starting only queues
        // its listener.
        isInit = true;

        Log.e(TAG, "AdCtrl init");

        // The debug and staging flags come from parseParams; without that call they are false.
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(debugMode)
                .setStaging(testEnvironment)    //是否使用测试环境
                .build();

        // 初始化小米SDK
        MiMoNewSdk.init(MARSDK.getInstance().getApplication(), appID, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                initSuccess = true;
                // Listeners queued before success are answered here; callers arriving after
                // success are answered directly in init, since initSuccess is true.
                for (InitListener l : initListenerList) {
                    l.init(true);
                }
                Log.e(TAG, "ad sdk init success");
            }

            @Override
            public void onFailed(int errorCode) {
                initSuccess = false;
                // Clearing isInit lets the next init call start the SDK again.
                isInit = false;
                // Listeners are copied and the list is cleared before they are called, so a
                // listener that calls init again adds to a fresh list instead of changing the one
                // being walked.
                List<InitListener> waiting = new ArrayList<>(initListenerList);
                initListenerList.clear();
                for (InitListener l : waiting) {
                    l.init(false);
                }
                Log.e(TAG, "ad sdk init failed:" + errorCode);
            }
        });

        // Subscribe the MARSDK event, and then the ad platform will initialize
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onLoginResult(String token) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPayResult(int result, String data) {
            }

            @Override
            public void onResult(int code, String msg) {
                // Only result code 61 triggers initAd, posted to the main thread; other codes are
                // ignored.
                if (code == 61) {
                    MARSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XiaomiAdCtrl.this.initAd();
                        }
                    });
                }
            }

            @Override
            public void onAuthResult(UToken token) {
            }

            @Override
            public void onSwitchAccount(String oldAccount) {
            }

            @Override
            public void onRedeemResult(String result) {
            }
        });

        // Registered, like the SDK listener, each time an SDK init actually starts, not on the
        // early-return path.
        MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                super.onResume();
                // While the static clicked flag on NativeBigAd is set, each resume hides the big
                // native ad.
                if (NativeBigAd.clicked) {
                    MARGgPlatform.getInstance().hideBigNative();
                }
            }
        });
    }

    /**
     * 游戏自己加载加载开屏广告，这里传入param到activity
     */
    public void showSplashAd(Activity activity) {
        // Cleared before the splash ID check, so it ends false even when no splash ID is set.
        isInoutControllerPass = false;
        if (!TextUtils.isEmpty(splashId)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("gamestart", true);
            Intent intent = new Intent(activity, SplashAdActivity.class);
            intent.putExtras(bundle);
            // Started for a result, so the calling activity's onActivityResult gets the outcome
            // under request code 1001; with no splash ID the method only logs.
            activity.startActivityForResult(intent, 1001);    // code为1001
            return;
        } else {
            Log.d(TAG, "showPlashAd failed. splashCodeID is empty");
        }
    }

    /**
     * 获取开屏ID
     */
    public String getSplashPosID() {
        return this.splashId;
    }
}
