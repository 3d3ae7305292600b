/*
 * Loads and shows a CSJ splash ad, passing the SDK's callbacks on to the adapter listener. load
 * reads the placement id and ad size from the config and stores the listener, then createSplashAd
 * builds an AdSlot and asks the SDK for a splash ad. A load only counts as successful once the ad
 * has rendered: the render callback stores the ad in mSplashAD and then reports success.
 * showSplashAdView reads that stored ad, sets its display listener and shows it in the configured
 * parent view, while destroy clears it.
 */
package com.quadatro.ads.adapters

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.quadatro.ads.AdSize
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdViewConfiguration
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseSplashAdapter
import com.quadatro.sdk.adapters.InMeSplashAdapterListener
import com.quadatro.utils.Log

import org.json.JSONObject

internal class CSJSplashAdapter : InMeBaseSplashAdapter() {
    /**
     * Set only when a render succeeds with a non-null ad; cleared by a null render and by destroy.
     */
    private var mSplashAD: CSJSplashAd? = null
    /**
     * Built once from the application context and reused by later loads.
     */
    private var mTTAdNative: TTAdNative? = null
    private val TAG = "CSJSplashAdapter"
    /**
     * Passed to loadSplashAd as its last argument, the timeout.
     */
    private val AD_TIME_OUT = 3000;
    /**
     * Taken from the adapter config in load; while null, both requested dimensions fall back to 0.
     */
    private var mAdSize: AdSize? = null

    private fun createSplashAd(context: Context, posId: String) {
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.applicationContext)
        }
        // For example, a 360x640 size sends 360 and 640 as the express size, and the results of
        // ViewUtil.dip2px on those values as the image size.
        val w = (mAdSize?.width ?: 0).toFloat()
        val h = (mAdSize?.height ?: 0).toFloat()
        val adSlot = AdSlot.Builder()
            .setCodeId(posId)
            .setImageAcceptedSize(ViewUtil.dip2px(context, w), ViewUtil.dip2px(context, h))
            .setExpressViewAcceptedSize(w, h)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()
        mTTAdNative?.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadFail(error: CSJAdError?) {
                Log.d(TAG, " onSplashLoadFail error: ${error?.code}   ${error?.msg}")
                adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill("Ad load failed. ${error?.code}   ${error?.msg}."))
            }

            // Only logs, because onLoadSuccess waits for onSplashRenderSuccess.
            override fun onSplashLoadSuccess() {
                Log.d(TAG, " onSplashLoadSuccess ")
            }

            // Rendering is part of the load, so a render failure is reported as a load failure.
            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                Log.d(TAG, " onSplashRenderFail  ${error?.code}   ${error?.msg}")
                adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill("Ad load failed. ${error?.code}   ${error?.msg}."))
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                // A null rendered ad is reported as NoFill, so showSplashAdView later takes its
                // display-failed path.
                if (ad == null) {
                    Log.d(TAG, " onSplashRenderSuccess ad is null ")
                    mSplashAD = null
                    adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill("Ad load failed."))
                    return
                }
                Log.d(TAG, " onSplashRenderSuccess ")
                // Stored before onLoadSuccess, so a show started from that callback finds the ad.
                mSplashAD = ad
                adapterListener?.onLoadSuccess()
            }
        }, AD_TIME_OUT)
    }

    override fun destroy() {
        super.destroy()
        // After this, showSplashAdView reports a display failure.
        mSplashAD = null
    }

    override fun showSplashAdView(adViewConfiguration: AdViewConfiguration) {
        // Copied into a local so it can be smart-cast, since mSplashAD is a mutable property.
        val splashAd = mSplashAD
        if (splashAd == null) {
            adapterListener?.onAdDisplayFailed()
            return
        }
        splashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdClick(ad: CSJSplashAd?) {
                Log.d(TAG, " onSplashAdClick ")
                adapterListener?.onAdClicked()
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                Log.d(TAG, " onSplashAdClose ")
                adapterListener?.onAdDismissed()
            }

            // A single show event reports both displayed and impression.
            override fun onSplashAdShow(ad: CSJSplashAd?) {
                Log.d(TAG, " onSplashAdShow ")
                adapterListener?.onAdDisplayed()
                adapterListener?.onAdImpression()
            }
        })
        val container = adViewConfiguration.parentView
        // The view is shown only when the configuration has a parent view.
        container?.let { splashAd.showSplashView(it) }
    }

    override fun load(
        adapterConfig: AdapterAdConfiguration,
        listener: InMeSplashAdapterListener
    ) {
        val placementId: String
        try {
            // The !! throws on a null placement id, which the catch reports as INVALID_KEY_FORMAT;
            // mAdSize is then left unchanged.
            placementId = adapterConfig.adInfo.tripartitePlatformPlacementId!!
            mAdSize = adapterConfig.mAdSize
        } catch (e: Exception) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "PlacementId",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                )
            )
            CrashManager.fireCatchEvent(
                TAG,
                "load", e, JSONObject()
                    .put("msg", "config adInfo tripartitePlatformPlacementId error")
                    .toString()
            )
            return
        }
        // Set before the request so the SDK callbacks can reach the listener.
        adapterListener = listener
        createSplashAd(adapterConfig.mContext, placementId)
    }
}
