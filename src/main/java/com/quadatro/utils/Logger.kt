package com.quadatro.utils

/**
 * The SDK's own log: 0 prints nothing, 1 errors, 2 everything up to debug. A message prints when
 * its level is not above the set level.
 */
object Logger {
    var logLevel: Int = 1
        private set

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    fun log(level: Int, tag: String, msg: String) {
        if (logLevel <= 0 || level > logLevel) return
        android.util.Log.println(if (level <= 1) android.util.Log.ERROR else android.util.Log.DEBUG, tag, msg)
    }

    fun iLog(tag: String, msg: String, e: Throwable? = null) {
        log(2, tag, if (e == null) msg else "$msg\n${android.util.Log.getStackTraceString(e)}")
    }
}
