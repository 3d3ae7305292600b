/*
 * Stores per-placement ad configuration and SDK init records in SQLite through the SqlDbHelper
 * base, and rebuilds them into bean lists for callers. The tables that createTables builds must
 * exist before the other calls are used; their column names are the string fields further down.
 * saveAdConfig and saveInitInfo write rows, and the getters read them back. The bidding and
 * waterfall lookups read the same row per placement id; parsePlatformList turns that row's JSON
 * array into TripartitePlatform beans and copies the row-level settings onto each one. Most
 * methods call closeDb before returning, so no connection is kept open between calls.
 */
package com.poly.base

import android.content.ContentValues
import android.text.TextUtils
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.configs.bean.TripartitePlatform
import com.quadatro.utils.Log
import com.quadatro.utils.Logger
import com.quadatro.utils.Utils
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs

/**
 * A singleton object, so every caller shares one helper; getInstance hands that same object back
 * to the base class.
 */
object AdConfigStore : SqlDbHelper() {

    override fun getDatabaseName(): String {
        // The file name is the configured prefix joined to the suffix with no separator, so both
        // parts must be stable or a different database file gets opened.
        val dbConfig = SdkConfig.config
        return "${dbConfig.dbNamePrefix()}${dbConfig.dbNameSuffix()}"
    }

    override fun getInstance() : SqlDbHelper {
        return this;
    }

    /**
     * 获取竞价第三方平台列表
     */
    fun getBiddingPlatforms(placementId: String): List<TripartitePlatform> {
        // Starts empty and is replaced only if parsing succeeds, so a missing row or a failure
        // yields an empty list rather than null.
        var platforms: MutableList<TripartitePlatform> = ArrayList()
        // The same thirteen columns as the waterfall lookup, except BIDDING and BIDDING_TIMEOUT
        // take the place of WATERFALL and WATERFALL_TIMEOUT.
        val columns = arrayOf(BIDDING,
            BID_PASSTHROUGH,
            SHAKE_FLAG,
            BIDDING_TIMEOUT,
            TOTAL_TIMEOUT,

            PLACEMENT_GROUP_ID,
            PLACEMENT_GROUP_NAME,
            EXPERIMENT_ID,
            EXPERIMENT_TAG,
            BIDDING_GROUP_TIMEOUT,
            WATERFALL_GROUP_TIMEOUT,
            WATERFALL_REQUEST_MODE,
            WATERFALL_CONCURRENT_NUM
        )
        val whereClause = "$PLACEMENT_ID=?"
        val whereArgs = arrayOf(placementId)
        val cvs = query(
            AD_CONFIG_TABLE,
            columns,
            whereClause,
            whereArgs,
            null,
            null,
            null,
            null
        )
        // Only the first row is read; placementId is the table's primary key, so at most one row
        // should match.
        if (!cvs.isEmpty()) {
            try {
                // getAsString and getAsInteger return null for SQL NULL. parsePlatformList takes a
                // non-null JSON string, bid flag and timeouts, so a NULL in any of those throws
                // here, is caught below, and leaves the list empty.
                val bidding = cvs[0].getAsString(BIDDING)
                //竞价透传开关  1：开   0：关
                val bidPassthrough = cvs[0].getAsInteger(BID_PASSTHROUGH)
                val shakeFlag = cvs[0].getAsInteger(SHAKE_FLAG)
                val timeOut = cvs[0].getAsInteger(BIDDING_TIMEOUT)
                val totalTimeout = cvs[0].getAsInteger(TOTAL_TIMEOUT)

                val placementGroupId = cvs[0].getAsString(PLACEMENT_GROUP_ID)
                val placementGroupName = cvs[0].getAsString(PLACEMENT_GROUP_NAME)
                val experimentId = cvs[0].getAsInteger(EXPERIMENT_ID)
                val experimentTag = cvs[0].getAsString(EXPERIMENT_TAG)

                val biddingGroupTimeout = cvs[0].getAsInteger(BIDDING_GROUP_TIMEOUT)
                val waterfallGroupTimeout = cvs[0].getAsInteger(WATERFALL_GROUP_TIMEOUT)
                val waterfallRequestMode = cvs[0].getAsInteger(WATERFALL_REQUEST_MODE)
                val waterfallConcurrentNum = cvs[0].getAsInteger(WATERFALL_CONCURRENT_NUM)

                // Each bean gets the bidding timeout as its timeOut, while the group timeouts and
                // request mode are copied unchanged.
                platforms = parsePlatformList(
                    bidding, bidPassthrough, shakeFlag, timeOut,
                    totalTimeout,
                    placementGroupId, placementGroupName, experimentId, experimentTag,
                    biddingGroupTimeout,waterfallGroupTimeout,waterfallRequestMode,waterfallConcurrentNum
                )

            } catch (t: Exception) {
                Log.e(TAG, "getBiddingInfoList got error!", t)
                // The failure is reported with the placement id attached, so a bad row can be
                // traced to its placement.
                CrashManager.fireCatchEvent(
                    TAG,
                    "getBiddingInfoList",
                    t,
                    JSONObject().put("params", "placementId: $placementId").toString()
                )
            }
        }
        // Reached on both the empty and the error path, so the connection is closed whatever the
        // query returned.
        closeDb()
        return platforms
    }

