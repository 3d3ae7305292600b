/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.kwad.sdk.api.model;

/** Why a loaded ad was not shown; the project only sets the winning price. */
public class AdExposureFailedReason {
    public int winEcpm;
}
