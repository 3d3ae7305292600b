/*
 * Stand-in for the ad network SDK that GDTRewardedAdapter calls (an ad service that is not rebuilt
 * here). Only what the project uses is present.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The plain full-screen view a stand-in ad shows: a FrameLayout added as the last child of the
 * Activity's android.R.id.content, holding one TextView "关闭". Clicking the FrameLayout runs
 * onClick; clicking the TextView removes the FrameLayout and runs onClose (once).
 */
final class StandInAdView {
    static final String CLOSE_TEXT = "关闭";

    private StandInAdView() {
    }

    /** Returns the added view, or null when the Activity has no content view to add it to. */
    static FrameLayout show(Activity activity, View.OnClickListener onClick, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        FrameLayout adView = new FrameLayout(activity);
        adView.setOnClickListener(onClick);
        TextView close = new TextView(activity);
        close.setText(CLOSE_TEXT);
        close.setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
                onClose.run();
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        content.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return adView;
    }
}
