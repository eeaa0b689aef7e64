/*
 * Checks that a native banner hides the system banner shown before it and shows the creative of
 * the native position id. Its close button and hideNativeBanner each hide it, and a later show
 * brings it back. A reload overlapping a pending answer still leaves it showable.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.nv.NativeBanner;
import com.torlavio.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerTest {

    @Test
    public void nativeBannerReplacesTheSystemBannerAndHides() {
        GameActivity game = Games.start().get();
        MimoAdSDK sdk = MimoAdSDK.getInstance();
        sdk.showBanner(game, 0);
        Games.idle(0);
        View banner = Games.lastBanner(game);

        sdk.showNativeBanner(game);
        Games.idle(0);
        // The layout id marks the banner's content, and its parent is the view whose visibility
        // the SDK toggles.
        View nativeBanner = (View) Games.view(game, "mar_banner_layout").getParent();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());
        assertEquals("Ad 5f60718293a4b5c6d7e8f90a1b2c3d4e",
                ((TextView) Games.view(game, "mar_banner_title")).getText().toString());

        // Clicking close hides the banner at once, without any main-looper idle.
        Games.view(game, "mar_banner_close").performClick();
        assertEquals(View.GONE, nativeBanner.getVisibility());

        sdk.showNativeBanner(game);
        Games.idle(0);
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());
        sdk.hideNativeBanner();
        Games.idle(0);
        assertEquals(View.GONE, nativeBanner.getVisibility());

        // A timer reload posted while the last id's load is still unanswered: that answer moves
        // the index past the end before the reload's runnable reads it.
        String ids = GameActivity.sdkParams().get("MIMO_AD_NATIVE_POS_ID");
        // The native list holds one id, so this load's answer is the last and only one.
        NativeBanner.getInstance().loadNativeBanner(ids);
        MARSDK.getInstance().runOnMainThread(() -> NativeBanner.getInstance().loadNativeBanner(ids));
        Games.idle(0);
        sdk.showNativeBanner(game);
        Games.idle(0);
        // The overlapping loads still leave the banner able to show.
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());
    }
}
