/*
 * Adapts one TTAdSdk feed ad to the InMe native-ad contract. load checks the config and requests
 * one ad, and the SDK callback stores that ad and reports success or no-fill through
 * adapterListener. The host then reads display fields with getNativeAdData, which also remembers
 * the container it is given. It then passes its inflated view to registerNativeView, which puts
 * that view into the remembered container and routes close, click and show events back to
 * adapterListener. The calls must come in that order, and destroy releases the ad and the
 * ad-native handle.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.quadatro.ads.AppDownloadData
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.ads.InMeNativeData
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseNativeAdapter
import com.quadatro.sdk.adapters.InMeNativeAdapterListener
import com.quadatro.utils.Log
import org.json.JSONObject

class CSJNativeAdapter : InMeBaseNativeAdapter() {

    private val TAG = "CSJNativeAdapter"
    /**
     * The single feed ad kept from the last successful load, null before any load and after
     * destroy; getNativeAdData and registerNativeView do nothing useful while it is null.
     */
    private var mNativeAd: TTFeedAd? = null
    private var mAdEventListener: TTNativeAd.AdInteractionListener? = null
    private var mContext: Activity? = null
    private var mTTAdNative: TTAdNative? = null
    /**
     * Set by getNativeAdData; registerNativeView empties it and puts the host view inside, and the
     * close handler empties it again.
     */
    private var adViewContainer: ViewGroup? = null
    /**
     * Pixel sizes computed in load and passed to the ad slot as the accepted image size; with no
     * configured ad size the dp input is 0.
     */
    private var mAdViewWidth: Int = 0
    private var mAdViewHeight: Int = 0

    override fun load(adapterConfig: AdapterAdConfiguration, listener: InMeNativeAdapterListener) {

        // A non-Activity context fails at once, before adapterListener is set, so this failure
        // goes only to the listener argument and the adapter keeps no state from this call.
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

        val adWidth = adapterConfig.mAdSize?.width ?: 0
        val adHeight = adapterConfig.mAdSize?.height ?: 0
        val placementId: String
        try {
            // The !! throws when the placement id is null, and the catch below reports
            // that as an invalid key format. The dip2px conversions share the same catch.
            placementId = adapterConfig.adInfo.tripartitePlatformPlacementId!!
            mAdViewWidth = ViewUtil.dip2px(mContext, adWidth)
            mAdViewHeight = ViewUtil.dip2px(mContext, adHeight)
        } catch (e: Exception) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "PlacementId",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                )
            )
            CrashManager.fireCatchEvent(
                TAG,
                "load",
                e,
                JSONObject().put("msg", "config adInfo tripartitePlatformPlacementId error")
                    .toString()
            )
            return
        }
        // The listener is stored only after validation passes; the SDK callbacks below report
        // through this field, so a newer load redirects where older callbacks land.
        adapterListener = listener

        createInFeedAd(placementId)
    }


    private fun createInFeedAd(placementId: String) {
        // The ad-native handle is created once from the application context and reused across
        // loads until destroy clears it.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext?.applicationContext)
        }

        // Requests exactly one ad of preload type, sized with the pixel values computed in load.
        val adSlot = AdSlot.Builder()
            .setCodeId(placementId)
            .setAdCount(1)
            .setImageAcceptedSize(mAdViewWidth, mAdViewHeight)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()

        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, msg: String) {
                Log.d(TAG, " onError  $code    $msg ")
                adapterListener?.onLoadFailed(
                    InMeAdRequestStatus.AdapterAdRequestStatus.NoFill(
                        "Ad load failed. $code    $msg"
                    )
                )
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd?>) {
                Log.d(TAG, " onNativeExpressAdLoad ")
                // An empty result is reported as no fill, the same outcome as an SDK error, so the
                // host sees one failure path for both.
                if (ads.isEmpty()) {
                    adapterListener?.onLoadFailed(
                        InMeAdRequestStatus.AdapterAdRequestStatus.NoFill(
                            "Ad load failed. Ads is Null Or Empty"
                        )
                    )
                    return
                }

                // Only the first ad is kept, which matches setAdCount(1), and it replaces any ad
                // stored by an earlier load.
                mNativeAd = ads.first()
                adapterListener?.onLoadSuccess()
            }
        })
    }

    override fun getNativeAdData(adViewContainer: ViewGroup?): InMeNativeData? {
        if (mNativeAd == null) {
            return null
        }

        mNativeAd?.let {
            // Storing the container here is what lets registerNativeView attach the host view
            // later; if registration runs first the container is null and nothing is added.
            this.adViewContainer = adViewContainer
            val imageUrls = ArrayList<String>()
            // A null image list yields an empty imageItems list rather than null.
            it.imageList?.let { imageList ->
                for (img in imageList) {
                    imageUrls.add(img.imageUrl)
                }
            }

            var appDownloadData: AppDownloadData? = null
            // Download details are filled only when the ad carries compliance info; otherwise
            // appDownloadData stays null.
            it.complianceInfo?.let { complianceInfo ->
                appDownloadData = AppDownloadData(
                    appName = complianceInfo.appName,
                    developerName = complianceInfo.developerName,
                    permissionUrl = complianceInfo.permissionUrl,
                    permissionMap = complianceInfo.permissionsMap,
                    privacyUrl = complianceInfo.privacyUrl,
                    versionName = complianceInfo.appVersion,
                    functionDescUrl = complianceInfo.functionDescUrl
                )
            }

            return InMeNativeData(
                adIconUrl = it.icon?.imageUrl,
                title = it.title,
                desc = it.description,
                adPlatform = "CSJ",
                isLargeImageStyle = it.imageMode == TTAdConstant.IMAGE_MODE_LARGE_IMG,
                videoUrl = it.customVideo.videoUrl,
                videoDuration = it.videoDuration.toInt(),
                adIconHeight = it.adViewHeight,
                adIconWidth = it.adViewWidth,
                imageItems = imageUrls,
                appDownloadData = appDownloadData

            )
        }
        return null
    }

    /**
     * Video start, pause and stop are no-ops in this adapter; playback events are only logged by
     * the listener set in registerNativeView.
     */
    override fun startVideo() {

    }

    override fun pauseVideo() {

    }

    override fun stopVideo() {

    }

    override fun registerNativeView(
        adView: ViewGroup?,
        clickViews: MutableList<View>?,
        closeViews: MutableList<View>?,
        directDownloadViews: MutableList<View>?
    ) {
        // Any missing piece turns registration into a silent no-op: no view is attached and no
        // listener is set.
        mContext ?: return
        mNativeAd ?: return
        adView ?: return
        clickViews ?: return
        // Clearing before adding keeps the container holding just the one host view, even when
        // registration runs more than once.
        adViewContainer?.removeAllViews()
        adViewContainer?.addView(adView)

        // Each close view empties the container and reports a dismissal; null entries are skipped.
        closeViews?.forEach {
            it ?: return@forEach
            it.setOnClickListener {
                adViewContainer?.removeAllViews()
                adapterListener?.onAdDismissed()
            }
        }

        mAdEventListener = object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.d(TAG, " onAdClicked ")
                adapterListener?.onAdClicked()
            }

            // Both click kinds map to the same onAdClicked, so the host cannot tell them apart.
            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.d(TAG, " onAdCreativeClick ")
                adapterListener?.onAdClicked()
            }

            // One show event produces both the displayed and the impression callbacks, in that
            // order.
            override fun onAdShow(ad: TTNativeAd?) {
                Log.d(TAG, " onAdShow ")
                adapterListener?.onAdDisplayed()
                adapterListener?.onAdImpression()
            }
        }

        // These video events are only logged; none of them reach adapterListener.
        mNativeAd?.setVideoAdListener(object : TTFeedAd.VideoAdListener {
            override fun onVideoLoad(feedAd: TTFeedAd?) {
                Log.d(TAG, " onVideoLoad ")
            }

            override fun onVideoError(errorCode: Int, extraCode: Int) {
                Log.d(TAG, " onVideoError  $errorCode   $extraCode")
            }

            override fun onVideoAdStartPlay(feedAd: TTFeedAd?) {
                Log.d(TAG, " onVideoAdStartPlay ")
            }

            override fun onVideoAdPaused(feedAd: TTFeedAd?) {
                Log.d(TAG, " onVideoAdPaused ")
            }

            override fun onVideoAdContinuePlay(feedAd: TTFeedAd?) {
                Log.d(TAG, " onVideoAdContinuePlay ")
            }

            override fun onProgressUpdate(current: Long, duration: Long) {
                Log.d(TAG, " onProgressUpdate ")
            }

            override fun onVideoAdComplete(feedAd: TTFeedAd?) {
                Log.d(TAG, " onVideoAdComplete ")
            }
        })

        // The ad view itself is registered as a creative view
        val creativeViews = ArrayList<View>().apply {
            add(adView)
        }
        // Hands the SDK the container, the click, creative and direct-download views and
        // mAdEventListener, which receives the interaction events above; the !! rests on the early
        // return for a null mNativeAd.
        mNativeAd!!.registerViewForInteraction(
            adViewContainer,
            clickViews,
            creativeViews,
            directDownloadViews,
            null,
            mAdEventListener
        )

    }

    override fun destroy() {
        // Base cleanup runs first, then the ad is destroyed and both references are cleared, so
        // getNativeAdData returns null until the next load, which also creates a fresh ad-native
        // handle.
        super.destroy()
        mNativeAd?.destroy()
        mNativeAd = null
        mTTAdNative = null
    }
}
