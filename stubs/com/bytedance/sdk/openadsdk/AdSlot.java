/** Stand-in for the CSJ ad SDK's ad request: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    final String codeId;
    /** Accepted image size in px. */
    final int imageWidth;
    final int imageHeight;
    /** Accepted express view size in dp. */
    final float expressWidth;
    final float expressHeight;
    /** Number of ads a feed or express load delivers. */
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
        adCount = builder.adCount;
    }

    /**
     * Builds a request. The load type and deep-link flag have no effect on the stand-in, which
     * always loads at once; they are accepted only so callers compile unchanged.
     */
    public static final class Builder {
        private String codeId;
        private int imageWidth;
        private int imageHeight;
        private float expressWidth;
        private float expressHeight;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            imageWidth = widthPx;
            imageHeight = heightPx;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidth = widthDp;
            expressHeight = heightDp;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
