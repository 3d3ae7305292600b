/*
 * Reports start-up stages: configs read with network count, each network's result, completion or
 * failure.
 */
package com.quadatro.ads

interface InternalSdkInitialListener {
    fun onFetchConfigsComplete(isSuccessful: Boolean, msg: String?, adnCount: Int)

    fun onInMeInitComplete(code: Int, msg: String?)

    fun onADNInitComplete(adnName: String?, error: Error?)

    fun onInMeSDKInitFailure(error: Error?)
}
