/*
 * Runs SDK start-up from a companion object, so all of its state is process-wide. initialize
 * resets the tally, stores the caller's listener, checks the OS, logs permissions and then hands
 * off to SdkInitializer with a private internal listener. That internal listener turns config,
 * core and ad-network callbacks into onInitComplete or onInitFailure on the caller's listener. It
 * does this using the network count from onFetchConfigsComplete and a running tally of finished
 * networks.
 */
package com.quadatro.sdk

import android.Manifest
import android.os.Handler
import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.common.core.crash.CrashManager
import com.quadatro.utils.Log
import com.quadatro.utils.Logger
import com.poly.base.SdkConfig
import com.poly.base.SdkInitializer
import com.poly.base.SdkSettings

class InMeSdk {


    /**
     * The handler lives in the companion, so destroy on any instance clears pending callbacks
     * shared by all instances; a failure is logged at level 3 and sent to CrashManager.
     */
    fun destroy() {
        try {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        } catch (e: Exception) {
            Logger.log(3, TAG, "destroy e!")
            CrashManager.fireCatchEvent(TAG, "destroy", e)
        }
    }


    companion object : BaseInMeInit() {

        override fun setAppChannel(channel: String) {
            SdkSettings.setAppChannel(channel)
        }

        override fun setAppSubchannel(channel: String) {
            SdkSettings.setAppSubchannel(channel)
        }

        override fun setOAIDCertPem(certpemStr: String) {
            SdkSettings.setOAIDCertPem(certpemStr)
        }

        override fun setPersonalData(data: String) {
            SdkSettings.setPersonalData(data)
        }

        override fun initialize(configuration: InMeSdkConfiguration) {
            initialize(configuration, null)
        }

        override fun initialize(
            configuration: InMeSdkConfiguration,
            listener: InMeSdkInitialListener?
        ) {
            // Debug mode only raises the level; a non-debug configuration keeps whatever level was
            // set before.
            if (configuration.isDebug) {
                setLogLevel(BaseInMeInit.LogLevel.DEBUG)
            }
            // Resetting first lets a repeated initialize start a fresh count, and storing the
            // listener before processInit means an OS failure still reaches the caller through
            // onInMeSDKInitFailure.
            isCompleteCallBack = false
            mADNInitComplete = 0
            mInMeSdkInitialListener = listener
            Log.initLogOutputConfig()
            if (!processInit(configuration, sdkInitialListener)) {
                return
            }
            try {
                // A null context skips the permission log, and an exception here is reported but
                // does not stop initialization.
                configuration.context?.let {
                    printGrantedPermissions(
                        it,
                        arrayOf(
                            Manifest.permission.INTERNET,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_NETWORK_STATE
                        )
                    )
                }
            } catch (e: Exception) {
                CrashManager.fireCatchEvent(TAG, "initialize", e)
            }
            SdkInitializer.initialize(configuration, sdkInitialListener)
        }

        private var sdkInitialListener: InternalSdkInitialListener? = object : InternalSdkInitialListener {
            override fun onFetchConfigsComplete(
                isSuccessful: Boolean,
                msg: String?,
                adnCount: Int
            ) {
                Log.d(
                    TAG,
                    "onFetchConfigsComplete   isSuccessful:$isSuccessful   adnCount:$adnCount  msg: $msg "
                )
                mAdnCount = adnCount
                // With no ad networks, onADNInitComplete will have nothing to count, so completion
                // is reported here with the config message.
                if (adnCount <= 0) {
                    notifyInitComplete(msg)
                }
            }

            override fun onInMeInitComplete(code: Int, msg: String?) {
                Log.d(TAG, "onInMeInitComplete  msg: $msg");
                // Only code 1 counts as completion; any other code is just logged.
                if (code == 1) {
                    notifyInitComplete(msg)
                }
            }

            // Networks report from several threads, so the count is kept under a lock.
            @Synchronized
            override fun onADNInitComplete(adnName: String?, error: Error?) {
                Log.d(
                    TAG,
                    "onADNInitComplete   adnName:$adnName  ${error?.message}"
                )
                if (error != null) {
                    Logger.log(
                        2,
                        "[${TAG}]",
                        "sdk init error:${error.message}"
                    )
                }
                // Failed networks still count toward the tally. Example: with mAdnCount 3 the
                // third report completes; with 8 the fifth does, and the flag then makes the
                // remaining three reports do nothing.
                mADNInitComplete++
                if (!isCompleteCallBack) {
                    // With five or more ad networks, completion is reported once five have finished.
                    if (mAdnCount >= 5 && mADNInitComplete == 5) {
                        isCompleteCallBack = true
                        notifyInitComplete("")
                    } else if (mAdnCount == mADNInitComplete) {
                        isCompleteCallBack = true
                        notifyInitComplete("")
                    }
                }
            }

            override fun onInMeSDKInitFailure(error: Error?) {
                Log.d(TAG, "onInMeSDKInitFailure  ${error?.message}");
                mInMeSdkInitialListener?.onInitFailure(error)
            }
        }

        /**
         * Does nothing when initialize was called without a listener.
         */
        private fun notifyInitComplete(msg: String?) {
            if (mInMeSdkInitialListener == null) return
            mInMeSdkInitialListener?.onInitComplete(msg)
        }


        override fun getSDKVersion(): String {
            return SdkConfig.getSdkVersion()
        }


        const val TAG = "InMeSdk"

        var mInMeSdkInitialListener: InMeSdkInitialListener? = null

        /**
         * Set by onFetchConfigsComplete; onADNInitComplete compares its tally against it.
         */
        var mAdnCount: Int = 0

        var mADNInitComplete: Int = 0

        var isCompleteCallBack: Boolean = false

        private var handler: Handler? = null

    }


}
