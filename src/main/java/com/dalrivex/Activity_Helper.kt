/*
 * Supplies a base activity whose subclasses share view lookup, navigation, stored preferences and
 * many date, time and text helpers. In onCreate it opens the "id" preferences file into the
 * companion's mPrefs and mEditor, which every getShared and putShared call reads or writes. It
 * then schedules block, lock and update checks and attaches realtime-database listeners whose
 * handlers write preferences and may close the app or send the user to Activity_Update. Network
 * helpers fetch payment gateway keys and deposit settings and store them in fields or preferences,
 * then report back through caller callbacks. Because most helpers read preferences, onCreate must
 * run before they are used.
 */
package com.dalrivex

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.dalrivex.model.GatewayModel
import com.dalrivex.model.NotificationModel
import com.dalrivex.model.UpdateModel
import com.dalrivex.network.APIClient
import com.dalrivex.network.NetworkInterface

import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

import kotlin.math.abs

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class Activity_Helper : AppCompatActivity() {
    var button: Button? = null
    var editText: EditText? = null
    var linearLayout: LinearLayout? = null
    var drawerLayout: DrawerLayout? = null
    var textView: TextView? = null
    var viewStub: ViewStub? = null
    var spinner: Spinner? = null
    var cardView: CardView? = null
    var imgview: ImageView? = null
    var toast: Toast? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var lockBlock = false
    var updateCheck = false

    var myCalendar: Calendar = Calendar.getInstance()
    /**
     * Index 0 repeats January as padding, so a month number from 1 to 12 indexes its name
     * directly, as inday does; copies made with copyOfRange(1, size) drop the padding to line up
     * with hindiMonths.
     */
    var monthNames = arrayOf(
        "January",
        "January",
        "Febraury",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    )

    /**
     * Has twelve entries at indexes 0 to 11, matching monthNames without its padding entry, so an
     * index found in one list selects the same month in the other.
     */
    val hindiMonths = arrayOf(
        "जनवरी",    // January
        "फ़रवरी",    // February
        "मार्च",     // March
        "अप्रैल",    // April
        "मई",       // May
        "जून",       // June
        "जुलाई",    // July
        "अगस्त",    // August
        "सितंबर",   // September
        "अक्टूबर",  // October
        "नवंबर",    // November
        "दिसंबर"    // December
    )
    /**
     * obj1 to obj10 are replaced with new empty lists by the delayed task in onCreate before
     * ChatNotifyUser runs.
     */
    var obj1 = ArrayList<String>()
    var obj2 = ArrayList<String>()
    var obj3 = ArrayList<String>()
    var obj4 = ArrayList<String>()
    var obj5 = ArrayList<String>()
    var obj6 = ArrayList<String>()
    var obj7 = ArrayList<String>()
    var obj8 = ArrayList<String>()
    var obj9 = ArrayList<String>()
    var obj10 = ArrayList<String>()
    var objIndex = HashMap<Int, String>()

    var r = Random()

    var radioButton: RadioButton? = null
    var checkBox: CheckBox? = null

    /**
     * Indexed by the App_Theme_M preference in Apply_UI_Mode, so that preference must be 0, 1 or
     * 2.
     */
    var t_strings = arrayOf("System", "Light", "Dark")

    /**
     * Created in onCreate; check_payment_pref queues its request here, and the safe call skips the
     * request if onCreate has not run yet.
     */
    @JvmField
    var mRequestQueue: RequestQueue? = null

    /**
     * Created in onCreate to run ConnectionCheckRunnable; onDestroy removes every callback and
     * message posted to it.
     */
    @JvmField
    var Delayer: Handler? = null

    /**
     * Shared by the update listener and the block listener; onDestroy uses it again to look up the
     * update path when it detaches the listener.
     */
    val instance: FirebaseDatabase = FirebaseDatabase.getInstance()

    /**
     * These lateinit fields are assigned only inside getGatewayKey's response handler, so reading
     * one before keyUpdated has fired throws UninitializedPropertyAccessException; a null field
     * from the server is stored as an empty string.
     */
    lateinit var RAZORPAY_KEY: String
    lateinit var RAZORPAY_SALT: String
    lateinit var PAYUMONEY_KEY: String
    lateinit var PAYUMONEY_SALT: String
    lateinit var PHONEPAY_SALT: String
    /**
     * This is the only gateway field with an initial value, so it can be read before the gateway
     * fetch completes.
     */
    var PHONEPAY_MERCHANT_ID: String = ""
    lateinit var PHONEPAY_SALT_INDEX: String
    lateinit var CCAVENUE_RSA_KEY_URL: String
    lateinit var CCAVENUE_ACCESS_CODE_1: String
    lateinit var CCAVENUE_SECRET_KEY_1: String
    lateinit var CCAVENUE_MERCHANT_ID: String
    lateinit var CASHFREE_CLIENT_SECRET: String
    lateinit var CASHFREE_CLIENT_ID: String
    lateinit var INSTAMOJO_CLIENT_ID: String
    lateinit var INSTAMOJO_CLIENT_SECRET: String

    /**
     * The order in this method matters: preferences must be open before Apply_UI_Mode and every
     * later getShared call, because those reach mPrefs through safe calls or !! on its result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mPrefs = getSharedPreferences("id", MODE_PRIVATE)
        mEditor = mPrefs!!.edit()
        // Runs before super.onCreate and reads App_Theme_M through getSharedInt, which depends on
        // mPrefs set on the line above.
        Apply_UI_Mode()
        super.onCreate(savedInstanceState)
        Delayer = Handler()
        Delayer!!.post(ConnectionCheckRunnable(Delayer!!, this))
        // Sets a thread policy that allows every operation on this thread, in place of the default
        // policy.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        mRequestQueue = Volley.newRequestQueue(this)
        contextOfApplication = applicationContext
        // Appends the stored phone number as the referrer value of the store link; with no phone
        // saved, getShared returns an empty string, so the link ends in an empty referrer.
        PLAY_REFER_LINK =
            "https://play.google.com/store/apps/details?id=$packageName&referrer=${getShared(USER_PHONE)}"
        // Runs the block, lock and update checks 50 ms after creation, then 10 ms later resets the
        // ten lists and calls ChatNotifyUser; any exception from that second step is swallowed.
        val handler: Handler = Handler()
        handler.postDelayed(Runnable {
            checkBlock()
            checkLock()
            checkUpdate()
            handler.postDelayed(Runnable {
                try {
                    obj10 = ArrayList()
                    obj9 = ArrayList()
                    obj8 = ArrayList()
                    obj7 = ArrayList()
                    obj6 = ArrayList()
                    obj5 = ArrayList()
                    obj4 = ArrayList()
                    obj3 = ArrayList()
                    obj2 = ArrayList()
                    obj1 = ArrayList()
                    ChatNotifyUser()
                } catch (exception: Exception) {
                }
            }, 10)
        }, 50)
        // An FCM_UPDATED value that was never saved comes back as an empty string, so generateFCM
        // is called on every launch until something stores that key.
        if (getShared("FCM_UPDATED")!!.isEmpty()) {
            generateFCM()
        }
        getDeviceInfo()

        // The listener is kept in updateListener so onDestroy can detach it; each change at this
        // path rewrites the four update preferences before checkUpdate reads appVersion.
        updateListener = instance.getReference("com/dalrivex/Update").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.value != null) {
                    val updateModel = snapshot.getValue(UpdateModel::class.java)
                    putShared("appVersion", updateModel?.v)
                    putShared("appVersionName", updateModel?.vName)
                    putShared("appUrlPath", updateModel?.url)
                    // The appUrl key receives the model's name, which loadApp and installApp later
                    // use as the file name inside Down_Location.
                    putShared("appUrl", updateModel?.name)

                    checkUpdate()
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }

        })
    }

    /**
     * Stored by onCreate and detached in onDestroy against the same database path.
     */
    private var updateListener: ValueEventListener? = null
    /**
     * Keeps the reference together with its listener, because removeEventListener has to be called
     * on the reference the listener was added to.
     */
    private var blockListener: Pair<DatabaseReference, ValueEventListener>? = null

    /**
     * Clears Delayer's queue and detaches both database listeners, so their callbacks stop
     * reaching this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Delayer?.removeCallbacksAndMessages(null)
        updateListener?.let { instance.getReference("com/dalrivex/Update").removeEventListener(it) }
        blockListener?.let { it.first.removeEventListener(it.second) }
    }


    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss" and returns true only when localDate is
     * strictly earlier, so equal times give false; a string in another format makes parse throw
     * ParseException.
     */
    fun dateCompare(localDate: String, startTime: String): Boolean {
        val dateFormat = "yyyy-MM-dd HH:mm:ss"

        // Create DateFormat objects
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())

        // Parse the date strings into Date objects
        val date1 = sdf.parse(localDate)
        val date2 = sdf.parse(startTime)

        // Check if date1 is before date2
        return date1!!.before(date2)
    }

    /**
     * Fetches the gateway keys through a Retrofit call with the argument "1", assigns the fifteen
     * gateway fields and then invokes keyUpdated; a null body, a missing "data" object or bad JSON
     * only logs, and a network failure shows the error message as a toast.
     */
    fun getGatewayKey(keyUpdated: () -> Unit) {
        val apiService =
            APIClient.getClient(this, "ActivityHelper").create(NetworkInterface::class.java)


        val call: Call<ResponseBody> = apiService.getGatewayKey("1")
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>, response: Response<ResponseBody>
            ) {
                // The body is read as a string once here, and the parsing below works from that
                // copy.
                val jsonResponse = response.body()?.string()
                if (jsonResponse != null) {
                    try {
                        val jsonObject = JSONObject(jsonResponse)
                        // The keys live under the response's "data" object, which is converted
                        // back to a string so Gson can map it onto GatewayModel.
                        val dataObject = jsonObject.getJSONObject("data")
                        val gatewayModel =
                            Gson().fromJson(dataObject.toString(), GatewayModel::class.java)

                        gatewayModel?.let {
                            RAZORPAY_KEY = it.razorpayKey ?: ""
                            RAZORPAY_SALT = it.razorpaySalt ?: ""
                            PAYUMONEY_KEY = it.payumoneyKey ?: ""
                            PAYUMONEY_SALT = it.payumoneySalt ?: ""
                            PHONEPAY_SALT = it.phonePaySalt ?: ""
                            PHONEPAY_MERCHANT_ID = it.phonePayMerchantId ?: ""
                            PHONEPAY_SALT_INDEX = it.phonePaySaltIndex ?: ""
                            CCAVENUE_RSA_KEY_URL = it.ccavenueRsaKeyUrl ?: ""
                            CCAVENUE_ACCESS_CODE_1 = it.ccavenueAccessCode1 ?: ""
                            CCAVENUE_SECRET_KEY_1 = it.ccavenueSecretKey1 ?: ""
                            CCAVENUE_MERCHANT_ID = it.ccavenueMerchantId ?: ""
                            CASHFREE_CLIENT_SECRET = it.cashFreeClientSecret ?: ""
                            CASHFREE_CLIENT_ID = it.cashFreeClientId ?: ""
                            INSTAMOJO_CLIENT_ID = it.instamojoClientId ?: ""
                            INSTAMOJO_CLIENT_SECRET = it.instamojoClientSecret ?: ""
                            // Called only after every field above has been assigned, so code
                            // inside keyUpdated can read any gateway field safely.
                            keyUpdated.invoke()
                        } ?: run {
                            log("Error: Gateway model is null")
                        }
                    } catch (e: JsonSyntaxException) {
                        log("Error parsing JSON: ${e.message}")
                    } catch (e: JSONException) {
                        log("Error parsing JSON: ${e.message}")
                    }
                } else {
                    log("Error: Response body is null")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                sendToast(t.message)
            }
        })
    }


    fun checkLogout() {
        checkNotEmpty(getShared(USER_PHONE))
    }

    /**
     * Runs only when a phone number is stored; it watches UserBlock/<phone>, where a value of 0
     * triggers lockBlock("") and any other number triggers checkLogout.
     */
    fun checkBlock() {
        if (checkNotEmpty(getShared(USER_PHONE))) {
            val reference = instance.getReference("UserBlock/${getShared(USER_PHONE)}")
            // Each call adds a new listener and overwrites blockListener, so onDestroy detaches
            // only the most recent one.
            blockListener = reference to reference
                .addValueEventListener(object : ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {
                    }

                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.value != null) {
                            // The snapshot value is parsed with toString().toInt(), so a value
                            // that is not an integer throws NumberFormatException inside this
                            // callback.
                            if (snapshot.value.toString().toInt() == 0) {
                                lockBlock("")
                            } else {
                                checkLogout()
                            }
                        }
                    }

                })
        }
    }

    fun checkLock() {}

    /**
     * Skipped once updateCheck is true; otherwise a stored appVersion above 1 shows a toast and
     * replaces this activity with Activity_Update, while a missing or unparsable version reads as
     * 0 and does nothing.
     */
    fun checkUpdate() {
        if (!updateCheck) {
            if (getSharedInt("appVersion") > 1) {
                sendToast("Please Update App to Latest Version.")
                startActivityFade(Activity_Update::class.java)
            }
        }
    }

    /**
     * Has no effect while the lockBlock flag is true; an empty subhead clears every stored
     * preference, so the user is signed out, and a non-empty one is saved as lock_subhead; either
     * way finishAffinity closes this task's activities.
     */
    fun lockBlock(subhead: String) {
        if (!lockBlock) {
            if (checkNotEmpty(subhead)) {
                putShared("lock_subhead", subhead)
            } else {
                mEditor?.clear()
                mEditor?.apply()
            }
            finishAffinity()
        }
    }


    /**
     * Stores the sync time, the signing certificate fingerprint and the device model in
     * preferences; it is called from onCreate on every launch.
     */
    private fun getDeviceInfo() {
        initializeTrueTime()
        printSHA1()
        putShared(
            USER_DEVICE, getDeviceName()
        )
    }

    /**
     * Formats the current instant in the Asia/Kolkata time zone whatever the device zone is, while
     * the locale still follows the device.
     */
    fun getCurrentDateTime(): String {
        // Get the current date and time from the device
        val currentDate = Calendar.getInstance().time

        // Set the desired time zone
        val timeZone = TimeZone.getTimeZone("Asia/Kolkata")

        // Format the date and time
        val dateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        dateFormat.timeZone = timeZone

        return dateFormat.format(currentDate)
    }

    /**
     * Formats the time and stores it from a new background thread, so USER_SYNCHED can still be
     * unset for a short moment after onCreate returns.
     */
    private fun initializeTrueTime() {
        Thread {
            putShared(USER_SYNCHED, getCurrentDateTime())
        }.start()
    }

    /**
     * Reads the signing certificates through the API that matches the OS level and hands each one
     * to processSignature; each call overwrites USER_PIN, so with several signers the last one in
     * the array is the one kept.
     */
    private fun printSHA1() {
        try {
            val signatures: Array<Signature?>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signingInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo
                signatures = signingInfo.apkContentsSigners
            } else {
                signatures = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES
                ).signatures
            }
            for (signature in signatures) {
                processSignature(signature!!)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    // Stores the colon-separated SHA-1 fingerprint of the signing certificate
    private fun processSignature(signature: Signature) {
        // Hashes the certificate's encoded bytes; a 20-byte digest becomes 20 two-digit hex pairs
        // joined by 19 colons, 59 characters in all.
        val signatureBytes = signature.toByteArray()
        val md = MessageDigest.getInstance("SHA-1")
        val digest = md.digest(signatureBytes)

        val sha1 = StringBuilder()
        for (i in digest.indices) {
            // The %02X format turns a negative byte into its unsigned value, so each byte always
            // yields exactly two hex digits.
            sha1.append(
                String.format(
                    "%02X", digest[i]
                )
            )
            if (i < digest.size - 1) {
                sha1.append(":")
            }
        }

        putShared(USER_PIN, sha1.toString().uppercase(Locale.getDefault()))
    }

    fun decodeUnicodeString(input: String): String {
        val regex = Regex("\\\\u[0-9a-fA-F]{4}")
        val sb = StringBuilder()
        var lastIndex = 0

        regex.findAll(input).forEach { matchResult ->
            sb.append(input, lastIndex, matchResult.range.first)
            val unicodeHex = matchResult.value.substring(2) // Remove the leading "\\u"
            try {
                val unicodeInt = unicodeHex.toInt(16)
                sb.append(unicodeInt.toChar())
            } catch (e: NumberFormatException) {
                sb.append(matchResult.value)
            }
            // Moves the copy position past the match, so the next append starts right after the
            // escape.
            lastIndex = matchResult.range.last + 1
        }

        // Copies whatever follows the last escape; with no matches this appends the whole input.
        sb.append(input, lastIndex, input.length)
        return sb.toString()
    }

    /**
     * Splits long text into 4000-character log entries; a 9000-character string runs i from 0 to 2
     * and logs 0-4000, 4000-8000 and 8000-9000.
     */
    fun logLongString(tag: String, data: String) {
        val maxLogSize = 4000
        if (data.length > maxLogSize) {
            for (i in 0..data.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                // Clamps the last chunk to the string's length so substring does not run past the
                // end.
                end = if (end > data.length) data.length else end
                Log.d(tag, data.substring(start, end))
            }
        } else {
            Log.d(tag, data)
        }
    }


    /**
     * Requests payment_pref.php from the stored SECURED_HOST, stores the deposit and bonus
     * settings from the first item of "data", and passes false to the callback when intent_setting
     * is "manual" in any letter case, true otherwise.
     */
    fun check_payment_pref(automaticSetting: (Boolean) -> Unit) {
        val query = getShared(SECURED_HOST) + "payment_pref.php"
        val stringRequest = PaymentPrefStringRequest(
            query,
            com.android.volley.Response.Listener<String?> { response ->
                val jsonObject = JSONObject(response)
                logLongString("pref", response!!)
                if (jsonObject.getString("res") == "success") {
                    val dataObject = jsonObject.getJSONArray("data").getJSONObject(0)
                    if (dataObject.has("payment_preference")) {
                        putShared("gateway", dataObject.getString("payment_preference"))
                        // The three deposit flags follow payment_preference: "upi" gives qr Y, upi
                        // N, gateway N; "intent" gives qr N, upi Y, gateway N; any other value
                        // turns only the gateway flag on.
                        putShared(
                            "enable_dep_qr",
                            if (dataObject.getString("payment_preference") == "upi") "Y" else "N"
                        )
                        putShared(
                            "enable_dep_upi",
                            if (dataObject.getString("payment_preference") == "intent") "Y" else "N"
                        )
                        putShared(
                            "enable_dep_gate",
                            if (dataObject.getString("payment_preference") == "upi"
                                || dataObject.getString("payment_preference") == "intent"
                            ) "N" else "Y"
                        )
                    }
                    // When the keys are missing, both preferences fall back to the given default
                    // texts through objHasKey.
                    putShared("telegraminfo", objHasKey("join_txt", "Join For Notify Deposit. Telegram.", dataObject))
                    putShared("telegram_btn", objHasKey("join_btn_txt", "Join", dataObject))
                    // The presence of bonus_setting alone decides that bonus_percentage and
                    // bonus_minimum_amnt are read too, and getString throws if either one is
                    // absent.
                    if (dataObject.has("bonus_setting")) {
                        putShared("bonus_setting", dataObject.getString("bonus_setting"))
                        putShared("bonus_percentage", dataObject.getString("bonus_percentage"))
                        putShared("bonus_minimum_amnt", dataObject.getString("bonus_minimum_amnt"))
                    }
                    if (dataObject.has("qr")) {
                        putShared("qrpage", "qr/" + dataObject.getString("qr"))
                    }
                    if (dataObject.has("upi")) {
                        putShared("intent_upi", dataObject.getString("upi"))
                    }
                    if (dataObject.has("add_money_des")) {
                        putShared("qrhelptext", dataObject.getString("add_money_des"))
                    }
                    if (dataObject.has("upi_qr_msg")) {
                        putShared("qrhelptext2", dataObject.getString("upi_qr_msg"))
                        putShared("qrhelptext3", dataObject.getString("upi_qr_msg"))
                    }
                    if (dataObject.has("youtube")) {
                        putShared("youtube_id", dataObject.getString("youtube"))
                    }
                    // intent_setting is read with getString and no presence check, so it must be
                    // present in every successful response.
                    automaticSetting.invoke(!dataObject.getString("intent_setting").equals("manual", ignoreCase = true))
                } else {
                    // A response whose res is not "success" shows the server's msg field as a
                    // toast, and the callback is not invoked.
                    sendToast(jsonObject.getString("msg"))
                }
            }, com.android.volley.Response.ErrorListener { volleyError: VolleyError? ->
                sendToast(getString(R.string.something_went_wrong))
            }
        )
        mRequestQueue?.add(stringRequest)
    }


    fun getDeviceName(): String {
        return Build.MODEL
    }

    fun setup_sidemenu() {}
    fun setBottomBar(position: Int) {
    }


    /**
     * Returns false for null, for text that is empty after trimming spaces and control characters,
     * and for the word "null" in any letter case.
     */
    fun checkNotEmpty(text: String?): Boolean {
        return text != null && text.trim { it <= ' ' }.isNotEmpty() && !text.equals(
            "null",
            ignoreCase = true)
    }

    fun action(view: View) {}

    /**
     * Looks for a file named by appUrl inside Down_Location; if it exists, installation starts,
     * otherwise the download starts and the label shows progress.
     */
    fun loadApp(text: TextView) {
        var loadedapk: File? = null
        try {
            loadedapk = File(
                getShared("Down_Location"), getShared("appUrl")
            )
            if (loadedapk.exists()) {
                text.text = "Downloaded"
                sendToast("Check Downloads Folder")
                installApp()
            } else {
                DownloadApp(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun DownloadApp(text: TextView) {
        text.text = "Downloading..."
        // Downloads from the appUrlPath preference into Down_Location under the appUrl name, which
        // is the same path loadApp and installApp check.
        AndroidNetworking.download(
            getShared("appUrlPath"),
            getShared("Down_Location"),
            getShared("appUrl")
        ).build().startDownload(DownloadAppListener(text, this))
    }

    /**
     * Shares the downloaded package through a FileProvider content URI with read permission
     * granted; the authority string must match a provider declared for the app, or getUriForFile
     * throws.
     */
    fun installApp() {
        val loadedapk = File(
            getShared("Down_Location"), getShared("appUrl")
        )
        val contentUri: Uri = FileProvider.getUriForFile(
            this,
            "com.gutlook.provider",
            loadedapk
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (loadedapk.exists()) {
            startActivity(intent)
        } else {
            sendToast("File Not Found")
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string and returns the short day name in the device locale; a
     * malformed string makes parse throw ParseException.
     */
    fun dayofweek(date: String): String? {
        val format1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dt1 = format1.parse(date)
        val dateFormat = SimpleDateFormat("E", Locale.getDefault())
        return dt1?.let { dateFormat.format(it) }
    }

    /**
     * Turns "yyyy-MM-dd" into "dd/MM" by splitting on hyphens; input with fewer than three parts
     * throws IndexOutOfBoundsException.
     */
    fun formatDate(inputDate: String): String {
        val dateParts = inputDate.split("-")
        val day = dateParts[2]
        val month = dateParts[1]
        return "$day/$month"
    }

    /**
     * Row 0 holds the English game names and row 1 the Hindi ones, at the same positions.
     */
    fun GameTranslator(word: String): String {
        val strings = arrayOf(
            arrayOf("DISAWAR", "GALI", "FARIDABAD", "GHAZIABAD", "DELHI BAZAR", "SHRI GANESH", "UP KING", "TAJ"),
            arrayOf("दिसावर", "गली", "फरीदाबाद", "गाजियाबाद", "दिल्ली बाजार", "श्री गणेश", "यूपी किंग", "ताज")
        )
        // Translates only when the word is one of the English names and App_Language is above 0;
        // with language 1, "GALI" at index 1 becomes the Hindi entry at index 1, and every other
        // case returns the word unchanged.
        val translation = if (strings[0].contains(word) && getSharedInt(App_Language) > 0) {
            strings[getSharedInt(App_Language)][strings[0].indexOf(word)]
        } else {
            word
        }
        return translation
    }

    /**
     * Looks the word up in the English list, then in the Hindi list, and returns its one-based
     * number as text; "March" gives index 2 and so "3", and an unknown word gives -1 and so "0".
     */
    fun MonthInNumber(word: String): String {
        val strings = arrayOf(
            monthNames.copyOfRange(1, monthNames.size), hindiMonths
        )
        val monthIndex = strings[0].indexOf(word).takeIf { it != -1 }
            ?: strings[1].indexOf(word).takeIf { it != -1 } ?: -1
        val monthNumber = (monthIndex + 1).toString()
        return monthNumber
    }

    /**
     * Returns the English names for App_Language 0 and the Hindi names for 1, with no padding
     * entry in either.
     */
    fun months(): Array<String> {
        val strings = arrayOf(
            monthNames.copyOfRange(1, monthNames.size), hindiMonths
        )
        return strings[getSharedInt(App_Language)]
    }

    /**
     * Works like GameTranslator for month names, with the English list taken from monthNames minus
     * its padding entry.
     */
    fun MonthTranslator(word: String): String {
        val strings = arrayOf(
            monthNames.copyOfRange(1, monthNames.size), hindiMonths
        )
        val translation = if (strings[0].contains(word) && getSharedInt(App_Language) > 0) {
            strings[getSharedInt(App_Language)][strings[0].indexOf(word)]
        } else {
            word
        }
        return translation
    }

    fun generateFCM() {}

    fun ChatNotifyUser() {
        getShared("UnseenMSG") == getShared("SeenMSG")
    }

    fun Volley_DELETEBID(strepinvoice: String) {

    }


    /**
     * Reports true only when an active network exists and is both available and connected; any
     * exception from the service lookup gives false.
     */
    fun isConnected(): Boolean {
        try {
            val connectivityManager =
                applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetworkInfo = connectivityManager.activeNetworkInfo

            return activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
        } catch (e: Exception) {
            return false
        }
    }


    fun Apply_UI_Mode() {
        // A missing or unparsable App_Theme_M reads as 0 and selects "System"; the chosen name is
        // only logged.
        val uimode = t_strings[getSharedInt(App_Theme_M)]
        log("ui")
        log(uimode)
    }


    /**
     * Parses a time such as "2:30PM" and returns today's date at 14:30:00.000 in epoch
     * milliseconds, keeping only the hour and minute from the parsed value.
     */
    private fun parseTime(timeString: String): Long {
        val timeJust = SimpleDateFormat("h:mma", Locale.getDefault())
        val date = timeJust.parse(timeString)

        val calendar = Calendar.getInstance()
        val dateCalendar = Calendar.getInstance().apply {
            time = date
        }
        calendar.set(Calendar.HOUR_OF_DAY, dateCalendar.get(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE, dateCalendar.get(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.timeInMillis
    }

    /**
     * Sorts null times after non-null ones, and two nulls count as equal.
     */
    private fun compareByTime(time1: Long?, time2: Long?): Int {
        return when {
            time1 == null && time2 == null -> 0
            time1 == null -> 1
            time2 == null -> -1
            else -> time1.compareTo(time2)
        }
    }

    /**
     * Adds one day to times earlier than the reference, so 01:00 measured against a 23:00
     * reference counts as the next day's 01:00.
     */
    private fun adjustTime(time: Date, referenceTime: Date): Long {
        val timeInMillis = time.time
        val referenceMillis = referenceTime.time
        return if (timeInMillis < referenceMillis) timeInMillis + 24 * 60 * 60 * 1000 else timeInMillis
    }

    /**
     * Measures distance around a 24-hour clock: a 23-hour gap is reported as 1 hour, because any
     * gap above 12 hours is subtracted from a full day.
     */
    private fun getTimeDifference(currentTime: Long, time: Long): Long {
        val difference = abs(currentTime - time)
        return if (difference > 12 * 60 * 60 * 1000) {
            24 * 60 * 60 * 1000 - difference
        } else {
            difference
        }
    }

    private fun getCurrentTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
        val currentTime = calendar.time.time
        return currentTime
    }

    /**
     * Keeps the first three characters and appends six asterisks, so "98765" becomes "987******";
     * text of three characters or fewer is kept whole before the asterisks.
     */
    fun enc_txt(string: String): String {
        return string.substring(0, if (string.length > 3) 3 else string.length) + "******"
    }

    /**
     * Opens the picker at the date held in myCalendar, so it reopens at the last date chosen; the
     * field is written with Locale.US, and updated runs only when a field was given.
     */
    fun date_dialog(mEdittext: EditText?, dateFormat: String?, updated: () -> Unit) {
        val date1 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            if (mEdittext != null) {
                val sdf = SimpleDateFormat(
                    dateFormat, Locale.US)
                mEdittext.setText(sdf.format(myCalendar.time))
                updated.invoke()
            }
        }
        DatePickerDialog(
            this,
            date1,
            myCalendar[Calendar.YEAR],
            myCalendar[Calendar.MONTH],
            myCalendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /**
     * Parses both "h:mma" times, moves them onto today's date and returns "Ended" outside that
     * window or a "Time Left: HH:MM:SS" countdown to the game time inside it; a null or unparsable
     * time returns an error string instead of throwing.
     */
    fun getCountdown(startTime12: String?, gameTime12: String?): String {
        val localDateFormat = SimpleDateFormat("h:mma", Locale.getDefault())

        try {
            // Parsing start time
            val startTime = startTime12?.let {
                // Both the let and the elvis branch return the same text, so a null input and a
                // parse result of null give the same message.
                localDateFormat.parse(it) ?: return "Invalid start time"
            } ?: return "Invalid start time"

            // Parsing game time
            val gameTime = gameTime12?.let {
                localDateFormat.parse(it) ?: return "Invalid end time"
            } ?: return "Invalid end time"

            // Get current time
            val currentCalendar = Calendar.getInstance()
            val currentTime = currentCalendar.time

            // Get start time
            val startCalendar = Calendar.getInstance()
            startCalendar.time = startTime
            startCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR))
            startCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH))
            startCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH))

            // Get game time
            val gameCalendar = Calendar.getInstance()
            gameCalendar.time = gameTime
            gameCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR))
            gameCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH))
            gameCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH))

            // With start 11:00PM, game 1:00AM and the current time 11:30PM, the current time is
            // after today's 1:00AM, so the game time moves to tomorrow and the countdown reads
            // "Time Left: 01:30:00".
            if (gameCalendar.before(startCalendar)) {
                // If game time is before start time, the game crosses midnight: before today's end
                // it began yesterday, else it ends tomorrow
                if (currentCalendar.before(gameCalendar)) startCalendar.add(Calendar.DATE, -1)
                else gameCalendar.add(Calendar.DATE, 1)
            }

            // Both ends count as inside the window, because before and after are strict
            // comparisons.
            return if (currentTime.before(startCalendar.time) || currentTime.after(gameCalendar.time)) {
                "Ended"
            } else {
                // Any seconds of the current time stay in the difference, while the parsed times
                // have none, so the countdown ticks down by single seconds.
                val diffInMillis = gameCalendar.time.time - currentCalendar.time.time
                val diffInSeconds = diffInMillis / 1000
                val hours = (diffInSeconds / 3600).toInt()
                val minutes = ((diffInSeconds % 3600) / 60).toInt()
                val seconds = (diffInSeconds % 60).toInt()

                // Format the countdown time into a string
                "Time Left: %02d:%02d:%02d".format(hours, minutes, seconds)
            }
        } catch (e: ParseException) {
            return "Error parsing time: ${e.message}"
        } catch (e: IllegalArgumentException) {
            return "Error: ${e.message}"
        }
    }

    /**
     * Reorders a "dd-MM-yyyy" string into "yyyy-MM-dd" by fixed positions, so the separators in
     * the input may be any single characters.
     */
    fun outdate(str: String): String {
        return str.substring(6, 10) + "-" + str.substring(3, 5) + "-" + str.substring(0, 2)
    }

    /**
     * Builds text like "Tue, 05/Mar/yyyy" from "yyyy-MM-dd"; if the day-name parse fails, the day
     * prefix is left out and the rest is still built.
     */
    fun inday(str: String): String {
        var dayName = ""
        try {
            val parse = SimpleDateFormat("yyyy-MM-dd").parse(str)
            val simpleDateFormat = SimpleDateFormat("EEEE")
            dayName = simpleDateFormat.format(parse).substring(0, 3) + ", "
        } catch (e: Exception) {
        }
        // The month digits index the padded monthNames directly, so "03" gives "March", and only
        // its first three letters are kept.
        return dayName + str.substring(8) + "/" + monthNames[str.substring(5, 7).toInt()].substring(0, 3) +
                "/" + str.substring(0, 4)
    }

    /**
     * This helper and the ones below look a view up by id or take one directly, store it in the
     * matching shared field, and return it; each call overwrites that field, so the field holds
     * only the last view passed through.
     */
    fun dl(i: Int): DrawerLayout {
        val drawerLayout2: DrawerLayout = findViewById(i)
        drawerLayout = drawerLayout2
        return drawerLayout2
    }

    fun ll(i: Int): LinearLayout {
        val linearLayout2: LinearLayout = findViewById(i)
        linearLayout = linearLayout2
        return linearLayout2
    }

    fun ll(linearLayout2: LinearLayout?): LinearLayout? {
        linearLayout = linearLayout2
        return linearLayout2
    }

    fun tv(i: Int): TextView {
        val textView2: TextView = findViewById(i)
        textView = textView2
        return textView2
    }

    fun tv(textView2: TextView): TextView {
        textView = textView2
        return textView2
    }

    /**
     * Both vtv versions also make the view visible before returning it.
     */
    fun vtv(i: Int): TextView? {
        val textView2: TextView = findViewById(i)
        textView = textView2
        textView2.visibility = View.VISIBLE
        return textView
    }

    fun vtv(textView2: TextView): TextView? {
        textView = textView2
        textView2.visibility = View.VISIBLE
        return textView
    }

    fun cv(i: Int): CardView {
        val cardView2: CardView = findViewById(i)
        cardView = cardView2
        return cardView2
    }

    fun cv(cardView2: CardView?): CardView? {
        cardView = cardView2
        return cardView2
    }

    fun edt(i: Int): EditText {
        val editText2: EditText = findViewById(i)
        editText = editText2
        return editText2
    }

    fun edt(editText2: EditText?): EditText? {
        editText = editText2
        return editText2
    }

    fun imv(i: Int): ImageView {
        val imageView: ImageView = findViewById(i)
        imgview = imageView
        return imageView
    }

    fun imv(imageView: ImageView?): ImageView? {
        imgview = imageView
        return imageView
    }

    fun sp(i: Int): Spinner {
        val spinner2: Spinner = findViewById(i)
        spinner = spinner2
        return spinner2
    }

    fun btn(i: Int): Button {
        val button2: Button = findViewById(i)
        button = button2
        return button2
    }

    fun chk(i: Int): CheckBox {
        val checkBox2: CheckBox = findViewById(i)
        checkBox = checkBox2
        return checkBox2
    }

    fun chk(checkBox2: CheckBox?): CheckBox? {
        checkBox = checkBox2
        return checkBox2
    }

    fun rd(i: Int): RadioButton {
        val radioButton2: RadioButton = findViewById(i)
        radioButton = radioButton2
        return radioButton2
    }

    /**
     * Cancels the previous toast first, so quick messages replace each other rather than queueing,
     * and logs the text before showing it.
     */
    fun sendToast(str: String?) {
        cancelToast()
        log(str)
        if (str != null) {
            val makeText = Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT)
            toast = makeText
            makeText.show()
        }
    }

    fun cancelToast() {
        toast?.cancel()
    }

    /**
     * Starts the target, finishes this activity and then sets a fade transition; the Left, Right,
     * Top and Bottom versions below do the same without setting any transition.
     */
    fun startActivityFade(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun startActivityLeft(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
        finish()
    }

    fun startActivityRight(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
        finish()
    }

    fun startActivityTop(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
        finish()
    }

    fun startActivityBottom(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
        finish()
    }

    /**
     * The NF versions start the target but leave this activity open; only the class-based fade
     * version here sets a transition.
     */
    fun startActivityFadeNF(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun startActivityLeftNF(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
    }

    fun startActivityRightNF(cls: Class<*>?) {
        startActivity(Intent(applicationContext, cls))
    }

    fun startActivityFade(intent: Intent?) {
        startActivity(intent)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun startActivityLeft(intent: Intent?) {
        startActivity(intent)
        finish()
    }

    fun startActivityRight(intent: Intent?) {
        startActivity(intent)
        finish()
    }

    fun startActivityTop(intent: Intent?) {
        startActivity(intent)
        finish()
    }

    fun startActivityBottom(intent: Intent?) {
        startActivity(intent)
        finish()
    }

    fun startActivityRightNF(intent: Intent?) {
        startActivity(intent)
    }

    fun startActivityFadeNF(intent: Intent?) {
        startActivity(intent)
    }

    fun startActivityLeftNF(intent: Intent?) {
        startActivity(intent)
    }

    fun Finish() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Returns RESULT_OK with the extra "sts" set to "success" to the activity that started this
     * one for a result.
     */
    fun finshNow() {
        val resultIntent = Intent()
        resultIntent.putExtra("sts", "success")
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Opens any URI with ACTION_VIEW, and shows a toast when no app can handle it.
     */
    fun gotoUrl(str: String?) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(str)))
        } catch (e: ActivityNotFoundException) {
            sendToast("No Supported Browsers Installed")
        }
    }

    fun telegramShare() {
        gotoUrl("tg://resolve?domain=" + getShared("comp_whatsapp"))
    }

    /**
     * A stored contact of null skips toLong through the safe call, so it goes to whatsUpShare
     * rather than the Telegram branch.
     */
    fun AdminShare(str: String) {
        try {
            // A numeric contact means WhatsApp, anything else is a Telegram handle
            getShared("comp_whatsapp")?.toLong()
            whatsUpShare(str)
        } catch (e: Exception) {
            telegramShare()
        }
    }

    /**
     * Prefixes 91 to the stored contact and URI-encodes the message into the text parameter.
     */
    fun whatsUpShare(str: String) {
        gotoUrl("https://wa.me/91" + getShared("comp_whatsapp") + "?text=" + Uri.encode(str))
    }

    /**
     * Offers the text through the system chooser titled "Select App to share".
     */
    fun shareText(str: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, str)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, "Select App to share"))
    }

    fun copyText(str: String?) {}

    /**
     * Compares d2 against d1 ignoring case, so sorting puts later strings first; when either date
     * is null the pair counts as equal.
     */
    inner class DateSorter : Comparator<NotificationModel> {
        override fun compare(d1: NotificationModel, d2: NotificationModel): Int {
            return d1.add_date?.let {
                d2.add_date?.compareTo(it, true)
            } ?: 0
        }
    }

    /**
     * Orders by add_time in the same reversed, case-insensitive way as DateSorter.
     */
    inner class TimeSorter : Comparator<NotificationModel> {
        override fun compare(d1: NotificationModel, d2: NotificationModel): Int {
            return d1.add_time?.let {
                d2.add_time?.compareTo(it, true)
            } ?: 0
        }
    }

    /**
     * Companion members are shared across every activity instance, so the preference handles set
     * by one onCreate serve every subclass and every static helper.
     */
    companion object {
        const val Auto_Password = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-"

        var contextOfApplication: Context? = null
        /**
         * Assigned from mPrefs in each onCreate; putShared and removeAll silently do nothing while
         * it is still null.
         */
        var mEditor: SharedPreferences.Editor? = null
        var mPrefs: SharedPreferences? = null
        var PLAY_REFER_LINK: String? = null
        var gson: Gson = Gson()


        /**
         * Holds only the runnable from the latest scheduleTaskForEndTime call, which is the one
         * that can be passed to handler.removeCallbacks.
         */
        var endRunnable: Runnable? = null
        /**
         * Bound to the main looper, so scheduled tasks run on the UI thread.
         */
        val handler = Handler(Looper.getMainLooper())

        /**
         * Returns the value for a key the object has, or an empty string when the key is missing
         * or null.
         */
        fun objHasKey(key: String?, obj: JSONObject): String {
            return if (obj.has(key) && key != null) obj.getString(key) else ""
        }

        fun objHasKey(key: String?, default: String, obj: JSONObject): String {
            return if (obj.has(key) && key != null) obj.getString(key) else default
        }

        /**
         * Longer phrases are replaced before the shorter ones they contain, such as "Reject
         * Recharge" before "Recharge"; otherwise the shorter word would be swapped first and the
         * longer phrase would never match.
         */
        fun tr_color(str: String, color: Int): String {
            return str.replace("Reject Recharge", "F57F17").replace("Recharge", "4CAF50").replace("Reject Withdrawal", "4CAF50").replace("Withdrawal", "F44336").replace("Commission", "4CAF50").replace("Play Game", "F44336").replace("Delete Result", "F44336").replace("Win Amount", "4CAF50")
        }

        /**
         * R must be replaced first, because the "Rejected" written for N contains an R that a
         * later R pass would turn into "Pending".
         */
        fun tr_status(str: String): String {
            return str.replace("R", "Pending").replace("N", "Rejected").replace("Y", "Succesfull")
        }

        /**
         * Uses the same order as tr_color so that "Reject Recharge" and "Reject Withdrawal" map to
         * their own labels.
         */
        fun toType(str: String): String {
            return str.replace("Reject Recharge", "Deposit_Reject").replace("Recharge", "Deposit").replace("Reject Withdrawal", "Withdrawal_Reject").replace("Withdrawal", "Withdrawal").replace("Commission", "Referral").replace("Play Game", "Bid").replace("Delete Result", "DeleteGame").replace("Win Amount", "Win")
        }

        /**
         * Pads single-digit numbers, so "7" becomes "07" while "10" stays unchanged; text that is
         * not a number throws NumberFormatException.
         */
        fun ch0(time: String): String {
            if (time.toInt() >= 10) {
                return time
            }
            return "0$time"
        }

        fun ch0(time: Int): String {
            return ch0(time.toString())
        }

        /**
         * An andar flag of "Yes" takes precedence and prefixes A; otherwise bhar "Yes" prefixes B,
         * and with neither the number is returned as is.
         */
        fun checkHaruf(number: String, andar: String, bhar: String): String {
            return when {
                andar == "Yes" -> {
                    "A$number"
                }
                bhar == "Yes" -> {
                    "B$number"
                }
                else -> {
                    number
                }
            }
        }


        /**
         * Multiplies by the stored harupRate or jodiRate; a missing or unparsable rate reads as 0,
         * which makes the result 0.
         */
        fun calculateWinAmount(amount: Int, game: String): Int {

            return if (game == "haruf") {
                amount * getSharedInt("harupRate")
            } else {
                amount * getSharedInt("jodiRate")
            }
        }

        /**
         * Converts seconds to zero-padded minutes and seconds, so 125 gives "02:05".
         */
        fun secToMin(sec: Int): String {
            val Min = sec / 60
            val Sec = sec - Min * 60
            return ch0(Min) + ":" + ch0(Sec)
        }

        /**
         * Reads a "yyyyMMdd..." timestamp by fixed positions and returns "dd/MM/yyyy"; strings
         * shorter than 8 characters throw.
         */
        fun firebase_date(firedate: String): String {
            val DD = firedate.substring(6, 8)
            val MM = firedate.substring(4, 6)
            val YY = firedate.substring(0, 4)
            return "$DD/$MM/$YY"
        }

        /**
         * Takes characters 8-10 as the hour and 10-12 as the minute of the same compact timestamp.
         */
        fun firebase_time(firetime: String): String {
            val HH = firetime.substring(8, 10)
            val MM = firetime.substring(10, 12)
            return "$HH:$MM"
        }

        /**
         * A LeftOnline value that contains the current yyyyMMddHHmm counts as activity in this
         * very minute; otherwise a last-seen text is built from the stored timestamp.
         */
        fun online_status(): String {
            val leftOnline: String? = getShared("LeftOnline", "2023121212121212")
            val leftWhom: String? = getShared("LeftWhom")
            val leftStatus: String? = getShared("LeftStatus")
            if (leftOnline != null) {
                if (leftOnline.contains(genDate("yyyyMMddHHmm"))) {
                    // Inside the current minute, an entry last written by another phone number
                    // shows "Left the chat" and its status code is ignored.
                    if (leftWhom != getShared(USER_PHONE)) {
                        return "Left the chat"
                    }
                    // Status 1 means online, 2 typing and 3 recording; any other code shows the
                    // image-sending text.
                    return if (leftStatus == "1") {
                        "Online"
                    } else if (leftStatus == "2") {
                        "Typing..."
                    } else if (leftStatus == "3") {
                        "Recording..."
                    } else {
                        "Sending Image..."
                    }
                }
                // A stored day equal to today gives "Today at" plus the 12-hour time, for example
                // "Today at 1:05 PM".
                if (firebase_date(leftOnline) == genDate("dd/MM/yyyy")) {
                    return "Today at " + intime(firebase_time(leftOnline))
                }
                return firebase_date(leftOnline) + " at " + intime(firebase_time(leftOnline))
            }
            return ""
        }

        /**
         * Only "txt" messages get a color from the seen status digits, with 1 and 2 mapped to one
         * value and 3 to another; every other type returns a fixed color.
         */
        fun seen_color(type: String, seen_status: String): String {
            return if (type == "txt") {
                seen_status.replace("1", "#000000").replace("2", "#000000").replace("3", "#0A7CFF")
            } else {
                "#FFFFFF"
            }
        }
        /**
         * Compares the three "HH:mm" times as minutes since midnight within one day, so 09:30 is
         * 570; the range is inclusive, a start later than the end gives an empty range and so
         * false, and any parse failure returns false.
         */
        fun inbetween_time(startTime: String?, endTime: String?, currentTime: String?): Boolean {
            try {
                val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                val start = dateFormat.parse(startTime)
                val end = dateFormat.parse(endTime)
                val current = dateFormat.parse(currentTime)

                val startCalendar = Calendar.getInstance()
                startCalendar.time = start

                val endCalendar = Calendar.getInstance()
                endCalendar.time = end

                val currentCalendar = Calendar.getInstance()
                currentCalendar.time = current

                val startMinutes = startCalendar.get(Calendar.HOUR_OF_DAY) * 60 + startCalendar.get(Calendar.MINUTE)
                val endMinutes = endCalendar.get(Calendar.HOUR_OF_DAY) * 60 + endCalendar.get(Calendar.MINUTE)
                val currentMinutes = currentCalendar.get(Calendar.HOUR_OF_DAY) * 60 + currentCalendar.get(Calendar.MINUTE)

                return currentMinutes in startMinutes..endMinutes

            } catch (e: Exception) {
                return false
            }
        }

    // Function to schedule a task for a specific end time
    fun scheduleTaskForEndTime(endTime: String, timeOver: () -> Unit) {
        // The end time is read as hour and minute of today; a time already past is moved to
        // tomorrow, so at 21:00 an end time of 20:30 waits 23.5 hours.
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val currentCalendar: Calendar = Calendar.getInstance()

        // Parse the given endTime string to create a Calendar instance
        val endTimeCalendar: Calendar = Calendar.getInstance()
        endTimeCalendar.set(Calendar.HOUR_OF_DAY, dateFormat.parse(endTime)?.hours ?: 0)
        endTimeCalendar.set(Calendar.MINUTE, dateFormat.parse(endTime)?.minutes ?: 0)
        endTimeCalendar.set(Calendar.SECOND, 0)
        endTimeCalendar.set(Calendar.MILLISECOND, 0)

        if (endTimeCalendar.before(currentCalendar)) {
            endTimeCalendar.add(Calendar.DATE, 1) // Move to the next day if time has passed
        }

        val currentTime: Date = currentCalendar.time
        val endTimeDate: Date = endTimeCalendar.time

        log("Current Time: ${dateFormat.format(currentTime)} (${currentTime.time} ms)")
        log("End Time: ${dateFormat.format(endTimeDate)} (${endTimeDate.time} ms)")

        val delay: Long = endTimeDate.time - currentTime.time
        log("Calculated Delay (ms): $delay")

        // A delay of zero or less only logs, and no task is posted.
        if (delay > 0) {
            endRunnable = Runnable {
                log("Runnable triggered at: ${dateFormat.format(Date())}")
                timeOver.invoke()
            }
            log("Posting runnable to handler.")
            handler.postDelayed(endRunnable!!, delay)
        } else {
            log("End time is in the past.")
        }
    }

        /**
         * Reorders "yyyy-MM-dd..." by fixed positions into "dd/MM/yyyy".
         */
        fun indate(from: String): String {
            val DD = from.substring(8, 10)
            val MM = from.substring(5, 7)
            val YY = from.substring(0, 4)
            return "$DD/$MM/$YY"
        }


        /**
         * Only status "1" is checked again: it stays "1" while the current Unix time in seconds is
         * inside the inclusive from-to window and becomes "2" outside it, and any other status or
         * an unparsable bound returns the status unchanged.
         */
        fun intime(status: String, from: String, to: String): String {
            if (status == "1"){
                val startTimeInt: Long = from.toLongOrNull() ?: return status
                val endTimeInt: Long = to.toLongOrNull() ?: return status

                val currentTime: Long = System.currentTimeMillis() / 1000

                return if (startTimeInt <= currentTime && currentTime <= endTimeInt) "1" else "2"

            }

            return status
        }

        /**
         * Drops the first 11 characters of "yyyy-MM-dd HH:mm:ss" and converts the rest to 12-hour
         * form, so a 13:05 time becomes "1:05 PM".
         */
        fun timeOnlyFromDateTime(log: String): String {
            val tm = log.substring(11)
            var HH = tm.substring(0, 2).toInt()
            var delm = "AM"
            if (tm.substring(0, 2).toInt() > 11) {
                delm = "PM"
                HH -= 12
            }
            // Hour 0 shows as 12 AM, and hour 12 becomes 0 after the subtraction above and so
            // shows as 12 PM.
            if (HH == 0) {
                HH = 12
            }
            return "$HH${tm.substring(2, 5)} $delm"
        }


        /**
         * Converts "HH:mm" to 12-hour form without a leading zero: "00:20" gives "12:20 AM",
         * "12:10" gives "12:10 PM".
         */
        fun intime(from: String): String {
            var HH = from.substring(0, 2).toInt()
            var delm = "AM"
            if (from.substring(0, 2).toInt() > 11) {
                delm = "PM"
                HH -= 12
            }
            if (HH == 0) {
                HH = 12
            }
            return "$HH${from.substring(2, 5)} $delm"
        }

        /**
         * Uses the same padded list as monthNames, so "1" maps to JANUARY; the result is
         * uppercased in the device locale.
         */
        fun in_month(month: String): String {
            return arrayOf(
                "January",
                "January",
                "Febraury",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December"
            )[month.toInt()].uppercase(Locale.getDefault())
        }

        /**
         * Formats the current time with the given pattern in the default locale and time zone.
         */
        @JvmStatic
        fun genDate(form_input: String?): String {
            return SimpleDateFormat(form_input).format(Date())
        }

        /**
         * Hides the soft keyboard for the window that holds the given view.
         */
        fun hideKeyboard(context: Context, view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0) //For hide keyboard
        }

        var A_ALERTS : String = "/topics/ADMINALERTS"
        var U_ALERTS : String = "/topics/user"
        var ASSETS : String = "/assets/"

        // Other Constants // Start Here

        const val Alphabets = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        const val Numerics = "0123456789"

        // Preferences Keys // Start Here
        @JvmField
        var SECURED_HOST : String = "SECURED_HOST"
        /**
         * Each of these constants is a key in the "id" preferences file and not a stored value.
         */
        var DOC_HOST : String = "DOC_HOST"
        @JvmField
        var NEW_DOMAIN : String = "new_domain"
        var App_Theme_M : String = "App_Theme_M"
        var STATUS : String = "status"
        @JvmField
        var APP_INFO : String = "app_info"
        var APP_BANNER : String = "banners"
        var App_Theme_1 : String = "App_Theme_1"
        var App_Theme_2 : String = "App_Theme_2"
        var App_Language : String = "App_Language"

        // User Details Keys // Start Here
        var USER_NAME : String = "name"
        @JvmField
        var USER_PHONE : String = "phone"
        @JvmField
        var USER_PASSWORD : String = "password"
        @JvmField
        var USER_FCM : String = "user_fcm_token"
        @JvmField
        var USER_SYNCHED : String = "user_synched"
        var USER_PIN : String = "user_pin"
        var USER_DEVICE : String = "user_device"
        var USER_LOGGED : String = "user_logged"
        var USER_REFERRED_BY : String = "refcode"

        /**
         * Writes with apply, so the value is visible in memory at once while the write to disk
         * happens later; before onCreate has set mEditor it does nothing.
         */
        @JvmStatic
        fun putShared(key: String?, data: String?) {
            mEditor?.putString(key, data)?.apply()
        }

        /**
         * Returns null before onCreate has set mPrefs; callers that use !! on the result would
         * then throw.
         */
        @JvmStatic
        fun getShared(key: String?, default: String?): String? {
            return mPrefs?.getString(key, default)
        }

        /**
         * Uses an empty string as the default, so a missing key reads as "" rather than null once
         * preferences are open.
         */
        @JvmStatic
        fun getShared(key: String?): String? {
            return getShared(key, "")
        }

        /**
         * Parses the stored text; a missing key reads as "0", and a non-numeric value or closed
         * preferences give 0.
         */
        fun getSharedInt(key: String?): Int {
            return try {
                getShared(key, "0")!!.toInt()
            } catch (exception: Exception) {
                0
            }
        }

        fun getSharedDouble(key: String?): Double {
            return try {
                getShared(key, "0")!!.toDouble()
            } catch (exception: Exception) {
                0.0
            }
        }

        /**
         * On any failure this returns 0, not the given default; the default is used only when the
         * key is missing.
         */
        fun getSharedInt(key: String?, default: String?): Int {
            return try {
                getShared(key, default)!!.toInt()
            } catch (exception: Exception) {
                0
            }
        }

        /**
         * Clears every key with commit, which writes to disk before returning, unlike putShared.
         */
        fun removeAll() {
            mEditor?.clear()?.commit()
        }

        /**
         * Lists are stored as JSON under the key prefixed with "LiSt-"; a missing key reads as
         * "[]" and so as an empty list.
         */
        fun getList(fullKey: String): List<String> {
            return strToList(getShared("LiSt-$fullKey", "[]"))
        }

        fun strToList(string: String?): List<String> {

            return gson.fromJson(string, StringListTypeToken().type)
        }

        fun custstrToNotiList(string: String?): List<NotificationModel> {

            return gson.fromJson(string, NotiListTypeToken().type)
        }


        fun sendToast(context: Context?, textToToast: String?) {
            Toast.makeText(context, textToToast, Toast.LENGTH_SHORT).show()
        }

        /**
         * Logs at error level under the tag "LOG".
         */
        @JvmStatic
        fun log(msg: String?) {
            log("LOG", msg)
        }

        fun log(tag: String?, msg: String?) {
            Log.e(tag, msg!!)
        }



        /**
         * The context must be an Activity because it is cast to finish and animate it; any other
         * context throws ClassCastException.
         */
        fun startActivityFade(context: Context, con: Class<*>?) {
            context.startActivity(Intent(context, con).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            (context as Activity).finish()
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        fun startActivityFadeNF(context: Context, con: Class<*>?) {
            context.startActivity(Intent(context, con).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            (context as Activity).overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }

        /**
         * Stores the FCM token under the same key that USER_FCM names, and only when the task
         * succeeded.
         */
        @JvmStatic
        fun generateFcmTaskResult(task: Task<*>) {
            if (task.isSuccessful) {
                putShared("user_fcm_token", task.result as String)
            }
        }

        /**
         * A null path leaves the stream extra null; otherwise the file is shared through the same
         * FileProvider authority as installApp, with read permission granted.
         */
        fun ShareImage(context: Context, img : String?) {

            val fileImage: Uri? = img?.let { File(it) }?.let{
                FileProvider.getUriForFile(
                    context,
                    "com.gutlook.provider",
                    it
                )
            }
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, "Sharing the image...")
            share.putExtra(Intent.EXTRA_STREAM, fileImage)
            share.type = "image/jpeg"
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, "send"))
        }
    }

}
