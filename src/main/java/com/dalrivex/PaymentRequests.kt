/*
 * Builds the Volley requests and one OkHttp callback that the payment screen uses to talk to
 * payment gateways and to the wallet backend. Each factory returns an anonymous request subclass
 * that overrides getParams or getHeaders. The credit request reads the payer and amount from the
 * shared store through getShared, so those values must be saved before it is sent. The gateway
 * requests take their keys, merchant id and transaction id from the passed PaymentActivity.
 */
package com.dalrivex

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.dalrivex.Activity_Helper.Companion.USER_NAME
import com.dalrivex.Activity_Helper.Companion.USER_PHONE
import com.dalrivex.Activity_Helper.Companion.getShared
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import org.json.JSONObject

// add_money.php: credits the stored amount ("pa_amt") to the payer ("pa_p_id"), as NetworkInterface.add_Wallet does
fun successfulPaymentRequest(url: String, paymentId: String, date: String, time: String,
        listener: Response.Listener<String>, errorListener: Response.ErrorListener) = object : StringRequest(
        Request.Method.POST, url, listener, errorListener) {
    // Volley calls this when it encodes the POST body as form fields, so payer, name, mobile and
    // amount are read from getShared at send time rather than at build time.
    override fun getParams(): Map<String, String> {
        val paramsV: MutableMap<String, String> = HashMap()
        paramsV["date"] = date
        paramsV["p_id"] = getShared("pa_p_id").toString()
        paramsV["name"] = getShared(USER_NAME).toString()
        paramsV["mobile"] = getShared(USER_PHONE).toString()
        paramsV["amount"] = getShared("pa_amt").toString()
        paramsV["time"] = time
        paramsV["transaction_id"] = paymentId
        return paramsV
    }
}

/**
 * Used by both the order and the verify requests, so the two carry the same client credentials and
 * API version header.
 */
private fun cashfreeHeaders(activity: PaymentActivity): Map<String, String> = mapOf(
    "x-client-id" to activity.CASHFREE_CLIENT_ID,
    "x-client-secret" to activity.CASHFREE_CLIENT_SECRET,
    "x-api-version" to "2023-08-01"
)

// Cashfree's order creation (POST /pg/orders)
fun cashfreeOrderRequest(url: String, jsonRequest: JSONObject, activity: PaymentActivity,
        listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) = object : JsonObjectRequest(
        Request.Method.POST, url, jsonRequest, listener, errorListener) {
    // Evaluated on each send, so the activity's current credentials are used.
    override fun getHeaders(): Map<String, String> = cashfreeHeaders(activity)
}

// Cashfree's order status (GET /pg/orders/{order_id})
fun paymentVerifyRequest(url: String, activity: PaymentActivity,
        listener: Response.Listener<String>, errorListener: Response.ErrorListener) = object : StringRequest(
        Request.Method.GET, url, listener, errorListener) {
    override fun getHeaders(): Map<String, String> = cashfreeHeaders(activity)
}

// PhonePe's pay API: the body {"request": base64} signed by the X-VERIFY checksum
fun phonepaySdk2Request(url: String, finalData: JSONObject, checksum: String,
        listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) = object : JsonObjectRequest(
        Request.Method.POST, url, finalData, listener, errorListener) {
    // Only the checksum header is added; the signed payload is the JSON passed in as the body.
    override fun getHeaders(): Map<String, String> = mapOf("X-VERIFY" to checksum)
}

// PhonePe's status API: X-VERIFY = sha256(status path + salt) + "###" + salt index
fun phonePeStatusRequest(url: String, activity: PaymentActivity,
        listener: Response.Listener<String>, errorListener: Response.ErrorListener): StringRequest {
    // The signed string is the status path, not the full URL; for example, merchant M1 and
    // transaction T9 give /pg/v1/status/M1/T9, which is hashed with the salt appended.
    val path = "/pg/v1/status/${activity.PHONEPAY_MERCHANT_ID}/${activity.merchantTransactionId}"
    // The headers are fixed when the request is built, so a later change to merchantTransactionId
    // does not affect a request that already exists.
    val headers = mapOf(
        "Content-Type" to "application/json",
        "X-VERIFY" to activity.sha256(path + activity.PHONEPAY_SALT) + "###" + activity.PHONEPAY_SALT_INDEX,
        "X-MERCHANT-ID" to activity.PHONEPAY_MERCHANT_ID
    )
    return object : StringRequest(Request.Method.GET, url, listener, errorListener) {
        override fun getHeaders(): Map<String, String> = headers
    }
}

// Instamojo's token answer: with an access_token, the payment request follows
fun instamojoTokenCallback(activity: PaymentActivity, amt: String) = object : Callback {

    // OkHttp runs callbacks on a background thread, so toasting and finishing are posted with
    // runOnUiThread.
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread {
            activity.sendToast(e.message)
            activity.finish()
        }
    }

    override fun onResponse(call: Call, response: okhttp3.Response) {
        try {
            // The body is read once as text; an answer that fails to parse throws here, and the
            // exception is only printed to the log.
            val jsonResponse = JSONObject(response.body!!.string())
            if (jsonResponse.has("access_token")) {
                // Called on the OkHttp callback thread, not on the UI thread.
                activity.instamojoMakeRequest(amt, jsonResponse.getString("access_token"))
            } else {
                activity.runOnUiThread {
                    activity.sendToast(jsonResponse.toString())
                    activity.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
