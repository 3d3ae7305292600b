/*
 * Initializes the AiClkAdManager instance for one channel and reports the result through
 * onADNInitComplete, with null on success and an Error message on failure. Checks on the context
 * and init id run first, and each failure returns after reporting. The adapter also reports the
 * library's own version and defines QMLocation, which adapts nullable coordinates to the library's
 * IQLocation interface.
 */
package com.quadatro.ads.adapters

import com.quadatro.ads.InMeAdRequestStatus.AdapterAdRequestStatus
import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.sdk.adapters.InMeBaseSDKAdapter
import com.qumeng.advlib.api.AiClkAdManager
import com.qumeng.advlib.core.IQLocation
import com.qumeng.advlib.core.QMConfig
import com.qumeng.advlib.core.QMCustomControl
import org.json.JSONObject

class  QMSDKAdapter : InMeBaseSDKAdapter {
    @JvmField
    val TAG: String = "QMSDKAdapter"
    override fun checkAppIdForCorrectness(restart: Boolean, appId: String): Boolean {
        return super.checkAppIdForCorrectness(restart, appId)
    }

    override fun getNetworkSDKVersion(): String {
        return AiClkAdManager.getSdkVersion()
    }

    override fun initOnSDKInit(
        adapterSdkConfig: InitSdkBean,
        sdkListener: InternalSdkInitialListener
    ) {

        if (adapterSdkConfig.context == null) {
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName,
                Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "context is null",
                        AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                    ).message
                )
            )
            return
        } else if (adapterSdkConfig.initId?.isBlank() == true) {
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName, Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "appId is not present",
                        AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                    ).message
                )
            )
            return

        }
        if (adapterSdkConfig.initId != null) {
            // The init id is only checked here. The config handed to init carries the context and
            // a QMCustomControl subclass that overrides nothing. The context assertion holds
            // because a null context already returned above.
            try {
                AiClkAdManager.getInstance()
                    .init(
                        QMConfig.Builder()
                            .customControl(object : QMCustomControl() {})
                            .build(adapterSdkConfig.context!!)
                    )
                sdkListener.onADNInitComplete(adapterSdkConfig.channelName, null)
            } catch (e: Exception) {
                sdkListener.onADNInitComplete(
                    adapterSdkConfig.channelName, Error(
                        AdapterAdRequestStatus.AdapterInitializationFailed(
                            "QM initialized failed with internal error.",
                            AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                        ).message
                    )
                )
                CrashManager.fireCatchEvent(
                    TAG,
                    "initOnSDKInit",
                    e,
                    JSONObject().put("msg", "QM initialized failed with internal error").toString()
                )
            }
            return
        } else {
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName, Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "AppId",
                        AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                    ).message
                )
            )
            return
        }
    }

    /**
     * Missing coordinates are reported as 0.0, and getType always returns 0.
     */
    class QMLocation(latitude: Double?, longitude: Double?) : IQLocation {

        private val latitudeValue = latitude
        private val longitudeValue = longitude

        override fun getType(): Int {
            return 0
        }

        override fun getLatitude(): Double {

            return latitudeValue ?: 0.0
        }

        override fun getLongitude(): Double {
            return longitudeValue ?: 0.0
        }

    }


}
