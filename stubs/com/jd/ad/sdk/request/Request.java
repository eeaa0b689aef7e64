package com.jd.ad.sdk.request;

/**
 * Stand-in for the JD ad SDK's image loader: one running load.
 */
public interface Request {

    /** Stops the load and releases what it holds. */
    void clear();
}
