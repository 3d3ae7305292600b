/*
 * Tests the GDT rewarded adapter against the RewardVideoAD SDK class. That class's static
 * standInEcpm sets the price, and its fields record bid notices and the download choice. The
 * private mRewardVideoAD is read by reflection as sdkAd. Tests cover the price before a load,
 * after it and after destroy; readiness only once the video is cached; win and loss notices sent
 * only while an ad is ready; and a download confirmation dialog whose buttons answer the SDK. The
 * @After hook resets the static price so one test's value cannot leak into the next.
 */
package com.quadatro.ads.adapters

import android.content.DialogInterface
import com.qq.e.ads.rewardvideo.RewardVideoAD
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GDTRewardedAdapterTest {
    private val rec = Rec()
    /**
     * Reads the adapter's private SDK object by reflection; it is null until a load creates it.
     */
    private val GDTRewardedAdapter.sdkAd get() = field<RewardVideoAD?>("mRewardVideoAD")

    @After
    fun resetPrice() { RewardVideoAD.standInEcpm = 0 }

    @Test
    fun loadsCachesShowsRewardsAndPrices() {
        val (act, _) = newActivity()
        // An ecpm of 0 checks that the price is passed through even when it is zero.
        for ((id, ecpm) in listOf("g1" to 250, "g2" to 0)) {
            RewardVideoAD.standInEcpm = ecpm
            val ad = GDTRewardedAdapter()
            assertEquals(0, ad.getAdPrice())
            var readyAtLoad: Boolean? = null
            // onLoaded runs inside onLoadSuccess and captures readiness at that exact moment.
            rec.onLoaded = { readyAtLoad = ad.isReady() }
            ad.load(cfg(act, id, tp = "GDT"), rec)
            assertEquals(listOf("loaded"), rec.take())
            assertEquals(false, readyAtLoad) // loaded, but the video is cached only after that
            assertTrue(ad.isReady())
            assertEquals(ecpm, ad.getAdPrice())
            ad.show()
            // The reward map carries a transId built from the placement id.
            assertEquals(listOf("displayed", "impression", "complete", "reward:{transId=stand-in-$id}"), rec.take())
            assertFalse(ad.isReady()) // a shown ad is spent
            // Showing a spent ad reports displayFailed.
            ad.show()
            assertEquals(listOf("displayFailed"), rec.take())
            val shown = act.shownAd
            // The view from the earlier show is still there and still dismisses.
            shown.close().performClick()
            assertEquals(listOf("dismissed"), rec.take())
            assertEquals(1, act.content.childCount)
            ad.destroy()
            // Destroy resets the price to 0.
            assertEquals(0, ad.getAdPrice())
        }
    }

    @Test
    fun biddingNoticesOnlyWhenReady() {
        val (act, _) = newActivity()
        val ad = GDTRewardedAdapter()
        ad.load(cfg(act, "g1"), rec)
        val sdk = ad.sdkAd!!
        // A loss with reason 1 sends reason 1 and adnId 2. The next call, with reason 0, sends
        // only lossReason 10001.
        ad.notifyWinLoss(1, 300)
        assertEquals(listOf("lossReason" to 1, "adnId" to 2), sdk.lastLossNotification.toList())
        ad.notifyWinLoss(0, 300)
        assertEquals(mapOf("lossReason" to 10001), sdk.lastLossNotification)
        // A win passes both prices through unchanged as expectCostPrice and highestLossPrice.
        ad.notifyWinPrice(300, 200)
        assertEquals(listOf("expectCostPrice" to 300, "highestLossPrice" to 200), sdk.lastWinNotification.toList())

        // Loading again clears readiness: its error is a load failure and no notice is sent.
        ad.load(cfg(act, ""), rec)
        assertEquals(listOf("loaded", "loadFailed"), rec.take())
        assertEquals(listOf("Ad load failed. 1001 stand-in: empty posId."), rec.failures)
        // Whichever SDK object the adapter holds after the failed load receives no notice.
        val failed = ad.sdkAd!!
        ad.notifyWinLoss(1, 300)
        ad.notifyWinPrice(300, 200)
        assertNull(failed.lastLossNotification)
        assertNull(failed.lastWinNotification)
    }

    @Test
    fun downloadConfirmDialogAnswersTheSdk() {
        val (act, _) = newActivity()
        val ad = GDTRewardedAdapter()
        ad.load(cfg(act, "g1"), rec)
        ad.show()
        rec.take()
        val sdk = ad.sdkAd!!
        var last: ShadowAlertDialog? = null
        // Negative cancels and positive confirms. Each click on the shown ad opens a new dialog.
        for ((button, choice) in listOf(DialogInterface.BUTTON_NEGATIVE to "cancel", DialogInterface.BUTTON_POSITIVE to "confirm")) {
            act.shownAd.performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(dialog.isShowing)
            last = shadowOf(dialog)
            assertEquals("下载提示", last.title.toString())
            assertEquals("https://ads.invalid/gdt/g1/download-info", last.message.toString())
            dialog.getButton(button).performClick()
            // Runs posted work so that the answer reaches the SDK before it is checked.
            idle()
            assertEquals(choice, sdk.downloadConfirmChoice)
            assertFalse(dialog.isShowing)
        }
        // With the Activity finishing no dialog shows and the download is declined.
        act.finish()
        act.shownAd.performClick()
        // The latest dialog is still the one from the last round, so no new dialog was created.
        assertSame(last, shadowOf(ShadowAlertDialog.getLatestAlertDialog()))
        assertEquals("cancel", sdk.downloadConfirmChoice)
        assertEquals(List(3) { "clicked" }, rec.take())
    }

    @Test
    fun mistakesReportFailures() {
        val (act, _) = newActivity()
        val ad = GDTRewardedAdapter()
        ad.load(cfg(app, "g1"), rec)
        ad.load(cfg(act, null), rec)
        assertFalse(ad.isReady())
        assertEquals(listOf("loadFailed", "loadFailed"), rec.take())
        assertEquals(listOf(NOT_ACTIVITY, NO_ID), rec.failures)
        // Setting adapterListener directly lets show report displayFailed when no load has
        // succeeded.
        ad.adapterListener = rec // as the host holds it: show before a load fails
        ad.show()
        assertEquals(listOf("displayFailed"), rec.take())
        // No ad view was added; content holds only the Activity's layout.
        assertEquals(1, act.content.childCount)
    }
}
