/*
 * Tests ProxyWanNengWebViewUtils. Given a WebView, it loads a local HTML page, injects the
 * caller's script when the page finishes loading, and passes each URL into that script as a
 * JavaScript call. Results come back through a "jsandroid" bridge object of type MyJava, which
 * forwards them to GetUrlProxyCallBack and also offers hashing, Base64, AES and RSA helpers.
 * setWebview and initJsLoad come before setUrl; without a WebView, setUrl reports the error "no
 * init webView".
 */
package com.video.lizhi.utils

import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.time.Duration
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class ProxyWanNengWebViewUtilsTest {
    /**
     * Records callback outcomes in arrival order, prefixed with "succeed:" or "error:".
     */
    private val results = mutableListOf<String>()
    private val callBack = object : ProxyWanNengWebViewUtils.GetUrlProxyCallBack {
        override fun succeed(url: String) { results.add("succeed:$url") }
        override fun error(url: String) { results.add("error:$url") }
    }

    @Test
    fun pageBridgeAndUrlInputReachTheWebView() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val webView = WebView(activity).also { activity.setContentView(it) }
        ProxyWanNengWebViewUtils.setWebview(activity, webView)
        ProxyWanNengWebViewUtils.initJsLoad("function inputData(u){jsandroid.backData(u)}", callBack)
        shadowOf(Looper.getMainLooper()).idle()
        val shadow = shadowOf(webView)
        assertEquals("file:///android_asset/news_detail.html", shadow.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // The page's load injects the script the caller gave.
        ProxyWanNengWebViewUtils.webViewClient.onPageFinished(webView, shadow.lastLoadedUrl)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:function inputData(u){jsandroid.backData(u)}", shadow.lastLoadedUrl)
        ProxyWanNengWebViewUtils.setUrl("https://a.test/v?id=\"1\"")
        // The URL's load arrives only after main-looper time moves forward; 100 ms is enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The URL is embedded as a quoted script string, with each "/" written as "\/" and each
        // double quote as "\"".
        assertEquals("javascript:inputData(\"https:\\/\\/a.test\\/v?id=\\\"1\\\"\");", shadow.lastLoadedUrl)

        val bridge = shadow.getJavascriptInterface("jsandroid") as ProxyWanNengWebViewUtils.MyJava
        bridge.backData("https://cdn.test/1.m3u8")
        bridge.error("bad")
        assertEquals(listOf("succeed:https://cdn.test/1.m3u8", "error:bad"), results)
        assertEquals("900150983cd24fb0d6963f7d28e17f72", bridge.md5("abc"))
        val encoded = bridge.base64Encode("play/1", Base64.NO_WRAP)
        assertEquals("cGxheS8x", encoded)
        assertEquals("play/1", bridge.base64Decode(encoded, Base64.NO_WRAP))
        val key = "0123456789abcdef"
        val cipher = bridge.aesEncrypt("https://cdn.test/2.m3u8", key)
        // Encrypting the same text with the same 16-character key gives identical bytes on both
        // calls.
        assertArrayEquals(cipher, bridge.aesEncrypt("https://cdn.test/2.m3u8", key))
        // aesDecrypt takes the Base64 form of those bytes and the same key, and returns the
        // original text.
        assertEquals("https://cdn.test/2.m3u8", bridge.aesDecrypt(Base64.encodeToString(cipher, Base64.NO_WRAP), key))
    }

    @Test
    fun mistakesGiveAnErrorOrNull() {
        // Null activity and WebView, with an empty script, leave nothing to load into.
        ProxyWanNengWebViewUtils.setWebview(null, null)
        ProxyWanNengWebViewUtils.initJsLoad("", callBack)
        shadowOf(Looper.getMainLooper()).idle()
        ProxyWanNengWebViewUtils.setUrl("https://a.test/1")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("error:no init webView"), results)
        // A key that is not a PKCS#8 private key cannot be read: no plain text comes back.
        assertNull(ProxyWanNengWebViewUtils.decryptData("not a key", "c2VjcmV0"))
        // rsaEncrypt also returns null for an unreadable key.
        assertNull(ProxyWanNengWebViewUtils.MyJava().rsaEncrypt("not a key", "c2VjcmV0"))
    }

    @Test
    fun rsaDecryptsBase64TextInBlocks() {
        // A 1024-bit key with PKCS#1 padding seals at most 128 - 11 = 117 plain bytes per block,
        // and each block becomes 128 cipher bytes, so sealed is 256 bytes. The assertion holds
        // only if the decrypted blocks are joined before UTF-8 decoding.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val text = "a" + "链".repeat(60) // 181 bytes: the first 117-byte block ends inside a character
        val plain = text.toByteArray()
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, keys.public) }
        val sealed = cipher.doFinal(plain, 0, 117) + cipher.doFinal(plain, 117, plain.size - 117)
        // The private key's encoded form is PKCS#8, and Base64.DEFAULT adds line breaks, which the
        // utilities accept.
        val key = Base64.encodeToString(keys.private.encoded, Base64.DEFAULT)
        // Despite its name, rsaEncrypt returns the decrypted text here.
        assertEquals(text, ProxyWanNengWebViewUtils.MyJava().rsaEncrypt(key, Base64.encodeToString(sealed, Base64.NO_WRAP)))
        val one = Base64.encodeToString(cipher.doFinal("play/1".toByteArray()), Base64.NO_WRAP)
        // decryptData returns raw bytes for a single-block cipher text.
        assertEquals("play/1", String(ProxyWanNengWebViewUtils.decryptData(key, one)))
    }
}
