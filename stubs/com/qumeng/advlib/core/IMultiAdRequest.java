/*
 * Stand-in for the ad network SDK that QMSDKAdapter and QMNativeAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.qumeng.advlib.core;

/**
 * Sends an ad request. The stand-in from AiClkAdManager.createAdRequest() answers synchronously,
 * within invokeADV: see AiClkAdManager.
 */
public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
