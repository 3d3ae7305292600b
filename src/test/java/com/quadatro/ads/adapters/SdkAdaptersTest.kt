/*
 * Robolectric tests that drive the four network adapters through initOnSDKInit with an
 * InitSdkBean, then check both what reaches the listener and what the network SDK's static state
 * holds afterwards. The recording listener keeps only per-network completion reports, as
 * "name|message". run splits those reports into the ones given during the call and the ones that
 * arrive once the main looper is drained, so a synchronous answer can be told from a posted one.
 * Every test begins with log level 1 and the application set in AppContextHolder, because both are
 * static and shared between tests.
 */
package com.quadatro.ads.adapters

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.kwad.sdk.api.KsAdSDK
import com.poly.base.AdConfigStore
import com.poly.base.AppContextHolder
import com.poly.base.SdkInitializer
import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.sdk.InMeSdkConfiguration
import com.quadatro.sdk.UserPrivateController
import com.quadatro.sdk.adapters.InMeBaseSDKAdapter
import com.quadatro.utils.Logger
import com.qumeng.advlib.api.AiClkAdManager
import com.xunmeng.amiibo.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkAdaptersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Prefix of every adapter failure message in these cases; each case appends its own text,
     * giving for example "Adapter initialization failed. context is null".
     */
    private val f = "Adapter initialization failed. "

    /**
     * Only onADNInitComplete records anything. A report with a null error is stored as "CSJ|null",
     * and a failure is stored as the name followed by the error's message.
     */
    private class Rec : InternalSdkInitialListener {
        val calls = mutableListOf<String>()
        override fun onFetchConfigsComplete(isSuccessful: Boolean, msg: String?, adnCount: Int) {}
        override fun onInMeInitComplete(code: Int, msg: String?) {}
        override fun onADNInitComplete(adnName: String?, error: Error?) { calls.add("$adnName|${error?.message}") }
        override fun onInMeSDKInitFailure(error: Error?) {}
    }

    /**
     * ctx defaults to the application context; passing null exercises the missing-context check.
     * The secret key is left null unless a case needs one.
     */
    private fun bean(name: String, id: String?, key: String? = null, ctx: Context? = app) =
        InitSdkBean().apply { channelName = name; initId = id; secretKey = key; context = ctx }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The second element is the live list, so it also holds the first. For example, PDD answers
     * inside the call and gives ("PDD|null") to ("PDD|null"), while CSJ posts its answer and gives
     * () to ("CSJ|null").
     */
    private fun run(adapter: InMeBaseSDKAdapter, bean: InitSdkBean): Pair<List<String>, List<String>> {
        val rec = Rec()
        adapter.initOnSDKInit(bean, rec)
        val before = rec.calls.toList()
        idle()
        return before to rec.calls
    }

    @Before
    fun reset() {
        Logger.setLogLevel(1)
        AppContextHolder.setContext(app)
    }

    @Test
    fun adaptersStartTheirNetworkSdks() {
        // CSJ and KS answer on the main looper; PDD and QM within the call.
        assertEquals(emptyList<String>() to listOf("CSJ|null"), run(CSJSDKAdapter(), bean("CSJ", "csj-1")))
        assertEquals("csj-1", TTAdSdk.getConfig().appId)
        assertEquals(emptyList<String>() to listOf("KS|null"), run(KSSDKAdapter(), bean("KS", "ks-1")))
        assertEquals("ks-1", KsAdSDK.getAppId())
        assertEquals(listOf("PDD|null") to listOf("PDD|null"), run(PDDSDKAdapter(), bean("PDD", "pdd-1", "sk-1")))
        assertEquals("pdd-1|sk-1", c_2.getAppId() + "|" + c_2.getSecretKey())
        // The assertSame check shows that QM hands the bean's own context object, here an
        // Activity, to AiClkAdManager's config.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(listOf("QM|null") to listOf("QM|null"), run(QMSDKAdapter(), bean("QM", "qm-1", ctx = activity)))
        assertSame(activity, AiClkAdManager.getInstance().config.context)

        // Three of the versions are read back from their network SDKs, while the PDD adapter
        // reports the fixed string "3.4.4".
        assertEquals(
            listOf(TTAdSdk.getAdManager().sdkVersion, KsAdSDK.getSDKVersion(), "3.4.4", AiClkAdManager.getSdkVersion()),
            listOf(CSJSDKAdapter(), KSSDKAdapter(), PDDSDKAdapter(), QMSDKAdapter()).map { it.getNetworkSDKVersion() })
    }

    @Test
    fun eachBadInputIsReportedOnceWithItsMessage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // For each adapter, a blank id gives "Missing or invalid" and a null id gives "Badly
        // formed". PDD also fails on a null or empty secret key and, unlike QM, rejects an
        // Activity context.
        val cases = listOf(
            Triple(CSJSDKAdapter(), bean("CSJ", "c", ctx = null), "context is null"),
            Triple(CSJSDKAdapter(), bean("CSJ", "  "), "Missing or invalid: appId is not present"),
            Triple(CSJSDKAdapter(), bean("CSJ", null), "Badly formed: AppId"),
            Triple(KSSDKAdapter(), bean("KS", "k", ctx = null), "context is null"),
            Triple(KSSDKAdapter(), bean("KS", ""), "Missing or invalid: AppId"),
            Triple(KSSDKAdapter(), bean("KS", null), "Badly formed: AppId"),
            Triple(PDDSDKAdapter(), bean("PDD", "p", "k", ctx = null), "Context is null"),
            Triple(PDDSDKAdapter(), bean("PDD", " ", "k"), "Missing or invalid: appId is not present"),
            Triple(PDDSDKAdapter(), bean("PDD", null, "k"), "Badly formed: AppId or SecretKey"),
            Triple(PDDSDKAdapter(), bean("PDD", "p", null), "Badly formed: AppId or SecretKey"),
            Triple(PDDSDKAdapter(), bean("PDD", "p", ""), "Badly formed: AppId or SecretKey"),
            Triple(PDDSDKAdapter(), bean("PDD", "p", "k", activity), "Badly formed: Context"),
            Triple(QMSDKAdapter(), bean("QM", "q", ctx = null), "context is null"),
            Triple(QMSDKAdapter(), bean("QM", " "), "Missing or invalid: appId is not present"),
            Triple(QMSDKAdapter(), bean("QM", null), "Badly formed: AppId"),
        )
        // These calls set a known starting state. The checks after the loop expect the app id
        // still to read "before" and the QM config still to be null once all fifteen failures have
        // run.
        c_2.a(app, "before", "before", false)
        AiClkAdManager.getInstance().init(null)
        for ((adapter, bean, msg) in cases) {
            val once = listOf("${bean.channelName}|$f$msg")
            // Each failure must be reported during the call and exactly once: draining the looper
            // adds no second report. The assertion label names the channel and id of the failing
            // case.
            assertEquals("${bean.channelName} ${bean.initId}", once to once, run(adapter, bean))
        }
        // No failure reached the network SDK.
        assertEquals("before", c_2.getAppId())
        assertNull(AiClkAdManager.getInstance().config)
    }

    /**
     * As exercised here, checkAppIdForCorrectness returns true only when KsAdSDK already holds the
     * expected id. The expected id is the one passed in, or the one this adapter was initialised
     * with when an empty string is passed. When it returns false with restart set, the SDK is
     * re-initialised with that expected id.
     */
    @Test
    fun ksCheckAppIdForCorrectness() {
        val rec = Rec()
        val a = KSSDKAdapter()
        assertFalse(a.checkAppIdForCorrectness(true, "")) // no id known at all
        a.initOnSDKInit(bean("KS", "ks-a"), rec)
        assertTrue(a.checkAppIdForCorrectness())
        // A second adapter overwrites the SDK-wide id with "ks-b", so the first adapter's kept id
        // "ks-a" no longer matches.
        KSSDKAdapter().initOnSDKInit(bean("KS", "ks-b"), rec)
        assertFalse(a.checkAppIdForCorrectness(false, ""))
        assertEquals("ks-b", KsAdSDK.getAppId()) // no restart: left alone
        assertFalse(a.checkAppIdForCorrectness(true, ""))
        assertEquals("ks-a", KsAdSDK.getAppId()) // restart: own id again
        assertTrue(a.checkAppIdForCorrectness())
        assertFalse(a.checkAppIdForCorrectness(true, "ks-c")) // a given id wins over the kept one
        assertEquals("ks-c", KsAdSDK.getAppId())
        // Once "ks-c" is installed, naming it explicitly matches, even though the adapter's kept
        // id is still "ks-a".
        assertTrue(a.checkAppIdForCorrectness(false, "ks-c"))
        idle()
        // Only the two initOnSDKInit calls reach the listener; the restarts triggered by
        // checkAppIdForCorrectness add nothing.
        assertEquals(listOf("KS|null", "KS|null"), rec.calls) // re-inits never reach the listener
    }

    @Test
    fun csjCustomControllerAnswersFromUserPrivateController() {
        AdConfigStore.closeDb()
        AdConfigStore.createTables()
        AdConfigStore.clearTable(AdConfigStore.INIT_LIST_TABLE)
        // Registers c as the user private controller through SdkInitializer.initialize with no
        // listener. It then initialises CSJ again and returns the custom controller that ended up
        // in TTAdSdk's config.
        fun controllerFor(c: UserPrivateController?): com.bytedance.sdk.openadsdk.TTCustomController {
            SdkInitializer.initialize(InMeSdkConfiguration(app, false, c), null)
            CSJSDKAdapter().initOnSDKInit(bean("CSJ", "csj"), Rec())
            return TTAdSdk.getConfig().customController
        }
        val here = Location("test").apply { latitude = 30.5; longitude = 114.25 }
        val refusing = controllerFor(object : UserPrivateController() {
            override fun canUseLocation() = false
            override fun canReadInstalledPackages() = false
            override fun getLocation() = here
        })
        // With both permissions refused, ttLocation still carries the controller's own location
        // (30.5, 114.25).
        assertEquals(listOf(false, false), listOf(refusing.isCanUseLocation, refusing.alist()))
        assertEquals(30.5 to 114.25, refusing.ttLocation.let { it.latitude to it.longitude })

        val refusingNoLocation = controllerFor(object : UserPrivateController() {
            override fun canUseLocation() = false
        })
        // With only location refused and getLocation left at its default, package listing stays
        // allowed and ttLocation is null.
        assertEquals(listOf(false, true), listOf(refusingNoLocation.isCanUseLocation, refusingNoLocation.alist()))
        assertNull(refusingNoLocation.ttLocation)

        // Whether the controller allows everything or is null, ttLocation is null even when
        // getLocation returns a point. Here the custom controller returned a location only in the
        // case where location use was refused.
        for (c in listOf(object : UserPrivateController() { override fun getLocation() = here }, null)) {
            val allowing = controllerFor(c)
            assertEquals(listOf(true, true), listOf(allowing.isCanUseLocation, allowing.alist()))
            assertNull(allowing.ttLocation)
        }
    }
}
