/*
 * Shows a ByteDance feed ad as a splash ad. load checks that the context is an Activity, reads the
 * placement id and size, then requests one feed ad; the SDK callbacks report fill or no-fill
 * through adapterListener and keep the ad in mNativeAd. showSplashAdView builds the view from that
 * ad, sizes the main image and the optional click band, registers clicks and impressions with the
 * SDK, adds the skip countdown view and starts mCountDownTimer. The ad is dismissed when the timer
 * finishes or the skip view is clicked. load must run before showSplashAdView, and destroy
 * releases the ad and stops the timer.
 */
package com.quadatro.ads.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.ads.R
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.common.doodle.Doodle
import com.quadatro.sdk.adapters.AdViewConfiguration
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseSplashAdapter
import com.quadatro.sdk.adapters.InMeSplashAdapterListener
import com.quadatro.utils.Log

import org.json.JSONObject

/**
 * Keeps its state in fields so the load callbacks, showSplashAdView and destroy can all reach the
 * same ad, listener and timer.
 */
class CSJNTSplashAdapter : InMeBaseSplashAdapter() {
    @JvmField
    val TAG = "CSJNTSplashAdapter"
    @JvmField
    var mContext: Activity? = null
    /**
     * Created on the first request and reused after that; destroy clears it, so a later load
     * creates it again.
     */
    @JvmField
    var mTTAdNative: TTAdNative? = null

    @JvmField
    var mNativeAd: TTFeedAd? = null
    @JvmField
    var mAdEventListener: TTNativeAd.AdInteractionListener? = null

    /**
     * Requested image size in pixels, converted from the dp size in load; a missing size gives 0.
     */
    @JvmField
    var mAdViewWidth = 0
    @JvmField
    var mAdViewHeight = 0
    @JvmField
    var adViewContainer: ViewGroup? = null

    @JvmField
    var mCountTimerView: RadiusTextView? = null


    /**
     * Built once, when the adapter is constructed, so it uses mTotalTime as it is at that moment
     * and ticks every 1000 ms; closeTimer sets it to null, and after that the start in
     * showSplashAdView does nothing.
     */
    @JvmField
    var mCountDownTimer: CountDownTimer? = object : CountDownTimer(mTotalTime, 1000) {
        // Finishing the countdown counts as a dismissal, the same as clicking the skip view.
        override fun onFinish() {
            adapterListener?.onAdDismissed()
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            mCountTimerView?.updateText(millisUntilFinished)
        }
    }

    /**
     * Unlike the cancel calls in the click handlers, this also drops the timer so it cannot be
     * started again.
     */
    private fun closeTimer() {
        mCountDownTimer?.let {
            it.cancel()
            mCountDownTimer = null
        }
    }

