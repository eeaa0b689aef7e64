/*
 * Like MARGg, routes banner and big native calls to the MimoAdSDK singleton. Only showBanner needs
 * MARSDK's current activity, which it reads at call time and passes along with the game's position
 * value.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoAdSDK;

/**
 * The inline ad calls, forwarded to MimoAdSDK, the one ad platform here.
 */
public class MARGgPlatform {
    private static MARGgPlatform instance;

    private MARGgPlatform() {
    }

    public static MARGgPlatform getInstance() {
        if (instance == null) {
            instance = new MARGgPlatform();
        }
        return instance;
    }

    public void showBigNative() {
        MimoAdSDK.getInstance().showBigNative();
    }

    public void showBanner(int pos) {
        MimoAdSDK.getInstance().showBanner(MARSDK.getInstance().getContext(), pos);
    }

    public void hideBigNative() {
        MimoAdSDK.getInstance().hideBigNative();
    }
}
