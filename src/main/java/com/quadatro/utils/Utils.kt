package com.quadatro.utils

import android.content.Context
import android.location.Location
import com.poly.base.AppContextHolder
import com.poly.base.SdkInitializer

/**
 * The privacy answers of the app's UserPrivateController. Without a controller, or where it has no
 * such answer, they allow, as the controller's own defaults do.
 */
object Utils {
    const val SP_NAME = "quadatro_sdk"
    const val SP_INIT_EXPIRED_HOURS = "initExpiredHours"

    private val controller get() = SdkInitializer.userPrivateController

    fun spGetCanReadInstalledPackages(): Boolean = controller?.canReadInstalledPackages() ?: true

    fun spGetCanUseLocation(): Boolean = controller?.canUseLocation() ?: true

    fun spGetLocation(): Location? = controller?.getLocation()

    fun spGetCanUseOaid(): Boolean = true

    fun spGetOaidAsyc(): String? = controller?.getOaid()

    fun spGetCanUsePhoneState(): Boolean = true

    fun spGetImeis(): String? = controller?.getImeis()?.firstOrNull()

    /** Hours after which the saved init list counts as expired; -1 when unset. */
    fun spGetTime(): Long = AppContextHolder.getContext()
        ?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        ?.getLong(SP_INIT_EXPIRED_HOURS, -1L) ?: -1L
}
