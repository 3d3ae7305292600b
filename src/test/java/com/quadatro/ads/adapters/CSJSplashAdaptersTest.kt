/*
 * Covers the CSJ splash adapter and the CSJNT native splash adapter, which builds its own layout
 * from native ad data. Tests load through cfg, show into a parent from newActivity, and compare
 * the Rec event list after each step. The native-splash tests advance Robolectric's main looper
 * with idle to drive the countdown view. They also read adapter fields such as mNativeAd and
 * mCountTimerView directly, and poll until images load from temporary PNG files. One test swaps
 * the adapter's private mTTAdNative for a dynamic proxy, to reach the branch where an ad loads but
 * fails to render.
 */
package com.quadatro.ads.adapters

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import com.quadatro.ads.AdSize
import com.quadatro.ads.R
import com.bytedance.sdk.openadsdk.TTAdNative
import com.quadatro.sdk.adapters.AdViewConfiguration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CSJSplashAdaptersTest {
    private val rec = Rec()

    @Test
    fun splashLoadsOnRenderShowsInParentAndReportsClickAndClose() {
        val (act, parent) = newActivity()
        for (id in listOf("s1", "s2")) {
            val ad = CSJSplashAdapter()
            ad.load(cfg(act, id, AdSize(320, 480)), rec)
            assertEquals(listOf("loaded"), rec.take()) // load success alone is not reported
            // Show attaches the splash to the parent and only now reports display and impression.
            ad.showSplashAdView(AdViewConfiguration(act, parent))
            assertEquals(1, parent.childCount)
            assertEquals(listOf("displayed", "impression"), rec.take())
            val splash = parent.getChildAt(0) as android.view.ViewGroup
            splash.performClick()
            // close() is child 0 of the splash view. Tapping it dismisses the splash and removes
            // it from the parent.
            splash.close().performClick()
            assertEquals(listOf("clicked", "dismissed"), rec.take())
            assertEquals(0, parent.childCount)
            // After destroy, another show adds nothing to the parent.
            ad.destroy()
            ad.showSplashAdView(AdViewConfiguration(act, parent))
            assertEquals(0, parent.childCount)
        }
    }

    @Test
    fun splashMistakesReportFailures() {
        val (act, parent) = newActivity()
        val ad = CSJSplashAdapter()
        // A null id fails the config check with BAD_ID.
        ad.load(cfg(act, null), rec)
        ad.load(cfg(act, ""), rec) // the network answers no fill
        ad.showSplashAdView(AdViewConfiguration(act, parent))
        assertEquals(listOf("loadFailed", "loadFailed", "displayFailed"), rec.take())
        // This adapter's empty-id message has three spaces and a trailing period, unlike the
        // four-space form the other CSJ adapters report.
        assertEquals(listOf(BAD_ID, "Ad load failed. 40006   code id is empty."), rec.failures)
        assertEquals(0, parent.childCount)

        // The network loads an ad but cannot render it: the load fails.
        val renderFails = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TTAdNative::class.java)) { _, _, args ->
            (args[1] as TTAdNative.CSJSplashAdListener).run { onSplashLoadSuccess(); onSplashRenderFail(null, null) }
        }
        // The proxy answers every TTAdNative call the same way: it treats the second argument as
        // the splash listener and fires load success, then render failure. Set by reflection, it
        // takes the place of the adapter's SDK client for the next load.
        ad.javaClass.getDeclaredField("mTTAdNative").apply { isAccessible = true }.set(ad, renderFails)
        // Success followed by render failure must give a single loadFailed, with no loaded event
        // before it.
        ad.load(cfg(act, "s3"), rec)
        assertEquals(listOf("loadFailed"), rec.take())
    }

    /**
     * Writes a blank w x h PNG to a temporary file and returns its file URI, so image loading
     * reads a real local file of known dimensions.
     */
    private fun png(w: Int, h: Int): String {
        val f = File.createTempFile("doodle", ".png").apply { deleteOnExit() }
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        f.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.toURI().toString()
    }

    @Test
    fun nativeSplashInflatesLayoutLoadsImagesAndCountsDown() {
        val (act, parent) = newActivity()
        val ad = CSJNTSplashAdapter()
        // clickArea sets clickAreaExpansion. With 20, the button area is expected to be 20 percent
        // of the screen height.
        ad.load(cfg(act, "nt1", AdSize(90, 160), clickArea = 20), rec)
        // Point the stand-in's image URLs at local files so Doodle really loads them.
        ad.mNativeAd!!.imageList[0].javaClass.getDeclaredField("imageUrl").apply { isAccessible = true }.let {
            // The imageUrl field found on the image item's class is also set on the icon, which
            // therefore must be an instance of that same class.
            it.set(ad.mNativeAd!!.imageList[0], png(6, 4))
            it.set(ad.mNativeAd!!.icon, png(2, 3))
        }
        // This placeholder must be gone after the show: the parent ends with only the inflated
        // root and the countdown view.
        parent.addView(View(act))
        // Robolectric's elapsed clock moves only when the looper is idled, so this start time
        // measures looper time.
        val start = SystemClock.elapsedRealtime()
        ad.showSplashAdView(AdViewConfiguration(act, parent))
        assertEquals(listOf("loaded", "displayed", "impression"), rec.take())
        val root = parent.getChildAt(0)
        assertEquals(R.id.rootView, root.id)
        assertSame(ad.mCountTimerView!!.frameLayout, parent.getChildAt(1))
        assertEquals(2, parent.childCount)
        val area = root.findViewById<View>(R.id.fl_btn_area)
        assertEquals(View.VISIBLE, area.visibility)
        // The area height is the screen height times clickArea/100, truncated. With 20 on an 800
        // px screen it is 160.
        assertEquals((act.resources.displayMetrics.heightPixels * 0.2f).toInt(), area.layoutParams.height)
        val main = root.findViewById<ImageView>(R.id.iv_img_main)
        val logo = root.findViewById<ImageView>(R.id.iv_img_logo)
        // 90x160 is taller than 0.57: the image fills the view and the background is hidden.
        assertEquals(listOf(MATCH_PARENT, MATCH_PARENT), listOf(main.layoutParams.width, main.layoutParams.height))
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_bg_main).visibility)
        // Four targets each report a click: the button area, its inner layout, the main image and
        // the whole root.
        listOf(area, root.findViewById(R.id.ll_btn_lin), main, root).forEach { it.performClick() }
        assertEquals(List(4) { "clicked" }, rec.take())

        // The skip view counts 5 s down and the countdown's end dismisses.
        val texts = linkedSetOf<String>()
        // Advances 10 ms at a time and records the timer text, until an event arrives (the
        // dismiss) or 6 s of looper time pass.
        while (rec.take().isEmpty() && SystemClock.elapsedRealtime() - start < 6000) {
            idle(10); texts += ad.mCountTimerView!!.text.toString()
        }
        // The linked set keeps the order in which labels were first seen and drops repeats, so
        // five distinct labels mean one tick per second.
        assertEquals(listOf("跳过 5", "跳过 4", "跳过 3", "跳过 2", "跳过 1"), texts.toList())
        // The dismiss must come after 5 s of looper time and no more than 100 ms later.
        assertTrue(SystemClock.elapsedRealtime() - start in 5000..5100)

        // Doodle sets the main image and the icon from their URLs, off the main thread.
        val end = System.currentTimeMillis() + 10_000
        // Decoding happens off the main thread, so this waits in real time for up to 10 s, idling
        // the looper so that posted results are applied.
        while ((main.drawable == null || logo.drawable == null) && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        // Bitmap sizes match the PNGs written above: 6x4 for the main image and 2x3 for the icon.
        assertEquals(listOf(6, 4), (main.drawable as BitmapDrawable).bitmap.let { listOf(it.width, it.height) })
        assertEquals(listOf(2, 3), (logo.drawable as BitmapDrawable).bitmap.let { listOf(it.width, it.height) })
    }

    @Test
    fun nativeSplashClickAreaAndImageRatioBranches() {
        val (act, parent) = newActivity()
        val screenW = act.resources.displayMetrics.widthPixels
        // 0 and 100 hide the button area, while 99 shows it at 99 percent of the screen height.
        for ((area, visible) in listOf(0 to false, 99 to true, 100 to false)) {
            val ad = CSJNTSplashAdapter()
            ad.load(cfg(act, "nt$area", AdSize(160, 90), clickArea = area), rec)
            ad.showSplashAdView(AdViewConfiguration(act, parent))
            val root = parent.getChildAt(0)
            val btn = root.findViewById<View>(R.id.fl_btn_area)
            assertEquals("area $area", if (visible) View.VISIBLE else View.GONE, btn.visibility)
            if (visible) assertEquals((act.resources.displayMetrics.heightPixels * 0.99f).toInt(), btn.layoutParams.height)
            // A wide image spans the screen width at its own ratio; the background stays.
            val main = root.findViewById<View>(R.id.iv_img_main).layoutParams
            // Width stays the screen width and height is width divided by 160/90. A 480 px screen
            // gives 480 / 1.777… = 270.
            assertEquals(listOf(screenW, (screenW / (160 / 90f)).toInt()), listOf(main.width, main.height))
            assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_bg_main).visibility)
            root.performClick()
            assertEquals(listOf("loaded", "displayed", "impression", "clicked"), rec.take())
            ad.destroy()
        }
    }

    @Test
    fun nativeSplashSkipTapDismissesOnceAndStopsTheCountdown() {
        val (act, parent) = newActivity()
        val ad = CSJNTSplashAdapter()
        ad.load(cfg(act, "nt1", AdSize(90, 160)), rec)
        ad.showSplashAdView(AdViewConfiguration(act, parent))
        // Moves one second into the countdown, then drops the load and show events.
        idle(1000)
        rec.take()
        // Tapping the countdown view empties the parent at once.
        ad.mCountTimerView!!.performClick()
        assertEquals(0, parent.childCount)
        // Running past the 5 s end must not dismiss a second time: exactly one dismissed is
        // recorded.
        idle(6000)
        assertEquals(listOf("dismissed"), rec.take())
        ad.destroy()
    }

    @Test
    fun nativeSplashMistakesReportFailures() {
        val (act, parent) = newActivity()
        val ad = CSJNTSplashAdapter()
        // Uses the same three bad configs as the other adapters: a non-Activity context, a null id
        // and an empty id.
        ad.load(cfg(app, "nt1"), rec)
        ad.load(cfg(act, null), rec)
        ad.load(cfg(act, ""), rec)
        ad.showSplashAdView(AdViewConfiguration(act, parent))
        assertEquals(listOf("loadFailed", "loadFailed", "loadFailed", "displayFailed"), rec.take())
        assertEquals(listOf(NOT_ACTIVITY, BAD_ID, "Ad load failed. 40006    code id is empty"), rec.failures)
        assertEquals(0, parent.childCount)
    }
}
