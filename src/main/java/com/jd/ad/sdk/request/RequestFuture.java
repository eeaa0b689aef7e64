/*
 * Turns an asynchronous load into a blocking Future. The load machinery asks this target for its
 * size and gets back the fixed width and height. It then reports the outcome through the listener
 * callbacks, which record a resource or a LoadException under the object's monitor and wake any
 * thread blocked in get. Those get calls wait on the same monitor through the Waiter until a
 * result, a failure or a cancel arrives, or until the timeout passes. The outcome flags are only
 * ever set to true, so isDone stays true after the first outcome.
 */
package com.jd.ad.sdk.request;

import android.graphics.drawable.Drawable;

import com.jd.ad.sdk.engine.LoadException;
import com.jd.ad.sdk.load.DataSource;
import com.jd.ad.sdk.target.SizeCallback;
import com.jd.ad.sdk.target.Target;
import com.jd.ad.sdk.transition.Transition;
import com.jd.ad.sdk.util.Utils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFuture<R> implements SizedTarget<R>, RequestListener<R> {

    public final int width;
    public final int height;
    public final boolean assertBackground;
    public final Waiter waiter;

    public Request request;

    public R resource;
    public LoadException exception;

    public boolean resultReady;
    public boolean failed;
    public boolean cancelled;

    public static final Waiter defaultWaiter = new Waiter();

    public RequestFuture(int width, int height) {
        // Defaults to checking that a blocking get runs off the main thread, and shares one
        // field-less Waiter across all instances.
        this(width, height, true, defaultWaiter);
    }

    public RequestFuture(int width, int height, boolean assertBackground, Waiter waiter) {
        this.width = width;
        this.height = height;
        this.assertBackground = assertBackground;
        this.waiter = waiter;
    }

    @Override
    public synchronized void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public synchronized Request getRequest() {
        return request;
    }

    @Override
    public void getSize(SizeCallback callback) {
        // Answers the callback synchronously, inside getSize, with the size given at construction.
        callback.onSizeReady(width, height);
    }

    @Override
    public void removeSizeCallback(SizeCallback cb) {
        // Do nothing.
    }

    @Override
    public void onLoadStarted() {
        // Do nothing.
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public synchronized void onResourceReady(R resource,
                                             Transition<? super R> transition) {
    }

    @Override
    public synchronized void onLoadFailed(Drawable errorDrawable) {
        // Do nothing.
    }

    @Override
    public synchronized boolean onLoadFailed(LoadException e, Object model,
                                             Target<R> target,
                                             boolean isFirstResource) {
        // Records the failure and wakes every waiter, so a blocked get can throw
        // ExecutionException carrying this exception.
        failed = true;
        this.exception = e;
        waiter.wakeAll(this);
        return false;
    }

    @Override
    public synchronized boolean onResourceReady(R resource, Object model,
                                                Target<R> target,
                                                DataSource dataSource,
                                                boolean isFirstResource) {
        // Stores the resource before waking waiters, so a woken get finds resultReady and the
        // value together under the same lock.
        resultReady = true;
        this.resource = resource;
        waiter.wakeAll(this);
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Request toClearRequest = null;
        synchronized (this) {
            // A finished future cannot be cancelled, so a late cancel returns false and the stored
            // result or failure stays readable.
            if (isDone()) {
                return false;
            }

            cancelled = true;
            waiter.wakeAll(this);

            // Only an interrupting cancel detaches the request; the reference is nulled under the
            // lock, so getRequest returns null afterwards.
            if (mayInterruptIfRunning) {
                toClearRequest = request;
                request = null;
            }
        }
        // Clear outside the lock
        if (toClearRequest != null) {
            toClearRequest.clear();
        }
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return cancelled || resultReady || failed;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            return doGet(null /*timeoutMillis*/);
        } catch (TimeoutException e) {
            // get declares no TimeoutException, so one coming out of doGet is rethrown wrapped in
            // an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long timeout, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // A timeout of zero or less skips waiting, and ends in TimeoutException unless the outcome
        // is already known.
        return doGet(timeUnit.toMillis(timeout));
    }

    /**
     * Holds the monitor for the whole run, which Object.wait inside the Waiter requires; wait
     * releases it while blocked so the callbacks can enter and notify.
     */
    private synchronized R doGet(Long timeoutMillis)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (assertBackground) {
            // The background-thread check applies only when the call would block; a completed
            // future can be read on any thread.
            if (!isDone()) {
                Utils.assertBackgroundThread();
            }
        }

        // Before waiting, cancel is tested first; after waiting, failure is tested ahead of
        // cancel.
        if (cancelled) {
            throw new CancellationException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (resultReady) {
            return resource;
        }

        if (timeoutMillis == null) {
            // A wait of 0 milliseconds means no time limit for Object.wait.
            waiter.waitOn(this, 0 /*timeoutMillis*/);
        } else if (timeoutMillis > 0) {
            long now = System.currentTimeMillis();
            long deadline = now + timeoutMillis;
            // Loops because wait can return before the deadline with no outcome. For example, a
            // 500 ms timeout started at 1000 gives a deadline of 1500, and a wake at 1200 with
            // nothing done waits again for 300 ms.
            while (!isDone() && now < deadline) {
                waiter.waitOn(this, deadline - now);
                now = System.currentTimeMillis();
            }
        }

        // Thread.interrupted also clears the thread's interrupt flag, and an interrupt is reported
        // ahead of any outcome that has arrived.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (cancelled) {
            throw new CancellationException();
        } else if (!resultReady) {
            throw new TimeoutException();
        }

        return resource;
    }

    /**
     * Wraps wait and notifyAll on the given object; the caller must hold that object's monitor, as
     * every use in RequestFuture does from synchronized code.
     */
    public static class Waiter {
        public void waitOn(Object object, long timeoutMillis) throws InterruptedException {
            object.wait(timeoutMillis);
        }

        public void wakeAll(Object object) {
            object.notifyAll();
        }
    }
}
