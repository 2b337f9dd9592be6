/*
 * Reports a download's outcome. On completion it sets the TextView to "Downloaded", shows a toast
 * and calls installApp. On error it toasts the error detail.
 */
package com.dalrivex

import android.widget.TextView
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener

class DownloadAppListener(private val textView: TextView, private val helper: Activity_Helper) :
    DownloadListener {
    override fun onDownloadComplete() {
        textView.text = "Downloaded"
        helper.sendToast("Check Downloads Folder")
        helper.installApp()
    }

    override fun onError(anError: ANError) {
        anError.printStackTrace()
        helper.sendToast(anError.errorDetail)
    }
}
