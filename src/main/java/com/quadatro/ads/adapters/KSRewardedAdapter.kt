/*
 * Adapts a KsAdSDK rewarded video ad to the InMe rewarded adapter contract. load checks the
 * config, keeps the Activity, parses the placement id into a numeric slot and passes it to
 * createRewarded. The load callbacks in createRewarded keep the first returned ad and report
 * success, no fill or error to the stored listener. The bidding methods read or report price on
 * that ad. show attaches an interaction listener that forwards playback, click, dismiss and reward
 * events, then plays the ad with the saved Activity. show only works after a successful load and
 * before destroy, which clears both the ad and the Activity.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import com.quadatro.ads.InMeAdRequestStatus.AdapterAdRequestStatus
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseRewardedAdapter
import com.quadatro.sdk.adapters.InMeRewardedAdapterListener
import com.quadatro.utils.Logger
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.model.AdExposureFailedReason
import org.json.JSONObject

class KSRewardedAdapter : InMeBaseRewardedAdapter() {
    private val TAG = "KSRewardedAdapter"
    /**
     * Set only by a successful load callback; a non-null value is the first condition for
     * readiness, pricing and bid reporting.
     */
    private var mRewardVideoAD: KsRewardVideoAd? = null
    private var mContext: Activity? = null
    private fun createRewarded(slotId: Long) {
        // Requests exactly one ad for the slot, and only the first list element is used.
        val kSScene = KsScene.Builder(slotId).adNum(1).build()
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadRewardVideoAd(kSScene, object : KsLoadManager.RewardVideoAdListener {
            override fun onRewardVideoResult(ksRewardVideoAdList: List<KsRewardVideoAd>?) {

            }

            override fun onError(code: Int, msg: String?) {
                adapterListener?.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. $code $msg."))
            }

            override fun onRewardVideoAdLoad(ksRewardVideoAdList: List<KsRewardVideoAd?>?) {
                // An empty list or a null first element counts as no fill rather than an error.
                if (ksRewardVideoAdList?.firstOrNull() != null) {
                    mRewardVideoAD = ksRewardVideoAdList?.firstOrNull()
                    adapterListener?.onLoadSuccess()
                } else {
                    adapterListener?.onLoadFailed(AdapterAdRequestStatus.NoFill())
                }
            }
        })
    }

    private fun printLog(msg: String) {
        Logger.iLog("PosBidFlow KSRewardedAdapter", msg)
    }

    override fun destroy() {
        super.destroy()
        mRewardVideoAD = null
        mContext = null
    }

    /**
     * @return 返回广告价格，0为未知，需要平台支持
     */
    override fun getAdPrice(): Int {
        // Returns the loaded ad's ecpm, or the base class default when nothing has loaded yet.
        return if (mRewardVideoAD != null) {
            printLog("mRewardVideoAD!!.ecpm = " + mRewardVideoAD!!.ecpm)
            mRewardVideoAD!!.ecpm
        } else {
            printLog("no price here")
            super.getAdPrice()
        }
    }

    /**
     * 返回当前adapter是否ready可以用来展示
     */
    override fun isReady(): Boolean {
        // Needs both a loaded ad and the SDK reporting it enabled; a null isAdEnable reads as not
        // ready.
        if (mRewardVideoAD != null) {
            if (mRewardVideoAD?.isAdEnable == true) {
                return true
            }
        }
        return false
    }

    /**
     * 是否对胜负的广播
     *
     * @param reason
     * @param winPrice
     */
    override fun notifyWinLoss(
        reason: Int,
        winPrice: Int?,
    ) {
        // Bid outcomes are only reported for a loaded, still-enabled ad; otherwise the call is
        // ignored without notice.
        if (mRewardVideoAD == null || mRewardVideoAD?.isAdEnable != true) {
            return
        }
        printLog("notifyWinLoss reason=$reason,winPrice=$winPrice")
        // The exposure failure is reported only when the winning price is known; reason is logged
        // but not forwarded.
        if (winPrice != null) {
            val loseReason = AdExposureFailedReason()
            loseReason.winEcpm = winPrice
            mRewardVideoAD?.reportAdExposureFailed(2, loseReason)
        }

    }

    /**
     * 通知竞价胜出价格
     *
     * @param winPrice  胜利价格
     * @param losePrice 次高价
     */
    override fun notifyWinPrice(winPrice: Int, losePrice: Int) {
        if (mRewardVideoAD == null || mRewardVideoAD?.isAdEnable != true) {
            return
        }
        printLog("notifyWinPrice $winPrice, losePrice=$losePrice")

        // Passes the winning price to the ad as its bid ecpm; losePrice is only logged.
        mRewardVideoAD?.setBidEcpm(winPrice)
    }

    override fun show() {
        // Fails through the listener when load never succeeded, destroy has run, or the ad is no
        // longer enabled.
        if (mRewardVideoAD == null || mContext == null || !isReady()) {
            adapterListener?.onAdDisplayFailed()
            return
        }
        mRewardVideoAD?.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {

            override fun onAdClicked() {
                adapterListener?.onAdClicked()
            }

            override fun onPageDismiss() {
                adapterListener?.onAdDismissed()
            }

            override fun onVideoPlayError(errorCode: Int, extra: Int) {
                adapterListener?.onAdDisplayFailed()
            }

            override fun onVideoPlayEnd() {
                adapterListener?.onVideoPlayComplete()
            }

            override fun onVideoPlayStart() {
                // Playback start counts as both the display and the impression event, so both fire
                // together.
                adapterListener?.onAdDisplayed()
                adapterListener?.onAdImpression()
            }

            override fun onExtraRewardVerify(p0: Int) {

            }

            override fun onRewardStepVerify(p0: Int, p1: Int) {

            }

            override fun onRewardVerify() {
                // Reward verification unlocks the reward with no payload.
                adapterListener?.onRewardsUnlocked(null)
            }

            override fun onVideoSkipToEnd(p0: Long) {
            }
        })
        // Plays with the Activity kept by load, passing null as the second argument.
        mRewardVideoAD?.showRewardVideoAd(mContext, null)
    }

    override fun load(adapterConfig: AdapterAdConfiguration, listener: InMeRewardedAdapterListener) {


        // The ad needs an Activity to show, so any other context type fails the load at once.
        if (adapterConfig.mContext !is Activity) {
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }
        // The slot id is the placement id parsed as a Long. For example, "12345" becomes 12345,
        // while "abc" throws, is reported as INVALID_KEY_FORMAT, logged to the crash manager, and
        // ends the load.
        val slotId = if (adapterConfig.adInfo.tripartitePlatformPlacementId == null) {
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId or adSize.",
                    AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        } else {
            try {
                // The Activity is stored before parsing, so it is kept even when the placement id
                // turns out to be malformed.
                mContext = adapterConfig.mContext
                adapterConfig.adInfo.tripartitePlatformPlacementId!!.toLong()
            } catch (e: Exception) {
                listener.onLoadFailed(
                    AdapterAdRequestStatus.InvalidAdapterConfig(
                        "PlacementId", AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                    )
                )
                CrashManager.fireCatchEvent(
                    TAG,
                    "load",
                    e,
                    JSONObject().put("msg", "config adInfo tripartitePlatformPlacementId error").toString()
                )
                return
            }
        }
        // Stored before createRewarded so its callbacks have a listener to report to; the early
        // failures above use the listener argument directly.
        this.adapterListener = listener
        createRewarded(slotId)
    }
}
