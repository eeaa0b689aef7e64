package com.torlavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {

    /**
     * Takes a name such as "R.mipmap.ic_launcher" and returns that resource's id in the app's own
     * package, or 0 when there is none.
     */
    public static int getResource(Context context, String name) {
        // "R.mipmap.ic_launcher" splits into R, mipmap and ic_launcher, then type and name are
        // looked up.
        String[] parts = name.split("\\.");
        // Any other number of dot-separated parts gives 0 without a lookup.
        if (parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
