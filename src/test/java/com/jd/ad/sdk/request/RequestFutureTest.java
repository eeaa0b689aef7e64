/*
 * Checks the blocking future of a load request. A get waiting on the background thread returns the
 * delivered resource, fails with the load's exception, or times out. Cancel clears the attached
 * request and then turns every get into a CancellationException. A blocking get on the main thread
 * is refused until a result is in.
 */
package com.jd.ad.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jd.ad.sdk.engine.LoadException;
import com.jd.ad.sdk.load.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RequestFutureTest {
    /**
     * The single background thread lets each waiting get run off the Robolectric main thread,
     * where a blocking get would be refused.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    /**
     * Waits at most 5 seconds and unwraps the executor's ExecutionException, so the result is what
     * the waiting task threw. A task that returns normally becomes an AssertionError, which the
     * catch does not take.
     */
    private static Throwable cause(Future<?> waiting) throws Exception {
        try {
            waiting.get(5, TimeUnit.SECONDS);
            throw new AssertionError("no failure");
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Test
    public void backgroundGetReceivesTheResourceTheFailureOrTimesOut() throws Exception {
        RequestFuture<String> future = new RequestFuture<>(64, 64);
        // The wait may start before or after the resource arrives, and either order must yield it.
        Future<String> waiting = background.submit(() -> future.get());
        future.onResourceReady("image", "url", future, DataSource.REMOTE, true);
        assertEquals("image", waiting.get(5, TimeUnit.SECONDS));

        RequestFuture<String> failing = new RequestFuture<>(64, 64);
        Future<String> failed = background.submit(() -> failing.get());
        LoadException refused = new LoadException("connection refused");
        failing.onLoadFailed(refused, "url", failing, true);
        Throwable thrown = cause(failed);
        // The future's own get throws an ExecutionException wrapping the load failure, so there
        // are two layers above the original exception.
        assertTrue(thrown instanceof ExecutionException);
        assertSame(refused, thrown.getCause());

        RequestFuture<String> silent = new RequestFuture<>(64, 64);
        // Nothing ever completes this future, so the 50 ms get ends in a TimeoutException.
        assertTrue(cause(background.submit(() -> silent.get(50, TimeUnit.MILLISECONDS))) instanceof TimeoutException);
    }

    @Test
    public void cancelClearsTheRequestOnce() throws Exception {
        RequestFuture<String> future = new RequestFuture<>(64, 64);
        AtomicInteger cleared = new AtomicInteger();
        // The request is a method reference that counts each call the future makes on it.
        future.setRequest(cleared::incrementAndGet);

        assertTrue(future.cancel(true));
        assertEquals(1, cleared.get());
        assertNull(future.getRequest());
        // A second cancel on a future that is already cancelled reports false.
        assertFalse(future.cancel(true));
        // After cancellation, get throws at once, on the main thread as well as the background
        // one, instead of giving the main-thread refusal.
        assertThrows(CancellationException.class, future::get);
        assertTrue(cause(background.submit(() -> future.get())) instanceof CancellationException);
    }

    @Test
    public void blockingGetOnTheMainThreadIsRefusedUntilCompleted() throws Exception {
        RequestFuture<String> future = new RequestFuture<>(64, 64);
        // The test thread is the main looper's, so a get with no result yet throws
        // IllegalArgumentException rather than blocking.
        assertThrows(IllegalArgumentException.class, future::get);

        future.onResourceReady("image", "url", future, DataSource.MEMORY_CACHE, true);
        // Once the future has completed, get returns right away, even on the main thread.
        assertEquals("image", future.get());
    }
}
