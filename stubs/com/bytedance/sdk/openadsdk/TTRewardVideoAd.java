/** Stand-in for the CSJ ad SDK's reward video ad: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public final class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    /** The full-screen ad's callbacks plus the reward's. */
    public interface RewardAdInteractionListener
            extends TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Reports onIdle() once: the stand-in downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        if (listener != null) {
            listener.onIdle();
        }
    }

    /**
     * Puts a full-screen view on the activity's content view and reports the show. Since there is
     * no real video, playback ends at once: completion, then a verified reward (1 "reward") and
     * its arrival. Clicking the view reports a video bar click; its child TextView "关闭" (close)
     * removes it and reports the close. A null activity does nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        if (!TTFullScreenVideoAd.play(activity, listener)) {
            return;
        }
        if (listener != null) {
            listener.onRewardVerify(true, 1, "reward", 0, null);
            listener.onRewardArrived(true, 0, new Bundle());
        }
    }
}
