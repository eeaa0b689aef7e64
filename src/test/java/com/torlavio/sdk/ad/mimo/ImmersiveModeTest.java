/*
 * Checks that the game's window gets all six immersive flags and short-edge cutout mode at
 * start-up. After NOTCH_RENDERING is set to false, hideStatusLan on another activity still sets
 * the flags but leaves the cutout mode at its default.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveModeTest {
    /**
     * Masking with these flags lets the assertions ignore any other system-UI bits the window
     * carries.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void immersiveFlagsAndCutoutModeUnlessNotchRenderingIsOff() {
        GameActivity game = Games.start().get();
        assertEquals(IMMERSIVE, game.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);

        Map<String, String> noNotch = GameActivity.sdkParams();
        noNotch.put("NOTCH_RENDERING", "false");
        // Reparsing changes the singleton's params for the rest of this JVM, so it is done only
        // after the game's own checks.
        MimoAdSDK.getInstance().parseSDKParams(new SDKParams(noNotch));
        // A plain activity with no SDK set-up of its own, so anything on its window comes from
        // hideStatusLan.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MimoAdSDK.getInstance().hideStatusLan(other);
        assertEquals(IMMERSIVE, other.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                other.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
