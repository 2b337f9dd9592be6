/*
 * Keeps at most one shared, non-cancelable progress dialog: showing a new one first dismisses the
 * old one, and cancelLoading clears the reference so the Context is no longer held.
 */
package com.dalrivex

import android.app.ProgressDialog
import android.content.Context

object LoadingDialog {
    private var progressDialog: ProgressDialog? = null

    fun showLoadingDialog(context: Context, message: String) {
        cancelLoading()
        progressDialog = ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    fun cancelLoading() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
