/*
 * Shows the host-side flow from start to a shown ad. On creation it keeps the application context,
 * creates the config tables, saves init rows for two networks, and saves one placement whose
 * waterfall lists a CSJ entry and then a KS entry. It then starts the SDK. When the SDK reports
 * completion, loading moves to the UI thread, reads the waterfall back and loads its first entry
 * through a CSJ rewarded adapter. A successful load shows the ad at once, and every other callback
 * only prints.
 */
package com.quadatro.example

import android.app.Activity
import android.os.Bundle
import com.poly.base.AdConfigStore
import com.poly.base.AppContextHolder
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.ads.adapters.CSJRewardedAdapter
import com.quadatro.sdk.InMeSdk
import com.quadatro.sdk.InMeSdkConfiguration
import com.quadatro.sdk.InMeSdkInitialListener
import com.quadatro.sdk.UserPrivateController
import com.quadatro.sdk.adapters.AdapterAdConfiguration
import com.quadatro.sdk.adapters.InMeRewardedAdapterListener

/** What an app does with the library: saves its configs, starts the SDK, then loads and shows one rewarded ad. */
class ExampleActivity : Activity() {
    private val placementId = "reward-home"
    /**
     * A field rather than a local, so the load callback can ask it isReady() and show() it.
     */
    private val rewarded = CSJRewardedAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContextHolder.setContext(this)
        // The tables must exist before the saves below write to them.
        AdConfigStore.createTables()
        AdConfigStore.saveInitInfo("CSJ", "5001001", "csj-secret")
        AdConfigStore.saveInitInfo("KS", "90010", "ks-secret")
        val waterfall = """[{"tripartitePlatformName":"CSJ","tripartitePlatformPlacementId":"958000001","price":120},
            {"tripartitePlatformName":"KS","tripartitePlatformPlacementId":"90010001","price":80}]"""
        // Stored under placementId so loadRewarded() reads the waterfall back by the same key; the
        // bidding list is passed empty.
        AdConfigStore.saveAdConfig(placementId, 4, 1, "", waterfall, 0, 0, 1000, 1500, 1000, 1500, 3000, 0, 1, null, null, null, null)

        InMeSdk.initialize(InMeSdkConfiguration(this, false, object : UserPrivateController() {}), object : InMeSdkInitialListener {
            override fun onInitComplete(msg: String?) {
                println("onInitComplete($msg)")
                // The load touches the activity, so it is moved to the UI thread whatever thread
                // reports completion.
                runOnUiThread { loadRewarded() }
            }

            override fun onInitFailure(error: Error?) = println("onInitFailure(${error?.message})")
        })
    }

    private fun loadRewarded() {
        val platforms = AdConfigStore.getWaterfallPlatforms(placementId)
        platforms.forEach { println("waterfall: ${it.tripartitePlatformName} ${it.tripartitePlatformPlacementId} price ${it.price}") }
        // platforms[0] is the first saved waterfall entry, the CSJ one, which matches the CSJ
        // adapter used here.
        rewarded.load(AdapterAdConfiguration(this, platforms[0], platforms[0].tripartitePlatformName), object : InMeRewardedAdapterListener {
            override fun onLoadSuccess() {
                println("onLoadSuccess, isReady=${rewarded.isReady()}")
                // Shown straight from the load callback; RunExample waits for the view this adds
                // to the content.
                rewarded.show()
            }
            override fun onLoadFailed(status: InMeAdRequestStatus) = println("onLoadFailed(${status.message})")
            override fun onAdDisplayed() = println("onAdDisplayed")
            override fun onAdImpression() = println("onAdImpression")
            override fun onVideoPlayComplete() = println("onVideoPlayComplete")
            override fun onRewardsUnlocked(data: MutableMap<Any, Any>?) = println("onRewardsUnlocked($data)")
            override fun onAdClicked() = println("onAdClicked")
            override fun onAdDismissed() = println("onAdDismissed")
            override fun onAdDisplayFailed() = println("onAdDisplayFailed")
        })
    }
}
