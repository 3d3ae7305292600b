package com.quadatro.ads

/** The compliance details of an app that a native ad downloads. */
data class AppDownloadData(
    val appName: String? = null,
    val developerName: String? = null,
    val permissionUrl: String? = null,
    val permissionMap: Map<String, String>? = null,
    val privacyUrl: String? = null,
    val versionName: String? = null,
    val functionDescUrl: String? = null
)
