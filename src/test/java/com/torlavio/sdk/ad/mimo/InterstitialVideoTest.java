/*
 * Shows an interstitial video and closes its dialog, then expects the game's listener to have
 * received exactly one result since start-up: code 101 with message "0".
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlavio.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoTest {

    @Test
    public void closingReportsResult101() {
        GameActivity game = Games.start().get();

        MimoAdSDK.getInstance().showInterVideo();
        Games.idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Games.press(Games.dialogContent(), "close");
        assertEquals("[101 0]", game.results.toString());
    }
}
