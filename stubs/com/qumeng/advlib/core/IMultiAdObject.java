/*
 * Stand-in for the ad network SDK that QMSDKAdapter and QMNativeAdapter call (an ad service that
 * is not rebuilt here). Only what the project uses is present.
 *
 * A loaded native ad. The stand-in implementation, with its test hooks, is MultiAdObject.
 * Material types 4 and 9 are video; anything else (the stand-in's default is 1) is an image.
 */
package com.qumeng.advlib.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IMultiAdObject {
    int getEcpm();

    int getMaterialType();

    String getTitle();

    String getDesc();

    String getAppName();

    String getQmLogo();

    List<String> getImageUrls();

    /** Video length in seconds, 0 for image material. */
    int getVideoDuration();

    AppInformation getAppInformation();

    /** A view that plays the video for video material, null otherwise. */
    View getVideoView(Context context);

    void winNotice(int price);

    void lossNotice(int winPrice, String p1, String p2);

    void setOnMediaStateListener(MediaStateListener listener);

    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    void bindEvent(ViewGroup container, List<View> clickViews, List<View> directDownloadViews,
                   ADEventListener listener);

    void destroy();

    interface MediaStateListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoCompleted();
    }

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }
}
