/*
 * A Volley POST request whose form body holds the stored phone, PIN and FCM_TOKEN values under the
 * keys mobile, pin and token. Volley calls getParams when it encodes the body, so the values are
 * read from shared storage at send time.
 */
package com.dalrivex

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.dalrivex.Activity_Helper.Companion.USER_PHONE
import com.dalrivex.Activity_Helper.Companion.USER_PIN
import com.dalrivex.Activity_Helper.Companion.getShared

class PaymentPrefStringRequest(url: String, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener?) : StringRequest(
        Request.Method.POST, url, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val paramsV: MutableMap<String, String> = HashMap()
        paramsV["mobile"] = getShared(USER_PHONE).toString()
        paramsV["pin"] = getShared(USER_PIN).toString()
        paramsV["token"] = getShared("FCM_TOKEN").toString()
        return paramsV
    }
}
