/*
 * Runs SDK start-up. A missing context fails at once through the listener. Otherwise it stores the
 * context and privacy controller, creates the tables, reads the init list, reports its size, and
 * starts the adapters on a background coroutine. Because of that coroutine, initialize() returns
 * before any network has finished.
 */
package com.poly.base

import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.sdk.InMeSdkConfiguration
import com.quadatro.sdk.UserPrivateController
import com.quadatro.sdk.adapters.AdapterManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the host's context and privacy answers, reads the saved init list and starts each ad
 * network's SDK adapter in a coroutine.
 */
object SdkInitializer {
    var userPrivateController: UserPrivateController? = null
        private set

    /**
     * The SupervisorJob keeps one failed launch from cancelling the shared scope for later
     * initialize() calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize(configuration: InMeSdkConfiguration, listener: InternalSdkInitialListener?) {
        val context = configuration.context
        if (context == null) {
            listener?.onInMeSDKInitFailure(Error("InMeSdkConfiguration has no context."))
            return
        }
        AppContextHolder.setContext(context)
        userPrivateController = configuration.userPrivateController
        AdConfigStore.createTables()
        val initList = AdConfigStore.getInitList()
        listener?.onFetchConfigsComplete(true, "Read ${initList.size} ad network(s) to start.", initList.size)
        scope.launch {
            AdapterManager.initTPAdaptersOnSDKInit(initList, listener)
        }
    }
}
