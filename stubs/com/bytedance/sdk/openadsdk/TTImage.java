/** Stand-in for the CSJ ad SDK's ad image: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

public final class TTImage {
    private final int width;
    private final int height;
    private final String imageUrl;

    TTImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
