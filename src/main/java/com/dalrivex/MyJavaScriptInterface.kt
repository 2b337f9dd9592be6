/*
 * Exposes methods to JavaScript in a WebView. processHTML turns a payment result page's text into
 * a status and finishes the payment activity unless the payment succeeded. getAppList and openApp
 * pass through to the CFWebIntentInterface implementation to list and launch apps by package.
 */
package com.dalrivex

import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.webkit.JavascriptInterface
import org.json.JSONArray
import org.json.JSONObject

class MyJavaScriptInterface(
    private val cfWebIntentInterface: CFWebIntentInterface,
    private val paymentActivity: PaymentActivity
) {
    // Maps the gateway's result page text to a status message
    @JavascriptInterface
    fun processHTML(html: String) {
        // The checks run in this order and are case-sensitive, so a page containing both "Failure"
        // and "Success" is reported as declined.
        val status: String = if (html.contains("Failure", ignoreCase = false)) {
            "Transaction Declined!"
        } else if (html.contains("Success", ignoreCase = false)) {
            "Transaction Successful!"
        } else if (html.contains("Aborted", ignoreCase = false)) {
            "Transaction Cancelled!"
        } else {
            "Status Not Known!"
        }
        if (status.equals("Transaction Successful!", ignoreCase = true)) paymentActivity.onSuccessfulPayment(
            status
        ) else {
            paymentActivity.sendToast(status)
            paymentActivity.finish()
        }
    }

    @JavascriptInterface
    fun getAppList(name: String?): String {
        val resInfo = cfWebIntentInterface.getAppList(name)
        val packageNames = JSONArray()
        // If building one entry throws, the loop stops and the entries added so far are still
        // returned, giving "[]" when none were added.
        try {
            for (resolveInfo in resInfo) {
                val appInfo = JSONObject()
                appInfo.put("appName", cfWebIntentInterface.getAppName(resolveInfo.activityInfo.applicationInfo))
                appInfo.put("appPackage", resolveInfo.activityInfo.packageName)
                packageNames.put(appInfo)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return packageNames.toString()
    }

    @JavascriptInterface
    fun openApp(upiClientPackage: String?, upiURL: String?): Boolean {
        cfWebIntentInterface.openApp(upiClientPackage, upiURL)
        // Always returns true, whatever openApp did.
        return true
    }

    interface CFWebIntentInterface {
        fun getAppList(link: String?): List<ResolveInfo>
        fun openApp(appPkg: String?, url: String?)
        fun getAppName(pkg: ApplicationInfo?): String?
    }
}
