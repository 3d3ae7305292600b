/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 *
 * loadRewardVideoAd(scene, listener) answers synchronously, within the call: a scene with
 * posId <= 0 (or no scene) gets onError(ERROR_INVALID_POS_ID, ...); any other gets
 * onRewardVideoAdLoad with a list of one new KsRewardVideoAd for scene.getPosId().
 * onRewardVideoResult is never called.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public static final int ERROR_INVALID_POS_ID = 1002;

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene == null || scene.getPosId() <= 0) {
            listener.onError(ERROR_INVALID_POS_ID, "stand-in: invalid posId");
            return;
        }
        List<KsRewardVideoAd> ads = new ArrayList<>();
        ads.add(new KsRewardVideoAd(scene.getPosId()));
        listener.onRewardVideoAdLoad(ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }
}
