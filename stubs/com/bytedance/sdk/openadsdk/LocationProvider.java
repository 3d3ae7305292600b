/** Stand-in for the CSJ ad SDK's location source: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
