/*
 * Shows two rewarded videos in a started GameActivity and checks that each appends one entry to
 * game.results: the close control, which in MMRewardVideoAd fires onAdReward, gives an entry
 * ending in 1, and skip, which does not, gives one ending in 0.
 */
package com.torlavio.sdk.ad.mimo;

import static org.junit.Assert.assertEquals;

import com.torlavio.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void watchedToTheEndRewardsAndSkippedDoesNot() {
        GameActivity game = Games.start().get();

        MimoAdSDK.getInstance().showVideoAd(game);
        Games.press(Games.dialogContent(), "close");
        assertEquals("[100 1]", game.results.toString());

        Games.idle(1000);
        MimoAdSDK.getInstance().showVideoAd(game);
        Games.press(Games.dialogContent(), "skip");
        assertEquals("[100 1, 100 0]", game.results.toString());
    }
}
