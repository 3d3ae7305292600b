package com.poly.base

import com.quadatro.ads.adapters.CSJSDKAdapter
import com.quadatro.ads.adapters.KSSDKAdapter
import com.quadatro.ads.adapters.PDDSDKAdapter
import com.quadatro.ads.adapters.QMSDKAdapter
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.sdk.adapters.InMeBaseSDKAdapter

object AdapterFactory {
    /** The SDK adapter of the bean's network; null for a channel name the SDK has no adapter for. */
    fun createAdapter(bean: InitSdkBean): InMeBaseSDKAdapter? = when (bean.channelName) {
        "CSJ" -> CSJSDKAdapter()
        "KS" -> KSSDKAdapter()
        "PDD" -> PDDSDKAdapter()
        "QM" -> QMSDKAdapter()
        else -> null
    }
}
