/*
 * Runs a wallet top-up payment: it reads an amount from the launching intent, picks a gateway by
 * the stored "gateway" value, and drives that gateway's checkout through its SDK screen, the
 * embedded WebView or a custom tab. Razorpay, Cashfree, PayU, Instamojo and PhonePe successes all
 * end in onSuccessfulPayment, which posts the payment id to add_money.php on the stored host and
 * updates the stored balance. The generic UPI result path in launchActivity reaches
 * onSuccessfulPayment too when it sees a success status. onCreate and onNewIntent call
 * startPayment or checkPhonePeStatus only from inside getGatewayKey's callback. Calls share the
 * amt field, merchantTransactionId with its stored copy "mtid", the "IS_PHONEPE" flag and the
 * running flag, which lets onResume ask PhonePe for the status once a custom tab has closed.
 */
package com.dalrivex

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.cashfree.pg.api.CFPaymentGatewayService
import com.cashfree.pg.base.exception.CFException
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutPayment
import com.cashfree.pg.ui.api.upi.intent.CFUPIIntentCheckout
import com.cashfree.pg.ui.api.upi.intent.CFUPIIntentCheckoutPayment
import com.dalrivex.network.APIClient
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.custombrowser.Bank
import com.payu.custombrowser.PayUWebChromeClient
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.phonepe.intent.sdk.api.B2BPGRequest
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder
import com.phonepe.intent.sdk.api.PhonePe
import com.phonepe.intent.sdk.api.PhonePeInitException
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.razorpay.RazorpayClient
import com.razorpay.RazorpayException
import java.io.IOException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class PaymentActivity : Activity_Helper(), PaymentResultListener, CFCheckoutResponseCallback, MyJavaScriptInterface.CFWebIntentInterface{

    /**
     * Razorpay success callback. A non-null id goes to onSuccessfulPayment, which finishes the
     * activity after the server answers. A null id only shows a toast, and the activity stays
     * open.
     */
    override fun onPaymentSuccess(paymentId: String?) {
        log("onPaymentSuccess: $paymentId")
        if(paymentId!=null){
            onSuccessfulPayment(paymentId)
        }else{
            sendToast(getString(R.string.something_went_wrong))
        }

    }

    /**
     * Razorpay failure callback. The numeric code is not shown; only the description is logged and
     * toasted before the activity closes.
     */
    override fun onPaymentError(code: Int, description: String?) {
        log("onPaymentError: $description")
        sendToast(description)
        finish()
    }

    private lateinit var progress:LinearLayout
    private lateinit var paymentWebview:WebView
    /**
     * Amount in paise for Razorpay, set in razorpay() as amt * 100. For example "10" becomes 1000.
     */
    var amount:Int = 0
    /**
     * Set by startPayment before any gateway runs. RenderView reads this field rather than a
     * parameter, so the CCAvenue path depends on startPayment having run first.
     */
    private lateinit var amt:String
    /**
     * Built with a string template, so a missing "p_id" extra becomes the text "null" rather than
     * a null value.
     */
    private lateinit var p_id:String
    /**
     * Holds the encrypted CCAvenue request built in RenderView, which is later URL-encoded into
     * the POST body.
     */
    var encVal: String? = null
    /**
     * Raw text of the last non-empty response from get_RSA_key. It is checked for the "!ERROR!"
     * marker.
     */
    var vResponse: String? = null

    /**
     * Set to the current time in milliseconds by ccavenue just before RenderView sends it as
     * order_id.
     */
    var ORDER_ID = ""
    /**
     * Used three ways: as CCAvenue's redirect_url, as the URL-encoded redirect_url for Instamojo,
     * and as the prefix that renderInstamojoInWebView watches to detect the end of an Instamojo
     * payment.
     */
    var REDIRECT_URL = "https://merchant-site.example/home/ccavResponseHandler"
    var CANCEL_URL = "https://merchant-site.example/home/ccavResponseHandler"
    /**
     * Fixed to true, so instamojoMakeRequest always shows the returned longurl in the WebView and
     * never takes the createInstamojoOrder branch.
     */
    val openInstamojoInWebView = true
    var apiEndPoint = "/pg/v1/pay"
    /**
     * Starts true. It is cleared when the custom tab returns, on back press, on destroy and on a
     * confirmed PhonePe success. onResume treats false as a one-shot trigger: it sets the flag
     * back to true and calls checkPhonePeStatus.
     */
    var running = true
    /**
     * Registered while the activity is being constructed, which is when registerForActivityResult
     * must be called. The tab's result is ignored; clearing running is what makes the next
     * onResume check the PhonePe status.
     */
    val customTabsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        running = false
    }
    /**
     * PhonePe transaction id. phonepayWeb and phonepay also store it as "mtid", so onNewIntent,
     * checkPhonePeStatus and a fresh instance can restore it after the user returns from the
     * payment app or page.
     */
    var merchantTransactionId = ""
    var upi_names: List<String> = ArrayList()
    var upi_packages: List<String> = ArrayList()

    /**
     * A VIEW intent carrying any data URI is treated as a return from payment. The URI itself is
     * not inspected; the stored transaction id is restored and the status check runs after the
     * gateway key is fetched.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.action == Intent.ACTION_VIEW) {
                val uri = it.data
                if (uri != null) {
                    getShared("mtid")?.let { mtid ->
                        merchantTransactionId = mtid
                    }
                    getGatewayKey {
                        checkPhonePeStatus()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        actionBar?.hide()

        // Later URLs are formed by appending "add_money.php" directly to this stored value, with
        // no separator added.
        putShared(SECURED_HOST, APIClient.baseUrl())
        // Reset on every creation so launchActivity takes the generic UPI result path unless
        // payusingUPI later sets "YES".
        putShared("IS_PHONEPE","FALSE")
        try {
            // Registers this activity as Cashfree's checkout callback, so results of doPayment
            // arrive in onPaymentVerify and onPaymentFailure. A CFException is only printed.
            CFPaymentGatewayService.getInstance().setCheckoutCallback(this)
        }
        catch (e: CFException){
            e.printStackTrace()
        }

        progress = findViewById(R.id.progress)
        paymentWebview = findViewById(R.id.web_view)
        paymentWebview.settings.javaScriptEnabled = true
        paymentWebview.settings.domStorageEnabled = true
        paymentWebview.settings.builtInZoomControls = false
        paymentWebview.settings.displayZoomControls = false
        paymentWebview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        paymentWebview.requestFocus(View.FOCUS_DOWN)
        // The activity is passed to MyJavaScriptInterface both as its context and as its
        // CFWebIntentInterface callback. Scripts in the loaded page reach that object under the
        // name "Android".
        paymentWebview.addJavascriptInterface(MyJavaScriptInterface(this, this), "Android")

        if (intent != null) {
            p_id = "${intent.getStringExtra("p_id")}"
            // With an "amt" extra the payment starts; without one this launch is treated as a
            // return and only the PhonePe status is checked. If the extra is present but holds
            // null, let skips the block and nothing starts.
            if(intent.hasExtra("amt")) {
                intent.getStringExtra("amt")?.let { amt ->
                    log("onCreate: $amt")
                    getGatewayKey {
                        startPayment(amt)
                    }
                }
            }else{
                getGatewayKey {
                    checkPhonePeStatus()
                }
            }
        }
    }

    /**
     * Final step for every gateway that reports success. It sends the id to the server and credits
     * the stored balance only when the server answers with result "success".
     */
    fun onSuccessfulPayment(paymentId:String) {

        // Date and time come from one Calendar instance, so they describe the same moment, as
        // yyyy-MM-dd and 24-hour HH:mm.
        val c = Calendar.getInstance()
        val dt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val tm = SimpleDateFormat("HH:mm", Locale.getDefault())

        val date = dt.format(c.time)
        val time = tm.format(c.time)

        val url = "${getShared(SECURED_HOST)}add_money.php"

        val stringRequest = successfulPaymentRequest(
            url,
            paymentId,date,time,
            Response.Listener {
                log(it)
                val jObj = JSONObject(it)
                if (jObj.getString("result")=="success"){
                    // Adds the stored pending amount to the stored balance, for example 500 + 100
                    // = 600. Clearing mtid and zeroing pa_amt means a repeated success adds
                    // nothing more from pa_amt.
                    val finalBalance = getSharedInt("Balance") + getSharedInt("pa_amt")

                    putShared("Balance",finalBalance.toString())
                    putShared("mtid","")
                    putShared("pa_amt","0")

                    sendToast(getString(R.string.Transaction_Succesful))
                    finshNow()
                }else{
                    // On a non-success result the server's msg is shown as is and the activity
                    // closes without touching the balance.
                    sendToast(jObj.getString("msg"))
                    finish()
                }
           },
            Response.ErrorListener {
                sendToast(getString(R.string.something_went_wrong))
                finish()
            }
        )

        // mRequestQueue is nullable, so when it is null the request is never sent and no listener
        // runs.
        mRequestQueue?.add(stringRequest)

    }


    /**
     * Opens PayU CheckoutPro with the amount string unchanged. The transaction id is the current
     * time in milliseconds, and the email is built from the stored phone number.
     */
    private fun payUMoney(amt: String) {

        val payUPaymentParams = PayUPaymentParams.Builder()
            .setAmount(amt)
            .setKey(PAYUMONEY_KEY)
            .setProductInfo("Product")
            .setPhone(getShared(USER_PHONE))
            .setTransactionId(System.currentTimeMillis().toString())
            .setFirstName(getShared(USER_NAME))
            .setEmail(getShared(USER_PHONE)+"@gmail.com")
            .setSurl("https://payuresponse.firebaseapp.com/success")
            .setFurl("https://payuresponse.firebaseapp.com/failure")
            .build()

        PayUCheckoutPro.open(this, payUPaymentParams, object : PayUCheckoutProListener {
            // The SDK's response is read as a map. Its payuResponse and merchantResponse values
            // are joined with a comma, and that whole text is sent to the server as the payment
            // id.
            override fun onPaymentSuccess(response: Any) {
                val resp = (response as HashMap<*, *>)["payuResponse"]
                val merchantResponse = response["merchantResponse"]

                val status = "$resp,$merchantResponse"

                onSuccessfulPayment(status)
            }

            // On failure both raw responses, joined by a space, are shown in the toast before the
            // activity closes.
            override fun onPaymentFailure(response: Any) {
                val resp = (response as HashMap<*, *>)["payuResponse"]
                val merchantResponse = response["merchantResponse"]

                val status = "$resp $merchantResponse"

                sendToast("Payment Failed: $status")


                finish()
            }

            override fun onPaymentCancel(isTxnInitiated: Boolean) {
                sendToast("Payment Canceled")
                finish()
            }

            // Uses the SDK's message only when it is non-null and non-empty; otherwise the generic
            // string resource is shown.
            override fun onError(errorResponse: ErrorResponse) {
                val errorMessage: String

                errorMessage = if (errorResponse.errorMessage != null && errorResponse.errorMessage!!.isNotEmpty()) {
                    errorResponse.errorMessage!!
                } else {
                    resources.getString(R.string.something_went_wrong)
                }

                sendToast(errorMessage)

                finish()
            }

            // Installs CheckoutProWebChromeClient on the SDK's WebView. The bank argument must be
            // a Bank, or the cast throws ClassCastException.
            override fun setWebViewProperties(webview: WebView?, bank: Any?) {
                webview?.let { mWebView ->
                    mWebView.webChromeClient = CheckoutProWebChromeClient(bank as Bank)
                }
            }

            // The SDK asks for a hash by passing hashString and hashName. The reply maps hashName
            // to the SHA-512 of hashString followed by the salt. If either key is missing, the
            // listener is never called.
            override fun generateHash(
                valueMap: HashMap<String, String?>,
                hashGenerationListener: PayUHashGenerationListener
            ) {

                if (valueMap.containsKey("hashString")
                    && valueMap.containsKey("hashName")
                ) {
                    val hashData = valueMap["hashString"]
                    val hashName = valueMap["hashName"]

                    log("generateHash: $hashData")
                    log("generateHash: $hashName")



                    // The hex digest is already lowercase, since %02x produces lowercase, and it
                    // is always 128 characters, so the isEmpty check below always passes.
                    val hash = generateHashFromSDK2(hashData,PAYUMONEY_SALT).lowercase(Locale.getDefault())

                    log("generateHash: $hash")

                    if (!TextUtils.isEmpty(hash)) {
                        val dataMap = HashMap<String, String?>()
                        dataMap[hashName!!] = hash
                        hashGenerationListener.onHashGenerated(dataMap)
                    }
                }
            }
        })

    }

    /**
     * Hashes key|txnid|amount|productinfo|firstname|email, then the literal texts udf1 to udf10
     * (not field values), then the salt. The result is SHA-512 as 128 lowercase hex characters.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun generateHashFromSDK(input: PayUPaymentParams, salt: String): String {
        val concatenatedString = "${input.key}|${input.transactionId}|${input.amount}|${input.productInfo}|${input.firstName}|${input.email}|udf1|udf2|udf3|udf4|udf5|udf6|udf7|udf8|udf9|udf10|$salt"
        val md = MessageDigest.getInstance("SHA-512")
        val bytes = md.digest(concatenatedString.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Plain concatenation of input and salt. A null input becomes the text "null" before hashing.
     */
    fun generateHashFromSDK2(input: String?, salt: String): String {
        val concatenatedString = input + salt
        val md = MessageDigest.getInstance("SHA-512")
        val bytes = md.digest(concatenatedString.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Creates the Razorpay order from the device with the key and secret, then opens Checkout for
     * that order.
     */
    private fun razorpay(amt: String) {
        val checkout = Checkout()
        // Amount in paise, for example "25" gives 2500. A value with decimals such as "25.50"
        // makes toInt throw NumberFormatException before the try block.
        amount = amt.toInt() * 100

        checkout.setImage(R.drawable.pgm)

        try {
            val razorpay = RazorpayClient(RAZORPAY_KEY,RAZORPAY_SALT)

            val options = JSONObject().apply {
                put("receipt", "txn_" + SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(Date()))
                put("currency", "INR")
                put("amount", "" + amount) // pass amount in currency subunits, here 1000 = 1000 paise = INR 10
            }

            // Order creation is a blocking network call, so it runs on a new thread; Android
            // throws NetworkOnMainThreadException for network calls on the main thread.
            Thread{
                try {
                    val response = razorpay.orders.create(options)
                    log("run: $response")

                    // The same options object that created the order is extended with the returned
                    // order id and display fields. Checkout therefore also receives receipt,
                    // currency and amount.
                    options.put("order_id", response.toJson().getString("id"))

                    options.put("notes.shopping_order_id", amount.toString())

                    options.put("name", "Merchant")
                    options.put("image", "https://merchant-site.example//images/logo.jpeg")
                    options.put("theme.color", "#0E74BC")
                    options.put("prefill.contact", getShared(USER_PHONE))

                    options.put("retry", JSONObject().apply {
                        put("enabled", true)
                        put("max_count", 4)
                    })

                    checkout.open(this, options)
                } catch (e: RazorpayException) {
                    // A Razorpay error is shown and closes the activity on the UI thread. A
                    // JSONException is only printed, and the activity stays open.
                    e.printStackTrace()
                    runOnUiThread {
                        sendToast(e.message)
                        finish()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.start()
        } catch (e: Exception) {
            log("Error in starting Razorpay Checkout $e")
        }

    }

    /**
     * Saves the amount for RenderView, then dispatches on the stored gateway name. A null or
     * unrecognised name matches no branch, so no payment starts.
     */
    private fun startPayment(amt: String) {

        this.amt = amt

        when(getShared("gateway")){
            "phonepay" -> {
                phonepayWeb(amt)
            }
            "cashfree" -> {
                cashfree(amt)
            }
            "instamojo" -> {
                instamojo(amt)
            }
            "payumoney" -> {
                payUMoney(amt)
            }
            "razorpay" -> {
                razorpay(amt)
            }
            "ccavenue" -> {
                ccavenue(amt)
            }
        }
    }

    /**
     * Creates a Cashfree order through cashfreeOrderRequest and then shows the hosted checkout for
     * the returned session in the WebView.
     */
    fun cashfree(amt: String) {

        val jsonRequest = JSONObject()
        try {
            // The order id is "merchant_" followed by the current milliseconds. The same id is
            // repeated in return_url below.
            val orderId = "merchant_${System.currentTimeMillis()}"
            jsonRequest.put("order_id", orderId)
            // ".00" is appended as text, so "10" becomes "10.00", while "10.5" would become
            // "10.5.00".
            jsonRequest.put("order_amount", "$amt.00")
            jsonRequest.put("order_currency", "INR")

            // nested customer_details object
            val customerDetails = JSONObject()
            // The customer id, email and phone are all derived from the stored phone number; the
            // phone gets a +91 prefix.
            customerDetails.put("customer_id", "USER${getShared(USER_PHONE)}")
            customerDetails.put("customer_name", getShared(USER_NAME))
            customerDetails.put("customer_email", "${getShared(USER_PHONE)}@merchant.example")
            customerDetails.put("customer_phone", "+91${getShared(USER_PHONE)}")
            jsonRequest.put("customer_details", customerDetails)

            // nested order_meta object
            val orderMeta = JSONObject()
            orderMeta.put("return_url", "https://merchant-site.example/zebra_cross/NBIFui67523/handle_gateway.php?order_id=$orderId")

            jsonRequest.put("order_meta", orderMeta)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val url = "https://api.cashfree.com/pg/orders"

        val jsonObjectRequest = cashfreeOrderRequest(url, jsonRequest,this,
            { response ->
                try {
                    // The value is discarded, but getString throws when order_id is absent. Such a
                    // response falls into the catch, and nothing is rendered.
                    response.getString("order_id")
                    val paymentSessionId = response.getString("payment_session_id")
                    renderCashfree(paymentSessionId)
                } catch (e: JSONException) {

                    e.printStackTrace()
                }
            },
            { error ->
                error.printStackTrace()
                sendToast(getString(R.string.something_went_wrong))
                finish()
            }
        )

        // Add the request to the RequestQueue.
        mRequestQueue?.add(jsonObjectRequest)
    }

    /**
     * Starts Cashfree's native UPI intent checkout for an existing production order. The outcome
     * arrives through the callbacks registered in onCreate, and a CFException is only printed.
     */
    fun doUPIIntentCheckoutPayment(
        orderID: String,
        sessionId: String
    ) {
        try {
            val cfSession = CFSession.CFSessionBuilder()
                .setEnvironment(CFSession.Environment.PRODUCTION)
                .setPaymentSessionID(sessionId)
                .setOrderId(orderID)
                .build()
            val cfupiIntentCheckout = CFUPIIntentCheckout.CFUPIIntentBuilder()
                .build()
            val cfupiIntentCheckoutPayment = CFUPIIntentCheckoutPayment.CFUPIIntentPaymentBuilder()
                .setSession(cfSession)
                .setCfUPIIntentCheckout(cfupiIntentCheckout)
                .build()
            CFPaymentGatewayService.getInstance().doPayment(this, cfupiIntentCheckoutPayment)
        } catch (exception: CFException) {
            exception.printStackTrace()
        }
    }

    /**
     * Web checkout variant for an existing production order. Its result also comes back through
     * onPaymentVerify or onPaymentFailure.
     */
    fun openCashfree(orderID: String, sessionId: String) {
        val cfSession = CFSession.CFSessionBuilder()
            .setEnvironment(CFSession.Environment.PRODUCTION)
            .setPaymentSessionID(sessionId)
            .setOrderId(orderID)
            .build()
        val cfWebCheckoutPayment = CFWebCheckoutPayment.CFWebCheckoutPaymentBuilder()
            .setSession(cfSession)
            .build()
        CFPaymentGatewayService.getInstance().doPayment(this, cfWebCheckoutPayment)
    }

    /**
     * Builds a page that loads the Cashfree v3 script in production mode and calls checkout on
     * DOMContentLoaded. redirectTarget '_self' keeps the hosted checkout inside this same WebView,
     * and the session id is placed directly into a JavaScript string literal.
     */
    fun renderCashfree(paymentSessionId:String){

        val htmlContent = """
    <html>
    <body>
        <script src='https://ajax.googleapis.com/ajax/libs/jquery/3.7.1/jquery.min.js'></script>
        <script src='https://sdk.cashfree.com/js/v3/cashfree.js'></script>
        <script>
            document.addEventListener('DOMContentLoaded', function() {
                const cashfree = Cashfree({mode: 'production'}); // or 'test' if you want to use the test mode
                let checkoutOptions = {paymentSessionId: '$paymentSessionId', redirectTarget: '_self'};
                cashfree.checkout(checkoutOptions);
            });
        </script>
    </body>
    </html>
""".trimIndent()


        // Hides the progress view before the page starts loading; nothing shows it again on this
        // path.
        progress.visibility = View.GONE
        paymentWebview.loadData(htmlContent, "text/html", "UTF-8")
    }

    /**
     * The amt argument is not read here; RenderView sends the amt field that startPayment set.
     */
    fun ccavenue(amt: String) {

        ORDER_ID = "${System.currentTimeMillis()}"

        RenderView()
    }

    /**
     * Gets an Instamojo access token with the client-credentials grant. The request is enqueued
     * from a new thread, and instamojoTokenCallback receives this activity and the amount.
     */
    fun instamojo(amt: String) {

        Thread {
            try {
                val client = OkHttpClient()

                val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
                val body = "grant_type=client_credentials&client_id=$INSTAMOJO_CLIENT_ID&client_secret=$INSTAMOJO_CLIENT_SECRET".toRequestBody(mediaType)
                val request = okhttp3.Request.Builder()
                    .url("https://api.instamojo.com/oauth2/token/")
                    .post(body)
                    .addHeader("accept", "application/json")
                    .addHeader("content-type", "application/x-www-form-urlencoded")
                    .build()
                client.newCall(request).enqueue(instamojoTokenCallback(this,amt))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()

    }

    /**
     * Creates an Instamojo payment request with the access token. Runs on whatever thread calls
     * it, and the request itself is asynchronous.
     */
    fun instamojoMakeRequest(amt:String,access_token:String){

        val client = OkHttpClient()

        // Throws if no user name is stored. Spaces become underscores, for example "Ravi Kumar"
        // becomes "Ravi_Kumar".
        val name = getShared(USER_NAME)!!.replace(" ","_")
        val phone = getShared(USER_PHONE)
        val email = "${getShared(USER_PHONE)}@gmail.com"

        val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
        // The form body is built by plain interpolation, and only redirect_url is URL-encoded.
        val body =
            "allow_repeated_payments=false&send_email=false&amount=$amt&purpose=purchase&buyer_name=$name&email=$email&phone=$phone&redirect_url=${URLEncoder.encode(REDIRECT_URL, "UTF-8")}".toRequestBody(
                mediaType
            )
        val request = okhttp3.Request.Builder()
            .url("https://api.instamojo.com/v2/payment_requests/")
            .post(body)
            .addHeader("accept", "application/json")
            .addHeader("Authorization", "Bearer $access_token")
            .addHeader("content-type", "application/x-www-form-urlencoded")
            .build()

        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) { }

            // Runs on an OkHttp background thread, which is why the toast and finish go through
            // runOnUiThread. Any exception, including a null body reaching the !! check, is only
            // printed.
            override fun onResponse(call: Call, response: okhttp3.Response) {
                try {
                    val jsonResponse = response.body?.let { responseBody ->
                        responseBody.string()?.let { responseString -> JSONObject(responseString) }
                    }
                    log("step 2: $jsonResponse ")
                    if (jsonResponse!!.has("id")) {
                        val requestId = jsonResponse.getString("id")
                        // longurl is the hosted payment page for this request, and it is what gets
                        // loaded into the WebView.
                        val openUrl = jsonResponse.getString("longurl")
                        if(openInstamojoInWebView){
                            renderInstamojoInWebView(openUrl)
                        }else{
                            createInstamojoOrder(requestId,access_token)
                        }
                    } else {
                        runOnUiThread {
                            sendToast(jsonResponse.toString())
                            finish()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    /**
     * Called from the OkHttp thread, so all WebView work is moved to the UI thread. The new client
     * replaces any earlier WebViewClient on paymentWebview.
     */
    fun renderInstamojoInWebView(url: String){
        runOnUiThread {
            // Once paid, Instamojo sends the buyer to REDIRECT_URL with the payment's id and status
            paymentWebview.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Pages outside REDIRECT_URL load normally. Only a URL that starts with that
                    // prefix ends the flow.
                    if (url == null || !url.startsWith(REDIRECT_URL)) return
                    val uri = Uri.parse(url)
                    // For example, ...?payment_id=X&payment_status=Credit matches
                    // case-insensitively and sends X on. Any other status, or a missing one, ends
                    // as terminated. A missing payment_id is sent as "null".
                    if (uri.getQueryParameter("payment_status").equals("Credit", true)) {
                        onSuccessfulPayment(uri.getQueryParameter("payment_id").toString())
                    } else {
                        sendToast(getString(R.string.Payment_Terminated))
                        finish()
                    }
                }
            }
            paymentWebview.loadUrl(url)
        }
    }

    /**
     * Matches by scheme prefix or by a plain substring anywhere in the URL, so an ordinary web
     * link containing "phonepe" also returns true.
     */
    private fun isUPIIntent(url: String): Boolean {
        // Detect UPI intents based on scheme or specific keywords
        return url.startsWith("upi://") ||
                url.startsWith("intent://") ||
                url.contains("paytm") ||
                url.contains("phonepe") ||
                url.contains("googlepay")
    }
    /**
     * Goes through launchActivity so the UPI app's result reaches that handler. The launcher
     * throws ActivityNotFoundException when no installed app accepts the URI, and that case
     * becomes a toast.
     */
    private fun launchUPIApp(upiUri: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(upiUri)
            }
            launchActivity.launch(intent) // Launch UPI app and listen for result
        } catch (e: ActivityNotFoundException) {
            // No app to handle the UPI URI
            Toast.makeText(this, "No UPI app found. Please install one to proceed.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Turns an Instamojo payment request into a gateway order. Only the response without order_id
     * has a visible effect: a toast and finish.
     */
    fun createInstamojoOrder(requestId:String,access_token:String){

        val client = OkHttpClient()

        val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
        val body = "id=$requestId".toRequestBody(mediaType)
        val request = okhttp3.Request.Builder()
            .url("https://api.instamojo.com/v2/gateway/orders/payment-request/")
            .post(body)
            .addHeader("accept", "application/json")
            .addHeader("Authorization", "Bearer $access_token")
            .addHeader("content-type", "application/x-www-form-urlencoded")
            .build()

        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) { }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                try {
                    val jsonResponse = response.body?.let { responseBody ->
                        responseBody.string()?.let { responseString -> JSONObject(responseString) }
                    }
                    log("step 3: $jsonResponse ")
                    if (jsonResponse!!.has("order_id")) {
                        jsonResponse.getString("order_id")

                        runOnUiThread { }

                    } else {
                        runOnUiThread {
                            sendToast(jsonResponse.toString())
                            finish()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }


    //ccavanue

    fun RenderView(){
        // Builds the CCAvenue parameter string, encrypts it, and POSTs it into the WebView, which
        // then shows the CCAvenue page.
        LoadingDialog.showLoadingDialog(this, "Loading...")

        val vEncVal = StringBuffer("")

        vEncVal.append(ServiceUtility.addToPostParams("amount",amt))
        vEncVal.append(ServiceUtility.addToPostParams("merchant_id",CCAVENUE_MERCHANT_ID))
        vEncVal.append(ServiceUtility.addToPostParams("merchant_id",CCAVENUE_MERCHANT_ID))

        vEncVal.append(ServiceUtility.addToPostParams("currency","INR"))
        vEncVal.append(ServiceUtility.addToPostParams("order_id",ORDER_ID))
        vEncVal.append(ServiceUtility.addToPostParams("redirect_url",REDIRECT_URL))
        vEncVal.append(ServiceUtility.addToPostParams("cancel_url",CANCEL_URL))


        log(vEncVal.toString())

        // The last character of the concatenated parameters is dropped before encryption with
        // RSAUtility.encrypt2.
        encVal = RSAUtility.encrypt2(vEncVal.substring(0, vEncVal.length - 1), CCAVENUE_SECRET_KEY_1)
        log(encVal)

        try{
            // Both form values are URL-encoded; the encrypted request is sent as encRequest next
            // to the access code.
            val postData = "access_code=" + URLEncoder.encode(CCAVENUE_ACCESS_CODE_1, "UTF-8") + "&encRequest=" + URLEncoder.encode(encVal, "UTF-8")
            val postDataBytes = postData.toByteArray()

            // postUrl returns before the page loads, so the loading dialog is cancelled on the
            // next line while CCAvenue is still loading.
            paymentWebview.postUrl("https://secure.ccavenue.com/transaction/transaction.do?command=initiateTransaction", postDataBytes)

        }catch (e:Exception){
            e.printStackTrace()
        }
        LoadingDialog.cancelLoading()

    }

    /**
     * POSTs access_code and order_id as form parameters to the RSA key URL. A non-empty reply
     * without "!ERROR!" is stored in vResponse and leads to RenderView.
     */
    fun get_RSA_key(ac: String, od: String) {
        LoadingDialog.showLoadingDialog(this, "Loading...")
        val RSAKeyUrl = CCAVENUE_RSA_KEY_URL
        val stringRequest = object : StringRequest(Request.Method.POST, RSAKeyUrl, Response.Listener { response ->
            log(response)

            LoadingDialog.cancelLoading()
            // An empty or null body shows "No response". A body containing "!ERROR!" is shown as
            // is, and the dialog's OK button closes the activity.
            if (response != null && response != "") {
                vResponse = response
                if (vResponse!!.contains("!ERROR!")) {
                    show_alert(vResponse!!)
                } else {
                    RenderView()
                }
            } else {
                show_alert("No response")
            }
        }, Response.ErrorListener { LoadingDialog.cancelLoading() }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["access_code"] = ac
                params["order_id"] = od
                return params
            }
        }

        // 30-second timeout with Volley's default retry count and backoff. The request uses its
        // own queue, not mRequestQueue.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        val requestQueue = Volley.newRequestQueue(this)
        requestQueue.add(stringRequest)
    }


    /**
     * Shows msg in an error dialog whose only button finishes the activity.
     */
    fun show_alert(msg: String) {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Error!!!")

        var message = msg
        if (message.contains("\n")) {
            // The Kotlin text "\\\n" is a backslash followed by a newline, which as a regex
            // matches a newline, so line breaks are removed. For example "A\nB" becomes "AB".
            message = message.replace("\\\n".toRegex(), "")
        }
        alertDialog.setMessage(message)

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK"){ dialog: DialogInterface, which: Int ->
            finish()
        }
        alertDialog.show()
    }


    /**
     * Stores the transaction id as "mtid" before opening anything, so a later status check can
     * find it. The PhonePe page opens in a custom tab, not in the WebView.
     */
    fun phonepayWeb(amt:String){

        merchantTransactionId = "TXN_${System.currentTimeMillis()}"
        putShared("mtid",merchantTransactionId)

        // Query values are interpolated without URL encoding, so a stored name with spaces or '&'
        // is sent as is.
        val url = "https://payment-bridge.example/PhonePe/openPhonepe.php?mobile=${getShared(USER_PHONE)}&name=${getShared(USER_NAME)}&amount=$amt&mid=$PHONEPAY_MERCHANT_ID&salt=$PHONEPAY_SALT&salt_index=$PHONEPAY_SALT_INDEX&transaction_id=$merchantTransactionId"


        try {
            paymentWebview.apply {
                with(settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    allowUniversalAccessFromFileURLs = true
                    allowFileAccessFromFileURLs = true
                    allowFileAccess = true
                    allowContentAccess = true
                    loadWithOverviewMode = true
                    setSupportZoom(true)
                    javaScriptCanOpenWindowsAutomatically = true
                    setSupportMultipleWindows(true)
                    userAgentString = "Mozilla/5.0 (Linux; Android 9; Pixel 3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.157 Mobile Safari/537.36" // Chrome's user agent string
                }

                // These WebView settings and clients apply only to pages later loaded into
                // paymentWebview; the payment URL itself goes to the custom tab below.
                webChromeClient = phonepayWebChromeClient()

                webViewClient = object : WebViewClient(){
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        this@PaymentActivity.progress.visibility = View.GONE

                        // A finished load of the bridge's success page starts
                        // phonepayOnPageFinishedCoroutine on the IO dispatcher, without waiting
                        // for it.
                        if(url.equals("https://payment-bridge.example/PhonePe/success.php",true)){
                            CoroutineScope(Dispatchers.IO).launch {
                                phonepayOnPageFinishedCoroutine(this@PaymentActivity)
                            }
                        }

                    }

                    // Older error overload: it only shows a toast and leaves the page and activity
                    // as they are.
                    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                        super.onReceivedError(view, errorCode, description, failingUrl)
                        sendToast(getString(R.string.something_went_wrong))
                    }

                    // Used on API 24 and above. Payment-app schemes are parsed as intents. If an
                    // app resolves the intent it is opened; otherwise browser_fallback_url is
                    // loaded when present, else a toast is shown. true is returned either way.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest
                    ): Boolean {
                        log(request.url.toString())
                        val url = request.url.toString()
                        if (url.startsWith("ppe:") or
                            url.startsWith("gpay:") or
                            url.startsWith("upi:") or
                            url.startsWith("paytmmp:") or
                            url.startsWith("intent://") or
                            url.startsWith("upi://")) {

                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                                return true
                            } else {
                                // If the intent can't be resolved, fallback to loading the URL in WebView
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl != null) {
                                    view.loadUrl(fallbackUrl)
                                } else {
                                    Toast.makeText(view.context, "No app found to handle this action", Toast.LENGTH_SHORT).show()
                                }
                                return true
                            }
                        }

                        // isRedirect exists only from API 24, so the version check guards the
                        // call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect) {
                            // Allow the WebView to handle redirects in newer versions
                            view.loadUrl(request.url.toString())
                            return false
                        }

                        view.loadUrl(request.url.toString())
                        return false
                    }

                    // Overload used below API 24, applying the same scheme rules to the plain URL
                    // string. A null URL returns false.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        log(url)
                        if (url!=null){
                            if (url.startsWith("ppe:") or
                                url.startsWith("gpay:") or
                                url.startsWith("upi:") or
                                url.startsWith("paytmmp:") or
                                url.startsWith("intent://") or
                                url.startsWith("upi://")) {

                                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                if (intent.resolveActivity(packageManager) != null) {
                                    startActivity(intent)
                                    return true
                                } else {
                                    // If the intent can't be resolved, fallback to loading the URL in WebView
                                    val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                    if (fallbackUrl != null) {
                                        view?.loadUrl(fallbackUrl)
                                    } else {
                                        Toast.makeText(view?.context, "No app found to handle this action", Toast.LENGTH_SHORT).show()
                                    }
                                    return true
                                }
                            }

                            // Load other URLs within the WebView
                            view?.loadUrl(url)
                        }

                        return false
                    }
                }


                val customTabsIntent = CustomTabsIntent.Builder().build()
                val i = customTabsIntent.intent
                i.data = Uri.parse(url)

                // The result only clears running. The following onResume then calls
                // checkPhonePeStatus.
                customTabsLauncher.launch(i)


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }



    }


    /**
     * Calls PhonePe's pay API directly. The base64 JSON body is signed as SHA-256 of body +
     * "/pg/v1/pay" + salt, followed by "###1" (a fixed salt index of 1). On success the redirect
     * URL from the response is loaded in the WebView.
     */
    fun phonepaySdk2(amt: String){

        val data = JSONObject()

        // merchantTransactionId and merchantUserId both come from separate calls to
        // currentTimeMillis, so they may differ by a millisecond.
        data.put("merchantTransactionId",System.currentTimeMillis().toString())
        data.put("merchantId",PHONEPAY_MERCHANT_ID)
        data.put("merchantUserId",System.currentTimeMillis().toString())

        data.put("amount",amt)

        data.put("mobileNumber",getShared(USER_PHONE))
        data.put("callbackUrl", "https://webhook.site/callback-url")

        val mPaymentInstrument = JSONObject()
        mPaymentInstrument.put("type", "UPI_INTENT")
        mPaymentInstrument.put("targetApp", "com.phonepe.app") //Optional
        data.put("paymentInstrument", mPaymentInstrument)

        val mDeviceContext = JSONObject()
        mDeviceContext.put("deviceOS", "ANDROID")
        data.put("deviceContext", mDeviceContext)

        val string = data.toString()
        val stringBytes: ByteArray = string.toByteArray(charset("UTF-8"))
        // NO_WRAP keeps the base64 on one line, since the same text is both hashed and sent.
        val base64Body = Base64.encodeToString(stringBytes, Base64.NO_WRAP)

        Activity_Helper.log(base64Body)

        val data1 = base64Body + "/pg/v1/pay" + PHONEPAY_SALT
        val sha256 = sha256(data1)
        val checksum = sha256 + "###" + "1"
        Activity_Helper.log(checksum)

        val finalData = JSONObject()
        finalData.put("request",base64Body)

        val url = "https://api.phonepe.com/apis/hermes/pg/v1/pay"

        val stringReq = phonepaySdk2Request(url,finalData,checksum,
            Response.Listener<JSONObject> { data ->
                try {
                    Activity_Helper.log(data.toString())
                    // A response without a "data" field causes no page load and no finish, so the
                    // activity stays open.
                    if (data.has("data")) {
                        val redirectInfo = data.getJSONObject("data")
                            .getJSONObject("instrumentResponse")
                            .getJSONObject("redirectInfo")
                            .getString("url")

                        paymentWebview.loadUrl(redirectInfo)
                    }

                }catch (e:Exception){
                    e.printStackTrace()
                }
            },
            Response.ErrorListener {
                it.printStackTrace()
                sendToast(getString(R.string.something_went_wrong))
                finish()
            }
        )
        mRequestQueue?.add(stringReq)


    }

    fun phonepaySdk(amt: String){
        val requestId = UUID.randomUUID().toString()
        requestId.substring(0, 34)
        amt.toLong() * 100
        getShared(USER_PHONE)
    }

    /**
     * Hex SHA-256 of the string's UTF-8 bytes: 32 bytes become 64 lowercase hex characters.
     */
    fun sha256(input: String): String {
        val bytes = input.toByteArray()
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(bytes)
        return digest.fold("", { str, it -> str + "%02x".format(it) })
    }


    /**
     * PhonePe SDK flow. It initialises the SDK in RELEASE mode, stores the transaction id as
     * "mtid", signs a PAY_PAGE request with PHONEPAY_SALT_INDEX, and hands it to payusingUPI. Any
     * exception from payusingUPI is discarded.
     */
    fun phonepay(amt:String){

        PhonePe.init(this, PhonePeEnvironment.RELEASE, PHONEPAY_MERCHANT_ID, null)

        val data = JSONObject()

        merchantTransactionId = System.currentTimeMillis().toString()
        putShared("mtid",merchantTransactionId)

        data.put("merchantTransactionId",merchantTransactionId)
        data.put("merchantId",PHONEPAY_MERCHANT_ID)
        data.put("merchantUserId",System.currentTimeMillis().toString())

        data.put("amount",amt)

        data.put("mobileNumber",getShared(USER_PHONE))
        data.put("callbackUrl", "https://merchant-site.example/")

        val mPaymentInstrument = JSONObject()
        mPaymentInstrument.put("type", "PAY_PAGE")
        data.put("paymentInstrument", mPaymentInstrument)

        val string = data.toString()
        val stringBytes: ByteArray = string.toByteArray(charset("UTF-8"))
        val base64Body = Base64.encodeToString(stringBytes, Base64.NO_WRAP)

        Activity_Helper.log(base64Body)

        val data1 = base64Body + "/pg/v1/pay" + PHONEPAY_SALT
        val sha256 = sha256(data1)
        val checksum = sha256 + "###" + PHONEPAY_SALT_INDEX

        Activity_Helper.log(checksum)

        val request = B2BPGRequestBuilder()
            .setData(base64Body)
            .setChecksum(checksum)
            .setUrl("/pg/v1/pay")
            .build()

        try {
            payusingUPI(request)
        }catch (e: Exception){}
    }

    fun payusingUPI(b2BPGRequest: B2BPGRequest){

        // Set before launching, so launchActivity's result goes to phonePeLaunchCoroutine instead
        // of the generic UPI handling. If no intent is returned, nothing launches, but the flag
        // stays "YES".
        putShared("IS_PHONEPE","YES")

        try {
            val intent = PhonePe.getImplicitIntent(this, b2BPGRequest, "")
            if (intent != null) {
                launchActivity.launch(intent)
            }
        } catch (e: PhonePeInitException) {
            e.printStackTrace()
        }
    }

    /**
     * Restores the transaction id from "mtid" and asks PhonePe for its status. It does nothing
     * when PHONEPAY_MERCHANT_ID is empty.
     */
    fun checkPhonePeStatus(){

        getShared("mtid")?.let { mtid ->
            merchantTransactionId = mtid
        }

        if(PHONEPAY_MERCHANT_ID.isNotEmpty()){
            val url =  "https://api.phonepe.com/apis/hermes/pg/v1/status/$PHONEPAY_MERCHANT_ID/$merchantTransactionId"

            val stringRequest = phonePeStatusRequest(url,this,
                { JsonString ->
                    try {
                        log(JsonString)
                        val data = JSONObject(JsonString)

                        // Success needs both success=true and code PAYMENT_SUCCESS
                        // (case-insensitive). Clearing running first means onResume will not start
                        // another check on its own.
                        if (data.getBoolean("success") && data.getString("code").equals("PAYMENT_SUCCESS",true)){
                            running = false
                            onSuccessfulPayment(merchantTransactionId)
                        }
                        else if (data.getString("code").equals("PAYMENT_ERROR",true)){
                            sendToast(data.getString("message"))
                            finish()
                        }
                        else{
                            finish()
                        }


                    }catch (e:Exception){
                        finish()
                    }



                },
                { error ->
                    error.printStackTrace()
                    finish()
                }
            )

            // Add the request to the RequestQueue.
            mRequestQueue?.add(stringRequest)

        }

    }


    /**
     * Cashfree callback after a payment attempt. It fetches the order, and only order_status PAID
     * (case-insensitive) counts. In that case cf_order_id, not the merchant order id, is sent to
     * onSuccessfulPayment.
     */
    override fun onPaymentVerify(orderId: String?) {

        val url =  "https://api.cashfree.com/pg/orders/$orderId"
        val stringRequest = paymentVerifyRequest(url,this,
            { JsonString ->
                try {
                    val data = JSONObject(JsonString)
                    if (data.has("order_status") && data.getString("order_status").equals("PAID",true)){
                       val trId =  data.getString("cf_order_id")
                        onSuccessfulPayment(trId)
                    } else {
                        sendToast(getString(R.string.Payment_Terminated))
                        finish()
                    }
                }catch (e:Exception){
                    sendToast(getString(R.string.something_went_wrong))
                    finish()
                }

            },
            { error ->
                sendToast(getString(R.string.something_went_wrong))
                finish()
            }
        )

        // Add the request to the RequestQueue.
        mRequestQueue?.add(stringRequest)

    }

    /**
     * Cashfree failure callback: it shows the SDK's message and closes the activity.
     */
    override fun onPaymentFailure(cfErrorResponse: CFErrorResponse?, orderID: String?) {
        sendToast(cfErrorResponse!!.message)
        finish()
    }

    /**
     * Lists the activities that can VIEW the link; for example, a upi: link yields the installed
     * UPI apps. On Android 11 and above, package visibility rules limit this list to apps the
     * manifest declares queries for.
     */
    override fun getAppList(link: String?): List<ResolveInfo> {
        val uri = Uri.parse(link)
        val payIntentWithLink = Intent(Intent.ACTION_VIEW)
        payIntentWithLink.data = uri
        return packageManager.queryIntentActivities(payIntentWithLink, 0)
    }

    /**
     * Returns the label of the given application for display.
     */
    override fun getAppName(pkg: ApplicationInfo?): String {
        return packageManager.getApplicationLabel(pkg!!) as String
    }

    /**
     * Created during construction, like customTabsLauncher. Every extra of the returned intent is
     * printed to standard output before the result is handled.
     */
    private val launchActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->

        result.data?.extras?.let { bundle ->
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                println("Extra: $key = $value")
            }
        }

        // On the PhonePe SDK path this block starts the status coroutine and does not finish the
        // activity.
        if (getShared("IS_PHONEPE").equals("YES",true)){
            CoroutineScope(Dispatchers.IO).launch {
                phonePeLaunchCoroutine(this@PaymentActivity)
            }
        }else{
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val response = result.data!!.getStringExtra("response")

                    // The app's response text is appended after "a=1&" only so Uri can parse it as
                    // a query. The whole URL is lowercased, so "Status=SUCCESS" is read as status
                    // "success" and matches.
                    val url = getShared(SECURED_HOST)+"add_money.php?a=1&$response"
                    val uri = Uri.parse(url.lowercase(Locale.getDefault()))
                    val data = uri.getQueryParameter("status")
                    if (data.equals("SUCCESS", true)) {
                        sendToast(getString(R.string.Transaction_Succesful))
                        if (response != null) {
                            // onSuccessfulPayment finishes the activity once the server has answered
                            onSuccessfulPayment(response)
                            // Returning skips the finish below while the server call is still
                            // pending. A null response falls through to the declined toast.
                            return@registerForActivityResult
                        }
                    }
                    sendToast(getString(R.string.Transaction_Declined_By_Application))
                } catch (e: Exception) {
                    // Covers a missing result intent, whose !! throws here, and any parse error;
                    // both end with the declined toast and finish.
                    sendToast(getString(R.string.Transaction_Declined_By_Application))
                }
            }
            else if (result.resultCode == Activity.RESULT_CANCELED) {

                // A cancelled result shows key_error_code after the terminated message when the
                // app supplied one. Result codes other than OK and CANCELED go straight to finish.
                val errorCode = result.data?.getStringExtra("key_error_code")
                if (errorCode != null){
                    sendToast("${getString(R.string.Payment_Terminated)} $errorCode")
                }else{
                    sendToast(getString(R.string.Payment_Terminated))
                }
            }
            finish()
        }



    }

    /**
     * Whatever the UPI app returns, the result code and data are ignored. The page's showVerifyUI
     * function is called so that the page itself confirms the payment, and its return value is
     * logged.
     */
    private val cashfreeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
            paymentWebview.evaluateJavascript("window.showVerifyUI()") { log(it) }
    }

    /**
     * Opens a UPI link. The package "others.upiapp" means show a "Pay with" chooser; any other
     * value pins the intent to that package. runOnUiThread lets this be called from a non-UI
     * thread.
     */
    override fun openApp(appPkg: String?, url: String?) {
        val upiUri = Intent(Intent.ACTION_VIEW)
        upiUri.data = Uri.parse(url)
        runOnUiThread {
            if (appPkg == "others.upiapp") {
                val chooser = Intent.createChooser(upiUri, "Pay with")
                cashfreeLauncher.launch(chooser)
            } else {
                upiUri.setPackage(appPkg)
                cashfreeLauncher.launch(upiUri)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after the super call; super may already have started finishing the activity.
        running = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the flag false for any callback that still runs after destruction.
        running = false
    }

    override fun onResume() {
        super.onResume()
        // Once the PhonePe page's tab has closed, its status is asked for once
        if (!running) {
            running = true
            // running is true from construction, so the first resume after onCreate skips this.
            // The check runs only after something has cleared the flag.
            checkPhonePeStatus()
        }
    }


    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. Both
     * overrides pass their arguments to PayUWebChromeClient unchanged.
     */
    class CheckoutProWebChromeClient(val bank: Bank) : PayUWebChromeClient(bank) {
        override fun onJsConfirm(
            webView: WebView?,
            url: String?,
            message: String?,
            results: JsResult?
        ): Boolean {
            return super.onJsConfirm(webView, url, message, results)
        }

        override fun onJsAlert(
            webView: WebView?,
            url: String?,
            message: String?,
            results: JsResult?
        ): Boolean {
            return super.onJsAlert(webView, url, message, results)
        }

    }


}
