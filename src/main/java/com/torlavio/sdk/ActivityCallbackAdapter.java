package com.torlavio.sdk;

import android.content.Intent;

/**
 * Receives the game activity's lifecycle through MARSDK; each method does nothing until
 * overridden.
 */
public class ActivityCallbackAdapter {

    /**
     * MARSDK forwards pause, resume and activity results, but not onCreate.
     */
    public void onCreate() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
