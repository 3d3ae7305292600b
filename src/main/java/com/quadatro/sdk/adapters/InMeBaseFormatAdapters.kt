/*
 * Per-format base classes. Each fixes the listener type and holds it in a nullable field that
 * destroy() clears. In-feed ads are shown into a given view, while interstitial and rewarded ads
 * are checked with isReady() and then shown.
 */
package com.quadatro.sdk.adapters

abstract class InMeBaseInFeedAdapter : InMeBaseAdAdapter<InMeInFeedAdapterListener> {
    override var adapterListener: InMeInFeedAdapterListener? = null

    abstract fun showInFeedAdView(adViewConfiguration: AdViewConfiguration)
}

abstract class InMeBaseInterstitialAdapter : InMeBaseAdAdapter<InMeInterstitialAdapterListener> {
    override var adapterListener: InMeInterstitialAdapterListener? = null

    abstract fun isReady(): Boolean

    abstract fun show()
}

abstract class InMeBaseRewardedAdapter : InMeBaseAdAdapter<InMeRewardedAdapterListener> {
    override var adapterListener: InMeRewardedAdapterListener? = null

    abstract fun isReady(): Boolean

    abstract fun show()
}
