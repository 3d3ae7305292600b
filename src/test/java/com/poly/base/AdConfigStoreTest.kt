/*
 * Tests AdConfigStore on Robolectric's database. Saved bidding and waterfall JSON comes back as
 * one TripartitePlatform per JSON object, with the row's shared settings filled in. Malformed JSON
 * yields no platforms, resaving replaces the row, and unknown placements get defaults. Init rows
 * keep one entry per channel and id, carry the application context, and expire by the hours set in
 * shared preferences. Each test starts from a reopened database with both tables emptied.
 */
package com.poly.base

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import com.quadatro.configs.bean.TripartitePlatform
import com.quadatro.utils.Logger
import com.quadatro.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdConfigStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val s = AdConfigStore

    @Before
    fun reset() {
        Logger.setLogLevel(1)
        AppContextHolder.setContext(app)
        // Drops any database left open by an earlier test so the next call opens it through the
        // context just set.
        s.closeDb()
        s.createTables()
        s.clearTable(s.AD_CONFIG_TABLE)
        s.clearTable(s.INIT_LIST_TABLE)
    }

    /**
     * The decoded rows below show where each fixed number lands. 2 and 1 become shakeFlag and
     * bidPass, 700 the bidding timeOut and 800 biddingGroupTimeout. 900 becomes the waterfall
     * timeOut and 1000 waterfallGroupTimeout, 5000 totalTimeOut, and 2 and 3 the request mode and
     * concurrent count.
     */
    private fun save(
        id: String, type: Int, report: Int, bidding: String, waterfall: String,
        group: String? = "g1", groupName: String? = "G one", exp: Int? = 42, tag: String? = "B"
    ) = s.saveAdConfig(id, type, report, bidding, waterfall, 2, 1, 700, 800, 900, 1000, 5000, 2, 3,
        group, groupName, exp, tag)

    /**
     * Joins every field in a fixed order with '|', so one string comparison checks a whole
     * platform; nulls print as null.
     */
    private fun TripartitePlatform.d() = listOf(
        tripartitePlatformPlacementId, tripartitePlatformAppId, tripartitePlatformName, price, rs,
        template, clickAreaExpansion, shakeFlag, bidPass, timeOut, totalTimeOut, placementGroupId,
        placementGroupName, experimentId, experimentTag, biddingGroupTimeout, waterfallGroupTimeout,
        waterfallRequestMode, waterfallConcurrentNum
    ).joinToString("|")

    /**
     * Padded ids check trimming, the bare 5 checks that a non-object element is skipped, and the
     * KS entry checks defaults for missing keys.
     */
    private val bidding = """[{"tripartitePlatformPlacementId":" csj-slot ","tripartitePlatformAppId":" csj-app ",
        "tripartitePlatformName":"CSJ","price":120,"revenueShare":0.7,"template":2,"clickAreaExpansion":1},
        5, {"tripartitePlatformPlacementId":"ks-slot","tripartitePlatformName":"KS"}]"""

    @Test
    fun savedConfigComesBackAsOnePlatformPerJsonObject() {
        save("p1", 3, 1, bidding, """[{"tripartitePlatformPlacementId":"qm-slot","tripartitePlatformAppId":"qm-app",
            "tripartitePlatformName":"QM","price":50,"revenueShare":0.5,"template":0}]""")
        // The KS row shows the defaults: empty app id, price 0, NaN revenue share, template 1,
        // click area 0; revenueShare lands in rs.
        assertEquals(listOf(
            "csj-slot|csj-app|CSJ|120|0.7|2|1|2|1|700|5000|g1|G one|42|B|800|1000|2|3",
            "ks-slot||KS|0|NaN|1|0|2|1|700|5000|g1|G one|42|B|800|1000|2|3"
        ), s.getBiddingPlatforms("p1").map { it.d() })
        // The waterfall entry takes the waterfall timeOut of 900 instead of the bidding 700, and
        // keeps template 0 as given.
        assertEquals(listOf("qm-slot|qm-app|QM|50|0.5|0|0|2|1|900|5000|g1|G one|42|B|800|1000|2|3"),
            s.getWaterfallPlatforms("p1").map { it.d() })
    }

    @Test
    fun badJsonUnknownPlacementAndResaving() {
        // With truncated waterfall JSON and null group fields, the waterfall reads as empty while
        // the bidding list still parses and the nulls come back as null.
        save("p2", 1, 1, bidding, "[{\"tripartitePlatformName\":", null, null, null, null)
        assertEquals(emptyList<String>(), s.getWaterfallPlatforms("p2").map { it.d() })
        assertEquals("csj-slot|csj-app|CSJ|120|0.7|2|1|2|1|700|5000|null|null|null|null|800|1000|2|3",
            s.getBiddingPlatforms("p2")[0].d())
        // An unsaved placement gives empty lists for both kinds.
        assertEquals(0, s.getBiddingPlatforms("none").size + s.getWaterfallPlatforms("none").size)

        // Saving the same placement again replaces the row.
        save("p2", 4, 0, "", """[{"tripartitePlatformName":"PDD"}]""")
        assertEquals(4, s.getAdType("p2"))
        assertFalse(s.isReport("p2"))
        // An empty bidding string yields no bidding platforms.
        assertEquals(0, s.getBiddingPlatforms("p2").size)
        assertEquals(listOf("PDD"), s.getWaterfallPlatforms("p2").map { it.tripartitePlatformName })
        assertEquals(1, s.query(s.AD_CONFIG_TABLE, null, null, null, null, null, null, null).size)
    }

    @Test
    fun adTypeAndIsReportDefaults() {
        save("on", 2, AdConfigStore.REPORT_FLAG_ON, "", "")
        save("off", 5, AdConfigStore.REPORT_FLAG_OFF, "", "")
        // getAdType falls back to -1 for an unknown, empty or null id.
        assertEquals(listOf(2, 5, -1, -1, -1), listOf("on", "off", "none", "", null).map { s.getAdType(it) })
        // isReport is true for an unknown id but false for an empty or null one, so those ids do
        // not take the unknown-id default.
        assertEquals(listOf(true, false, true, false, false),
            listOf("on", "off", "none", "", null).map { s.isReport(it) })
    }

    @Test
    fun initListRoundTripAndClearTable() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An Activity context is set so the test can check that the beans carry the application
        // instead.
        AppContextHolder.setContext(activity)
        s.saveInitInfo("CSJ", "c1", null)
        s.saveInitInfo("PDD", "p1", "old")
        // Saving the same channel and id again keeps one row with the later secret.
        s.saveInitInfo("PDD", "p1", "new")
        val list = s.getInitList()
        assertEquals(setOf("CSJ|c1|null", "PDD|p1|new"),
            list.map { "${it.channelName}|${it.initId}|${it.secretKey}" }.toSet())
        list.forEach { assertSame(app, it.context) }

        s.clearTable(s.INIT_LIST_TABLE)
        assertEquals(0, s.getInitList().size)
    }

    @Test
    fun initExpiresAfterConfiguredHours() {
        val prefs = app.getSharedPreferences(Utils.SP_NAME, Context.MODE_PRIVATE)
        // Sets or removes the expiry hours in the shared preferences, then asks the store.
        fun expired(hours: Long?): Boolean {
            prefs.edit().apply { if (hours == null) remove(Utils.SP_INIT_EXPIRED_HOURS)
                else putLong(Utils.SP_INIT_EXPIRED_HOURS, hours) }.commit()
            return s.isInitExpired()
        }
        // Writes an init row whose update time lies h hours in the past, replacing the CSJ x row.
        fun savedHoursAgo(h: Double) = s.insert(s.INIT_LIST_TABLE, ContentValues().apply {
            put(s.INIT_ID, "x"); put(s.CHANNEL_NAME, "CSJ")
            put(s.UPDATE_TIME, System.currentTimeMillis() - (h * 3_600_000).toLong())
        })
        assertTrue(expired(null)) // nothing saved
        s.saveInitInfo("CSJ", "x", null)
        // For a fresh row, unset hours is not expired, 0 hours is expired at once, and 24 is not.
        assertEquals(listOf(false, true, false), listOf(null, 0L, 24L).map { expired(it) })
        savedHoursAgo(2.0)
        // For a row 2 hours old, a 1-hour limit expires it while 3 hours or unset do not.
        assertEquals(listOf(true, false, false), listOf(1L, 3L, null).map { expired(it) })
        savedHoursAgo(11.0)
        // At 11 hours, unset hours now expire it, so the unset limit lies between 2 and 11 hours;
        // 12 does not.
        assertEquals(listOf(true, false), listOf(null, 12L).map { expired(it) })
        savedHoursAgo(-2.0) // clock moved back
        // An update time 2 hours ahead behaves like one 2 hours old, so the age counts by its
        // size.
        assertEquals(listOf(true, false), listOf(1L, 3L).map { expired(it) })
    }
}
