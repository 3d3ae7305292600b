/*
 * Stand-in for the ad network SDK that GDTRewardedAdapter calls (an ad service that is not rebuilt
 * here). Only what the project uses is present.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/** Callbacks of a RewardVideoAD; see RewardVideoAD for the order in which the stand-in fires them. */
public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> data);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
