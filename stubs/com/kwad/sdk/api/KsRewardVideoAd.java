/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present, plus a few hooks for tests.
 *
 * One loaded reward video ad (made by KsLoadManager.loadRewardVideoAd):
 * - isAdEnable() is true until the ad has been shown once, then false.
 * - showRewardVideoAd(activity, config): a plain full-screen FrameLayout is added as the last
 *   child of activity's android.R.id.content, then the RewardAdInteractionListener set before gets
 *   onVideoPlayStart, onVideoPlayEnd (there is no real video) and onRewardVerify. Showing a second
 *   time, with a null Activity, or with no content view gives onVideoPlayError(ERROR_CANNOT_SHOW, 0).
 * - performClick() on that FrameLayout gives onAdClicked; performClick() on its child TextView
 *   "关闭" removes the FrameLayout and gives onPageDismiss.
 *
 * Test hooks: the price served is the public static field standInEcpm (default 0), read when the
 * ad is made and returned by getEcpm(). getLastBidEcpm(), getLastExposureFailedCode() and
 * getLastExposureFailedReason() return the last arguments of setBidEcpm / reportAdExposureFailed
 * (null before any call).
 */
package com.kwad.sdk.api;

import standin.StandInAdView;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsRewardVideoAd {
    /** Test hook: the price of the ads loaded from now on. */
    public static int standInEcpm = 0;

    public static final int ERROR_CANNOT_SHOW = 1003;

    private final long posId;
    private final int ecpm;
    private boolean shown;
    private RewardAdInteractionListener listener;
    private Integer lastBidEcpm;
    private Integer lastExposureFailedCode;
    private AdExposureFailedReason lastExposureFailedReason;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
        this.ecpm = standInEcpm;
    }

    /** The placement id this ad was loaded for. */
    public long getPosId() {
        return posId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setBidEcpm(int bidEcpm) {
        lastBidEcpm = bidEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        lastExposureFailedCode = code;
        lastExposureFailedReason = reason;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        boolean added = !shown && activity != null && StandInAdView.show(activity,
                () -> {
                    if (listener != null) listener.onAdClicked();
                },
                () -> {
                    if (listener != null) listener.onPageDismiss();
                }) != null;
        if (!added) {
            if (listener != null) listener.onVideoPlayError(ERROR_CANNOT_SHOW, 0);
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        }
    }

    /** Test hook. */
    public Integer getLastBidEcpm() {
        return lastBidEcpm;
    }

    /** Test hook. */
    public Integer getLastExposureFailedCode() {
        return lastExposureFailedCode;
    }

    /** Test hook. */
    public AdExposureFailedReason getLastExposureFailedReason() {
        return lastExposureFailedReason;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int errorCode, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onExtraRewardVerify(int p0);

        void onRewardStepVerify(int p0, int p1);

        void onRewardVerify();

        void onVideoSkipToEnd(long p0);
    }
}
