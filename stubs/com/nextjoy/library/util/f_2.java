/*
 * Small replacement for the outside utility library that ProxyWanNengWebViewUtils calls: Base64
 * through android.util.Base64, with its flags (Base64.DEFAULT, NO_WRAP, URL_SAFE, ...).
 */
package com.nextjoy.library.util;

import android.util.Base64;

public final class f_2 {
    private f_2() {
    }

    /** Base64-encodes input; the result is ASCII bytes. */
    public static byte[] b(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    /** Base64-decodes input; throws IllegalArgumentException on bad input, like Base64.decode. */
    public static byte[] a(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
