package com.quadatro.ads

/** The material of a native ad, for the host to lay out itself. */
data class InMeNativeData(
    val adIconUrl: String? = null,
    val title: String? = null,
    val desc: String? = null,
    val adPlatform: String? = null,
    val isLargeImageStyle: Boolean = false,
    val videoUrl: String? = null,
    val videoDuration: Int = 0,
    val adIconHeight: Int = 0,
    val adIconWidth: Int = 0,
    val imageItems: List<String>? = null,
    val appDownloadData: AppDownloadData? = null,
    val callToAction: String? = null,
    val isVideoAd: Boolean = false,
    val videoProgressFrequency: Int = 0
)
