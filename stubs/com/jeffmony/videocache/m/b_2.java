/*
 * Small replacement for the outside video-cache library that ProxyWanNengWebViewUtils calls: AES
 * through javax.crypto.
 *
 * The key is the key string's UTF-8 bytes, so it must be 16, 24 or 32 bytes long. With iv null the
 * cipher is "AES/ECB/PKCS5Padding", otherwise "AES/CBC/PKCS5Padding" with that iv (16 bytes).
 * Any failure (bad key length, bad Base64, bad padding, null input) is logged and gives null.
 */
package com.jeffmony.videocache.m;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class b_2 {
    private static final String TAG = "b_2";

    private b_2() {
    }

    /** Decrypts Base64 (android.util.Base64.DEFAULT) cipher text to a UTF-8 string. */
    public static String a(String base64CipherText, byte[] iv, String key) {
        try {
            byte[] cipherBytes = Base64.decode(base64CipherText, Base64.DEFAULT);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv, key).doFinal(cipherBytes);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.w(TAG, "AES decrypt failed", e);
            return null;
        }
    }

    /** Encrypts the UTF-8 bytes of plainText; returns the raw cipher bytes. */
    public static byte[] b(String plainText, byte[] iv, String key) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, iv, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w(TAG, "AES encrypt failed", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher;
        if (iv == null) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, new IvParameterSpec(iv));
        }
        return cipher;
    }
}
