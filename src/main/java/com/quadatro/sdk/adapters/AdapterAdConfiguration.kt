/*
 * Builds adapter settings from a platform entry, passing the arguments on to
 * AdapterSdkConfiguration with adInfo moved to fourth place and the same defaults.
 */
package com.quadatro.sdk.adapters

import android.content.Context
import com.quadatro.ads.AdSize
import com.quadatro.configs.bean.TripartitePlatform

class AdapterAdConfiguration(
    context: Context,
    adInfo: TripartitePlatform,
    tpName: String?,
    adSize: AdSize? = null,
    isHbAd: Boolean = false,
    waterfallRequestMode: Int? = 0,
    waterfallConcurrentNum: Int? = 1,
    waterfallGroupTimeOut: Int? = 1500
) : AdapterSdkConfiguration(
    context, tpName, adSize, adInfo,
    isHbAd, waterfallRequestMode, waterfallConcurrentNum, waterfallGroupTimeOut)
