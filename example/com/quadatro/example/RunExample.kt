package com.quadatro.example

import android.os.Looper
import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric as the Android host for ExampleActivity (`mvn -B -q -Pexample test`): it starts the
 * activity, runs its main looper until the ad is shown, then taps the ad and its close button as a
 * user would. It checks nothing.
 */
@RunWith(RobolectricTestRunner::class)
class RunExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val end = System.currentTimeMillis() + 10_000
        while (content.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val ad = content.getChildAt(0) as? ViewGroup ?: return
        ad.performClick()
        ad.getChildAt(0).performClick()
    }
}
