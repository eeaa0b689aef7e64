package com.torlavio.sdk.utils;

import android.view.View;
import android.view.ViewGroup;

public class MARGgUtils {

    /**
     * Detaches the view from its parent, if it has one.
     */
    public static void destroySelf(View view) {
        // A null view or a parent that is not a ViewGroup leaves everything as it was.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
