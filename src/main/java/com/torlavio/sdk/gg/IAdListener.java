package com.torlavio.sdk.gg;

/**
 * Ad events for the game. The type is the ad format: 0 banner, 1 interstitial, 2 rewarded video,
 * 3 interstitial video, 5 native banner, 6 native big, 7 native interstitial.
 */
public interface IAdListener {

    /**
     * Every method takes the format number from the list above, e.g. 2 for rewarded video.
     */
    void onLoaded(int type);

    void onFailed(int type, int code, String msg);

    void onShow(int type);

    void onClicked(int type);

    void onClosed(int type);

    void onReward(int type);
}
