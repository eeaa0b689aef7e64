/*
 * Each call reads MARSDK's current activity at call time and passes it to the MimoAdSDK singleton,
 * so MARSDK.init has to run first; before that, getContext returns null. showNativeInters takes no
 * activity.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoAdSDK;

/**
 * The full-screen ad calls, forwarded to MimoAdSDK, the one ad platform here.
 */
public class MARGg {
    private static MARGg instance;

    private MARGg() {
    }

    /**
     * Created lazily on the first call, and later calls get the same object.
     */
    public static MARGg getInstance() {
        if (instance == null) {
            instance = new MARGg();
        }
        return instance;
    }

    public void showSplash() {
        MimoAdSDK.getInstance().showSplashAd(MARSDK.getInstance().getContext());
    }

    public boolean getIntersFlag() {
        return MimoAdSDK.getInstance().getIntersFlag(MARSDK.getInstance().getContext());
    }

    public void showInters() {
        MimoAdSDK.getInstance().showInters(MARSDK.getInstance().getContext());
    }

    public boolean getNativeIntersFlag() {
        return MimoAdSDK.getInstance().getNativeIntersFlag(MARSDK.getInstance().getContext());
    }

    public void showNativeInters() {
        MimoAdSDK.getInstance().showNativeInters();
    }
}
