package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the Xiaomi mediation ad SDK: the answer to MiMoNewSdk.init.
 */
public interface IMediationConfigInitListener {

    void onSuccess();

    void onFailed(int code);
}
