/** Stand-in for the CSJ ad SDK's feed ad: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

/** A feed ad; the stand-in only delivers image ads, so no video ever plays. */
public final class TTFeedAd extends TTNativeAd {
    private static final CustomVideo NO_VIDEO = new CustomVideo();

    private VideoAdListener videoAdListener;

    TTFeedAd(String codeId, int imageWidth, int imageHeight) {
        super(codeId, imageWidth, imageHeight);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    /** Kept only; an image ad plays no video, so it is never called. */
    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public CustomVideo getCustomVideo() {
        return NO_VIDEO;
    }

    /** Video length in seconds; 0 for an image ad. */
    public double getVideoDuration() {
        return 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        videoAdListener = null;
    }

    /** The ad's video; an image ad has none, so its URL is null. */
    public static final class CustomVideo {
        CustomVideo() {
        }

        public String getVideoUrl() {
            return null;
        }
    }
}