    /** 获取瀑布流第三方平台列表 */
    fun getWaterfallPlatforms(placementId: String): List<TripartitePlatform> {
        // Mirrors getBiddingPlatforms; the result is empty when no row matches or the row cannot
        // be parsed.
        var platforms: MutableList<TripartitePlatform> = ArrayList()
        val columns = arrayOf(WATERFALL,
            BID_PASSTHROUGH,
            SHAKE_FLAG,
            WATERFALL_TIMEOUT,
            TOTAL_TIMEOUT,

            PLACEMENT_GROUP_ID,
            PLACEMENT_GROUP_NAME,
            EXPERIMENT_ID,
            EXPERIMENT_TAG,

            BIDDING_GROUP_TIMEOUT,
            WATERFALL_GROUP_TIMEOUT,
            WATERFALL_REQUEST_MODE,
            WATERFALL_CONCURRENT_NUM
        )
        val whereClause = "$PLACEMENT_ID=?"
        val whereArgs = arrayOf(placementId)
        val cvs = query(
            AD_CONFIG_TABLE,
            columns,
            whereClause,
            whereArgs,
            null,
            null,
            null,
            null
        )
        // As with bidding, only the first matching row counts.
        if (!cvs.isEmpty()) {
            try {
                val waterfall = cvs[0].getAsString(WATERFALL)
                //竞价透传开关  1：开   0：关
                val bidPassthrough =  cvs[0].getAsInteger(BID_PASSTHROUGH)
                val shakeFlag =   cvs[0].getAsInteger(SHAKE_FLAG)
                // Each bean's timeOut here comes from the waterfall timeout column, not the
                // bidding one.
                val timeOut =  cvs[0].getAsInteger(WATERFALL_TIMEOUT)
                val totalTimeout = cvs[0].getAsInteger(TOTAL_TIMEOUT)

                val placementGroupId = cvs[0].getAsString(PLACEMENT_GROUP_ID)
                val placementGroupName = cvs[0].getAsString(PLACEMENT_GROUP_NAME)
                val experimentId = cvs[0].getAsInteger(EXPERIMENT_ID)
                val experimentTag = cvs[0].getAsString(EXPERIMENT_TAG)

                val biddingGroupTimeout = cvs[0].getAsInteger(BIDDING_GROUP_TIMEOUT)
                val waterfallGroupTimeout = cvs[0].getAsInteger(WATERFALL_GROUP_TIMEOUT)
                val waterfallRequestMode = cvs[0].getAsInteger(WATERFALL_REQUEST_MODE)
                val waterfallConcurrentNum = cvs[0].getAsInteger(WATERFALL_CONCURRENT_NUM)


                        // A NULL in the waterfall text, the bid flag or either timeout throws
                        // before or inside this call, and the catch below leaves the list empty.
                        platforms = parsePlatformList(
                    waterfall, bidPassthrough, shakeFlag, timeOut,
                    totalTimeout,
                    placementGroupId, placementGroupName, experimentId, experimentTag,
                    biddingGroupTimeout,waterfallGroupTimeout,waterfallRequestMode,waterfallConcurrentNum

                )


            } catch (t: Exception) {
                Log.e(TAG, "getWaterfallInfoList got error!", t)
                CrashManager.fireCatchEvent(
                    TAG,
                    "getWaterfallInfoList",
                    t,
                    JSONObject().put("params", "placementId: $placementId").toString()
                )
            }
        }
        // Closed on every path, matching the bidding lookup.
        closeDb()
        return platforms
    }


