/** Stand-in for the CSJ ad SDK's fixed location: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

public final class TTLocation implements LocationProvider {
    private final double latitude;
    private final double longitude;

    public TTLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }
}
