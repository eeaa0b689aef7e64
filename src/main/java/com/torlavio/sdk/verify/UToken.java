/*
 * Immutable holder of the user id that sign-in hands to MARSDK.onAuthResult.
 */
package com.torlavio.sdk.verify;

/**
 * The signed-in user's token.
 */
public class UToken {
    private final String sdkUserID;

    public UToken(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }
}
