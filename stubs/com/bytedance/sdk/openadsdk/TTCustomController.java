/**
 * Stand-in for the CSJ ad SDK's privacy controller: the CSJ ad network SDK is not rebuilt here.
 * Apps subclass it and override what they want to restrict; every method has a default.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    /** Whether the installed app list may be read. */
    public boolean alist() {
        return true;
    }

    /** An IMEI the app supplies itself; null means none. */
    public String getDevImei() {
        return null;
    }

    /** An OAID the app supplies itself; null means none. */
    public String getDevOaid() {
        return null;
    }

    /** A location the app supplies itself; null means none. */
    public LocationProvider getTTLocation() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
