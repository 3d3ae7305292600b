/*
 * Tests the KS rewarded adapter, which parses the placement id into a numeric slot for
 * KsRewardVideoAd; the adapter's SDK object is read by reflection as sdkAd. Load, show with
 * reward, price and destroy are checked for two ids, and bid notices are checked before and after
 * the ad is shown. The static ecpm on the SDK class is set for each case and reset after every
 * test.
 */
package com.quadatro.ads.adapters

import com.kwad.sdk.api.KsRewardVideoAd
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KSRewardedAdapterTest {
    private val rec = Rec()
    private val KSRewardedAdapter.sdkAd get() = field<KsRewardVideoAd>("mRewardVideoAD")

    @After
    fun resetPrice() { KsRewardVideoAd.standInEcpm = 0 }

    @Test
    fun loadsParsedSlotShowsAndRewards() {
        val (act, _) = newActivity()
        for ((id, ecpm) in listOf("9876543210123" to 180, "7" to 0)) { // the first id needs a Long
            KsRewardVideoAd.standInEcpm = ecpm
            val ad = KSRewardedAdapter()
            ad.load(cfg(act, id, tp = "KS"), rec)
            assertEquals(listOf("loaded"), rec.take())
            // The slot handed to the SDK is the id parsed as a Long.
            assertEquals(id.toLong(), ad.sdkAd.posId)
            assertTrue(ad.isReady())
            assertEquals(ecpm, ad.getAdPrice())
            ad.show()
            assertEquals(listOf("displayed", "impression", "complete", "reward:null"), rec.take())
            assertFalse(ad.isReady())
            ad.show() // a shown ad is no longer enabled
            assertEquals(listOf("displayFailed"), rec.take())
            // The failed second show added nothing: content still holds the layout and one ad.
            assertEquals(2, act.content.childCount)
            val shown = act.shownAd
            shown.performClick()
            shown.close().performClick()
            assertEquals(listOf("clicked", "dismissed"), rec.take())
            ad.destroy()
            assertEquals(0, ad.getAdPrice())
        }
    }

    @Test
    fun biddingNoticesOnlyForAnEnabledAd() {
        val (act, _) = newActivity()
        val ad = KSRewardedAdapter()
        ad.load(cfg(act, "42", tp = "KS"), rec)
        val sdk = ad.sdkAd
        // A win records its first price as the bid ecpm.
        ad.notifyWinPrice(100, 90)
        assertEquals(100, sdk.lastBidEcpm)
        // A loss with no winning price sends nothing.
        ad.notifyWinLoss(1, null)
        assertNull(sdk.lastExposureFailedReason)
        ad.notifyWinLoss(1, 150)
        // A loss with a price sends code 2 along with the winner's ecpm.
        assertEquals(listOf(2, 150), listOf(sdk.lastExposureFailedCode, sdk.lastExposureFailedReason.winEcpm))
        ad.show()
        ad.notifyWinPrice(200, 90)
        ad.notifyWinLoss(1, 300)
        // After show the ad is spent, so these later notices leave the earlier recorded values in
        // place.
        assertEquals(listOf(100, 150), listOf(sdk.lastBidEcpm, sdk.lastExposureFailedReason.winEcpm))
    }

    @Test
    fun mistakesReportFailures() {
        val (act, _) = newActivity()
        val ad = KSRewardedAdapter()
        ad.load(cfg(app, "42"), rec)
        ad.load(cfg(act, null), rec)
        // A null id fails as missing and "abc" as badly formed. "0" parses and reaches the SDK.
        ad.load(cfg(act, "abc"), rec)
        ad.load(cfg(act, "0"), rec) // parses, but the network rejects the slot
        assertFalse(ad.isReady())
        ad.show()
        assertEquals(List(4) { "loadFailed" } + "displayFailed", rec.take())
        assertEquals(listOf(NOT_ACTIVITY,
            "Invalid adapter config. Missing or invalid: Invalid adapter config, please check placementId or adSize.",
            BAD_ID, "Ad load failed. 1002 stand-in: invalid posId."), rec.failures)
        assertEquals(1, act.content.childCount)
    }
}
