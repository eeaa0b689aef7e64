package com.jd.ad.sdk.load;

/**
 * Stand-in for the JD ad SDK's image loader: where a loaded resource came from.
 */
public enum DataSource {
    LOCAL,
    REMOTE,
    MEMORY_CACHE
}
