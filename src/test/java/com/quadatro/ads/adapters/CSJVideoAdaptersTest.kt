/*
 * Runs the CSJ interstitial and rewarded adapters through one shared scenario, playTwice. It
 * loads, shows, clicks and closes two ads on the same adapter, then destroys it. The two adapters
 * share no show/isReady type here, so isReady and show dispatch by casting to the rewarded or the
 * interstitial base. A shown ad is a full-screen view added to the Activity content and found
 * through shownAd; a child count of 2 or 1 tells whether it is on screen. The failure test expects
 * a later bad load to clear the readiness that an earlier good load earned.
 */
package com.quadatro.ads.adapters

import com.quadatro.sdk.adapters.InMeBaseAdAdapter
import com.quadatro.sdk.adapters.InMeBaseInterstitialAdapter
import com.quadatro.sdk.adapters.InMeBaseRewardedAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CSJVideoAdaptersTest {
    private val rec = Rec()

    /**
     * Any object that is neither adapter kind makes the interstitial cast throw
     * ClassCastException.
     */
    private fun isReady(ad: Any) = if (ad is InMeBaseRewardedAdapter) ad.isReady() else (ad as InMeBaseInterstitialAdapter).isReady()
    private fun show(ad: Any) = if (ad is InMeBaseRewardedAdapter) ad.show() else (ad as InMeBaseInterstitialAdapter).show()

    /** Loads two ads on one adapter and plays each: shown, clicked, closed; then destroys it. */
    @Suppress("UNCHECKED_CAST")
    private fun playTwice(ad: InMeBaseAdAdapter<*>, played: List<String>) {
        val (act, _) = newActivity()
        assertFalse(isReady(ad))
        for (id in listOf("v1", "v2")) {
            (ad as InMeBaseAdAdapter<Rec>).load(cfg(act, id), rec)
            assertEquals(listOf("loaded"), rec.take()) // one success although the ad loads before its video caches
            assertTrue(isReady(ad))
            show(ad)
            assertFalse(isReady(ad)) // a shown ad is used up
            // Content holds the Activity's own layout plus the shown ad.
            assertEquals(2, act.content.childCount)
            assertEquals(played, rec.take())
            val shown = act.shownAd
            shown.performClick()
            shown.close().performClick()
            assertEquals(listOf("clicked", "dismissed"), rec.take())
            assertEquals(1, act.content.childCount)
        }
        // After destroy the adapter is not ready, and show adds no view.
        ad.destroy()
        assertFalse(isReady(ad))
        show(ad)
        assertEquals(1, act.content.childCount)
    }

    @Test
    fun interstitialIsReadyAfterCachingAndPlays() = playTwice(CSJInterstitialAdapter(), listOf("displayed", "impression"))

    @Test
    fun rewardedIsReadyAfterCachingPlaysAndRewards() =
        playTwice(CSJRewardedAdapter(), listOf("displayed", "impression", "complete", "reward:null"))

    @Test
    fun mistakesReportFailuresAndShowWithoutAdFails() {
        val (act, _) = newActivity()
        for (ad in listOf(CSJInterstitialAdapter(), CSJRewardedAdapter())) {
            @Suppress("UNCHECKED_CAST") val a = ad as InMeBaseAdAdapter<Rec>
            a.load(cfg(app, "v1"), rec)
            a.load(cfg(act, null), rec)
            a.load(cfg(act, ""), rec)
            assertFalse(isReady(ad))
            show(ad)
            // The three bad loads fail, and then show without an ad reports displayFailed.
            assertEquals(List(3) { "loadFailed" } + "displayFailed", rec.take())
            // A null id gives NO_ID here, where the feed and native adapters give BAD_ID.
            assertEquals(listOf(NOT_ACTIVITY, NO_ID, "Ad load failed. 40006    code id is empty"), rec.failures)
            assertEquals(1, act.content.childCount)
            a.load(cfg(act, "v1"), rec)
            a.load(cfg(act, ""), rec) // a new load clears the earlier ad's readiness
            assertFalse(isReady(ad))
            assertEquals(listOf("loaded", "loadFailed"), rec.take())
            // failures is cleared so the second adapter is compared from an empty list; take() has
            // already emptied the events.
            rec.failures.clear()
        }
    }
}
