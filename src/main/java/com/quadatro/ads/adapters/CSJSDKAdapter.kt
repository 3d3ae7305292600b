/*
 * Starts the TTAdSdk library with the app id from InitSdkBean and reports the result through
 * sdkListener.onADNInitComplete, keyed by channelName. Success is reported as null; every failure
 * is reported as an Error carrying the failure message. The input checks run in order: missing
 * context, blank id, then a null id handled in the final else. Each check reports and returns, so
 * init is attempted only with a context and a non-blank id. Privacy decisions go through a
 * TTCustomController whose overrides read Utils stored flags each time the library asks, so
 * changing those flags changes later answers without a new init.
 */
package com.quadatro.ads.adapters

import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTLocation
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.sdk.adapters.InMeBaseSDKAdapter
import com.quadatro.utils.Log
import com.quadatro.utils.Utils
import org.json.JSONObject

/*** 字节穿山甲，SDK初始化 ***/
class CSJSDKAdapter : InMeBaseSDKAdapter {
    val TAG: String = "CSJSDKAdapter"

    /*** 获取字节穿山甲SDK版本号 ***/
    override fun getNetworkSDKVersion(): String {
        // The version is read from the library's ad manager.
        return TTAdSdk.getAdManager().sdkVersion
    }

    /*** 字节穿山甲，SDK初始化 ***/
    override fun initOnSDKInit(
        adapterSdkConfig: InitSdkBean,
        sdkListener: InternalSdkInitialListener
    ) {
        if (adapterSdkConfig.context == null) {
            val adapterAdRequestStatus = InMeAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                "context is null",
                InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
            )
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName,
                Error(adapterAdRequestStatus.message)
            )
            return
        }

        // This test is true only for a non-null blank id such as "  ". A null id passes here and
        // is reported by the else branch at the end as "AppId" with INVALID_KEY_FORMAT.
        if (adapterSdkConfig.initId?.isBlank() == true) {
            val adapterAdRequestStatus = InMeAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                "appId is not present",
                InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
            )
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName,
                Error(adapterAdRequestStatus.message)
            )
            return
        }

        // The local copy lets the null check smart-cast the id to a non-null String.
        val initId = adapterSdkConfig.initId
        if (initId != null) {
            try {
                // The outcome arrives later through the InitCallback, while exceptions thrown
                // during the call are handled by the catch below.
                TTAdSdk.init(adapterSdkConfig.context, TTAdConfig.Builder()
                    .appId(initId)
                    .useTextureView(true)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(false)
                    .customController(object : TTCustomController() {
                        // 限制穿山甲SDK获取App安装列表
                        override fun alist(): Boolean {
                            // The app-list permission is exactly the stored flag.
                            return Utils.spGetCanReadInstalledPackages()
                        }

                        // 限制穿山甲SDK获取IMEI号
                        override fun getDevImei(): String? {
                            // When phone state is not allowed, the value from Utils.spGetImeis()
                            // replaces the library default; otherwise the default is used. The
                            // check calls this controller's own override, so the same stored flag
                            // decides both.
                            return if (!isCanUsePhoneState()) {
                                Utils.spGetImeis()
                            } else super.getDevImei()
                        }

                        // 限制穿山甲SDK获取OAID编号
                        override fun getDevOaid(): String? {
                            if (!Utils.spGetCanUseOaid()) {
                                // The OAID follows the same pattern, taking Utils.spGetOaidAsyc()
                                // when the stored flag forbids OAID use.
                                return Utils.spGetOaidAsyc()
                            }
                            return super.getDevOaid()
                        }

                        // 限制穿山甲SDK获取地理位置
                        override fun getTTLocation(): LocationProvider? {
                            if (!Utils.spGetCanUseLocation()) {
                                // With location forbidden and a stored location present, its
                                // latitude and longitude are handed over. Without a stored
                                // location, the super default is returned.
                                val location = Utils.spGetLocation()
                                if (location != null) {
                                    return TTLocation(location.latitude, location.longitude)
                                }
                            }
                            return super.getTTLocation()
                        }

                        // 限制SDK使用地理位置
                        override fun isCanUseLocation(): Boolean {
                            // The stored flag can only turn location off. When it allows location,
                            // the super default decides.
                            if (!Utils.spGetCanUseLocation()) {
                                return false
                            }

                            return super.isCanUseLocation()
                        }

                        // 限制SDK读取手机设备信息
                        override fun isCanUsePhoneState(): Boolean {
                            if (!Utils.spGetCanUsePhoneState()) {
                                return false
                            }
                            return super.isCanUsePhoneState()
                        }
                    })
                    .build(), object : TTAdSdk.InitCallback {
                    override fun success() {
                        Log.d(TAG, "TTAdSdk init success")
                        // A null error is what signals success to the listener.
                        sdkListener.onADNInitComplete(adapterSdkConfig.channelName, null)
                    }

                    override fun fail(code: Int, msg: String?) {
                        Log.e(TAG, "TTAdSdk init fail code:$code   msg:$msg")
                        // The code and message go into the text; for example, code 4000 with msg
                        // "x" becomes "CSJ initialized failed, code:4000 msg:x".
                        val adapterAdRequestStatus = InMeAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                            "CSJ initialized failed, code:$code msg:$msg",
                            InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                        )
                        sdkListener.onADNInitComplete(
                            adapterSdkConfig.channelName,
                            Error(adapterAdRequestStatus.message)
                        )
                    }
                })

            } catch (e: Exception) {
                // An exception thrown during init is reported with a generic message and also sent
                // to CrashManager.
                val adapterAdRequestStatus = InMeAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                    "CSJ initialized failed with internal error.",
                    InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
                sdkListener.onADNInitComplete(
                    adapterSdkConfig.channelName,
                    Error(adapterAdRequestStatus.message)
                )
                CrashManager.fireCatchEvent(
                    TAG,
                    "initOnSDKInit",
                    e,
                    JSONObject().put("msg", "CSJ initialized failed with internal error").toString()
                )
            }
        } else {
            // Reached only when initId is null.
            val adapterAdRequestStatus = InMeAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                "AppId",
                InMeAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
            )
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName,
                Error(adapterAdRequestStatus.message)
            )
        }
    }
}
