/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.kwad.sdk.api;

/** Privacy controls handed to the SDK; the project overrides nothing, so it has no members. */
public abstract class KsCustomController {
}
