/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 *
 * init(context, config) keeps a non-empty app id at once (a later init with another id replaces
 * it) and then posts config's KsInitCallback.onSuccess() to the main looper; an empty or null app
 * id keeps the previous one and posts onFail(ERROR_EMPTY_APP_ID, ...) instead. getLoadManager()
 * works with or without init.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    public static final String STAND_IN_SDK_VERSION = "0.0.0-stand-in";
    public static final int ERROR_EMPTY_APP_ID = 1001;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile String appId;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        String id = config == null ? null : config.getAppId();
        boolean ok = id != null && !id.isEmpty();
        if (ok) {
            appId = id;
        }
        KsInitCallback callback = config == null ? null : config.getInitCallback();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail(ERROR_EMPTY_APP_ID, "stand-in: empty app id");
            }
        });
    }

    /** The app id of the last successful init, or null before one. */
    public static String getAppId() {
        return appId;
    }

    public static String getSDKVersion() {
        return STAND_IN_SDK_VERSION;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