    /**
     * 投放配置信息
     */
    val AD_CONFIG_TABLE = "poly_ad_config"



    /**
     * The primary key of the config table and the key every per-placement query filters on.
     */
    val PLACEMENT_ID = "placementId"
    val TYPE = "type"

    /**
     * Stored per row and copied onto each platform bean only when the column is not NULL.
     */
    val SHAKE_FLAG = "shakeFlag"

    //是否进行埋点上报
    val IS_REPORT = "isReport"

    /**
     * Only the value 1 makes isReport return false-free true from a stored row; any other stored
     * value, 0 included, reads as off.
     */
    val REPORT_FLAG_ON = 1
    val REPORT_FLAG_OFF = 0

    //1:开   0：关
    val BID_PASSTHROUGH = "bidPassthrough"

    /**
     * The stored flag is passed through to each bean unchanged.
     */
    val PASSTHROUGH_FLAG_ON = 1
    val PASSTHROUGH_FLAG_OFF = 0

    //竞价超时时间
    val BIDDING_TIMEOUT = "biddingTimeout"

    //瀑布流超时时间
    val WATERFALL_TIMEOUT = "waterfallTimeout"

    //总超时时间
    val TOTAL_TIMEOUT = "totalTimeout"


    /**
     * These two columns hold JSON array text; each element is an object keyed by the tripartite
     * field names below.
     */
    val BIDDING = "bidding"
    val WATERFALL = "waterfall"


    // 第三方投放配置信息
    val TRIPARTITE_PLATFORM_PLACEMENT_ID = "tripartitePlatformPlacementId"
    /**
     * PRIORITY is declared but not read by parsePlatformList.
     */
    val PRIORITY = "priority"
    val TRIPARTITE_PLATFORM_APP_ID = "tripartitePlatformAppId"
    val TRIPARTITE_PLATFORM_NAME = "tripartitePlatformName"
    val PRICE = "price"
    val REVENUE_SHARE = "revenueShare"
    /**
     * Read with a default of 1 when the element lacks the key; CLICK_AREA_EXPANSION defaults to 0.
     */
    val TEMPLATE = "template"
    val CLICK_AREA_EXPANSION = "clickAreaExpansion"


    /**
     * Row-level values copied unchanged onto every bean that comes from the row; they may be NULL.
     */
    val PLACEMENT_GROUP_ID = "placementGroupId"
    val PLACEMENT_GROUP_NAME = "placementGroupName"
    val EXPERIMENT_ID = "experimentId"
    val EXPERIMENT_TAG = "experimentTag"




    /**
     * Nullable per-row settings that are passed through to every bean as they are.
     */
    val BIDDING_GROUP_TIMEOUT = "biddingGroupTimeout"
    val WATERFALL_GROUP_TIMEOUT = "waterfallGroupTimeout"
    val WATERFALL_REQUEST_MODE = "waterfallRequestMode"
    val WATERFALL_CONCURRENT_NUM = "waterfallConcurrentNum"


    // 保存广告配置
    fun saveAdConfig(placementId: String, type: Int, isReport: Int, biddingJaStr: String, waterfallJaStr: String, shakeFlag: Int, bidPassthrough: Int, biddingTimeout: Int,biddingGroupTimeout: Int, waterfallTimeout: Int,waterfallGroupTimeout: Int, totalTimeout: Int,waterfallRequestMode: Int,waterfallConcurrentNum: Int,placementGroupId: String?,placementGroupName: String?,experimentId: Int?,experimentTag: String?) {
        //保存到DB
        val cv = ContentValues()
        // Column names here match the ones in createTables, so adding a setting means changing
        // both places and both lookups.
        cv.put(PLACEMENT_ID, placementId)
        cv.put(TYPE, type)
        cv.put(SHAKE_FLAG, shakeFlag)
        cv.put(BIDDING, biddingJaStr)
        cv.put(WATERFALL, waterfallJaStr)
        cv.put(IS_REPORT, isReport)
        cv.put(BID_PASSTHROUGH, bidPassthrough)
        cv.put(BIDDING_TIMEOUT, biddingTimeout)
        cv.put(WATERFALL_TIMEOUT, waterfallTimeout)
        cv.put(TOTAL_TIMEOUT, totalTimeout)
        cv.put(PLACEMENT_GROUP_ID, placementGroupId)
        cv.put(PLACEMENT_GROUP_NAME, placementGroupName)
        cv.put(EXPERIMENT_ID, experimentId)
        cv.put(EXPERIMENT_TAG, experimentTag)
        cv.put(BIDDING_GROUP_TIMEOUT, biddingGroupTimeout)
        cv.put(WATERFALL_GROUP_TIMEOUT, waterfallGroupTimeout)
        cv.put(WATERFALL_REQUEST_MODE, waterfallRequestMode)
        cv.put(WATERFALL_CONCURRENT_NUM, waterfallConcurrentNum)


        // How a second save for the same placement id is handled is decided by the base class
        // insert, since placementId is the primary key.
        insert(AD_CONFIG_TABLE, cv)
        closeDb()
    }

