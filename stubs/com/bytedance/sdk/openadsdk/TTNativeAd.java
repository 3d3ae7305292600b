/** Stand-in for the CSJ ad SDK's self-rendered ad: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A large-image ad whose content is derived from its code id; images take the requested
 * accepted image size.
 */
public abstract class TTNativeAd {
    private final String codeId;
    private final int width;
    private final int height;
    private final TTImage icon;
    private final List<TTImage> imageList;
    private final ComplianceInfo complianceInfo;
    private final List<View> registeredViews = new ArrayList<>();

    TTNativeAd(String codeId, int width, int height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
        icon = new TTImage(width, height, url(codeId, "icon.png"));
        imageList = Collections.singletonList(new TTImage(width, height, url(codeId, "image.png")));
        complianceInfo = new ComplianceInfo(codeId);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "Stand-in ad for code id " + codeId;
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public int getAdViewWidth() {
        return width;
    }

    public int getAdViewHeight() {
        return height;
    }

    public ComplianceInfo getComplianceInfo() {
        return complianceInfo;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, null, listener);
    }

    /**
     * Clicking a click view reports onAdClicked; clicking a creative or direct-download view
     * reports onAdCreativeClick (a view in several lists gets the last one's listener). Then the
     * show is reported once. The container and the dislike view are not used by the stand-in.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, List<View> directDownloadViews, View dislikeView,
            AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        listen(clickViews, v -> listener.onAdClicked(v, this));
        listen(creativeViews, v -> listener.onAdCreativeClick(v, this));
        listen(directDownloadViews, v -> listener.onAdCreativeClick(v, this));
        listener.onAdShow(this);
    }

    /** Removes the click listeners this ad set. */
    public void destroy() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    private void listen(List<View> views, View.OnClickListener onClick) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClick);
                registeredViews.add(view);
            }
        }
    }

    private static String url(String codeId, String file) {
        return "https://ads.invalid/csj/" + codeId + "/" + file;
    }

    /** Details of the advertised app, derived from the code id. */
    public static final class ComplianceInfo {
        private final String codeId;

        ComplianceInfo(String codeId) {
            this.codeId = codeId;
        }

        public String getAppName() {
            return "App " + codeId;
        }

        public String getDeveloperName() {
            return "Developer " + codeId;
        }

        public String getAppVersion() {
            return "1.0-" + codeId;
        }

        public String getPermissionUrl() {
            return url(codeId, "permissions.html");
        }

        public Map<String, String> getPermissionsMap() {
            return Collections.singletonMap("android.permission.INTERNET",
                    "Network access for " + codeId);
        }

        public String getPrivacyUrl() {
            return url(codeId, "privacy.html");
        }

        public String getFunctionDescUrl() {
            return url(codeId, "functions.html");
        }
    }
}
