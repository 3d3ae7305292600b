/*
 * Stand-in for the ad network SDK that QMSDKAdapter and QMNativeAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present, plus one hook for tests.
 *
 * init(config) keeps the config (getConfig() returns it). createAdRequest() gives a request whose
 * invokeADV(param) answers synchronously, within the call, on param's ADLoadListener:
 * onADLoaded(new MultiAdObject(slot id)), or onAdFailed(msg) when the slot id is empty or null.
 * A request works with or without init. Price and material of the ads served are set through
 * MultiAdObject.standInEcpm and MultiAdObject.standInMaterialType.
 */
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.MultiAdObject;
import com.qumeng.advlib.core.QMConfig;

public final class AiClkAdManager {
    public static final String STAND_IN_SDK_VERSION = "0.0.0-stand-in";

    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    private volatile QMConfig config;

    private AiClkAdManager() {
    }

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return STAND_IN_SDK_VERSION;
    }

    public void init(QMConfig config) {
        this.config = config;
    }

    /** Test hook: the config of the last init, or null. */
    public QMConfig getConfig() {
        return config;
    }

    public IMultiAdRequest createAdRequest() {
        return param -> {
            AdRequestParam.ADLoadListener listener = param == null ? null : param.getAdLoadListener();
            if (listener == null) {
                return;
            }
            String slotId = param.getAdslotID();
            if (slotId == null || slotId.isEmpty()) {
                listener.onAdFailed("stand-in: empty ad slot id");
            } else {
                listener.onADLoaded(new MultiAdObject(slotId));
            }
        };
    }
}
