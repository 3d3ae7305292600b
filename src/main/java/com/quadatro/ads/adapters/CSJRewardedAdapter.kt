/*
 * Loads and shows rewarded video ads through the TTAdSdk library and passes its events on to the
 * adapterListener held by the base class. load() checks the configuration, stores the Activity and
 * the listener, clears the ready flag and calls createRewarded. When the video is cached, the
 * callback stores the ad, attaches the interaction and download listeners through setListener, and
 * reports success. show() plays the stored ad in the stored Activity, and destroy() drops the
 * loader, the ad and the Activity. These fields are shared across calls, so load() has to run
 * before show() has anything to play.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeBaseRewardedAdapter
import com.quadatro.sdk.adapters.InMeRewardedAdapterListener
import com.quadatro.utils.Log
import org.json.JSONObject

class CSJRewardedAdapter : InMeBaseRewardedAdapter() {
    /**
     * Set by load() as soon as the context passes the Activity check, even if the placement check
     * then fails. show() uses it and destroy() clears it.
     */
    private var mContext: Activity? = null
    /**
     * Set only by the cache callback. While it is non-null, show() tries to play it rather than
     * reporting a display failure.
     */
    private var mRewardVideoAD: TTRewardVideoAd? = null
    /**
     * Created lazily on the first load and reused by later loads until destroy() clears it.
     */
    private var mTTAdNative: TTAdNative? = null

    /**
     * True only from onRewardVideoCached until the next show(), load() or destroy().
     */
    private var isReady: Boolean = false
    val TAG: String = "CSJRewardedAdapter"

    /** 创建激励视频对象 **/
    private fun createRewarded(context: Context, placementId: String) {
        if (mTTAdNative == null) {
            // The application context is used so the long-lived loader does not keep the Activity.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.applicationContext)
        }
        // The placement id becomes the slot's code id, and the request uses the PRELOAD load type.
        val adSlot = AdSlot.Builder()
            .setCodeId(placementId)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        /**激励视频请求广告**/
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.d(TAG, " onError  $code    $msg ")
                // Every load error is reported as NoFill, with the library's code and message
                // joined into the text.
                adapterListener?.onLoadFailed(InMeAdRequestStatus.AdapterAdRequestStatus.NoFill("Ad load failed. $code    $msg"))
            }

            // This overload without an ad does nothing; only the overload that receives the ad
            // finishes a load.
            override fun onRewardVideoCached() {
            }

            /**视频广告素材加载到，video下载完成。 **/
            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                Log.d(TAG, " onRewardVideoCached ")
                // The ad is stored and the flag set before the listeners are attached and success
                // is reported. A caller that checks isReady() or calls show() from onLoadSuccess
                // therefore finds a playable ad.
                mRewardVideoAD = ttRewardVideoAd
                isReady = true
                setListener()
                adapterListener?.onLoadSuccess()
            }
            /** 视频广告素材物料加载成功。 **/
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                // The material-loaded callback only logs; success waits until the video is cached.
                Log.d(TAG, " onRewardVideoAdLoad ")
            }
        })
    }

    /** 广告相关监听 **/
    private fun setListener() {
        if (mRewardVideoAD == null) return

        mRewardVideoAD?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            /**激励视频 Ad 展示 **/
            override fun onAdShow() {
                Log.d(TAG, " onAdShow ")
                // One show event is reported as both a display and an impression.
                adapterListener?.onAdDisplayed()//广告显示
                adapterListener?.onAdImpression()
            }

            /**激励视频 Bar 点击 **/
            override fun onAdVideoBarClick() {
                Log.d(TAG, " onAdVideoBarClick ")
                adapterListener?.onAdClicked()//点击广告
            }

            /** 激励视频 Ad 关闭 **/
            override fun onAdClose() {
                Log.d(TAG, " onAdClose ")
                adapterListener?.onAdDismissed()//关闭广告
            }


            override fun onVideoComplete() {
                Log.d(TAG, " onVideoComplete ")
                adapterListener?.onVideoPlayComplete()
            }

            override fun onVideoError() {
                Log.d(TAG, " onVideoError ")
                // Playback errors reach the caller as display failures.
                adapterListener?.onAdDisplayFailed()
            }

            // Left empty, so rewards are granted only through onRewardArrived.
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }


            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                Log.d(TAG, " onRewardArrived ")
                // Only a valid reward unlocks, with null as the reward data; an invalid reward
                // event is dropped without notifying anyone.
                if(isRewardValid) {
                    adapterListener?.onRewardsUnlocked(null)
                }
            }

            override fun onSkippedVideo() {
                Log.d(TAG, " onSkippedVideo ")
            }
        })

        // Download events are only logged; none of them reaches adapterListener.
        mRewardVideoAD?.setDownloadListener(object: TTAppDownloadListener{
            override fun onIdle() {
                Log.d(TAG, " onIdle ")
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.d(TAG, " onDownloadActive ${totalBytes}    ${currBytes}   ${fileName}   ${appName}")
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.d(TAG, " onDownloadPaused ${totalBytes}    ${currBytes}   ${fileName}   ${appName}")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.d(TAG, " onDownloadFailed ${totalBytes}    ${currBytes}   ${fileName}   ${appName}")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                Log.d(TAG, " onDownloadFinished ${totalBytes}   ${fileName}   ${appName}")
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                Log.d(TAG, " onInstalled ${fileName}   ${appName}")
            }
        })
    }

    /**销毁所有可能令内存泄露资源**/
    override fun destroy() {
        // The base cleanup runs first, then the local references are dropped so a later show()
        // reports a display failure.
        super.destroy()
        isReady = false
        mTTAdNative = null
        mRewardVideoAD = null
        mContext = null
    }

    /**return whether the ad is loaded**/
    override fun isReady(): Boolean {
        // Both the ad object and the flag must be set. destroy() clears the ad, and load() and
        // show() clear the flag until a new video is cached.
        return if (mRewardVideoAD != null) {
            isReady
        } else false
    }

    /**show ad to user**/
    override fun show() {
        if (mRewardVideoAD != null){
            Log.d(TAG, " showAD ")
            // Shows in the Activity captured by the most recent load(); the shown ad is used up.
            mRewardVideoAD!!.showRewardVideoAd(mContext)
            isReady = false
        }else {
            Log.d(TAG, " showAD onAdDisplayFailed")
            // Reached, for example, when show() is called before any video has been cached or
            // after destroy().
            adapterListener?.onAdDisplayFailed()//显示广告失败
        }
    }

    /**call the method load ad**/
    override fun load(
        adapterConfig: AdapterAdConfiguration,
        listener: InMeRewardedAdapterListener
    ) {
        // The checks run in order (Activity context, then placement id). Failures go to the
        // listener passed in, not to adapterListener, and return before any ad state changes.
        if (adapterConfig.mContext is Activity) {
            mContext = adapterConfig.mContext
        } else {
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

        // A failure here is reported as INVALID_KEY_FORMAT and also sent to CrashManager with the
        // method name.
        val placementId: String = try {
            adapterConfig.adInfo.tripartitePlatformPlacementId!!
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
                JSONObject().put(
                    "msg",
                    "config adInfo tripartitePlatformPlacementId error"
                ).toString()
            )
            return
        }

        // The flag is cleared before the new request so that isReady() stays false while it loads.
        // The listener is replaced so this load's callbacks reach the new caller.
        isReady = false
        adapterListener = listener
        // adapterConfig.mContext is the Activity already checked above.
        createRewarded(adapterConfig.mContext, placementId)
    }
}
