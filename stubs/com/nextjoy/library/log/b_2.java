/*
 * Small replacement for the outside logging library that ProxyWanNengWebViewUtils calls: a debug
 * line goes to android.util.Log.
 */
package com.nextjoy.library.log;

import android.util.Log;

public final class b_2 {
    private static final String TAG = "b_2";

    private b_2() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
