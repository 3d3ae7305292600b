/*
 * Stand-in for the ad network SDK that QMSDKAdapter and QMNativeAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 */
package com.qumeng.advlib.core;

/** A location the app may hand to the SDK. */
public interface IQLocation {
    int getType();

    double getLatitude();

    double getLongitude();
}
