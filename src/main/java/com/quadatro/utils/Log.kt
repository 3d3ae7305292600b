package com.quadatro.utils

/** Debug output to android.util.Log, on only when initLogOutputConfig() found the debug level set. */
object Log {
    private var enabled = false

    fun initLogOutputConfig() {
        enabled = Logger.logLevel >= 2
    }

    fun d(tag: String, msg: String) {
        if (enabled) android.util.Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (enabled) android.util.Log.i(tag, msg)
    }

    fun e(tag: String, msg: String, t: Throwable? = null) {
        if (enabled) android.util.Log.e(tag, msg, t)
    }
}
