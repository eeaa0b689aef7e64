package com.jd.ad.sdk.engine;

/**
 * Stand-in for the JD ad SDK's image loader: why a load failed.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }
}
