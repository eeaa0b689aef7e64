package com.jd.ad.sdk.request;

import com.jd.ad.sdk.target.Target;

import java.util.concurrent.Future;

/**
 * Stand-in for the JD ad SDK's image loader: a target that is also a future of its resource.
 */
public interface SizedTarget<R> extends Future<R>, Target<R> {
}
