/*
 * Checks that an interstitial loaded at start-up hides a shown banner while its dialog is up, and
 * that closing it brings back a visible banner holding one creative. A second show right after the
 * close makes no new dialog, and the interstitial is ready again within a second.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.torlavio.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void interstitialCoversTheBannerAndRestoresItOnClose() {
        GameActivity game = Games.start().get();
        MimoAdSDK sdk = MimoAdSDK.getInstance();
        // The flag is true right after start-up, so the interstitial has loaded before any show.
        assertTrue(sdk.getIntersFlag(game));
        sdk.showBanner(game, 0);
        Games.idle(0);
        ViewGroup banner = Games.lastBanner(game);

        sdk.showInters(game);
        Games.idle(0);
        Dialog inters = ShadowDialog.getLatestDialog();
        assertTrue(inters.isShowing());
        assertEquals(View.GONE, banner.getVisibility());

        Games.press(Games.dialogContent(), "close");
        assertFalse(inters.isShowing());
        // The banner is looked up again because the restored one may be a new container.
        ViewGroup restored = Games.lastBanner(game);
        assertEquals(View.VISIBLE, restored.getVisibility());
        assertEquals(1, restored.getChildCount());

        sdk.showInters(game);
        Games.idle(0);
        // The latest dialog is the same object as before, so the immediate second show created
        // none.
        assertSame(inters, ShadowDialog.getLatestDialog());
        Games.idle(1000);
        assertTrue(sdk.getIntersFlag(game));
    }
}
