/*
 * Loads one native express in-feed ad through TTAdSdk, renders it into a host ViewGroup and passes
 * the SDK's callbacks to an InMeInFeedAdapterListener. load checks the Activity context, the ad
 * width and the placement id, stores the listener in adapterListener, and then createInFeedAd
 * requests a single preloaded ad sized to the configured width and height. The first returned ad
 * is kept in mTTNativeExpressAd. showInFeedAdView only works after that: it attaches the
 * interaction listener before calling render, so the rendered view can be placed into the parent.
 * destroy releases the ad, the loader and the Activity reference.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdViewConfiguration
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseInFeedAdapter
import com.quadatro.sdk.adapters.InMeInFeedAdapterListener
import com.quadatro.utils.Log
import org.json.JSONObject

class CSJInFeedAdapter : InMeBaseInFeedAdapter() {
    private val TAG = "CSJInFeedAdapter"
    /**
     * Held from a successful context check until destroy; its application context is used to build
     * the TTAdNative loader.
     */
    private var mContext: Activity? = null
    private var mTTAdNative: TTAdNative? = null
    /**
     * Copied from mAdSize in load, with 0 when no size is given; the width must be positive, but a
     * zero height is still passed on to the ad slot.
     */
    private var expressViewWidth = 0
    private var expressViewHeight = 0
    private var mTTNativeExpressAd: TTNativeExpressAd? = null
    private var isReadyToShow = false

    override fun load(adapterConfig: AdapterAdConfiguration, listener: InMeInFeedAdapterListener) {
        // A null context also fails this check, so the load fails with CUSTOM_MESSAGE before any
        // field is changed.
        if (adapterConfig.mContext !is Activity) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }
        mContext = adapterConfig.mContext
        expressViewWidth = adapterConfig.mAdSize?.width ?: 0
        expressViewHeight = adapterConfig.mAdSize?.height ?: 0
        // Only the width is checked; for example, a missing mAdSize gives width 0 and fails with
        // INVALID_KEY, while width 320 with height 0 goes on to the request.
        if (expressViewWidth <= 0) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId or adSize.",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }
        // A null placement id throws from !!. That case is reported as
        // INVALID_KEY_FORMAT and also sent to CrashManager.
        val placementId = try {
            adapterConfig.adInfo.tripartitePlatformPlacementId!!
        } catch (exception: Exception) {
            listener.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                "PlacementId",
                InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
            ))
            CrashManager.fireCatchEvent(
                TAG,
                "load",
                exception,
                JSONObject().put("msg", "config adInfo tripartitePlatformPlacementId error").toString()
            )
            return
        }
        // The listener is stored only after every check passes, so early failures are reported to
        // the argument directly and adapterListener keeps any earlier value.
        adapterListener = listener
        createInFeedAd(placementId)
    }

    override fun showInFeedAdView(adViewConfiguration: AdViewConfiguration) {
        if (mTTNativeExpressAd == null) {
            adapterListener?.onAdDisplayFailed()
            return
        }
        // The listener is attached before render so that onRenderSuccess can insert the view into
        // this parent; a null parentView skips both steps and no callback fires.
        adViewConfiguration.parentView?.apply {
            setListener(this)
            mTTNativeExpressAd?.render()
        }
    }

    private fun createInFeedAd(posID: String) {
        // The loader is created once and reused by later loads.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext?.applicationContext)
        }
        // One ad is requested, with the stored width and height converted to floats as the
        // accepted express size, deep links enabled and the preload load type.
        val adslot = AdSlot.Builder()
            .setCodeId(posID)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth.toFloat(), expressViewHeight.toFloat())
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        // Results arrive later through adapterListener, so they go to the listener stored by the
        // most recent successful load call.
        mTTAdNative!!.loadNativeExpressAd(adslot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String) {
                Log.d(TAG," onError  $code    $msg ")
                adapterListener?.onLoadFailed(
                    InMeAdRequestStatus.AdapterAdRequestStatus.NoFill(
                        "Ad load failed. $code    $msg"
                    )
                )
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                Log.d(TAG," onNativeExpressAdLoad ")
                // An empty list is reported as NoFill; otherwise only the first ad is kept and
                // becomes the one shown by showInFeedAdView.
                if (ads.isEmpty()){
                    adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill("Ad load failed. Ads is Null Or Empty"))
                }else{
                    mTTNativeExpressAd = ads.first()
                    isReadyToShow = true
                    adapterListener?.onLoadSuccess()
                }
            }
        })
    }

    /**
     * Maps SDK events to listener calls: a show gives both onAdDisplayed and onAdImpression, a
     * render failure gives onAdDisplayFailed, and a click gives onAdClicked.
     */
    private fun setListener(parentView: ViewGroup?) {
        mTTNativeExpressAd?.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Log.d(TAG," onAdClicked ")
                adapterListener?.onAdClicked()
            }

            override fun onAdShow(view: View?, type: Int) {
                Log.d(TAG," onAdShow ")
                adapterListener?.onAdDisplayed()
                adapterListener?.onAdImpression()
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Log.d(TAG," onRenderFail ")
                adapterListener?.onAdDisplayFailed()
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.d(TAG," onRenderSuccess  width:$width    height:$height")
                if (parentView!= null &&view!= null) {
                    // The container is cleared first, so it ends up holding only this ad view.
                    parentView.removeAllViews()
                    parentView.addView(view)
                }
            }
        })
    }

    /**
     * Calls super first, destroys the ad before dropping its reference, and reports any exception
     * to CrashManager instead of throwing it.
     */
    override fun destroy() {
       try {
           super.destroy()
           mTTAdNative = null
           mTTNativeExpressAd?.destroy()
           mTTNativeExpressAd = null
           isReadyToShow = false
           mContext = null
       }catch (e: Exception){
           CrashManager.fireCatchEvent(TAG, "destroy", e)
       }
    }
}
