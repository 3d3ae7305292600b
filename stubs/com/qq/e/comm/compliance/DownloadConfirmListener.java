/*
 * Stand-in for the ad network SDK that GDTRewardedAdapter calls (an ad service that is not rebuilt
 * here). Only what the project uses is present.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

/** Asked, after a click on an ad, whether the user confirms a download. */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
