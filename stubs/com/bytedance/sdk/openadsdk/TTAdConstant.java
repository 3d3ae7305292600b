/** Stand-in for the CSJ ad SDK's constants: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** Image mode of a large-image ad, the only kind the stand-in delivers. */
    public static final int IMAGE_MODE_LARGE_IMG = 3;

    private TTAdConstant() {
    }
}
