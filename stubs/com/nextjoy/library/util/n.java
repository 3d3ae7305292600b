/*
 * Small replacement for the outside utility library that ProxyWanNengWebViewUtils calls: MD5 as
 * 32 lowercase hex digits, through java.security.MessageDigest.
 */
package com.nextjoy.library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class n {
    private n() {
    }

    public static String b(byte[] input) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
