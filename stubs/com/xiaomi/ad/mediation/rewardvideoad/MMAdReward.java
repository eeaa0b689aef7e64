package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the Xiaomi mediation ad SDK: the reward earned by watching a video to the end.
 */
public class MMAdReward {
}
