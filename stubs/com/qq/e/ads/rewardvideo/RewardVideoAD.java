/*
 * Stand-in for the ad network SDK that GDTRewardedAdapter calls (an ad service that is not rebuilt
 * here). Only what the project uses is present, plus a few hooks for tests.
 *
 * There is no ad server, so every load succeeds at once with one ad made from the placement id:
 * - loadAD(): onADLoad() then onVideoCached(); an empty or null posId gives
 *   onError(AdError(ERROR_EMPTY_POS_ID, ...)) instead.
 * - showAD(): the context must be an Activity. A plain full-screen FrameLayout is added as the last
 *   child of android.R.id.content, then onADShow, onADExpose, onVideoComplete (there is no real
 *   video) and onReward({"transId": "stand-in-" + posId}) fire. hasShown() becomes true. Showing
 *   before a load, a second time, or without an Activity gives onError(AdError(ERROR_CANNOT_SHOW, ...)).
 * - performClick() on that FrameLayout: onADClick, then, when a DownloadConfirmListener is set, it
 *   is called with (activity, 1, "https://ads.invalid/gdt/<posId>/download-info", a callback).
 *   getDownloadConfirmChoice() then tells what the callback got: null, "confirm" or "cancel".
 * - performClick() on its child TextView "关闭": the FrameLayout is removed and onADClose fires.
 *
 * Test hooks: the price served is the public static field standInEcpm (default 0), read when an
 * ad loads and returned by getEcpm(). getLastWinNotification() / getLastLossNotification() return
 * a copy of the last map sent (null before any).
 */
package com.qq.e.ads.rewardvideo;

import standin.StandInAdView;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RewardVideoAD {
    /** Test hook: the price of the ads loaded from now on. */
    public static int standInEcpm = 0;

    public static final int ERROR_EMPTY_POS_ID = 1001;
    public static final int ERROR_CANNOT_SHOW = 1002;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    private boolean loaded;
    private boolean shown;
    private int ecpm;
    private DownloadConfirmListener downloadConfirmListener;
    private String downloadConfirmChoice;
    private Map<String, Object> lastWinNotification;
    private Map<String, Object> lastLossNotification;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener; // volumeOn is ignored: nothing plays a sound
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(ERROR_EMPTY_POS_ID, "stand-in: empty posId"));
            return;
        }
        ecpm = standInEcpm;
        loaded = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD() {
        if (!loaded || shown || !(context instanceof Activity)) {
            listener.onError(new AdError(ERROR_CANNOT_SHOW, "stand-in: nothing to show"));
            return;
        }
        Activity activity = (Activity) context;
        if (StandInAdView.show(activity, () -> onClicked(activity), listener::onADClose) == null) {
            listener.onError(new AdError(ERROR_CANNOT_SHOW, "stand-in: no content view"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", "stand-in-" + posId);
        listener.onReward(reward);
    }

    private void onClicked(Activity activity) {
        listener.onADClick();
        if (downloadConfirmListener != null) {
            downloadConfirmListener.onDownloadConfirm(activity, 1,
                    "https://ads.invalid/gdt/" + posId + "/download-info",
                    new DownloadConfirmCallBack() {
                        @Override
                        public void onConfirm() {
                            downloadConfirmChoice = "confirm";
                        }

                        @Override
                        public void onCancel() {
                            downloadConfirmChoice = "cancel";
                        }
                    });
        }
    }

    public boolean hasShown() {
        return shown;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void sendWinNotification(Map<String, Object> result) {
        lastWinNotification = result == null ? null : new LinkedHashMap<>(result);
    }

    public void sendLossNotification(Map<String, Object> result) {
        lastLossNotification = result == null ? null : new LinkedHashMap<>(result);
    }

    /** Test hook: null until a download confirmation was answered, then "confirm" or "cancel". */
    public String getDownloadConfirmChoice() {
        return downloadConfirmChoice;
    }

    /** Test hook. */
    public Map<String, Object> getLastWinNotification() {
        return lastWinNotification;
    }

    /** Test hook. */
    public Map<String, Object> getLastLossNotification() {
        return lastLossNotification;
    }
}
