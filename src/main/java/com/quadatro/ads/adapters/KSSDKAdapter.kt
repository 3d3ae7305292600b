/*
 * Initializes KsAdSDK with the app id from the SDK config and reports the outcome to the listener
 * under the config's channel name. initOnSDKInit checks the context and id, stores both, and calls
 * KsAdSDK.init with a callback that forwards either success or the error code and message. Later,
 * checkAppIdForCorrectness compares a given or remembered app id with the id the SDK currently
 * holds. When they differ it can re-run initialization through initKsSDK, which reuses the stored
 * context and only logs its result.
 */
package com.quadatro.ads.adapters

import android.content.Context
import android.text.TextUtils
import com.quadatro.ads.InMeAdRequestStatus.AdapterAdRequestStatus
import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.sdk.adapters.InMeBaseSDKAdapter
import com.quadatro.utils.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsCustomController
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.SdkConfig

class KSSDKAdapter : InMeBaseSDKAdapter {
    private val TAG = "KSSDKAdapter"
    /**
     * Both fields are written together, and only when initOnSDKInit reaches KsAdSDK.init;
     * initKsSDK and checkAppIdForCorrectness read them afterwards.
     */
    private var mContext: Context? = null
    private var mAppId: String = ""

    /**
     * 初始化SDK
     */
    override fun initOnSDKInit(
        adapterSdkConfig: InitSdkBean, sdkListener: InternalSdkInitialListener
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
        }
        // isBlank() == true is false for a null id, so a null id falls through to the else branch
        // below. For example, "  " fails as INVALID_KEY, while null fails as INVALID_KEY_FORMAT.
        if (adapterSdkConfig.initId?.isBlank() == true) {
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName,
                Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "AppId", AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                    ).message
                )
            )
            return
        }
        if (adapterSdkConfig.initId != null) {
            val appId = adapterSdkConfig.initId!!
            mAppId = appId
            mContext = adapterSdkConfig.context
            // Success or failure is reported later from the init callback, not when this method
            // returns.
            val sdkConfig = SdkConfig.Builder().appId(appId).customController(getUserPrivateController()).setInitCallback(
                object : KsInitCallback {
                    override fun onFail(errorCode: Int, msg: String?) {
                        Log.d(TAG, " KsAdSDK init  onFail  errorCode:$errorCode  msg:$msg  ")
                        sdkListener.onADNInitComplete(
                            adapterSdkConfig.channelName, Error(
                                AdapterAdRequestStatus.AdapterInitializationFailed(
                                    "$errorCode : $msg",
                                    AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                                ).message
                            )
                        )
                    }

                    override fun onSuccess() {
                        Log.d(TAG, " KsAdSDK init  onSuccess")
                        sdkListener.onADNInitComplete(adapterSdkConfig.channelName, null)
                    }
                }).build()
            KsAdSDK.init(adapterSdkConfig.context, sdkConfig)
        } else {
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName,
                Error(
                    AdapterAdRequestStatus.AdapterInitializationFailed(
                        "AppId", AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                    ).message
                )
            )
        }
    }


    private fun getUserPrivateController(): KsCustomController {
        // An anonymous subclass with no overrides, so the base class behaviour applies unchanged.
        return object : KsCustomController() {}
    }

    override fun checkAppIdForCorrectness(restart: Boolean, appId: String): Boolean {
        var checkAppId = false
        try {
            Log.d(TAG, "checkAppIdForCorrectness  restart:$restart   appId:$appId   mAppId:$mAppId   KsAdSDK.getAppId():${KsAdSDK.getAppId()}")

            // A non-empty argument takes precedence over the remembered mAppId. When both are
            // empty, the result stays false and nothing is re-initialized.
            if (!TextUtils.isEmpty(mAppId) || !TextUtils.isEmpty(appId)) {
                if (TextUtils.isEmpty(appId)) {
                    if (!TextUtils.isEmpty(mAppId)) {
                        // Example: with mAppId "A", an empty argument, the SDK holding "B" and
                        // restart true, the method returns false and re-initializes with "A". The
                        // returned value reflects the state before that re-init.
                        checkAppId = mAppId == KsAdSDK.getAppId()
                        if (restart && !checkAppId) {
                            Log.d(TAG, "-----checkAppIdForCorrectness  initKsSDK  mAppId:$mAppId  -----")
                            initKsSDK(mAppId)
                        }
                    }
                } else {
                    checkAppId = appId == KsAdSDK.getAppId()
                    if (restart && !checkAppId) {
                        Log.d(TAG, "-----checkAppIdForCorrectness  initKsSDK  appId:$appId  -----")
                        initKsSDK(appId)
                    }
                }
            }
            Log.d(TAG, "checkAppIdForCorrectness  checkAppId:$checkAppId  ")
        } catch (e: Exception) {
            Log.e(TAG, "checkAppIdForCorrectness error ", e)
        }
        return checkAppId
    }

    private fun initKsSDK(appId: String) {
        val sdkConfig = SdkConfig.Builder().appId(appId).customController(getUserPrivateController()).setInitCallback(
            object : KsInitCallback {
                override fun onFail(errorCode: Int, msg: String?) {
                    Log.d(TAG, "-----initKsSDK  onFail  errorCode:$errorCode   msg:$msg -----")
                }

                override fun onSuccess() {
                    Log.d(TAG, "-----initKsSDK  onSuccess  -----")
                }
            }).build()
        // Uses the context stored by initOnSDKInit; unlike that method, the result reaches no
        // listener and is only logged.
        KsAdSDK.init(mContext, sdkConfig)
    }

    override fun getNetworkSDKVersion(): String {
        return KsAdSDK.getSDKVersion()
    }
}
