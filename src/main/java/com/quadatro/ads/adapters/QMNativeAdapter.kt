/*
 * Loads one native ad from the qumeng advlib library for an Activity, then exposes its data, price
 * and video view to the mediation layer and wires its views for events. load checks the config and
 * calls createInNativeAd, whose callback stores the ad and reports success. The caller then calls
 * getNativeAdData, which records the container, before registerNativeView, which fills that
 * container and binds click and exposure events. Win and loss notices are forwarded only after a
 * successful load, and destroy releases the ad and clears the shared state.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.quadatro.ads.AppDownloadData
import com.quadatro.ads.InMeAdRequestStatus.AdapterAdRequestStatus
import com.quadatro.ads.InMeNativeData
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseNativeAdapter
import com.quadatro.sdk.adapters.InMeNativeAdapterListener
import com.quadatro.utils.Log
import com.quadatro.utils.Logger
import com.qumeng.advlib.api.AiClkAdManager
import com.qumeng.advlib.core.AdRequestParam
import com.qumeng.advlib.core.IMultiAdObject
import com.qumeng.advlib.core.IMultiAdRequest
import org.json.JSONObject

class  QMNativeAdapter : InMeBaseNativeAdapter() {

    @JvmField
    val TAG = "QMNativeAdapter"
    @JvmField
    var mContext: Activity? = null
    @JvmField
    var  mNativeAd:IMultiAdObject? = null

    @JvmField
    var mAdViewWidth = 0
    @JvmField
    var mAdViewHeight = 0

    @JvmField
    var isLoadSuccess: Boolean = false
    @JvmField
    var adViewContainer: ViewGroup? = null
    @JvmField
    var adRequest: IMultiAdRequest? = null
    @JvmField
    var adRequestParam: AdRequestParam? = null


    /**
     * Builds a request for the slot with adType 3 and fires it through a request created from the
     * shared AiClkAdManager instance. The callbacks report to adapterListener, which load sets
     * before calling here. A failure message is embedded in an AdapterError.
     */
    private fun createInNativeAd(activity: Activity, qmSlotId: String) {
        adRequestParam = AdRequestParam.Builder()
            .adslotID(qmSlotId)
            .adType(3)
            .adLoadListener(object : AdRequestParam.ADLoadListener {
                override fun onAdFailed(msg: String?) {
                    Log.d(TAG, "onAdFailed  error: $msg")
                    adapterListener?.onLoadFailed(
                        AdapterAdRequestStatus.AdapterError(
                            "Ad load failed. $msg."
                        )
                    )
                }

                override fun onADLoaded(ad: IMultiAdObject?) {
                    Log.d(TAG, "onADLoaded ")
                    // Success is recorded and reported only for a non-null ad.
                    if (ad != null) {
                        Log.d(
                            TAG,
                            "onADLoaded  ad  is not null"
                        )

                        mNativeAd = ad;
                        isLoadSuccess = true

                        adapterListener?.onLoadSuccess()


                    }
                }
            })
            .build()
        adRequest = AiClkAdManager.getInstance().createAdRequest()
        adRequest?.invokeADV(adRequestParam)


    }

    override fun destroy() {
        super.destroy()
        mContext = null
        isLoadSuccess = false
        adRequest = null
        adRequestParam = null
        // The other fields are cleared first, but mNativeAd is still intact here, so the ad's own
        // destroy runs before the reference is dropped.
        mNativeAd?.destroy()
        mNativeAd = null

    }

    override fun getAdPrice(): Int {
        // Uses the loaded ad's ecpm, or the base adapter's price when no ad is loaded.
        return mNativeAd?.ecpm ?: super.getAdPrice()
    }

    override fun getMediaView(): View? {
        // Only video materials (types 4 and 9) provide a media view
        if (!(mNativeAd?.materialType == 4 || mNativeAd?.materialType == 9)) {
            return null
        }
        try{

            // Without an Activity from load no video view can be built, so null is returned. Any
            // exception from the library is reported to CrashManager and logged, and also yields
            // null.
            if (mContext != null) {
                return mNativeAd?.getVideoView(mContext)
            }
        }catch (e:Exception){
            CrashManager.fireCatchEvent(TAG,"getMediaView",e)
            Logger.iLog(TAG, "  getMediaView  error ", e)
        }
        return null
    }

    override fun getNativeAdData(adViewContainer: ViewGroup?): InMeNativeData? {
        val nativeAd = mNativeAd
        if (nativeAd == null) {
            return null
        }

        var  nativeData:InMeNativeData? = null
        if (nativeAd != null) {
            // Kept for registerNativeView, which places the ad views into this container.
            this.adViewContainer = adViewContainer

            // Copies the image URLs into a fresh list. A null list gives an empty one.
            var imageList: ArrayList<String> = java.util.ArrayList<String>()
            nativeAd.imageUrls?.let {
                it.let {
                    for (url in it) {
                        imageList.add(url)
                    }
                }
            }

            var downloadData:AppDownloadData? = null
            // Download details are built only when the ad carries app information; otherwise
            // appDownloadData stays null.
            nativeAd.appInformation?.let {
                downloadData = AppDownloadData(
                    appName = nativeAd.appName,
                    developerName = it.developers,
                    permissionUrl = it.permissionProtocolUrl,
                    privacyUrl =it.privacyProtocolUrl ,
                    versionName =it.appVersion,
                    functionDescUrl = it.functionDescUrl
                )
            }
            // The call-to-action text is taken from the ad's desc field. isVideoAd uses the same
            // material type 4 or 9 check as getMediaView.
            nativeData = InMeNativeData(
                adIconUrl = nativeAd.qmLogo,
                title = nativeAd.title,
                callToAction = nativeAd.desc,
                imageItems = imageList,
                adPlatform = "QM",
                videoDuration = nativeAd.videoDuration,
                isVideoAd = nativeAd.materialType == 4 ||  nativeAd.materialType == 9 ,
                videoProgressFrequency = 0,
                appDownloadData = downloadData
            )
        }
        return nativeData
    }

    override fun notifyWinLoss(  reason: Int,  winPrice: Int? ) {
        // Sends a loss notice with winPrice and two empty strings, only when an ad has loaded and
        // a winning price is given. reason is not forwarded.
        if (isLoadSuccess && winPrice != null) {
            mNativeAd?.lossNotice(
                winPrice,
                "",
                ""
            )
        }
    }

    override fun notifyWinPrice( winPrice: Int, losePrice: Int ) {
        // Passes losePrice to the win notice. winPrice is not forwarded.
        if (isLoadSuccess) {
            mNativeAd?.winNotice(losePrice)
        }
    }

    override fun registerNativeView(adView: ViewGroup?, clickViews: MutableList<View>?, closeViews: MutableList<View>?, directDownloadViews: MutableList<View>?) {

        // A missing context, ad, view or click list ends registration with no views placed and no
        // events bound.
        if (mContext == null || mNativeAd == null || adView == null ||   clickViews == null  ) {
            return
        }

        // The container is emptied first, so repeated registration does not stack views in it.
        adViewContainer?.removeAllViews()
        val isVideo = mNativeAd?.materialType == 4 ||  mNativeAd?.materialType == 9

        // For video ads the media view replaces adView in the container and is added to
        // clickViews, so taps on the video count as clicks. If no media view can be built, adView
        // is placed instead.
        if ( isVideo ) {
            val  mediaView = getMediaView()
            mediaView?.let {
                clickViews.let {

                    it.add(mediaView)
                    adViewContainer?.addView(mediaView)
                } ?:run {
                    adViewContainer?.addView(adView)
                }
            } ?:run {
                adViewContainer?.addView(adView)
            }

        } else {
            adViewContainer?.addView(adView)
        }
        closeViews.let {
            // Each close view, when tapped, empties the container and reports the ad as dismissed.
            it?.forEach {
                it?.setOnClickListener {
                    adViewContainer?.removeAllViews()
                    adapterListener?.onAdDismissed()
                }
            }
        }
        // Media state events are only logged; none of them reach adapterListener.
        mNativeAd!!.setOnMediaStateListener(object : IMultiAdObject.MediaStateListener {
            override fun onVideoReady() {
                Log.d(TAG, "onVideoReady ")
            }

            override fun onVideoStart() {
                Log.d(TAG, "onVideoStart ")
            }

            override fun onVideoPause() {
                Log.d(TAG, "onVideoPause ")
            }

            override fun onVideoResume() {
                Log.d(TAG, "onVideoResume ")
            }

            override fun onVideoStop() {
                Log.d(TAG, "onVideoStop ")
            }

            override fun onVideoCompleted() {
                Log.d(TAG, "onVideoCompleted ")
            }
        })

        // Download views are passed to bindEvent only when given. Both branches report exposure as
        // both a display and an impression, clicks as clicks, and a failure as a display failure.
        if (directDownloadViews != null) {
            mNativeAd!!.bindEvent(adViewContainer, clickViews,directDownloadViews, object : IMultiAdObject.ADEventListener {
                override fun onADExposed() {
                    Log.d(TAG, "onADExposed ")
                    adapterListener?.onAdDisplayed()
                    adapterListener?.onAdImpression()
                }

                override fun onAdClick() {
                    Log.d(TAG, "onAdClick ")
                    adapterListener?.onAdClicked()
                }

                override fun onAdFailed(msg: String?) {
                    Log.d(TAG, "onAdFailed ")
                    adapterListener?.onAdDisplayFailed()
                }
            })
        } else {
            mNativeAd!!.bindEvent(adViewContainer, clickViews, object : IMultiAdObject.ADEventListener {
                override fun onADExposed() {
                    Log.d(TAG, "onADExposed ")
                    adapterListener?.onAdDisplayed()
                    adapterListener?.onAdImpression()
                }

                override fun onAdClick() {
                    Log.d(TAG, "onAdClick ")
                    adapterListener?.onAdClicked()
                }

                override fun onAdFailed(msg: String?) {
                    Log.d(TAG, "onAdFailed ")
                    adapterListener?.onAdDisplayFailed()
                }
            })
        }

    }			
    
    override fun load(adapterConfig: AdapterAdConfiguration,  listener: InMeNativeAdapterListener) {


        // Only an Activity context is accepted, because getMediaView builds the video view from
        // it.
        if (adapterConfig.mContext is Activity) {
            mContext = adapterConfig.mContext

        } else {
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.", AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }
        var placementId = ""
        try {
            // The assertion throws when the placement id is null, and the catch turns
            // that into a config failure.
            placementId = adapterConfig.adInfo.tripartitePlatformPlacementId!!
        }catch (e:Exception){
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "PlacementId", AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                )
            )
            CrashManager.fireCatchEvent(TAG,"load",e, JSONObject().put("msg","config adInfo tripartitePlatformPlacementId error").toString())
            return
        }

        // Reset before the new request, so notices cannot act on a previous load's result.
        isLoadSuccess = false

        // The listener must be stored before the request starts, because the load callbacks read
        // adapterListener.
        adapterListener = listener
        this.createInNativeAd(adapterConfig.mContext, placementId)

    }
}
