/*
 * Checks that a native interstitial appears exactly 800 ms after it is asked for, and that its
 * close hides it and reports 101 0. Asking again right after the close shows a dialog interstitial
 * instead. A show posted while a load with only an invalid id is running is dropped.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.nv.NativeMore;
import com.torlavio.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeIntersTest {

    @Test
    public void shownAfter800msClosedWith101AndFallsBackToTheInterstitial() {
        GameActivity game = Games.start().get();
        MimoAdSDK sdk = MimoAdSDK.getInstance();
        View inters = (View) Games.view(game, "mar_inters_layout").getParent();

        sdk.showNativeInters();
        // At 799 ms the interstitial is still hidden, and the next millisecond makes it visible.
        Games.idle(799);
        assertEquals(View.GONE, inters.getVisibility());
        Games.idle(1);
        assertEquals(View.VISIBLE, inters.getVisibility());
        assertTrue(sdk.isIntersIsShowing());

        Games.view(game, "mar_inters_close").performClick();
        assertEquals(View.GONE, inters.getVisibility());
        // The listener has received exactly this one result since start-up.
        assertEquals("[101 0]", game.results.toString());

        // No dialog has been shown before this point in the test.
        assertNull(ShadowDialog.getLatestDialog());
        sdk.showNativeInters();
        Games.idle(800);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A show asked for while every id fails is dropped, not kept for a later load.
        NativeMore.getInstance().loadNativeGg("not-a-position-id");
        MARSDK.getInstance().runOnMainThread(() -> NativeMore.getInstance().showNativeAd());
        Games.idle(0);
        // The flag still reports true after the failed load.
        assertTrue(sdk.getNativeIntersFlag(game));
        Games.idle(0);
        // The layout stays hidden even after further idling, so the posted show was not kept.
        assertEquals(View.GONE, ((View) Games.view(game, "mar_inters_layout").getParent()).getVisibility());
    }
}
