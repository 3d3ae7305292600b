package com.quadatro.sdk

import android.content.Context

/** What the host app gives the SDK at start: its context, debug logging and its privacy answers. */
class InMeSdkConfiguration(
    val context: Context?,
    val isDebug: Boolean = false,
    val userPrivateController: UserPrivateController? = null
)
