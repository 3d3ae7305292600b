/** Stand-in for the CSJ ad SDK's splash ad: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import standin.StandInAdView;

import android.view.ViewGroup;

public final class CSJSplashAd {
    /** Close type reported when the skip text is clicked. */
    private static final int CLOSE_TYPE_SKIP = 1;

    private SplashAdListener listener;

    CSJSplashAd() {
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a plain view filling the container and reports the show. Clicking the view reports a
     * click; its child TextView "跳过" (skip) removes it and reports a close of type 1.
     */
    public void showSplashView(ViewGroup container) {
        if (container == null) {
            return;
        }
        StandInAdView.add(container, "跳过",
                () -> {
                    if (listener != null) {
                        listener.onSplashAdClick(this);
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onSplashAdClose(this, CLOSE_TYPE_SKIP);
                    }
                });
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
    }
}
