/*
 * Wraps one adapter's start-up callbacks, and only onADNInitComplete acts on them. It first
 * records the adapter's success or failure in AdapterManager and then forwards to AdapterManager's
 * shared initListener, so the adapter map is updated before that listener hears. All other
 * callbacks are ignored.
 */
package com.quadatro.sdk.adapters

import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.configs.bean.InitSdkBean

class AdapterInitListener(private val adapter: InMeBaseSDKAdapter,private val bean:InitSdkBean) : InternalSdkInitialListener {
    override fun onFetchConfigsComplete(isSuccessful: Boolean, msg: String?, adnCount: Int) {

    }

    override fun onInMeInitComplete(code: Int, msg: String?) {

    }

    override fun onADNInitComplete(adnName: String?, error: Error?) {
        AdapterManager.recordAdapterResult(adapter,error,bean)
        AdapterManager.initListener?.onADNInitComplete(adnName, error)
    }

    override fun onInMeSDKInitFailure(error: Error?) {
        
    }
}
