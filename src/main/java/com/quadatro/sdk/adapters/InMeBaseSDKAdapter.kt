package com.quadatro.sdk.adapters

import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.configs.bean.InitSdkBean

interface InMeBaseSDKAdapter {

    fun getNetworkSDKVersion(): String

    /**
     * Checks the app id; accepts any id unless overridden.
     */
    fun checkAppIdForCorrectness(restart: Boolean = false, appId: String = ""): Boolean = true


    /**
     * AdapterManager's completion count only advances when the result is reported through
     * sdkListener.onADNInitComplete.
     */
    fun initOnSDKInit(
        initSdkBean: InitSdkBean,
        sdkListener: InternalSdkInitialListener
    )
}
