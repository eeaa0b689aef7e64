/*
 * Stands in for a host game in the tests. onCreate hands this activity to MARSDK, registers a
 * listener that appends every result to results, then parses sdkParams into MimoAdSDK and starts
 * it. MARSDK.init comes first, so getContext already returns this activity when MimoAdSDK starts.
 * The pause, resume and activity-result callbacks go to MARSDK after the platform's own handling.
 */
package com.torlavio.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.MimoAdSDK;
import com.torlavio.sdk.base.IMARSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, as a game does it: starts MARSDK and MimoAdSDK and forwards its lifecycle.
 */
public class GameActivity extends Activity {
    /** The results the game received, as "code msg". */
    public final List<String> results = new ArrayList<>();

    /**
     * The ad configuration; the banner list's first id is malformed, so loads fall through to the
     * second.
     */
    public static Map<String, String> sdkParams() {
        // A new map is built on each call, so a test can add keys such as NOTCH_RENDERING to its
        // copy without changing what other callers get.
        Map<String, String> params = new HashMap<>();
        params.put("MIMO_AD_APP_ID", "2882303761520000001");
        params.put("MIMO_AD_APP_NAME", "Example Game");
        params.put("MIMO_AD_SPLASH_POS_ID", "0a1b2c3d4e5f60718293a4b5c6d7e8f9");
        // This value holds two ids separated by ';', and BannerTest expects the creative named
        // after the second one.
        params.put("MIMO_AD_BANNER_POS_ID", "not-a-position-id;1b2c3d4e5f60718293a4b5c6d7e8f90a");
        params.put("MIMO_AD_POPUP_POS_ID", "2c3d4e5f60718293a4b5c6d7e8f90a1b");
        params.put("MIMO_AD_VIDEO_POS_ID", "3d4e5f60718293a4b5c6d7e8f90a1b2c");
        params.put("MIMO_AD_INTER_VIDEO_POS_ID", "4e5f60718293a4b5c6d7e8f90a1b2c3d");
        params.put("MIMO_AD_NATIVE_POS_ID", "5f60718293a4b5c6d7e8f90a1b2c3d4e");
        params.put("MIMO_AD_NATIVE_BIG_POS_ID", "60718293a4b5c6d7e8f90a1b2c3d4e5f");
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate creates the window, or the full-screen,
        // no-title style would not apply.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        MARSDK.getInstance().init(this);
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // Called once per result: for example, code 101 with message "0" is stored as "101
                // 0", the form the ad tests compare against.
                results.add(code + " " + msg);
            }
        });
        // SDKParams keeps this map itself rather than a copy, and the params are parsed before
        // initInActivity starts the ad SDK.
        MimoAdSDK.getInstance().parseSDKParams(new SDKParams(sdkParams()));
        MimoAdSDK.getInstance().initInActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MARSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MARSDK.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes request and result codes on, so a registered callback can see the 1001 result
        // that SplashAdActivity sets.
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
