package com.jd.ad.sdk.request;

import com.jd.ad.sdk.engine.LoadException;
import com.jd.ad.sdk.load.DataSource;
import com.jd.ad.sdk.target.Target;

/**
 * Stand-in for the JD ad SDK's image loader: told how a load ended. Returning true means the
 * listener handled the result itself.
 */
public interface RequestListener<R> {

    boolean onLoadFailed(LoadException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                            boolean isFirstResource);
}
