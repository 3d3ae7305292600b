/*
 * End-to-end Robolectric tests of InMeSdk.initialize. Channels saved in AdConfigStore's init list
 * become adapters in AdapterManager, each network's report raises InMeSdk.mADNInitComplete, and
 * the listener's onInitComplete is expected once per run. Rec gathers messages in copy-on-write
 * lists because reports arrive both inside the call and from the main looper. waitFor polls for a
 * condition and can optionally drain that looper. Before each test the database is rebuilt empty,
 * the log level is set to 1, and Log output is reconfigured. Other tests cover the settings
 * setters, version string, log-level filtering and permission printing.
 */
package com.quadatro.sdk

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.kwad.sdk.api.KsAdSDK
import com.poly.base.AdConfigStore
import com.poly.base.AppContextHolder
import com.poly.base.SdkConfig
import com.poly.base.SdkInitializer
import com.poly.base.SdkSettings
import com.quadatro.sdk.BaseInMeInit.LogLevel
import com.quadatro.sdk.adapters.AdapterManager
import com.quadatro.utils.Log
import com.quadatro.utils.Logger
import com.qumeng.advlib.api.AiClkAdManager
import com.xunmeng.amiibo.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class InMeSdkTest {
    private val app = RuntimeEnvironment.getApplication()

    private class Rec : InMeSdkInitialListener {
        val done = CopyOnWriteArrayList<String?>()
        val failed = CopyOnWriteArrayList<String?>()
        override fun onInitComplete(msg: String?) { done.add(msg) }
        override fun onInitFailure(error: Error?) { failed.add(error?.message) }
    }

    /**
     * Polls every 10 ms for up to 5000 ms. A timeout does not fail by itself; the assertions that
     * follow do. With idle false, reports that wait on the main looper, such as CSJ's and KS's,
     * stay undelivered.
     */
    private fun waitFor(idle: Boolean = true, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            if (idle) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Each channel is stored with its own name as prefix, for example "PDD" gives "PDD-app" and
     * "PDD-key", which the assertions later read back.
     */
    private fun save(vararg channels: String) =
        channels.forEach { AdConfigStore.saveInitInfo(it, "$it-app", "$it-key") }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Before
    fun reset() {
        AppContextHolder.setContext(app)
        // The store is closed, its tables created and the init list cleared in that order, so each
        // test starts with no saved channels.
        AdConfigStore.closeDb()
        AdConfigStore.createTables()
        AdConfigStore.clearTable(AdConfigStore.INIT_LIST_TABLE)
        Logger.setLogLevel(1)
        // With the level at 1, this turns Log output off again. logLevelDecidesWhatPrints shows
        // that Log prints only after this runs while the level is 2.
        Log.initLogOutputConfig()
    }

    @Test
    fun initializeFromActivityStartsEveryNetworkAndCompletesOnce() {
        // "XX" has no adapter. It is still counted in adnCount 5 and logs "adapter not found", but
        // it is absent from AdapterManager.adapters.
        save("CSJ", "KS", "PDD", "QM", "XX")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = object : UserPrivateController() {}
        val rec = Rec()
        InMeSdk.initialize(InMeSdkConfiguration(activity, true, controller), rec)
        waitFor { rec.done.isNotEmpty() }
        // Draining the looper again and then waiting lets any late report land, so a repeated
        // onInitComplete would show up in rec.done.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)

        assertEquals(listOf(""), rec.done)
        assertEquals(emptyList<String>(), rec.failed)
        assertEquals(setOf("CSJ", "KS", "PDD", "QM"), AdapterManager.adapters.keys.toSet())
        assertEquals("CSJ-app", TTAdSdk.getConfig().appId)
        assertEquals("KS-app", KsAdSDK.getAppId())
        assertEquals("PDD-app|PDD-key", c_2.getAppId() + "|" + c_2.getSecretKey())
        // Although the configuration holds an Activity, QM is handed the application context.
        assertSame(app, AiClkAdManager.getInstance().config.context)
        assertSame(controller, SdkInitializer.userPrivateController)
        assertEquals(2, Logger.logLevel)
        assertTrue(logs("InMeSdk").any { it.contains("isSuccessful:true   adnCount:5") })
        assertTrue(logs("[InMeSdk]").contains("sdk init error:adapter not found"))
        assertTrue(logs(AdapterManager.TAG)
            .contains("KS Adapter initialized successfully with version - ${KsAdSDK.getSDKVersion()}"))

        // Regression: the counter of the first run must not carry over into a second one.
        val again = Rec()
        InMeSdk.initialize(InMeSdkConfiguration(app, true, controller), again)
        waitFor { again.done.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
        assertEquals(listOf(""), again.done)
        assertEquals(1, rec.done.size)
    }

    @Test
    fun completionFollowsCountingRule() {
        // Nothing saved: completes within the call, with the fetch message.
        val none = Rec()
        // With nothing saved, completion is delivered within the call and carries the fetch
        // message instead of an empty string.
        InMeSdk.initialize(InMeSdkConfiguration(app), none)
        assertEquals(listOf("Read 0 ad network(s) to start."), none.done)

        // Four networks: all four must report; CSJ's answer waits on the main looper.
        save("CSJ", "PDD", "QM", "XX")
        val four = Rec()
        InMeSdk.initialize(InMeSdkConfiguration(app), four)
        // Without idling, only PDD, QM and XX report, giving a count of 3. The 100 ms sleep shows
        // the count stays there and no completion fires until the looper delivers CSJ's report,
        // making 4 of 4.
        waitFor(idle = false) { InMeSdk.mADNInitComplete == 3 }
        Thread.sleep(100)
        assertEquals(3, InMeSdk.mADNInitComplete)
        assertEquals(emptyList<String>(), four.done)
        waitFor { four.done.isNotEmpty() }
        assertEquals(listOf(""), four.done)

        // Seven networks: the fifth report completes, CSJ and KS still pending; later ones do not repeat it.
        save("KS", "YY", "ZZ")
        val seven = Rec()
        InMeSdk.initialize(InMeSdkConfiguration(app), seven)
        waitFor(idle = false) { seven.done.isNotEmpty() }
        assertEquals(listOf(""), seven.done)
        assertEquals(5, InMeSdk.mADNInitComplete)
        waitFor { InMeSdk.mADNInitComplete == 7 }
        Thread.sleep(50)
        assertEquals(7, InMeSdk.mADNInitComplete)
        assertEquals(listOf(""), seven.done)
    }

    @Test
    fun initializeReportsFailureOnOldOsOrMissingContext() {
        InMeSdk.setLogLevel(LogLevel.NONE)
        for (sdk in listOf(19, 20)) {
            val rec = Rec()
            // SDK_INT is restored in finally so a failing call cannot leave the old version set
            // for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            try {
                InMeSdk.initialize(InMeSdkConfiguration(app, false), rec)
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("The OS version of this device is not supported."), rec.failed)
            assertEquals(emptyList<String>(), rec.done)
        }
        // LogLevel.NONE set above reads back as level 0.
        assertEquals(0, Logger.logLevel) // a non-debug configuration keeps the level set before

        val rec = Rec()
        // A null context fails synchronously, with no looper drain needed.
        InMeSdk.initialize(InMeSdkConfiguration(null, true), rec)
        assertEquals(listOf("InMeSdkConfiguration has no context."), rec.failed)
        assertEquals(emptyList<String>(), rec.done)
    }

    @Test
    fun settingsAreKeptAndVersionReported() {
        // Each setter stores its value unchanged in SdkSettings.
        InMeSdk.setAppChannel("store")
        InMeSdk.setAppSubchannel("store-2")
        InMeSdk.setOAIDCertPem("-----BEGIN CERTIFICATE-----")
        InMeSdk.setPersonalData("{\"personal\":0}")
        assertEquals(
            listOf("store", "store-2", "-----BEGIN CERTIFICATE-----", "{\"personal\":0}"),
            listOf(SdkSettings.channel, SdkSettings.subchannel, SdkSettings.certPem, SdkSettings.personalInfo)
        )
        assertEquals(SdkConfig.getSdkVersion(), InMeSdk.getSDKVersion())
        assertTrue(InMeSdk.getSDKVersion().matches(Regex("\\d+\\.\\d+\\.\\d+")))
    }

    @Test
    fun logLevelDecidesWhatPrints() {
        // Clears the captured log, sets the level, then writes one Logger line at level 1, one at
        // level 2 and one Log.d line, returning what appeared under tag "T".
        fun printed(level: LogLevel): List<String> {
            ShadowLog.clear()
            InMeSdk.setLogLevel(level)
            Logger.log(1, "T", "error")
            Logger.log(2, "T", "debug")
            Log.d("T", "log")
            return logs("T")
        }
        assertEquals(emptyList<String>(), printed(LogLevel.NONE))
        assertEquals(listOf("error"), printed(LogLevel.ERROR))
        // Log stays off until initLogOutputConfig sees level 2.
        assertEquals(listOf("error", "debug"), printed(LogLevel.DEBUG))
        Log.initLogOutputConfig()
        assertEquals(listOf("error", "debug", "log"), printed(LogLevel.DEBUG))
        // Rerunning initLogOutputConfig at ERROR turns Log off again, even after the level returns
        // to DEBUG.
        InMeSdk.setLogLevel(LogLevel.ERROR)
        Log.initLogOutputConfig()
        assertEquals(listOf("error", "debug"), printed(LogLevel.DEBUG))
    }

    @Test
    fun printGrantedPermissionsListsOnlyGrantedOnes() {
        InMeSdk.setLogLevel(LogLevel.DEBUG)
        // INTERNET is denied and CAMERA is never granted, so only the two granted permissions
        // should be listed, in the order they were asked for.
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
        InMeSdk.printGrantedPermissions(app, arrayOf(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE))
        InMeSdk.printGrantedPermissions(app, arrayOf(Manifest.permission.CAMERA))
        // Each call writes one entry: the header followed by one granted permission per line. With
        // none granted, only the header remains.
        assertEquals(listOf(
            "Permissions granted to SDK are :\n${Manifest.permission.READ_PHONE_STATE}\n${Manifest.permission.ACCESS_NETWORK_STATE}",
            "Permissions granted to SDK are :"
        ), logs("[InMeSdk]"))
    }
}
