package com.jd.ad.sdk.transition;

/**
 * Stand-in for the JD ad SDK's image loader: how a delivered resource is brought on screen.
 */
public interface Transition<R> {
}
