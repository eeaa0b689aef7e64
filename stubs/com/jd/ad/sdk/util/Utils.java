package com.jd.ad.sdk.util;

import android.os.Looper;

/**
 * Stand-in for the JD ad SDK's image loader: thread checks.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Refuses a call made on the main thread, where blocking would freeze the UI.
     */
    public static void assertBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("must not be called on the main thread");
        }
    }
}