    fun clearTable(tableName: String) {
        // Passes an empty where clause and no arguments, leaving it to the base class delete to
        // decide which rows of the named table go.
        delete(tableName,"", arrayOfNulls<String>(0));
        closeDb()
    }

    // 距上次初始化超过配置的小时数（无效时为10小时）即视为过期
    fun isInitExpired(): Boolean {
        // Only the first row's UPDATE_TIME is used, so with several init rows the one returned
        // first decides the result.
        val columns = arrayOf(UPDATE_TIME)
        val list = query(INIT_LIST_TABLE,columns, null, null, null, null, null,null)
        if (!list.isEmpty()) {
            val lastInitTime = list[0].getAsLong(UPDATE_TIME)
            // The stored setting is scaled by 3,600,000, treating it as hours; for example 2 gives
            // 7,200,000 ms.
            var expiredDuration = Utils.spGetTime() * 3600 * 1000
            // A negative setting falls back to 36,000,000 ms, which is ten hours.
            if (expiredDuration < 0) {
                expiredDuration = 10 * 60 * 60 * 1000
            }
            val currentTime = System.currentTimeMillis()
            // abs makes a clock that moved backwards count the same as elapsed time; for example,
            // with a 2-hour window, an init 3 hours ago in either direction is expired.
            val interval = abs(currentTime - lastInitTime)
            if (interval < expiredDuration) {
                closeDb()
                return false
            }
        }
        // An empty init table, or an interval at or past the window, reports expired.
        closeDb()
        return true
    }

    fun getAdType(placementId: String?): Int {
        // Returns -1 for a null or empty id, a missing row, or an unreadable type.
        if (placementId == null || placementId.isEmpty()) return -1
        val whereClause = "$PLACEMENT_ID=?"
        val whereArgs = arrayOf<String?>(placementId)
        // Reads every column but only TYPE is used; closeDb runs before the result is inspected
        // because the values are already in memory.
        val res = query(AD_CONFIG_TABLE,null, whereClause, whereArgs, null,null,null,null)
        closeDb()
        if (!res.isEmpty()) {
            try {
                // A NULL type cannot become an Int, so it throws here and is caught, giving -1.
                return res[0].getAsInteger(TYPE)
            } catch (t: Exception) {
                Logger.log(3, TAG, "getAdTypeByAdUnitId got error!")
                CrashManager.fireCatchEvent(
                    TAG,
                    "getAdTypeByAdUnitId",
                    t,
                    JSONObject().put("params", "placementId: $placementId").toString()
                )
                return -1
            }
        }
        return -1
    }

    /**
     * One row per SDK init record, keyed by init_id; UPDATE_TIME holds epoch milliseconds from
     * saveInitInfo.
     */
    val INIT_LIST_TABLE = "poly_init_list"
    val CHANNEL_NAME = "channelName"
    val INIT_ID = "init_id"
    val SECRET_KEY = "secretKey"
    val UPDATE_TIME = "updateTime"

