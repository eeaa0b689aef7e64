/*
 * Checks start-up of the MiMo ad SDK in two runs on one singleton: with an empty MIMO_AD_APP_ID,
 * init is refused and nothing is reported loaded; after GameActivity starts with full params,
 * isInit is set, types 1, 2, 3, 6 and 7 have loaded, and all four ad flags are true.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.nv.NativeMore;
import com.torlavio.sdk.example.GameActivity;
import com.torlavio.sdk.gg.IAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void initIsAnsweredAndTheFormatsArePreloadedUnlessTheAppIdIsEmpty() {
        // A TreeSet keeps the types sorted and drops repeats, so the expected string does not
        // depend on load order or on a type loading twice.
        final Set<Integer> loaded = new TreeSet<>();
        MimoAdSDK sdk = MimoAdSDK.getInstance();
        sdk.setListener(new IAdListener() {
            public void onLoaded(int type) { loaded.add(type); }
            public void onFailed(int type, int code, String msg) { }
            public void onShow(int type) { }
            public void onClicked(int type) { }
            public void onClosed(int type) { }
            public void onReward(int type) { }
        });

        Map<String, String> noAppId = GameActivity.sdkParams();
        noAppId.put("MIMO_AD_APP_ID", "");
        MARSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        sdk.parseSDKParams(new SDKParams(noAppId));
        sdk.initSDK();
        // MiMoNewSdk.init answers by a post to the main looper and calls onFailed on an empty app
        // id, so the wait gives that post its turn before isInit is read.
        Games.idle(1000);
        assertFalse(sdk.isInit);
        assertTrue(loaded.isEmpty());

        GameActivity game = Games.start().get();
        assertTrue(sdk.isInit);
        assertEquals("[1, 2, 3, 6, 7]", loaded.toString());
        assertTrue(sdk.getIntersFlag(game));
        assertTrue(sdk.getVideoFlag(game));
        assertTrue(sdk.getInterVideoFlag());
        assertTrue(NativeMore.getInstance().getNativeFlag());
    }
}
