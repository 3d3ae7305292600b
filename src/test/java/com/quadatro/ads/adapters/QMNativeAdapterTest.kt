/*
 * Tests the QM native adapter over MultiAdObject, whose static ecpm and material type are set per
 * test and reset afterwards. Material type 1 gives an image ad with no media view. Types 4 and 9
 * give a video ad whose media view takes the ad view's place in the container. Tests check the
 * mapped native data, which views click or dismiss, win and loss notices, and the failures for a
 * non-Activity context and a null id.
 */
package com.quadatro.ads.adapters

import android.view.View
import android.widget.FrameLayout
import com.quadatro.ads.AppDownloadData
import com.quadatro.ads.InMeNativeData
import com.qumeng.advlib.core.MultiAdObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QMNativeAdapterTest {
    private val rec = Rec()

    @After
    fun resetStandIn() { MultiAdObject.standInEcpm = 0; MultiAdObject.standInMaterialType = 1 }

    @Test
    fun imageAdGivesDataAndRegistersViews() {
        val (act, container) = newActivity()
        MultiAdObject.standInEcpm = 66
        val ad = QMNativeAdapter()
        ad.load(cfg(act, "q1", tp = "QM"), rec)
        // The price is the loaded ad's ecpm.
        assertEquals(66, ad.getAdPrice())
        val u = "https://ads.invalid/qm/q1/"
        assertEquals(InMeNativeData(adIconUrl = u + "logo.png", title = "Stand-in ad q1", adPlatform = "QM",
            imageItems = listOf(u + "1.png"), callToAction = "Stand-in description q1", isVideoAd = false,
            videoProgressFrequency = 0, appDownloadData = AppDownloadData(appName = "Stand-in app q1",
                developerName = "Stand-in developer q1", permissionUrl = u + "permission", privacyUrl = u + "privacy",
                versionName = "1.0.0", functionDescUrl = u + "function")), ad.getNativeAdData(container))
        // An image ad has no media view.
        assertNull(ad.getMediaView())
        val adView = FrameLayout(act)
        val click = View(act)
        val close = View(act)
        ad.registerNativeView(adView, mutableListOf(click), mutableListOf(close), null)
        assertSame(adView, container.getChildAt(0))
        assertEquals(1, container.childCount)
        click.performClick()
        // The close view dismisses and empties the container.
        close.performClick()
        assertEquals(listOf("loaded", "displayed", "impression", "clicked", "dismissed"), rec.take())
        assertEquals(0, container.childCount)
        val sdk = ad.mNativeAd as MultiAdObject
        ad.destroy()
        // Destroy reaches the SDK object, and afterwards the adapter returns no native data.
        assertTrue(sdk.isDestroyed)
        assertNull(ad.getNativeAdData(container))
    }

    @Test
    fun videoAdShowsMediaViewAndBindsDirectDownloadViews() {
        val (act, container) = newActivity()
        for (type in listOf(4, 9)) {
            MultiAdObject.standInMaterialType = type
            val ad = QMNativeAdapter()
            ad.load(cfg(act, "v$type", tp = "QM"), rec)
            val data = ad.getNativeAdData(container)!!
            // Video data has the SDK class's fixed duration and a progress frequency of 0.
            assertEquals(listOf(true, MultiAdObject.VIDEO_DURATION_SECONDS, 0), listOf(data.isVideoAd, data.videoDuration, data.videoProgressFrequency))
            val media = ad.getMediaView()!!
            val download = View(act)
            val clicks = mutableListOf<View>()
            // The click list is empty, so both clicks come from the media view and the download
            // view.
            ad.registerNativeView(FrameLayout(act), clicks, null, mutableListOf(download))
            assertSame(media, container.getChildAt(0)) // the media view replaces the ad view
            assertEquals(1, container.childCount)
            media.performClick()
            download.performClick()
            assertEquals(listOf("loaded", "displayed", "impression", "clicked", "clicked"), rec.take())
            ad.destroy()
        }
    }

    @Test
    fun winAndLossNoticesOnlyAfterALoad() {
        val (act, _) = newActivity()
        val ad = QMNativeAdapter()
        ad.load(cfg(act, "q1", tp = "QM"), rec)
        val sdk = ad.mNativeAd as MultiAdObject
        ad.notifyWinPrice(100, 80)
        assertEquals(80, sdk.lastWinNotice) // the second price is what the winner pays
        // A loss with no winning price sends no notice.
        ad.notifyWinLoss(1, null)
        assertNull(sdk.lastLossNotice)
        ad.notifyWinLoss(1, 120)
        // A loss notice holds the winning price and two empty strings.
        assertEquals(listOf(120, "", ""), sdk.lastLossNotice)
        ad.load(cfg(act, "", tp = "QM"), rec) // a failed load keeps the old ad but allows no notice
        ad.notifyWinPrice(300, 200)
        ad.notifyWinLoss(1, 300)
        // Both notices keep the values they had before the failed load.
        assertEquals(listOf(80, listOf(120, "", "")), listOf(sdk.lastWinNotice, sdk.lastLossNotice))
        assertEquals(listOf("loaded", "loadFailed"), rec.take())
        assertEquals(listOf("Ad load failed. stand-in: empty ad slot id."), rec.failures)
    }

    @Test
    fun mistakesReportFailures() {
        val (act, container) = newActivity()
        val ad = QMNativeAdapter()
        ad.load(cfg(app, "q1"), rec)
        ad.load(cfg(act, null), rec)
        assertNull(ad.getNativeAdData(container))
        ad.registerNativeView(FrameLayout(act), mutableListOf(), null, null)
        assertEquals(listOf("loadFailed", "loadFailed"), rec.take())
        assertEquals(listOf(NOT_ACTIVITY, BAD_ID), rec.failures)
        assertEquals(0, container.childCount)
    }
}
