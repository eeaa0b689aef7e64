/*
 * Follows a splash from request to return: it must start SplashAdActivity for result 1001, show a
 * skip control, finish with result 1001 when its display time runs out, and open no dialog when
 * that result reaches the resumed game, even after interstitial control flags are parsed. Without
 * MIMO_AD_SPLASH_POS_ID, showSplashAd starts nothing.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.example.GameActivity;
import com.torlavio.sdk.gg.control.MggControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashRunsForRequest1001AndItsReturnIsNoReturnToTheGame() throws Exception {
        ActivityController<GameActivity> controller = Games.start();
        GameActivity game = controller.get();
        MimoAdSDK.getInstance().showSplashAd(game);
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(SplashAdActivity.class.getName(), started.intent.getComponent().getClassName());

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, started.intent).setup().get();
        Games.idle(0);
        assertTrue(Games.control(splash.getWindow().getDecorView(), "skip").isShown());
        assertFalse(splash.isFinishing());
        // Games.idle(0) above only lets the posted load answer run; 3000 matches MMAdSplash's
        // SHOW_MILLIS, after which its dismiss runs and the splash is expected to be finishing.
        Games.idle(3000);
        assertTrue(splash.isFinishing());
        assertEquals(1001, shadowOf(splash).getResultCode());

        MggControl.getInstance().parseAdControl(new JSONObject(
                "{\"inOutControlPass\": true, \"inOutType\": \"inters\", \"intersEable\": true}"));
        controller.pause();
        // The result is handed back between pause and resume, the order in which Android delivers
        // an activity result on return to the caller.
        shadowOf(game).receiveResult(started.intent, 1001, null);
        controller.resume();
        Games.idle(200);
        assertNull(ShadowDialog.getLatestDialog());

        Map<String, String> noSplash = GameActivity.sdkParams();
        noSplash.remove("MIMO_AD_SPLASH_POS_ID");
        MimoAdSDK.getInstance().parseSDKParams(new SDKParams(noSplash));
        MimoAdSDK.getInstance().showSplashAd(game);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
