/*
 * Gives MMAdSplash a full-screen FrameLayout to draw into and loads the ad for MimoAdSDK's splash
 * position id. It leaves through finishSplash on skip, dismissal or error, while a shown ad only
 * logs. The activity stays open until one of those three callbacks fires.
 */
package com.torlavio.sdk.ad.mimo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.log.Log;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/**
 * Full-screen splash ad. MimoAdSDK.showSplashAd starts it for request code 1001; once the splash
 * is dismissed, skipped or fails to load, it finishes with result code 1001.
 */
public class SplashAdActivity extends Activity {
    private final String TAG = "MARSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout splashContainer = new FrameLayout(this);
        // The container fills the window in both directions so the splash covers the whole screen.
        setContentView(splashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setSplashContainer(splashContainer);
        // The splash object is created with this activity, and its onCreate runs before load is
        // called.
        MMAdSplash splashAd = new MMAdSplash(this, MimoAdSDK.getInstance().getSplashPosID());
        splashAd.onCreate();
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "splash ad onAdShow");
            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "splash ad onAdSkip");
                finishSplash();
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "splash ad onAdDismissed");
                finishSplash();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // The failure is logged with the ad library's code and message, then the activity
                // closes as it does on a normal dismissal.
                Log.e(TAG, "splash ad onError code: " + mmAdError.errorCode + " msg：" + mmAdError.errorMessage);
                finishSplash();
            }
        });
    }

    private void finishSplash() {
        // The result must be set before finish, or the starting activity's onActivityResult would
        // not receive 1001.
        setResult(1001);
        finish();
    }
}