    /**
     * 创建AdConfig表和初始化表
     */
    fun createTables() {

        // Builds the column list in parentheses; createTable in the base class supplies the rest
        // of the statement.
        var sb = StringBuilder()
        sb.append("(").append(PLACEMENT_ID)
            .append(" TEXT PRIMARY KEY NOT NULL,")
            .append(TYPE)
            .append(" INTEGER ,")
            .append(SHAKE_FLAG)
            .append(" INTEGER ,")
            .append(BID_PASSTHROUGH).append(" INTEGER ,")
            .append(BIDDING_TIMEOUT).append(" INTEGER ,")
            .append(WATERFALL_TIMEOUT).append(" INTEGER ,")
            .append(TOTAL_TIMEOUT).append(" INTEGER ,")

            .append(BIDDING).append(" TEXT ,")
            .append(WATERFALL).append(" TEXT ,")

            .append(PLACEMENT_GROUP_ID).append(" TEXT ,")
            .append(PLACEMENT_GROUP_NAME).append(" TEXT ,")
            .append(EXPERIMENT_ID).append(" INTEGER ,")
            .append(EXPERIMENT_TAG).append(" TEXT ,")


            .append(BIDDING_GROUP_TIMEOUT).append(" INTEGER ,")
            .append(WATERFALL_GROUP_TIMEOUT).append(" INTEGER ,")
            .append(WATERFALL_REQUEST_MODE).append(" INTEGER ,")
            .append(WATERFALL_CONCURRENT_NUM).append(" INTEGER ,")


            .append(IS_REPORT)
            .append(" INTEGER )")
        Logger.log(3, TAG, "create sql ad:$sb")
        createTable(AD_CONFIG_TABLE,sb.toString())
        //初始化的表
        sb = StringBuilder()
        // UPDATE_TIME is declared as TIME, but it holds the millisecond Long written by
        // saveInitInfo and read by isInitExpired.
        sb.append("(").append(INIT_ID)
            .append(" TEXT PRIMARY KEY NOT NULL,")
            .append(SECRET_KEY)
            .append(" TEXT ,")
            .append(CHANNEL_NAME)
            .append(" TEXT ,")
            .append(UPDATE_TIME)
            .append(" TIME  )")
        Logger.log(3, TAG,"create sql tableInit:$sb")
        createTable(INIT_LIST_TABLE,sb.toString())
        closeDb()
    }

    /**
     * Turns every init row into an InitSdkBean; a failure part way through returns the beans built
     * before it.
     */
    fun getInitList(): List<InitSdkBean> {
        val appList = ArrayList<InitSdkBean>()
        try {
            val cvs = query(
                INIT_LIST_TABLE,
                null, null, null, null, null,null,null
            )

            if (cvs.isNotEmpty()) {
                for (i in cvs.indices) {
                    val channelName = cvs[i].getAsString(CHANNEL_NAME)
                    val initId = cvs[i].getAsString(INIT_ID)
                    val secretKey = cvs[i].getAsString(SECRET_KEY)
                    val initSdkBean = InitSdkBean()
                    initSdkBean.channelName = channelName
                    initSdkBean.initId = initId
                    initSdkBean.secretKey = secretKey
                    // Each bean carries the application context held by AppContextHolder, which is
                    // not stored in the table.
                    initSdkBean.context = AppContextHolder.getContext()
                    appList.add(initSdkBean)
                }
            }

        } catch (t: Exception) {
            Logger.log(3, TAG, "getting sdk initial info failed. " + t.message)
            CrashManager.fireCatchEvent(
                TAG,
                "getInitList",
                t,
                JSONObject().put("msg", "getting sdk initial info failed").toString()
            )
        }
        closeDb()
        return appList
    }

