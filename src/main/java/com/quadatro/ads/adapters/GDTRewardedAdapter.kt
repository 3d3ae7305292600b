/*
 * Loads and shows a GDT rewarded video through RewardVideoAD, passing its callbacks on to the
 * adapter listener. load checks that the context is an Activity and that a placement id is
 * present, resets isReady and stores the listener. createRewarded then builds the ad with a
 * callback object, installs the download-confirm hook and starts loading. The isReady flag is set
 * when the video is cached. It decides whether an SDK error counts as a load failure or a display
 * failure, and it gates isReady() and the bidding notifications. destroy clears the flag, the
 * callback object and the ad.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import android.content.Context

import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseRewardedAdapter
import com.quadatro.sdk.adapters.InMeRewardedAdapterListener
import com.quadatro.utils.Log
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import java.util.LinkedHashMap

import org.json.JSONObject

internal class GDTRewardedAdapter : InMeBaseRewardedAdapter() {
    private val TAG = "GDTRewardedAdapter"
    private var mRewardVideoAD: RewardVideoAD? = null
    /**
     * Keeps a reference to the callback object given to RewardVideoAD until destroy.
     */
    private var mListener: RewardVideoADListener? = null
    @JvmField
    var isReady = false

    private fun createRewarded(context: Context, placementId: String) {
        val listener = object : RewardVideoADListener {
            override fun onADClick() {
                Log.d(TAG, "createRewarded onADClick ")
                adapterListener?.onAdClicked()
            }

            override fun onADClose() {
                Log.d(TAG, "createRewarded onADClose ")
                adapterListener?.onAdDismissed()
            }

            override fun onADExpose() {
                Log.d(TAG, "createRewarded onADExpose ")
                adapterListener?.onAdImpression()
            }

            // Load success can arrive before the video is cached, so isReady() may still return
            // false at that point.
            override fun onADLoad() {
                Log.d(TAG, "createRewarded onADLoad ")
                adapterListener?.onLoadSuccess()
            }

            override fun onADShow() {
                Log.d(TAG, "createRewarded onADShow ")
                adapterListener?.onAdDisplayed()
            }

            override fun onError(error: AdError?) {
                Log.d(TAG, "createRewarded onError  isReady:$isReady    ${error?.errorCode} ${error?.errorMsg}");
                if (error != null) {
                    // Once the video is cached, an error means a display failure; before that, it
                    // is a load failure carrying the SDK's code and message.
                    if (isReady) {
                        adapterListener?.onAdDisplayFailed()
                    } else {
                        adapterListener?.onLoadFailed(
                            InMeAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                                "Ad load failed. ${error.errorCode} ${error.errorMsg}."
                            )
                        )
                    }
                } else {
                    // A null error before caching is reported as NoFill.
                    if (isReady) {
                        adapterListener?.onAdDisplayFailed()
                    } else {
                        adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill())
                    }
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun onReward(data: MutableMap<String, Any>?) {
                Log.d(TAG, "createRewarded onReward ")
                adapterListener?.onRewardsUnlocked(data as MutableMap<Any, Any>)
            }

            override fun onVideoCached() {
                Log.d(TAG, "createRewarded onVideoCached ")
                // This is the only place the flag becomes true.
                isReady = true
            }

            override fun onVideoComplete() {
                Log.d(TAG, "createRewarded onVideoComplete ")
                adapterListener?.onVideoPlayComplete()
            }

        }
        mListener = listener
        mRewardVideoAD = RewardVideoAD(context, placementId, listener, false)
        // Must come after the constructor, because it registers on mRewardVideoAD.
        setDownloadConfirmListener()
        mRewardVideoAD?.loadAD()
    }

    override fun isReady(): Boolean {
        // Needs an ad, a cached video and no earlier show, so once hasShown is true the ad stops
        // reporting ready.
        return (mRewardVideoAD != null && isReady && !mRewardVideoAD!!.hasShown())
    }

    override fun notifyWinLoss(reason: Int, winPrice: Int?) {
        // No loss report is sent for an ad whose video never cached.
        if (!this.isReady) {
            return
        }
        // reason 1 sends {lossReason=1, adnId=2}. Any other code, e.g. 0, sends
        // {lossReason=10001}. LinkedHashMap keeps that key order.
        val lossReason = if (reason == 1) 1 else 10001
        val biddingResult: MutableMap<String, Any> = LinkedHashMap()
        biddingResult["lossReason"] = lossReason
        if (lossReason == 1) {
            biddingResult["adnId"] = 2
        }
        mRewardVideoAD?.sendLossNotification(biddingResult)
    }

    override fun notifyWinPrice(winPrice: Int, losePrice: Int) {
        if (!this.isReady) {
            return
        }
        val biddingResult: MutableMap<String, Any> = LinkedHashMap()
        // Sends the winning price as expectCostPrice and the losing price as highestLossPrice.
        biddingResult["expectCostPrice"] = winPrice
        biddingResult["highestLossPrice"] = losePrice
        mRewardVideoAD?.sendWinNotification(biddingResult)
    }

    override fun getAdPrice(): Int {
        // Uses the SDK's ecpm when an ad exists, otherwise the base price.
        return mRewardVideoAD?.ecpm ?: super.getAdPrice()
    }

    override fun show() {
        if (mRewardVideoAD != null) {
            Log.d(TAG, " showAD ")
            // Errors during playback come back through onError, which reports display failure
            // because isReady is true by then.
            mRewardVideoAD?.showAD()
        } else {
            Log.d(TAG, " showAD onAdDisplayFailed")
            adapterListener?.onAdDisplayFailed()
        }
    }

    private fun setDownloadConfirmListener() {
        // Each download confirmation from the SDK opens GDTDownloadHelper's dialog with the SDK's
        // message and code, no title, and the current adapter listener.
        mRewardVideoAD?.setDownloadConfirmListener { activity, code, message, downloadConfirmCallBack ->
            GDTDownloadHelper.showDownloadConfirmDialog(
                activity,
                null,
                message,
                code,
                downloadConfirmCallBack,
                adapterListener,
                GDTRewardedAdapter::class.java.simpleName
            )
        }
    }

    override fun destroy() {
        super.destroy()
        // Resetting the flag turns off isReady() and both bidding notifications.
        isReady = false
        mListener = null
        mRewardVideoAD = null
    }

    override fun load(
        adapterConfig: AdapterAdConfiguration,
        listener: InMeRewardedAdapterListener
    ) {
        // Contexts that are not Activities are rejected before any SDK object is created.
        if (adapterConfig.mContext !is Activity) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }
        if (adapterConfig.adInfo.tripartitePlatformPlacementId == null) {
            listener.onLoadFailed(
                InMeAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId.",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }
        val placementId: String
        try {
            placementId = adapterConfig.adInfo.tripartitePlatformPlacementId!!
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
        // Reset so errors from a new load on a reused adapter are reported as load failures.
        isReady = false
        // Assigned before createRewarded, because every callback goes through adapterListener.
        adapterListener = listener
        createRewarded(adapterConfig.mContext, placementId)
    }
}
