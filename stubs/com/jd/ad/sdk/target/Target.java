package com.jd.ad.sdk.target;

import android.graphics.drawable.Drawable;

import com.jd.ad.sdk.request.Request;
import com.jd.ad.sdk.transition.Transition;

/**
 * Stand-in for the JD ad SDK's image loader: what a load is delivered to.
 */
public interface Target<R> {

    void onLoadStarted();

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadCleared(Drawable placeholder);

    void getSize(SizeCallback callback);

    void removeSizeCallback(SizeCallback callback);

    void setRequest(Request request);

    Request getRequest();

    void onStart();

    void onStop();
}
