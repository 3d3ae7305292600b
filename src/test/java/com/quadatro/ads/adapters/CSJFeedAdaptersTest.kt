/*
 * Exercises the CSJ in-feed and native adapters under Robolectric, driving each one through load,
 * show or register, click and destroy, and comparing the callbacks that a shared Rec collects.
 * Each test builds an Activity with newActivity and loads through cfg. It then reads Rec.take() to
 * check the exact order of events, and Rec.failures for the messages of failed loads. Because
 * take() clears the events, each assertion sees only what happened since the previous take. The
 * failure tests pass a missing size, a non-Activity context, a null id and an empty id, and expect
 * one loadFailed for each and no view left in the parent.
 */
package com.quadatro.ads.adapters

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.quadatro.ads.AdSize
import com.quadatro.ads.AppDownloadData
import com.quadatro.ads.InMeNativeData
import com.quadatro.sdk.adapters.AdViewConfiguration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CSJFeedAdaptersTest {
    /**
     * JUnit creates a new test instance for each test method, so this recorder never carries
     * events from one test into another.
     */
    private val rec = Rec()

    @Test
    fun inFeedRendersExpressAdIntoParent() {
        val (act, parent) = newActivity()
        val density = act.resources.displayMetrics.density
        // f1 has a fixed height; f2 has height 0, which the adapter is expected to turn into
        // WRAP_CONTENT rather than a 0 px view.
        for ((id, size) in listOf("f1" to AdSize(300, 200), "f2" to AdSize(280, 0))) {
            val ad = CSJInFeedAdapter()
            ad.load(cfg(act, id, size), rec)
            parent.addView(View(act)) // the rendered ad replaces what the parent held
            ad.showInFeedAdView(AdViewConfiguration(act, parent))
            assertEquals(1, parent.childCount)
            val view = parent.getChildAt(0)
            // Expected pixels are dp times density, rounded. At density 1.5, 300x200 dp gives
            // 450x300 px, while a height of 0 gives WRAP_CONTENT.
            val h = if (size.height > 0) Math.round(size.height * density) else WRAP_CONTENT
            assertEquals(listOf(Math.round(size.width * density), h), listOf(view.layoutParams.width, view.layoutParams.height))
            view.performClick()
            // Load, show and one click must give exactly these four events, in this order.
            assertEquals(listOf("loaded", "displayed", "impression", "clicked"), rec.take())
            // After destroy, neither a click on the old view nor a new show may produce any
            // callback.
            ad.destroy()
            view.performClick()
            ad.showInFeedAdView(AdViewConfiguration(act, parent))
            assertEquals(emptyList<String>(), rec.take())
        }
    }

    @Test
    fun inFeedMistakesReportFailures() {
        val (act, parent) = newActivity()
        val ad = CSJInFeedAdapter()
        // Width 0 is rejected with the size message, and so is the next load, which has no size at
        // all.
        ad.load(cfg(act, "f1", AdSize(0, 200)), rec)
        ad.load(cfg(act, "f1"), rec)
        // app is the Application, not an Activity, so this load fails with NOT_ACTIVITY.
        ad.load(cfg(app, "f1", AdSize(300, 200)), rec)
        // A null id fails the config check. An empty id passes it and is then rejected by the
        // network with code 40006.
        ad.load(cfg(act, null, AdSize(300, 200)), rec)
        ad.load(cfg(act, "", AdSize(300, 200)), rec)
        // Showing after nothing but failed loads reports displayFailed and adds no view.
        ad.showInFeedAdView(AdViewConfiguration(act, parent))
        assertEquals(List(5) { "loadFailed" } + "displayFailed", rec.take())
        val badSize = "Invalid adapter config. Missing or invalid: Invalid adapter config, please check placementId or adSize."
        assertEquals(listOf(badSize, badSize, NOT_ACTIVITY, BAD_ID, "Ad load failed. 40006    code id is empty"), rec.failures)
        assertEquals(0, parent.childCount)
    }

    @Test
    fun nativeGivesDataAndRegistersViews() {
        val (act, container) = newActivity()
        val density = act.resources.displayMetrics.density
        val ad = CSJNativeAdapter()
        ad.load(cfg(act, "n1", AdSize(64, 36)), rec)
        // registerNativeView takes no container of its own. The container passed here is where the
        // registered ad view ends up.
        val data = ad.getNativeAdData(container)!!
        val u = "https://ads.invalid/csj/n1/"
        // The icon size is the dp size scaled by density, plus 0.5 and truncated. At density 2,
        // 64x36 gives 128x72.
        val (w, h) = (64 * density + 0.5f).toInt() to (36 * density + 0.5f).toInt()
        assertEquals(InMeNativeData(adIconUrl = u + "icon.png", title = "Ad n1", desc = "Stand-in ad for code id n1",
            adPlatform = "CSJ", isLargeImageStyle = true, videoUrl = null, videoDuration = 0,
            adIconHeight = h, adIconWidth = w, imageItems = listOf(u + "image.png"),
            appDownloadData = AppDownloadData("App n1", "Developer n1", u + "permissions.html",
                mapOf("android.permission.INTERNET" to "Network access for n1"), u + "privacy.html", "1.0-n1",
                u + "functions.html")), data)

        for (round in 1..2) { // registering again leaves one ad view in the container
            val adView = FrameLayout(act)
            val click = View(act).also { adView.addView(it) }
            val close = View(act).also { adView.addView(it) }
            // The views in the click list and the ad view itself both count as clicks; the close
            // view dismisses.
            ad.registerNativeView(adView, mutableListOf(click), mutableListOf(close), null)
            assertEquals(1, container.childCount)
            assertSame(adView, container.getChildAt(0))
            click.performClick()
            adView.performClick()
            // Only the second round closes, so the single dismissed comes last and leaves the
            // container empty.
            if (round == 2) close.performClick()
        }
        // Each registration counts as a new display. Two rounds give two displayed/impression
        // pairs, each followed by two clicks.
        assertEquals(listOf("loaded") + List(2) { listOf("displayed", "impression", "clicked", "clicked") }.flatten() + "dismissed", rec.take())
        assertEquals(0, container.childCount)

        // A second ad, with a direct-download view.
        val ad2 = CSJNativeAdapter()
        ad2.load(cfg(act, "n2", AdSize(64, 36)), rec)
        assertEquals("Ad n2", ad2.getNativeAdData(container)!!.title)
        val download = View(act)
        // The fourth argument is the direct-download list; a click on one of its views is reported
        // as an ad click.
        ad2.registerNativeView(FrameLayout(act), mutableListOf(), null, mutableListOf(download))
        download.performClick()
        assertEquals(listOf("loaded", "displayed", "impression", "clicked"), rec.take())
        // After destroy the native data is gone and the download view no longer reports anything.
        ad2.destroy()
        download.performClick()
        assertNull(ad2.getNativeAdData(container))
        assertEquals(emptyList<String>(), rec.take())
    }

    @Test
    fun nativeMistakesReportFailures() {
        val (act, container) = newActivity()
        val ad = CSJNativeAdapter()
        // These are the same three bad configs as in the in-feed test, each failing once.
        ad.load(cfg(app, "n1"), rec)
        ad.load(cfg(act, null), rec)
        ad.load(cfg(act, ""), rec)
        // With no loaded ad, getNativeAdData returns null and registerNativeView neither adds a
        // view nor reports an event.
        assertNull(ad.getNativeAdData(container))
        ad.registerNativeView(FrameLayout(act), mutableListOf(), null, null)
        assertEquals(List(3) { "loadFailed" }, rec.take())
        assertEquals(listOf(NOT_ACTIVITY, BAD_ID, "Ad load failed. 40006    code id is empty"), rec.failures)
        assertEquals(0, container.childCount)
    }
}
