/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.kwad.sdk.api;

/** Outcome of KsAdSDK.init, delivered on the main looper. */
public interface KsInitCallback {
    void onSuccess();

    void onFail(int errorCode, String msg);
}
