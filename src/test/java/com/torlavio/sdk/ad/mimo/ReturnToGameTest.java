/*
 * Drives the game through pause and resume with different ad-control settings and checks which ad
 * the return opens. It can be an interstitial dialog, the native interstitial after its own 800
 * ms, or the splash activity, each 200 ms after resume. Nothing opens when inOutControlPass is
 * false.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.torlavio.sdk.example.GameActivity;
import com.torlavio.sdk.gg.control.MggControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReturnToGameTest {

    /**
     * Kept as a field so backToGame can pause and resume the same activity.
     */
    private ActivityController<GameActivity> controller;

    private void backToGame(String control) throws Exception {
        // The JSON replaces all earlier control, so any switch it leaves out reads as false.
        MggControl.getInstance().parseAdControl(new JSONObject(control));
        controller.pause().resume();
        // Idling stops one millisecond short of the 200 ms delay, so the caller can check that
        // nothing has opened yet.
        Games.idle(199);
    }

    @Test
    public void returningToTheGameOpensTheConfiguredAd() throws Exception {
        controller = Games.start();
        GameActivity game = controller.get();

        backToGame("{\"inOutControlPass\": true, \"inOutType\": \"inters\", \"intersEable\": true}");
        assertNull(ShadowDialog.getLatestDialog());
        Games.idle(1);
        Dialog inters = ShadowDialog.getLatestDialog();
        assertTrue(inters.isShowing());
        // A real interstitial pauses the game while it is up; closing it must not chain another.
        controller.pause();
        Games.press(Games.dialogContent(), "close");
        Games.idle(1000);
        controller.resume();
        Games.idle(200);
        // The latest dialog is still the first one, so the close and the later resume opened no
        // new interstitial.
        assertEquals(inters, ShadowDialog.getLatestDialog());

        backToGame("{\"inOutControlPass\": true, \"inOutType\": \"nativeInters\", \"nativeIntersEable\": true}");
        // 200 ms for the return delay plus the native interstitial's own 800 ms.
        Games.idle(1 + 800);
        assertEquals(View.VISIBLE, ((View) Games.view(game, "mar_inters_layout").getParent()).getVisibility());
        Games.view(game, "mar_inters_close").performClick();

        backToGame("{\"inOutControlPass\": true, \"inOutType\": \"splash\", \"splashEable\": true}");
        Games.idle(1);
        // Request code 1001 is the one showSplashAd uses to start SplashAdActivity.
        assertEquals(1001, shadowOf(game).getNextStartedActivityForResult().requestCode);

        backToGame("{\"inOutControlPass\": false, \"inOutType\": \"inters\", \"intersEable\": true}");
        Games.idle(1000);
        // With inOutControlPass false, nothing is started or shown, even after the full delay.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(inters, ShadowDialog.getLatestDialog());
    }
}
