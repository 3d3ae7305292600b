/** Stand-in for the CSJ ad SDK's reward video ad: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import standin.StandInAdView;

import android.app.Activity;
import android.os.Bundle;

public final class TTRewardVideoAd {
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Keeps the listener and reports onIdle() once. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    /**
     * Puts a full-screen view on the activity's content view and reports the show. Since there is
     * no real video, playback ends at once: completion, then a verified reward (1 "reward") and
     * its arrival. Clicking the view reports a video bar click; its child TextView "关闭" (close)
     * removes it and reports the close. A null activity does nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        if (activity == null || StandInAdView.show(activity,
                () -> {
                    if (listener != null) {
                        listener.onAdVideoBarClick();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }) == null) {
            return;
        }
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, null);
            listener.onRewardArrived(true, 0, new Bundle());
        }
    }
}
