package com.quadatro.ads.adapters

import android.app.Activity
import android.app.AlertDialog
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.quadatro.ads.R
import com.quadatro.sdk.adapters.InMeBaseAdapterListener
import com.quadatro.utils.Log

/** Asks the user before a GDT ad downloads an app; the answer goes back to GDT's callback. */
object GDTDownloadHelper {
    fun showDownloadConfirmDialog(
        activity: Activity?,
        title: String?,
        message: String?,
        code: Int,
        callBack: DownloadConfirmCallBack?,
        listener: InMeBaseAdapterListener?,
        tag: String
    ) {
        Log.d(tag, "showDownloadConfirmDialog code:$code message:$message")
        // Without a live Activity no dialog can show, so the download is declined.
        if (activity == null || activity.isFinishing) {
            callBack?.onCancel()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(title ?: activity.getString(R.string.inme_download_title))
            .setMessage(message)
            .setPositiveButton(R.string.inme_download_confirm) { _, _ -> callBack?.onConfirm() }
            .setNegativeButton(R.string.inme_download_cancel) { _, _ -> callBack?.onCancel() }
            .setOnCancelListener { callBack?.onCancel() }
            .show()
    }
}
