package com.dalrivex

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The PhonePe page's pop-up windows (window.open) load in the page's own WebView
fun phonepayWebChromeClient() = object : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val popup = WebView(view.context)
        popup.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(popupView: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(request.url.toString())
                return true
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = popup
        resultMsg.sendToTarget()
        return true
    }
}

// The PhonePe page reached success.php: ask PhonePe for the status
suspend fun phonepayOnPageFinishedCoroutine(activity: PaymentActivity) = withContext(Dispatchers.Main) {
    activity.checkPhonePeStatus()
}

// Back from the PhonePe app: ask PhonePe for the status
suspend fun phonePeLaunchCoroutine(activity: PaymentActivity) = withContext(Dispatchers.Main) {
    activity.checkPhonePeStatus()
}
