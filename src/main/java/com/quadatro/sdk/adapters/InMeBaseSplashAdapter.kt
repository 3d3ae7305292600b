package com.quadatro.sdk.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quadatro.ads.R

/**
 * clickAreaExpansion is the placement's click area setting, screenHeight the cached screen height
 * and mTotalTime the skip countdown in milliseconds.
 */
abstract class InMeBaseSplashAdapter : InMeBaseAdAdapter<InMeSplashAdapterListener> {
    override var adapterListener: InMeSplashAdapterListener? = null

    var clickAreaExpansion: Int = 0
    var screenHeight: Int = 0
    var mTotalTime: Long = 5000

    abstract fun showSplashAdView(adViewConfiguration: AdViewConfiguration)

    /** Inflates the splash layout; a positive height sets its height. */
    fun createNativeAdView(context: Context, height: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.inme_splash_native, null)
        if (height > 0) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
        return view
    }
}
