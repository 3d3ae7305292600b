/*
 * Drives one shared WebView that loads a bundled asset page, runs a caller-supplied script after
 * every page load, and sends results back through a callback. Callers hand over the WebView with
 * setWebview, then call initJsLoad with the script and callback, then setUrl for each URL. The
 * first two post to the same Handler, so back-to-back calls still run in call order, and setUrl
 * posts 100 ms later. The page reaches Java through the "jsandroid" bridge for results and for
 * Base64, RSA and other helpers. All state is static, so a later initJsLoad replaces an earlier
 * caller's callback.
 */
package com.video.lizhi.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nextjoy.library.log.b_2;
import com.nextjoy.library.util.n;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class ProxyWanNengWebViewUtils {
    /**
     * Written only inside Handler runnables; read by the bridge, the page-load hook and setUrl,
     * which return early while it is null.
     */
    private static WebView mWebView;
    private static Context mContext;
    /**
     * Replaced on every initJsLoad with a WebView present; the bridge methods drop results while
     * it is null.
     */
    private static GetUrlProxyCallBack mGetUrlProxyCallBack;

    /**
     * succeed receives what the page passes to backData; error receives page errors, "no init
     * webView", or an exception message from initJsLoad.
     */
    public interface GetUrlProxyCallBack {
        void succeed(String url);

        void error(String url);
    }


    /**
     * 私钥解密，内容超过 128 字节时分段解密
     */
    public static byte[] decryptData(String privateKeyBase64, String content) {
        try {
            // The key is Base64 text of a PKCS#8 DER private key and the content Base64 text of the
            // ciphertext; any decode, parse or padding failure ends in the catch and returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64, Base64.DEFAULT));
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            RSAPrivateKey privateKey = null;
            // On API 28 and later the default RSA KeyFactory is used; on older releases the "BC"
            // provider is named explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                KeyFactory keyf = KeyFactory.getInstance("RSA");
                privateKey = (RSAPrivateKey) keyf.generatePrivate(priPKCS8);
            } else {
                KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
                privateKey = (RSAPrivateKey) keyf.generatePrivate(priPKCS8);
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Ciphertext over 128 bytes is decrypted in 128-byte blocks, so 300 bytes gives blocks
            // starting at 0, 128 and 256.
            if (data.length > 128) {
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                for (int i = 0; i < data.length; i += 128) {
                    byte[] stepData = Arrays.copyOfRange(data, i, i + 128);
                    // Each block's plaintext bytes are joined in block order, so a character split
                    // across two blocks stays whole.
                    plain.write(cipher.doFinal(stepData));
                }
                return plain.toByteArray();
            } else {
                // Input of 128 bytes or fewer, such as exactly 128, takes this single doFinal
                // call.
                return cipher.doFinal(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            b_2.d("打印问题原因--" + e);
        }
        return null;
    }


    public static void setWebview(Context context, WebView webView) {
        // Posting rather than assigning directly keeps this swap ordered before any initJsLoad
        // posted after it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebView != null)
                        mWebView.clearView();
                    mContext = context;
                    mWebView = webView;
                } catch (Exception e) {
                    // The same assignments as the try block, so an exception from clearView on the
                    // old view still leaves the new view installed.
                    mContext = context;
                    mWebView = webView;
                }
            }
        });
    }


    /**
     * Registered under the name "jsandroid", so page script calls these as jsandroid.backData(...)
     * and so on.
     */
    static class MyJava {
        @JavascriptInterface
        public void backData(String url) {
            if (mGetUrlProxyCallBack != null)
                mGetUrlProxyCallBack.succeed(url);
        }

        @JavascriptInterface
        public void error(String url) {
            if (mGetUrlProxyCallBack != null)
                mGetUrlProxyCallBack.error(url);
        }

        @JavascriptInterface
        public String base64Encode(String url, int type) {
            // type goes straight through as android.util.Base64 flags, for example 0 for DEFAULT
            // or 2 for NO_WRAP; text uses the platform default charset.
            return new String(Base64.encode(url.getBytes(), type));
        }

        @JavascriptInterface
        public String base64Decode(String url, int type) {
            return new String(Base64.decode(url, type));
        }

        @JavascriptInterface
        public String md5(String url) {
            return n.b(url.getBytes());
        }

        @JavascriptInterface
        public String aesDecrypt(String url, String key) {
            return com.jeffmony.videocache.m.b_2.a(url, null, key);
        }

        @JavascriptInterface
        public byte[] aesEncrypt(String url, String key) {
            return com.jeffmony.videocache.m.b_2.b(url, null, key);
        }

        @JavascriptInterface
        public String rsaEncrypt(String privateKeyBase64, String content) {
            // Runs the RSA decryption above and returns its bytes as text, or null when
            // decryptData failed.
            byte[] data = decryptData(privateKeyBase64, content);
            return data == null ? null : new String(data);
        }
    }


    /**
     * Created with no Looper argument, so it runs its posts on the thread that first initialized
     * this class.
     */
    static Handler mHandler = new Handler();

    /**
     * The script set by initJsLoad, rerun on every finished page load, including loads started by
     * the script itself.
     */
    private static String jsload;

    static WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            b_2.d("h5test---页面加载失败");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebView == null) return;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the WebView so the script runs after the finish callback returns.
                    mWebView.loadUrl("javascript:" + jsload);
                }
            });
        }
    };

    public static void initJsLoad(String js, GetUrlProxyCallBack getUrlProxyCallBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no WebView set, the callback gets an error at once and the previous
                    // callback, script and page stay as they were.
                    if (mWebView != null) {
                        mGetUrlProxyCallBack = getUrlProxyCallBack;
                        mWebView.clearView();
                        WebSettings settings = mWebView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setSupportZoom(true);
                        settings.setBuiltInZoomControls(true);
                        settings.setUseWideViewPort(true);
                        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        settings.setLoadWithOverviewMode(true);
                        mWebView.setWebViewClient(webViewClient);
                        mWebView.addJavascriptInterface(new MyJava(), "jsandroid");
                        jsload = js;
                        // Loading the asset page triggers onPageFinished, which injects the script
                        // stored on the line above.
                        mWebView.loadUrl("file:///android_asset/news_detail.html");
                    } else {
                        getUrlProxyCallBack.error("no init webView");
                    }
                } catch (Exception e) {
                    b_2.d("打印错误原因" + e);
                    // Any failure while configuring or loading goes to this caller's callback,
                    // even though the shared callback field may already point to it.
                    getUrlProxyCallBack.error(e.getMessage());
                }
            }
        });
    }


    public static void setUrl(String url) {
        try {
            // The 100 ms delay counts from this call, not from the page finishing, so a slow page
            // load may not have run the script yet.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // JSONObject.quote wraps the value in quotes and escapes it, so ab"c is sent
                    // as "ab\"c"; a null url arrives as the string "null".
                    if (mWebView == null) return;
                    // 转义后作为 JS 字符串字面量传入
                    mWebView.loadUrl("javascript:inputData(" + JSONObject.quote(String.valueOf(url)) + ");");
                }
            }, 100);
        } catch (Exception e) {

        }
    }


}
