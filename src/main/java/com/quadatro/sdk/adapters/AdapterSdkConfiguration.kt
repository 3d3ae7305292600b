/*
 * Holds what an adapter needs for a request: the context, the name, an optional size, the platform
 * info, the isHbAd flag and waterfall settings that default to 0, 1 and 1500.
 */
package com.quadatro.sdk.adapters

import android.content.Context
import com.quadatro.ads.AdSize
import com.quadatro.configs.bean.TripartitePlatform

open class AdapterSdkConfiguration(
    val mContext: Context,
    val mTPName: String?,
    val mAdSize: AdSize? = null,
    val adInfo: TripartitePlatform,
    var isHbAd: Boolean = false,
    var waterfallRequestMode: Int? = 0,
    var waterfallConcurrentNum: Int? = 1,
    var waterfallGroupTimeOut: Int? = 1500
)
