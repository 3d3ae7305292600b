/*
 * Stand-in for the ad network SDK that PDDSDKAdapter calls (an ad service that is not rebuilt
 * here). Only what the project uses is present, plus two getters for tests.
 *
 * a(application, appId, secretKey, flag) is the SDK's init: the stand-in keeps the app id and
 * secret key (getAppId() / getSecretKey() return the last ones, null before any call); there is
 * nothing else to do.
 */
package com.xunmeng.amiibo;

import android.app.Application;

public final class c_2 {
    private static volatile String appId;
    private static volatile String secretKey;

    private c_2() {
    }

    public static void a(Application application, String appId, String secretKey, boolean flag) {
        c_2.appId = appId;
        c_2.secretKey = secretKey;
    }

    /** Test hook. */
    public static String getAppId() {
        return appId;
    }

    /** Test hook. */
    public static String getSecretKey() {
        return secretKey;
    }
}
