package com.quadatro.sdk.adapters

import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.configs.bean.InitSdkBean

/**
 * Only onADNInitComplete acts: it records the result first, then forwards to the listener
 * AdapterManager holds at that moment.
 */
class AdapterInitListener(private val adapter: InMeBaseSDKAdapter,private val bean:InitSdkBean) : InternalSdkInitialListener {
    override fun onFetchConfigsComplete(isSuccessful: Boolean, msg: String?, adnCount: Int) {

    }

    override fun onInMeInitComplete(code: Int, message: String?) {

    }

    override fun onADNInitComplete(tag: String?, msg: Error?) {
        AdapterManager.recordAdapterResult(adapter,msg,bean)
        AdapterManager.initListener?.onADNInitComplete(tag, msg)
    }

    override fun onInMeSDKInitFailure(error: Error?) {
        
    }
}
