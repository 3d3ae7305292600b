/*
 * Sets the contract for native ad adapters. Subclasses must produce the ad data and wire up the
 * click, close and direct-download views. The view getters default to null and the lifecycle and
 * video hooks to no-ops. destroy and the price and win/loss calls delegate to InMeBaseAdAdapter's
 * own implementations.
 */
package com.quadatro.sdk.adapters

import android.view.View
import android.view.ViewGroup
import com.quadatro.ads.InMeNativeData
import com.quadatro.sdk.utils.DownloadDialogOnClickListener

abstract class InMeBaseNativeAdapter : InMeBaseAdAdapter<InMeNativeAdapterListener> {
    override var adapterListener: InMeNativeAdapterListener? = null

    abstract fun getNativeAdData(adViewContainer: ViewGroup?): InMeNativeData?

    abstract fun registerNativeView(
        adView: ViewGroup?,
        clickViews: MutableList<View>?,
        closeViews: MutableList<View>?,
        directDownloadViews:MutableList<View>?
    )

    /**
     * A null from this or the other view getters means the adapter provides no such view.
     */
    open fun getCustomAdContainer(): ViewGroup? {
        return null
    }

    open fun getMediaView(): View? {
        return null
    }

    open fun getShakeView(): View? {
        return null
    }

    open fun getDownloadDialogClickListener(): DownloadDialogOnClickListener? {
        return null
    }

    open fun resume() {
    }

    open fun pause() {
    }

    open fun startVideo() {
    }

    open fun pauseVideo() {
    }

    open fun stopVideo() {
    }

    override fun destroy() {
        super<InMeBaseAdAdapter>.destroy()
    }

    override fun getAdPrice(): Int {
        return super<InMeBaseAdAdapter>.getAdPrice()
    }

    override fun notifyWinPrice(winPrice: Int, losePrice: Int) {
        super<InMeBaseAdAdapter>.notifyWinPrice(winPrice, losePrice)
    }

    override fun notifyWinLoss(reason: Int, winPrice: Int?) {
        super<InMeBaseAdAdapter>.notifyWinLoss(reason, winPrice)
    }
}
