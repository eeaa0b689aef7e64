/*
 * Checks that the big native ad loads at start-up with its image and logo set but stays hidden,
 * and that showing it hides the banner. Closing it restores the banner and loads it again.
 * checkBigNative then posts the toast checked at the end.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.torlavio.sdk.ad.mimo.nv.NativeBig;
import com.torlavio.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeBigTest {

    @Test
    public void pasterIsLoadedAtStartUpShownOverTheBannerAndLoadedAnewOnClose() {
        GameActivity game = Games.start().get();
        MimoAdSDK sdk = MimoAdSDK.getInstance();
        // The start-up load has already succeeded before any show is asked for.
        assertTrue(NativeBig.getInstance().getNativeFlag());
        View paster = Games.view(game, "mar_paster_layout");
        assertEquals(View.GONE, paster.getVisibility());
        assertNotNull(((ImageView) Games.view(game, "mar_paster_img")).getDrawable());
        assertNotNull(((ImageView) Games.view(game, "mar_paster_logo")).getDrawable());

        sdk.showBanner(game, 0);
        Games.idle(0);
        View banner = Games.lastBanner(game);
        sdk.showBigNative();
        Games.idle(0);
        // The paster is shown over the banner, which is hidden meanwhile.
        assertEquals(View.VISIBLE, paster.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        Games.view(game, "mar_paster_close").performClick();
        Games.idle(0);
        assertEquals(View.GONE, paster.getVisibility());
        assertEquals(View.VISIBLE, Games.lastBanner(game).getVisibility());
        // The flag is true again right after the close, so a new load has answered within the same
        // idle.
        assertTrue(NativeBig.getInstance().getNativeFlag());

        sdk.checkBigNative();
        Games.idle(0);
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
    }
}
