/** Stand-in for the CSJ ad SDK's load purpose: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    /** Loaded to be shown right away. */
    LOAD,
    /** Loaded ahead of time, as a cache. */
    PRELOAD
}
