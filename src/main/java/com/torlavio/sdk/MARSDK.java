package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to the SDK. The game activity hands itself in through init, forwards its
 * lifecycle to the registered activity callbacks, and receives ad results through its listeners.
 */
public class MARSDK {
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static MARSDK instance;

    private Activity context;
    private Application application;
    private UToken uToken;
    /**
     * Bound to the main looper, so posts land on the main thread whichever thread created the
     * instance.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both lists keep adding order and call in that order; an entry added twice is called twice.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();
    private final List<IMARSDKListener> listeners = new ArrayList<>();

    private MARSDK() {
    }

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /**
     * Each call replaces the held activity; getContext returns null before the first call.
     */
    public void init(Activity activity) {
        this.context = activity;
        this.application = activity.getApplication();
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Adds to the callbacks rather than replacing earlier ones.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void setSDKListener(IMARSDKListener listener) {
        listeners.add(listener);
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the caller returns.
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs on the caller's thread; with no listener set, the result is dropped.
     */
    public void onResult(int code, String msg) {
        for (IMARSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Sign-in is not part of this project: the token is the one the sign-in last handed in.
     */
    public void onAuthResult(UToken token) {
        // A later call replaces the token, and null clears it.
        this.uToken = token;
    }

    public UToken getUToken() {
        return uToken;
    }
}
