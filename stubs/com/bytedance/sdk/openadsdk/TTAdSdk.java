/** Stand-in for the CSJ ad SDK's entry point: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    /** Code passed to {@link InitCallback#fail} when the config has no app id. */
    private static final int ERROR_NO_APP_ID = 4000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    /** Callback of {@link #init}; it is always called on the main looper. */
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Keeps the config and reports on the main looper: success(), or fail() when the app id is
     * null or empty.
     */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        boolean hasAppId = adConfig != null && adConfig.getAppId() != null
                && !adConfig.getAppId().isEmpty();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasAppId) {
                callback.success();
            } else {
                callback.fail(ERROR_NO_APP_ID, "app id is empty");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** The config passed to the last {@link #init} call, or null before any. For tests. */
    public static TTAdConfig getConfig() {
        return config;
    }
}
