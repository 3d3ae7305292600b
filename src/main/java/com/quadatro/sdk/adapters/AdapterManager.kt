/*
 * Starts each configured third-party adapter in parallel on the IO dispatcher and keeps those that
 * report success in a map keyed by channel name. Each run clears the map and replaces the shared
 * listener. That listener gets onADNInitComplete either from AdapterInitListener or directly when
 * no adapter can be built for a bean.
 */
package com.quadatro.sdk.adapters

import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.configs.bean.InitSdkBean
import com.quadatro.utils.Log
import com.quadatro.utils.Logger
import com.poly.base.AdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentHashMap

object AdapterManager {
    public val TAG = "AdapterManager"
    /**
     * With a supervisor job, one failed init coroutine does not cancel the others in the scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.IO)
    var initListener:InternalSdkInitialListener?=null
    // Networks report from IO threads and the main thread at once, so the map is a concurrent one.
    var adapters: MutableMap<String, InMeBaseSDKAdapter> = ConcurrentHashMap()

    suspend fun initTPAdaptersOnSDKInit(
        initSdkBeans: List<InitSdkBean>?,
        listener: InternalSdkInitialListener?
    ) {
        adapters.clear()
        // Set before launching, because initAdapter and AdapterInitListener read it from their
        // coroutines.
        initListener = listener
        val asyncInits = mutableListOf<Deferred<Unit>>()
        Log.d(
            TAG,
            "initTPAdaptersOnSDKInit   adapters.size : ${initSdkBeans?.size}"
        )
        // A null list launches nothing, and awaitAll then returns at once.
        initSdkBeans?.forEach { initSdkBean ->
                asyncInits.add(scope.async {
                    initAdapter(initSdkBean)
                })
        }
        // Waits only until each initAdapter call returns; adapters that finish later still report
        // through AdapterInitListener.
        asyncInits.awaitAll()
    }


    private fun initAdapter(initSdkBean: InitSdkBean) {
        Log.d(
            TAG,
            "initAsyncAdapters   initSdkBean  channelName : ${initSdkBean.channelName}"
        )
        val adapter = AdapterFactory.createAdapter(initSdkBean)
        // Without an adapter the failure goes straight to the listener, so it still counts as a
        // report but nothing is recorded in the map.
        if(adapter == null){
            initListener?.onADNInitComplete(initSdkBean.channelName, Error("adapter not found"))
        }else{
            adapter.initOnSDKInit(initSdkBean, AdapterInitListener(adapter,initSdkBean))
        }
    }

    /**
     * Only successes are stored; a second success for the same channelName replaces the first.
     */
    fun recordAdapterResult(adapter: InMeBaseSDKAdapter, error: Error?, initSdkBean: InitSdkBean) {
        if (error == null) {
            adapters[initSdkBean.channelName] = adapter
            Logger.log(
                2,
                TAG,
                "${initSdkBean.channelName} Adapter initialized successfully with version - ${adapter.getNetworkSDKVersion()}"
            )
        } else {
            Logger.log(
                2,
                TAG,
                "${initSdkBean.channelName} Adapter initialization failed - ${error.message}"
            )
        }
    }
}
