/*
 * Gives the SDK entry point its shared setup helpers: a mapping from log level to logger number, a
 * report of granted permissions, and an OS check. Subclasses supply the initialize overloads, the
 * channel and personal-data setters and the version string. processInit belongs before any real
 * setup, because on an unsupported OS it reports failure through the listener and returns false.
 */
package com.quadatro.sdk

import android.content.Context
import com.quadatro.ads.InMeAdRequestStatus
import com.quadatro.ads.InternalSdkInitialListener
import com.quadatro.utils.Logger
import com.quadatro.utils.PermissionUtils
import com.poly.base.DeviceChecker

abstract class BaseInMeInit {

    abstract fun initialize(configuration: InMeSdkConfiguration)
    abstract fun initialize(
        configuration: InMeSdkConfiguration, listener: InMeSdkInitialListener?
    )
    abstract fun setAppChannel(channel:String)
    abstract fun setAppSubchannel(channel:String)
    abstract fun setOAIDCertPem(certpemStr: String)
    abstract fun setPersonalData(data: String)

    abstract fun getSDKVersion(): String

    /**
     * Logs one entry at level 2 that lists only the permissions from the array that the context
     * holds, each on its own line; an empty array logs just the heading.
     */
    fun printGrantedPermissions(context: Context, permissions: Array<String>) {
        val granted = StringBuilder("Permissions granted to SDK are :")
        for (permission in permissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                granted.append("\n").append(permission)
            }
        }
        Logger.log(
            2,
            "[${InMeSdk.TAG}]",
            granted.toString()
        )
    }

    fun setLogLevel(logLevel: LogLevel) {
        // NONE maps to 0 and ERROR to 1; DEBUG falls to the else branch and maps to 2, the level
        // printGrantedPermissions logs at.
        when (logLevel) {
            LogLevel.NONE -> {
                Logger.setLogLevel(0)
            }
            LogLevel.ERROR -> {
                Logger.setLogLevel(1)
            }
            else -> {
                Logger.setLogLevel(2)
            }

        }

    }

    fun processInit(
        configuration: InMeSdkConfiguration,
        listener: InternalSdkInitialListener?
    ): Boolean {
        if (!DeviceChecker.isOsSupported()) {
            Logger.log(
                1,
                "[${InMeSdk.TAG}]",
                "Sdk failed to initialize - ${InMeAdRequestStatus.OSNotSupported.message}"
            )
            listener?.onInMeSDKInitFailure(Error(InMeAdRequestStatus.OSNotSupported.message))
            return false
        }
        return true
    }


    enum class LogLevel {
        NONE, ERROR, DEBUG
    }
}
