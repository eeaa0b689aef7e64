package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdStandIn;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi mediation ad SDK: init answers later on the main looper, success when
 * both the app id and the app name are given.
 */
public class MiMoNewSdk {

    public static void init(Context context, final String appId, final String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MMAdStandIn.MAIN.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
                listener.onFailed(1);
            } else {
                listener.onSuccess();
            }
        });
    }
}
