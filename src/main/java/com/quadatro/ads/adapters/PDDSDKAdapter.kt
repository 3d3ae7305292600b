/*
 * Checks one channel's init config and, once it passes, calls c_2.a with the Application, the init
 * id, the secret key and false, then reports the outcome through the listener's onADNInitComplete.
 * Each failed check reports an Error carrying its message and returns at once. Success is reported
 * with null right after c_2.a returns.
 */
package com.quadatro.ads.adapters

import android.app.Application
import android.text.TextUtils
import com.quadatro.ads.InMeAdRequestStatus.AdapterAdRequestStatus
import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.sdk.adapters.InMeBaseSDKAdapter
import com.xunmeng.amiibo.c_2

class PDDSDKAdapter : InMeBaseSDKAdapter {
    @JvmField
    val TAG = "PDDSDKAdapter"
    override fun checkAppIdForCorrectness(
        restart: Boolean,
        appId: String
    ): Boolean {
        return super.checkAppIdForCorrectness(restart, appId)
    }

    override fun getNetworkSDKVersion(): String {
        // The version is returned as a fixed string and is not read from the network library.
        return "3.4.4"
    }

    override fun initOnSDKInit(
        initSdkBean: InitSdkBean,
        sdkListener: InternalSdkInitialListener
    ) {
        if (initSdkBean.context == null) {
            sdkListener.onADNInitComplete(
                initSdkBean.channelName,
                Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "Context is null",
                        AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                    ).message
                )
            )
            return
        } else if (initSdkBean.initId?.isBlank() == true) {
            sdkListener.onADNInitComplete(
                initSdkBean.channelName,
                Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "appId is not present",
                        AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                    ).message
                )
            )
            return
        }
        val initId = initSdkBean.initId
        val secretKey = initSdkBean.secretKey
        // This also rejects a null or empty secret key. Past this point both values are non-null,
        // so the !! assertions below hold.
        if (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(initId)) {
            sdkListener.onADNInitComplete(
                initSdkBean.channelName, Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "AppId or SecretKey",
                        AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                    ).message
                )
            )
            return
        } else {
            initSdkBean.context.let {
                // Only an Application context is accepted. An Activity or any other Context is
                // reported as a failure with the "Context" message, and c_2.a is not called.
                if (it is Application) {
                    c_2.a(
                        it,
                        initId!!,
                        secretKey!!,
                        false
                    )
                    sdkListener.onADNInitComplete(initSdkBean.channelName, null)
                } else {
                    sdkListener.onADNInitComplete(
                        initSdkBean.channelName, Error(
                            AdapterAdRequestStatus.AdapterInitializationFailed(
                                "Context",
                                AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                            ).message
                        )
                    )
                    return
                }
            }
        }
    }

}
