/** Stand-in for the CSJ ad SDK's full-screen video ad: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import standin.StandInAdView;

import android.app.Activity;

public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Reports onIdle() once: the stand-in downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        if (listener != null) {
            listener.onIdle();
        }
    }

    /**
     * Puts a full-screen view on the activity's content view, reports the show and, since there
     * is no real video, the video's completion at once. Clicking the view reports a video bar
     * click; its child TextView "关闭" (close) removes it and reports the close. A null activity
     * does nothing.
     */
    public void showFullScreenVideoAd(Activity activity) {
        play(activity, listener);
    }

    /** Shows the stand-in view and reports the show and completion; false when nothing showed. */
    static boolean play(Activity activity, FullScreenVideoAdInteractionListener listener) {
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
            return false;
        }
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
        }
        return true;
    }
}
