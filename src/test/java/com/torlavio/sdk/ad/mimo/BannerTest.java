/*
 * Shows a top banner with a 30-second close interval set. It checks the banner's placement, the
 * creative from the second id, that closing empties it, that a reshow within the interval loads
 * nothing, and that hideBanner hides it.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlavio.sdk.example.GameActivity;
import com.torlavio.sdk.gg.control.MggControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerFallsThroughToTheNextIdAndKeepsItsCloseInterval() throws Exception {
        GameActivity game = Games.start().get();
        MimoAdSDK sdk = MimoAdSDK.getInstance();
        // parseAdControl replaces the whole control object, so only bannerCloseReload is set and
        // every other switch reads as off.
        MggControl.getInstance().parseAdControl(new JSONObject("{\"bannerCloseReload\": 30}"));

        sdk.showBanner(game, 1);
        Games.idle(0);
        ViewGroup banner = Games.lastBanner(game);
        // Position 1 puts the banner at the top, centred horizontally.
        assertEquals(Gravity.CENTER | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        ViewGroup creative = (ViewGroup) banner.getChildAt(0);
        assertEquals("Ad 1b2c3d4e5f60718293a4b5c6d7e8f90a", ((TextView) creative.getChildAt(0)).getText().toString());

        Games.press(banner, "close");
        assertEquals(0, banner.getChildCount());
        // No time has passed since the close, well inside the 30 seconds, so the next container
        // stays empty.
        sdk.showBanner(game, 1);
        Games.idle(0);
        assertEquals(0, Games.lastBanner(game).getChildCount());

        sdk.hideBanner(game);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
