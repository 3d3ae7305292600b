/*
 * What the host hears once SDK start-up completes or fails.
 */
package com.quadatro.sdk

interface InMeSdkInitialListener {
    fun onInitComplete(msg: String?)

    fun onInitFailure(error: Error?)
}
