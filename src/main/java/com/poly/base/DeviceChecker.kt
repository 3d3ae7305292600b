package com.poly.base

import android.os.Build

object DeviceChecker {
    /** The lowest Android version the SDK runs on (Android 5.0). */
    private const val MIN_SDK_INT = 21

    fun isOsSupported(): Boolean = Build.VERSION.SDK_INT >= MIN_SDK_INT
}
