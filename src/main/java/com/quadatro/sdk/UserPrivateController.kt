/*
 * Lets the host app limit which device data the SDK may read. Each can-check defaults to true and
 * each getter to an empty or null value, so a subclass overrides only the checks it wants to deny
 * and the values it wants to supply.
 */
package com.quadatro.sdk

import android.location.Location

abstract class UserPrivateController {

    open fun canReadInstalledPackages() = true

    open fun canUseStoragePermission() = true

    open fun canUseLocation() = true

    open fun canUseNetworkState() = true

    /**
     * Mac
     */
    open fun canUseMacAddress() = true

    /**
     * OAID
     */
    open fun getOaid(): String? = ""

    /**
     * MacAddress
     */
    open fun getMacAddress(): String? = ""

    /**
     * Location
     */
    open fun getLocation(): Location? = null

    /**
     * AndroidID
     * @return AndroidID
     */
    open fun getAndroidId(): String? = ""

    /**
     * IMEI
     * @return IMEI
     */
    open fun getImeis(): Array<String>? = null

    open fun getInstalledPackages(): List<String>? {
        return null
    }
}
