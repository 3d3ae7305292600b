/*
 * Loads a full-screen video ad through TTAdSdk, shows it as an interstitial and passes its events
 * to an InMeInterstitialAdapterListener. load checks the Activity context and the placement id,
 * clears readiness, stores the listener and calls createAd. The ad is kept, and the load is
 * reported as successful, only when the SDK's cached callback that carries the ad object fires.
 * That same callback attaches the interaction and download listeners before onLoadSuccess, so they
 * are in place before a caller can show the ad. isReady reflects that state until show, a new load
 * or destroy clears it.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseInterstitialAdapter
import com.quadatro.sdk.adapters.InMeInterstitialAdapterListener
import com.quadatro.utils.Log
import org.json.JSONObject

class CSJInterstitialAdapter : InMeBaseInterstitialAdapter() {
    private val TAG = "CSJInterstitialAdapter"
    /**
     * Used both for building the loader, through its application context, and as the Activity
     * passed to showFullScreenVideoAd.
     */
    private var mContext: Activity? = null
    /**
     * True only from the cached-ad callback until the next show, load or destroy.
     */
    private var isReadyToShow = false
    private var mTTAdNative: TTAdNative? = null
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null

    override fun load(
        adapterConfig: AdapterAdConfiguration,
        listener: InMeInterstitialAdapterListener
    ) {
        // A null context also fails this check, before any field is set.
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
        // A missing placement id fails here with INVALID_KEY, before the !! lookup
        // below is reached.
        if (adapterConfig.adInfo.tripartitePlatformPlacementId == null) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId.",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }
        val placementId = try {
            adapterConfig.adInfo.tripartitePlatformPlacementId!!
        }catch (exception: Exception){
            listener.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                "PlacemenId",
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
        // Cleared before the request, so isReady returns false while a new load is pending, even
        // if an earlier ad was cached.
        isReadyToShow = false
        adapterListener = listener
        createAd(placementId)
    }

    override fun isReady(): Boolean {
        return isReadyToShow
    }

    /**
     * The ad is shown with the stored Activity and is used up: isReady is false until the next
     * load. When no ad has been cached, show only reports onAdDisplayFailed.
     */
    override fun show() {
        mTTFullScreenVideoAd?.showFullScreenVideoAd(this.mContext)
        isReadyToShow = false
        if (mTTFullScreenVideoAd == null) {
            adapterListener?.onAdDisplayFailed()
        }
    }

    private fun createAd(posID: String) {
        // The loader is created once and reused by later loads.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext?.applicationContext)
        }
        //创建全屏广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(posID)
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        //请求广告，结果回调在onFullScreenVideoAdLoad或onFullScreenVideoCached中
        mTTAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            // SDK errors are reported as NoFill, with the code and message in the text, to the
            // stored adapterListener.
            override fun onError(code: Int, msg: String?) {
                Log.d(TAG," onError  $code    $msg ")
                adapterListener?.onLoadFailed(
                    InMeAdRequestStatus.AdapterAdRequestStatus.NoFill(
                        "Ad load failed. $code    $msg"
                    )
                )
            }

            // This overload without an argument only logs; readiness comes from the overload that
            // receives the ad.
            override fun onFullScreenVideoCached() {
                Log.d(TAG," onFullScreenVideoCached ")
            }

            // Only logged, so a loaded ad is not reported as successful until the SDK also
            // delivers the cached callback.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                Log.d(TAG," onFullScreenVideoAdLoad ")
            }

            // The ad is stored and marked ready, its listeners are attached, and only then is
            // success reported.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                Log.d(TAG," onFullScreenVideoCached ")
                mTTFullScreenVideoAd = ad
                isReadyToShow = true
                setListener()
                adapterListener?.onLoadSuccess()
            }
        })
    }

    /**
     * With no ad there is nothing to attach to, so both listeners are skipped.
     */
    private fun setListener() {
        if (mTTFullScreenVideoAd == null) return
        mTTFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            // A single SDK show event produces both onAdDisplayed and onAdImpression, in that
            // order.
            override fun onAdShow() {
                Log.d(TAG," onAdShow ")
                adapterListener?.onAdDisplayed()
                adapterListener?.onAdImpression()
            }

            // A click on the video bar is the only SDK event forwarded as onAdClicked.
            override fun onAdVideoBarClick() {
                Log.d(TAG," onAdVideoBarClick ")
                adapterListener?.onAdClicked()
            }

            // Closing the ad is forwarded as onAdDismissed; readiness was already cleared by show.
            override fun onAdClose() {
                Log.d(TAG," onAdClose ")
                adapterListener?.onAdDismissed()
            }

            // Completion and skip events are only logged and forward nothing to the listener.
            override fun onVideoComplete() {
                Log.d(TAG," onVideoComplete ")
            }

            override fun onSkippedVideo() {
                Log.d(TAG," onSkippedVideo ")
            }
        })
        // Only logs the progress of app downloads started from the ad; none of these events reach
        // adapterListener.
        mTTFullScreenVideoAd?.setDownloadListener(object : TTAppDownloadListener {

            override fun onIdle() {
                Log.d(TAG," onIdle ")
            }

            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                Log.d(TAG," onDownloadActive $totalBytes    $currBytes   $fileName   $appName")
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                Log.d(TAG," onDownloadPaused $totalBytes    $currBytes   $fileName   $appName")
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                Log.d(TAG," onDownloadFailed $totalBytes    $currBytes   $fileName   $appName")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                Log.d(TAG," onDownloadFinished $totalBytes   $fileName   $appName")
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                Log.d(TAG," onInstalled $fileName   $appName")
            }
        })
    }

    /**
     * Calls super, then drops the loader, the ad and the Activity and clears readiness; any
     * exception is reported to CrashManager instead of being thrown.
     */
    override fun destroy() {
       try {
           super.destroy()
           mTTAdNative = null
           mTTFullScreenVideoAd = null
           isReadyToShow = false
           mContext = null
       }catch (e: Exception){
           CrashManager.fireCatchEvent(TAG, "destroy", e)
       }
    }
}
