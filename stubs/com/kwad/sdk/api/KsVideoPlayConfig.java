/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.kwad.sdk.api;

/** Options for showing a reward video; the project passes null and the stand-in has none. */
public class KsVideoPlayConfig {
}
