/*
 * Ad callbacks shared by every format. Splash, in-feed, interstitial and native add nothing to the
 * base set, while rewarded adds reward unlock and video completion.
 */
package com.quadatro.sdk.adapters

import com.quadatro.ads.InMeAdRequestStatus

/** What every ad format reports to the host. */
interface InMeBaseAdapterListener {
    fun onLoadSuccess()

    fun onLoadFailed(status: InMeAdRequestStatus)

    fun onAdDisplayed()

    fun onAdImpression()

    fun onAdClicked()

    fun onAdDismissed()

    fun onAdDisplayFailed()
}

interface InMeSplashAdapterListener : InMeBaseAdapterListener

interface InMeInFeedAdapterListener : InMeBaseAdapterListener

interface InMeInterstitialAdapterListener : InMeBaseAdapterListener

interface InMeNativeAdapterListener : InMeBaseAdapterListener

interface InMeRewardedAdapterListener : InMeBaseAdapterListener {
    /**
     * data carries the network's reward details and may be null.
     */
    fun onRewardsUnlocked(data: MutableMap<Any, Any>?)

    fun onVideoPlayComplete()
}