    /**
     * Converts one JSON array string into beans, copying the row-level settings onto each one; an
     * empty string gives an empty list.
     */
    private fun parsePlatformList(jsonStr: String, bidPass: Int, shakeFlag: Int?, timeOut: Int, totalTimeOut: Int,
                                  placementGroupId: String?,placementGroupName: String?,experimentId: Int?,experimentTag: String?,
                                  biddingGroupTimeout: Int?,waterfallGroupTimeout: Int?,waterfallRequestMode: Int?,waterfallConcurrentNum: Int?
    ): MutableList<TripartitePlatform> {
        val list: MutableList<TripartitePlatform> = ArrayList()
        if (jsonStr.isNotEmpty()) {
            try {
                val array = JSONArray(jsonStr)
                for (i in 0 until array.length()) {
                    // Elements that are not JSON objects are skipped, so "[{…},5,{…}]" gives two
                    // beans.
                    val jsonObject = array.optJSONObject(i)
                    if (null != jsonObject) {
                        val tripartitePlatformPlacementId =  jsonObject.optString(TRIPARTITE_PLATFORM_PLACEMENT_ID)
                        val tripartitePlatformAppId =   jsonObject.optString(TRIPARTITE_PLATFORM_APP_ID)
                        val tripartitePlatformName =  jsonObject.optString(TRIPARTITE_PLATFORM_NAME)
                        val price =  jsonObject.optInt(PRICE)
                        // optDouble gives NaN when the key is missing, and optInt for price gives
                        // 0.
                        val revenueShare =  jsonObject.optDouble(REVENUE_SHARE)
                        val template =  jsonObject.optInt(TEMPLATE, 1)
                        val clickAreaExpansion =  jsonObject.optInt(CLICK_AREA_EXPANSION, 0)
                        val bean = TripartitePlatform()
                        // Both ids are trimmed so stray whitespace in the config does not reach
                        // the third-party SDKs; a missing app id becomes "".
                        bean.tripartitePlatformPlacementId = tripartitePlatformPlacementId.trim()
                        // When the row has no shake flag the bean keeps its own default.
                        if (shakeFlag != null) {
                            bean.shakeFlag = shakeFlag
                        }
                        bean.bidPass = bidPass
                        bean.price = price
                        bean.rs = revenueShare
                        bean.tripartitePlatformAppId = if (!TextUtils.isEmpty(tripartitePlatformAppId)) tripartitePlatformAppId.trim() else ""
                        bean.tripartitePlatformName = tripartitePlatformName
                        bean.timeOut = timeOut
                        bean.totalTimeOut = totalTimeOut

                        bean.placementGroupId = placementGroupId
                        bean.placementGroupName = placementGroupName
                        bean.experimentId = experimentId
                        bean.experimentTag = experimentTag
                        bean.template = template
                        bean.clickAreaExpansion = clickAreaExpansion
                        bean.biddingGroupTimeout = biddingGroupTimeout
                        bean.waterfallGroupTimeout = waterfallGroupTimeout
                        bean.waterfallRequestMode = waterfallRequestMode
                        bean.waterfallConcurrentNum = waterfallConcurrentNum

                        list.add(bean)
                    }
                }
            } catch (t: Exception) {
                // Malformed JSON stops the loop, and because the list is returned after the catch,
                // any beans already added are kept.
                Log.e(TAG, "config error! ")
                CrashManager.fireCatchEvent(
                    TAG,
                    "jsonStrToPlatformList",
                    t,
                    JSONObject().put("msg", "config error").toString()
                )
            }
        }
        return list
    }

    /**
     * Returns false for a null or empty id, true only if the stored flag equals REPORT_FLAG_ON,
     * and true when no row exists or the query throws.
     */
    fun isReport(placementId: String?): Boolean {
        try {
            if (placementId == null || placementId.isEmpty()) return false
            val whereClause = "$PLACEMENT_ID=?"
            val whereArgs = arrayOf<String?>(placementId)
            val cv = query(AD_CONFIG_TABLE,
                arrayOf(IS_REPORT),
                whereClause,
                whereArgs,
                null,
                null,
                null,
                null
            )
            // Closed right after the query; if the query itself throws, this line is skipped.
            closeDb()
            if (cv.isNotEmpty()) {
                // A NULL flag compares unequal to 1 and reads as false.
                return cv[0].getAsInteger(IS_REPORT) == REPORT_FLAG_ON
            }
        } catch (t: Exception) {
            Logger.log(3, TAG, "buryIsReportByPId got error!")
            CrashManager.fireCatchEvent(
                TAG,
                "buryIsReportByPId",
                t,
                JSONObject().put("params", "placementId: $placementId").toString()
            )
        }
        // Reached when no row matched or an exception was caught, so reporting defaults to on.
        return true
    }


    /**
     * Stamps the row with the current time, which isInitExpired later measures against.
     */
    fun saveInitInfo(channelName: String?, initId: String?, secretKey: String?) {
        val cv = ContentValues()
        cv.put(CHANNEL_NAME, channelName)
        cv.put(INIT_ID, initId)
        cv.put(SECRET_KEY, secretKey)
        cv.put(UPDATE_TIME, System.currentTimeMillis())
        insert(INIT_LIST_TABLE, cv)
        closeDb()
    }

    /**
     * The tag differs from the object's name; it labels every log line and crash event raised
     * here.
     */
    val TAG = "InConfigDBStore"
}
