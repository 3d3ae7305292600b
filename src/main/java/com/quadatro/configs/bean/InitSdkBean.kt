package com.quadatro.configs.bean

import android.content.Context

/** One ad network to start: its channel name, app id and secret, with the application context. */
class InitSdkBean {
    var channelName: String = ""
    var initId: String? = null
    var secretKey: String? = null
    var context: Context? = null
}
