package com.jd.ad.sdk.target;

/**
 * Stand-in for the JD ad SDK's image loader: receives the size a target wants.
 */
public interface SizeCallback {

    void onSizeReady(int width, int height);
}
