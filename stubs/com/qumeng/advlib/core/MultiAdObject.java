/*
 * Stand-in for the ad network SDK that QMSDKAdapter and QMNativeAdapter call (an ad service that
 * is not rebuilt here). This class exists only in the stand-in: it is the IMultiAdObject that
 * AiClkAdManager's requests deliver, and it carries the hooks for tests.
 *
 * There is no ad server, so an ad is made from its slot id:
 * - title "Stand-in ad <slot>", desc "Stand-in description <slot>", appName "Stand-in app <slot>",
 *   qmLogo https://ads.invalid/qm/<slot>/logo.png, imageUrls [https://ads.invalid/qm/<slot>/1.png],
 *   getAppInformation() non-null (see AppInformation).
 * - the public static fields standInEcpm (default 0) and standInMaterialType (default 1, image;
 *   4 or 9 is video) are read when an ad is made and give getEcpm() and getMaterialType().
 * - video material: getVideoDuration() is VIDEO_DURATION_SECONDS and getVideoView(context) returns
 *   one plain View (the same one on every call); image material: 0 and null.
 * - setOnMediaStateListener keeps the listener and, for video material, calls onVideoReady() on it.
 * - bindEvent(...) sets click listeners on every clickView and directDownloadView, so
 *   performClick() on any of them gives onAdClick(); then onADExposed() fires once, within the call.
 * - getLastWinNotice() / getLastLossNotice() return the last winNotice price / the last lossNotice
 *   arguments [winPrice, p1, p2] (null before any call); isDestroyed() tells whether destroy() ran.
 */
package com.qumeng.advlib.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiAdObject implements IMultiAdObject {
    /** Test hook: the price of the ads made from now on. */
    public static int standInEcpm = 0;
    /** Test hook: the material type of the ads made from now on; 4 and 9 are video. */
    public static int standInMaterialType = 1;

    public static final int VIDEO_DURATION_SECONDS = 15;

    private final String slotId;
    private final int ecpm;
    private final int materialType;
    private final AppInformation appInformation;
    private View videoView;
    private MediaStateListener mediaStateListener;
    private Integer lastWinNotice;
    private List<Object> lastLossNotice;
    private boolean destroyed;

    public MultiAdObject(String slotId) {
        this.slotId = slotId;
        this.ecpm = standInEcpm;
        this.materialType = standInMaterialType;
        this.appInformation = new AppInformation(slotId);
    }

    private boolean isVideo() {
        return materialType == 4 || materialType == 9;
    }

    @Override
    public int getEcpm() {
        return ecpm;
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }

    @Override
    public String getTitle() {
        return "Stand-in ad " + slotId;
    }

    @Override
    public String getDesc() {
        return "Stand-in description " + slotId;
    }

    @Override
    public String getAppName() {
        return "Stand-in app " + slotId;
    }

    @Override
    public String getQmLogo() {
        return "https://ads.invalid/qm/" + slotId + "/logo.png";
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        urls.add("https://ads.invalid/qm/" + slotId + "/1.png");
        return urls;
    }

    @Override
    public int getVideoDuration() {
        return isVideo() ? VIDEO_DURATION_SECONDS : 0;
    }

    @Override
    public AppInformation getAppInformation() {
        return appInformation;
    }

    @Override
    public View getVideoView(Context context) {
        if (!isVideo() || context == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new View(context);
        }
        return videoView;
    }

    @Override
    public void winNotice(int price) {
        lastWinNotice = price;
    }

    @Override
    public void lossNotice(int winPrice, String p1, String p2) {
        lastLossNotice = Arrays.asList(winPrice, p1, p2);
    }

    @Override
    public void setOnMediaStateListener(MediaStateListener listener) {
        mediaStateListener = listener;
        if (listener != null && isVideo()) {
            listener.onVideoReady();
        }
    }

    @Override
    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
        bindEvent(container, clickViews, null, listener);
    }

    @Override
    public void bindEvent(ViewGroup container, List<View> clickViews, List<View> directDownloadViews,
                          ADEventListener listener) {
        if (listener == null) {
            return;
        }
        View.OnClickListener onClick = v -> listener.onAdClick();
        for (List<View> views : Arrays.asList(clickViews, directDownloadViews)) {
            if (views != null) {
                for (View view : views) {
                    if (view != null) {
                        view.setOnClickListener(onClick);
                    }
                }
            }
        }
        listener.onADExposed();
    }

    @Override
    public void destroy() {
        destroyed = true;
        mediaStateListener = null;
        videoView = null;
    }

    /** Test hook: the last winNotice price, or null. */
    public Integer getLastWinNotice() {
        return lastWinNotice;
    }

    /** Test hook: the last lossNotice arguments [winPrice, p1, p2], or null. */
    public List<Object> getLastLossNotice() {
        return lastLossNotice;
    }

    /** Test hook. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
