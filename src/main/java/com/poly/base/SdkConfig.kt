/*
 * Holds the SDK's version string and the prefix and suffix that name its database file.
 */
package com.poly.base

object SdkConfig {
    private const val SDK_VERSION = "1.0.0"

    /** Names of the SDK's database file. */
    val config = DbConfig()

    fun getSdkVersion(): String = SDK_VERSION

    class DbConfig {
        fun dbNamePrefix(): String = "poly_"

        fun dbNameSuffix(): String = "ad_config.db"
    }
}
