/*
 * Stand-in for the ad network SDK that KSSDKAdapter and KSRewardedAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.kwad.sdk.api;

/** What KsAdSDK.init needs: the app id, the custom controller and the init callback. */
public class SdkConfig {
    private final String appId;
    private final KsCustomController customController;
    private final KsInitCallback initCallback;

    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.customController = builder.customController;
        this.initCallback = builder.initCallback;
    }

    public String getAppId() {
        return appId;
    }

    public KsCustomController getCustomController() {
        return customController;
    }

    public KsInitCallback getInitCallback() {
        return initCallback;
    }

    public static class Builder {
        private String appId;
        private KsCustomController customController;
        private KsInitCallback initCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder customController(KsCustomController customController) {
            this.customController = customController;
            return this;
        }

        public Builder setInitCallback(KsInitCallback initCallback) {
            this.initCallback = initCallback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
