/*
 * Stand-in for the ad network SDK that QMSDKAdapter and QMNativeAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.qumeng.advlib.core;

/**
 * Download details of the app an ad promotes, as returned by IMultiAdObject.getAppInformation().
 * The stand-in derives them from the slot id: developers "Stand-in developer <slot>", app version
 * "1.0.0", and the URLs https://ads.invalid/qm/<slot>/permission, .../privacy and .../function.
 */
public class AppInformation {
    private final String developers;
    private final String permissionProtocolUrl;
    private final String privacyProtocolUrl;
    private final String appVersion;
    private final String functionDescUrl;

    AppInformation(String slotId) {
        String base = "https://ads.invalid/qm/" + slotId + "/";
        this.developers = "Stand-in developer " + slotId;
        this.permissionProtocolUrl = base + "permission";
        this.privacyProtocolUrl = base + "privacy";
        this.appVersion = "1.0.0";
        this.functionDescUrl = base + "function";
    }

    public String getDevelopers() {
        return developers;
    }

    public String getPermissionProtocolUrl() {
        return permissionProtocolUrl;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }
}
