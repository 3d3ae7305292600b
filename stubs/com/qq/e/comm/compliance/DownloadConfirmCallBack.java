/*
 * Stand-in for the ad network SDK that GDTRewardedAdapter calls (an ad service that is not rebuilt
 * here). Only what the project uses is present.
 */
package com.qq.e.comm.compliance;

/** The answer to a download confirmation: exactly one of these is expected to be called. */
public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
