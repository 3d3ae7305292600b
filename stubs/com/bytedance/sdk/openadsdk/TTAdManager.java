/** Stand-in for the CSJ ad SDK's ad manager: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class TTAdManager {
    /** Version reported by the stand-in. */
    private static final String SDK_VERSION = "0.0.0-stand-in";
    /** Code reported when a request has no code id. */
    private static final int ERROR_NO_CODE_ID = 40006;
    private static final String MESSAGE_NO_CODE_ID = "code id is empty";

    TTAdManager() {
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /** The loader keeps the context to build the views of express ads. */
    public TTAdNative createAdNative(Context context) {
        return new Loader(context);
    }

    /** Delivers every ad synchronously, within the load call, built from the request. */
    private static final class Loader implements TTAdNative {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        /** The timeout is not needed: the result arrives before this returns. */
        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
            if (!hasCodeId(slot)) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd();
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(ad);
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(new TTFeedAd(slot.codeId, slot.imageWidth, slot.imageHeight));
            }
            listener.onFeedAdLoad(ads);
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }

        private static boolean hasCodeId(AdSlot slot) {
            return slot != null && slot.codeId != null && !slot.codeId.isEmpty();
        }

        /** The slot's ad count, at least one. */
        private static int count(AdSlot slot) {
            return Math.max(1, slot.adCount);
        }
    }
}