    /**
     * Asks for exactly one ad, so at most one is expected in onFeedAdLoad.
     */
    private fun createInFeedAd(posId: String) {
        if (mTTAdNative == null) {
            val adManager = TTAdSdk.getAdManager()
            mTTAdNative = adManager.createAdNative(mContext?.applicationContext)
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(posId)
            .setAdCount(1)
            .setImageAcceptedSize(mAdViewWidth, mAdViewHeight)
            .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
            .build()

        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {

            // SDK errors are reported as NoFill, with the SDK's code and message in the text.
            override fun onError(code: Int, msg: String) {
                Log.d(TAG, " onError  $code    $msg ")
                adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill("Ad load failed. $code    $msg"))
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                Log.d(TAG, " onNativeExpressAdLoad ")

                // An empty result is treated the same as an error.
                if (ads.isEmpty()) {
                    adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill("Ad load failed. Ads is Null Or Empty"))
                    return
                }
                // The stored ad is what showSplashAdView later reads; onLoadSuccess fires only
                // after it is set.
                mNativeAd = ads.first()
                adapterListener?.onLoadSuccess()
            }
        })
    }


    /**
     * Does nothing unless there is a context, a loaded ad, a view and a click list, so the SDK
     * never receives half a registration.
     */
    private fun registerNativeView(
        adViewContainer: ViewGroup?,
        adView: ViewGroup?,
        clickViews:List<View>? ,
        closeViews: List<View?>? ,
    ) {
        if (mContext == null || mNativeAd == null || adView == null || clickViews == null) {
            return
        }

        // Clears the container before the ad view goes in, so anything added earlier, the
        // countdown view included, is removed; showSplashAdView therefore adds the countdown view
        // after this call.
        adViewContainer?.removeAllViews()
        adViewContainer?.addView(adView)
        closeViews?.forEach { view ->
            view?.setOnClickListener {
                // This replaces the skip view's own listener, so it must stop the countdown too.
                mCountDownTimer?.cancel()
                adViewContainer?.removeAllViews()
                adapterListener?.onAdDismissed()
            }
        }

        // The click and creative-click events both map to onAdClicked, and a show event reports a
        // display followed by an impression.
        mAdEventListener = object : TTNativeAd.AdInteractionListener {

            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                // 广告被点击
                Log.d(TAG, " onAdClicked ")
                adapterListener?.onAdClicked()
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                // 广告创意被点击
                Log.d(TAG, " onAdCreativeClick ")
                adapterListener?.onAdClicked()
            }

            override fun onAdShow(ad: TTNativeAd?) {
                // 广告发生展示回调
                Log.d(TAG, " onAdShow ")
                adapterListener?.onAdDisplayed()
                adapterListener?.onAdImpression()
            }
        }

        val creativeViews = ArrayList<View>()
        creativeViews.add(adView)

        // The whole ad view is passed as the creative view; the check at the top ensures mNativeAd
        // is not null at this point.
        mNativeAd!!.registerViewForInteraction(adViewContainer, clickViews, creativeViews, mAdEventListener)
    }


    /**
     * closeTimer runs last, so a timer that is still running is cancelled and cannot fire
     * onAdDismissed after the ad is released.
     */
    override fun destroy() {
        super.destroy()
        mNativeAd?.destroy()
        mNativeAd = null
        mTTAdNative = null
        closeTimer()
    }


    @SuppressLint("MissingInflatedId")
    override fun showSplashAdView(adViewConfiguration: AdViewConfiguration) {
        try {
            // Showing before a successful load reports a display failure, but a missing parentView
            // returns without any callback.
            if (mNativeAd == null) {
                adapterListener?.onAdDisplayFailed()
                return
            }
            val container = adViewConfiguration.parentView ?: return

            // measuredHeight is 0 if the container has not been measured yet.
            val nativeView = createNativeAdView(adViewConfiguration.context, container.measuredHeight)

            val rootView = nativeView.findViewById<ViewGroup>(R.id.rootView)

            val ivMain = nativeView.findViewById<ImageView>(R.id.iv_img_main)
            val ivLogo = nativeView.findViewById<ImageView>(R.id.iv_img_logo)

            val fl_btn_area = nativeView.findViewById<View>(R.id.fl_btn_area)
            val ll_btn_lin = nativeView.findViewById<View>(R.id.ll_btn_lin)

            // The click band is only used for values strictly between 0 and 100. For example, a
            // screen height of 2400 with an expansion of 25 gives a band 600 px high.
            if (clickAreaExpansion > 0 && clickAreaExpansion < 100) {
                // The screen height is cached in screenHeight and fetched only while it is still
                // unset.
                if (screenHeight <= 0) {
                    screenHeight = ViewUtil.getScreenHeight(adViewConfiguration.context)
                }
                fl_btn_area.visibility = View.VISIBLE
                val clickAreaH = (screenHeight * (clickAreaExpansion / 100f)).toInt()
                fl_btn_area.layoutParams.height = clickAreaH
                Log.d(TAG, "showSplashAdView  clickArea: $clickAreaExpansion   clickAreaH: $clickAreaH")
            }else{
                fl_btn_area.visibility = View.GONE
            }

            if (mNativeAd != null) {
                // first() throws when the image list is empty, and the catch at the end turns that
                // into onAdDisplayFailed.
                val image = mNativeAd?.imageList?.first()
                if (image != null && image.width > 0 && image.height > 0) {
                    val ratio = image.width * 1.0f / image.height
                    // Images whose ratio is 0.57 or less fill the whole view and hide the
                    // background. A 720x1280 image has a ratio of 0.5625, so it takes this branch.
                    if (ratio <= 0.57f) {
                        Log.i(TAG, "showSplashAdView  ratio: $ratio ")
                        ivMain.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        ivMain.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        nativeView.findViewById<View>(R.id.iv_bg_main).visibility = View.GONE

                    } else {
                        // Wider images span the screen width and keep their ratio. For example, a
                        // 1200x800 image (ratio 1.5) on a 1080 px wide screen gets a height of 720
                        // px.
                        val imgW = ViewUtil.getScreenWidth(adViewConfiguration.context)
                        val imgH = imgW / ratio
                        Log.i(TAG, "showSplashAdView  ratio: $ratio   imgW: $imgW  imgH: $imgH")
                        ivMain.layoutParams.width = imgW
                        ivMain.layoutParams.height = imgH.toInt()

                    }
                }
                val url = image?.imageUrl
                if (!url.isNullOrEmpty()) {
                    Doodle.load(url).into(ivMain)
                }
            }
            val url = mNativeAd?.icon?.imageUrl
            if (!url.isNullOrEmpty()) {
                Doodle.load(url).into(ivLogo)
            }

            mCountTimerView = RadiusTextView(adViewConfiguration.context)
            mCountTimerView?.setOnClickListener {
                adapterListener?.onAdDismissed()
                mCountDownTimer?.cancel()
            }

            val clickViews = ArrayList<View>()
            clickViews.add(fl_btn_area)
            clickViews.add(ll_btn_lin)
            clickViews.add(ivMain)
            // At 100 or more, the whole root view becomes clickable instead of the band.
            if (clickAreaExpansion >= 100){
                clickViews.add(rootView)
            }



            val closeViews =  ArrayList<View?>()
            closeViews.add(mCountTimerView!!)
            registerNativeView(container, rootView, clickViews, closeViews)

            // This is added after registerNativeView, because that call clears the container.
            container.addView(mCountTimerView!!.frameLayout)

            // The countdown starts only after the views are in place, so the first tick has a view
            // to update.
            mCountDownTimer?.start()
        } catch (e: Exception) {
            Log.e(TAG, "showSplashAdView error ", e)
            adapterListener?.onAdDisplayFailed()
        }

    }

    override fun load(adapterConfig: AdapterAdConfiguration, listener: InMeSplashAdapterListener) {
        // Only an Activity is accepted; any other context fails right away and no ad is requested.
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
        clickAreaExpansion = adapterConfig.adInfo.clickAreaExpansion
        val adSize = adapterConfig.mAdSize
        val width = adSize?.width ?: 0
        val height = adSize?.height ?: 0

        val posId: String
        try {
            // A null placement id throws here, and a failing dp conversion is caught in the same
            // place; both are reported as an invalid key format and sent to CrashManager.
            posId = adapterConfig.adInfo.tripartitePlatformPlacementId!!
            mAdViewWidth = ViewUtil.dip2px(mContext, width)
            mAdViewHeight = ViewUtil.dip2px(mContext, height)
        } catch (e: Exception) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig("PlacementId", InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT)
            )

            CrashManager.fireCatchEvent(
                this.TAG,
                "load",
                e,
                JSONObject().put("msg", "config adInfo tripartitePlatformPlacementId error").toString()
            )

            return
        }
        // The listener is stored only after the configuration checks pass, so the failures above
        // go straight to the listener parameter.
        adapterListener = listener
        createInFeedAd(posId)
    }


}
