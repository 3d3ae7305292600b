package com.quadatro.common.core.crash

import com.quadatro.utils.Logger

/** Reports a caught exception, where it was caught and any extra JSON text to the SDK's error log. */
object CrashManager {
    fun fireCatchEvent(tag: String, method: String, throwable: Throwable, extra: String? = null) {
        Logger.log(
            1,
            tag,
            "caught in $method: $throwable${if (extra == null) "" else " extra: $extra"}\n" +
                android.util.Log.getStackTraceString(throwable)
        )
    }
}
