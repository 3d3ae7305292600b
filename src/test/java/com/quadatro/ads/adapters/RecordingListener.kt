/*
 * Shared helpers for the adapter tests. Rec implements every adapter listener interface and
 * records each callback as a short event name, keeping failure messages apart in failures. take()
 * returns the events since the last take and clears them. newActivity, cfg and idle set up an
 * Activity, an adapter config and the main looper. The view extensions find the full-screen ad
 * that an adapter put on the content view.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quadatro.ads.AdSize
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.configs.bean.TripartitePlatform
import com.quadatro.sdk.adapters.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Records every adapter callback as an event name; take() returns and clears them. */
class Rec : InMeSplashAdapterListener, InMeInFeedAdapterListener, InMeInterstitialAdapterListener,
    InMeNativeAdapterListener, InMeRewardedAdapterListener {
    /**
     * Events in call order; only take() reads and clears them.
     */
    private val events = mutableListOf<String>()
    /**
     * Messages of failed loads, in order. take() never clears this list; tests clear it
     * themselves.
     */
    val failures = mutableListOf<String>()
    /**
     * Runs after each load success, once the event is recorded, so a test can inspect the adapter
     * at that moment.
     */
    var onLoaded: () -> Unit = {}
    override fun onLoadSuccess() { events += "loaded"; onLoaded() }
    override fun onLoadFailed(status: InMeAdRequestStatus) { events += "loadFailed"; failures += status.message }
    override fun onAdDisplayed() { events += "displayed" }
    override fun onAdImpression() { events += "impression" }
    override fun onAdClicked() { events += "clicked" }
    override fun onAdDismissed() { events += "dismissed" }
    override fun onAdDisplayFailed() { events += "displayFailed" }
    /**
     * The map's toString goes into the event name, so null data reads as reward:null.
     */
    override fun onRewardsUnlocked(data: MutableMap<Any, Any>?) { events += "reward:$data" }
    override fun onVideoPlayComplete() { events += "complete" }
    /**
     * Copies before clearing, so the returned list is not emptied with the buffer.
     */
    fun take(): List<String> = events.toList().also { events.clear() }
}

/**
 * Expected failure messages shared across the test files.
 */
const val NOT_ACTIVITY = "Invalid adapter config. The context must be Activity, please check."
const val BAD_ID = "Invalid adapter config. Badly formed: PlacementId"
const val NO_ID = "Invalid adapter config. Missing or invalid: Invalid adapter config, please check placementId."

/**
 * The Robolectric Application, used as a context that is not an Activity.
 */
val app: Context get() = RuntimeEnvironment.getApplication()

/** A started Activity whose content is the returned FrameLayout. */
fun newActivity(): Pair<Activity, FrameLayout> {
    // setup() takes the Activity through creation to a resumed, visible state, so views can be
    // shown at once.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val parent = FrameLayout(activity)
    activity.setContentView(parent)
    return activity to parent
}

/**
 * Sets the placement id and click-area expansion on a new TripartitePlatform. tp names the
 * platform (CSJ by default), and size may be null.
 */
fun cfg(ctx: Context, id: String?, size: AdSize? = null, clickArea: Int = 0, tp: String = "CSJ") =
    AdapterAdConfiguration(ctx, TripartitePlatform().apply {
        tripartitePlatformPlacementId = id; clickAreaExpansion = clickArea
    }, tp, size)

/**
 * Runs main-looper tasks that fall due within ms while advancing the clock; 0 runs only what is
 * due now.
 */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

val Activity.content: ViewGroup get() = findViewById<ViewGroup>(android.R.id.content)!!

/** The full-screen ad a stand-in put last on the content view, and its close text. */
val Activity.shownAd: ViewGroup get() = content.getChildAt(content.childCount - 1) as ViewGroup
/**
 * In these tests, child 0 of a shown ad view is its close view.
 */
fun ViewGroup.close(): View = getChildAt(0)

/**
 * Reads a private field by reflection and casts it, unchecked, to the caller's type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
