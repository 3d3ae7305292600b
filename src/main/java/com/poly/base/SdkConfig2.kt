package com.poly.base

/** Names of the SDK's database file. */
object SdkConfig2 {
    val config = DbConfig()

    class DbConfig {
        fun dbNamePrefix(): String = "poly_"

        fun dbNameSuffix(): String = "ad_config.db"
    }
}
