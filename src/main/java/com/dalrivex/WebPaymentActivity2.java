/*
 * Runs a payment hand-off screen. onCreate reads the payment URL and customer extras, sets up a
 * WebView with a JavaScript bridge and link routing, then opens the URL in a Custom Tab. When the
 * tab closes, or the page calls the bridge's showPaymentStatusH12, checkSttus asks the server for
 * the order's gateway status; on COMPLETED, add_wallet posts the wallet credit. Non-HTTP links go
 * to an app chooser whose result reaches handleUpiResponse, which also calls add_wallet on
 * success. A one-second connectivity poll closes the screen once the device goes offline.
 */
package com.dalrivex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.dalrivex.model.Add_wallet_Amount;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Returns RESULT_OK with extra sts=success only after the wallet credit succeeds. Every other exit
 * path calls plain finish(), so the caller sees the default cancelled result.
 */
public class WebPaymentActivity2 extends AppCompatActivity {
    private static final String TAG = "WebPaymentActivity";
    private static final int REQ_CODE_UPI = 9901;
    /**
     * Gateway type from the launching intent. It is passed to the status call, and UPI app results
     * are only handled when it is null or "1".
     */
    String type;
    /**
     * Spinner for the wallet credit. dialog2 is the spinner for the status check. Both are created
     * in onCreate, so no network call may start before it.
     */
    ProgressDialog dialog;
    ProgressDialog dialog2;
    /**
     * Built while the activity is constructed on the main thread, so posted tasks run on the main
     * looper.
     */
    private final Handler handler = new Handler();
    private boolean backEnabled = true;
    /**
     * Order id from the intent. It is sent to the status check and passed as the parent argument
     * of the wallet credit.
     */
    String orderId;

    /**
     * Intent extras id, nme, mob and mt, forwarded unchanged to add_Wallet in that order, between
     * the date and the time.
     */
    String id, nme, mob, mt;
    /**
     * Cleared by the bridge's showPaymentStatusH12 just before it starts a status check.
     */
    boolean check = true;

    public static String convertPaytmToUpiUrl(String paytmUrl) {
        try {
            // Extracting all parameters from the original link
            Map<String, String> params = getAllParameters(paytmUrl);

            // Extract specific parameters
            String pa = params.get("pa");
            String pn = params.get("pn");
            String mc = params.get("mc");
            String mode = params.get("mode");
            String orgid = params.get("orgid");
            // The tr value is emitted under the paytmqr key in the new link.
            String paytmqr = params.get("tr");
            String am = params.get("am");
            String sign = params.get("sign");
            String purpose = params.get("purpose");
            String featuretype = params.get("featuretype");

            // Constructing the UPI link
            String upiUrl = String.format("upi://pay?pa=%s&pn=%s&mc=%s&mode=%s&orgid=%s&paytmqr=%s&am=%s&sign=%s&purpose=%s&featuretype=%s",
                    URLEncoder.encode(pa, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(pn, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(mc, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(mode, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(orgid, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(paytmqr, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(am, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(sign, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(purpose, StandardCharsets.UTF_8.toString()),
                    URLEncoder.encode(featuretype, StandardCharsets.UTF_8.toString()));

            return upiUrl;
        } catch (Exception e) {
            // A missing parameter reaches URLEncoder.encode as null and throws here, so callers
            // get null rather than a partial link.
            e.printStackTrace();
            return null;
        }
    }

    // Helper method to extract all parameters from a URL
    public static Map<String, String> getAllParameters(String url) {
        Map<String, String> params = new HashMap<>();

        // Checking if URL contains query parameters
        if (url.contains("?")) {
            // Takes the text between the first '?' and any second '?' and splits it into '&'
            // pairs; values are not URL-decoded. Example: "x?pa=a@b&am=10&flag" gives pa=a@b,
            // am=10, and flag mapped to an empty string.
            String[] pairs = url.split("\\?")[1].split("&");
            for (String s : pairs) {
                // For "k=v=w" only v is kept, and a repeated key keeps its last value.
                String[] keyValue = s.split("=");
                if (keyValue.length > 1) {
                    params.put(keyValue[0], keyValue[1]);
                } else {
                    params.put(keyValue[0], "");
                }
            }
        }

        // A URL with no '?' yields an empty map.
        return params;
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. It receives the result of the app picked in openApp's chooser.
     * The reply is read from the "response" extra, and a missing Intent counts as a cancel.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Results are ignored unless type is null or "1".
            if (type == null || type.equalsIgnoreCase("1")) {
                if (result.getData() != null) {
                    String response = result.getData().getStringExtra("response");
                    handleUpiResponse(response);
                } else
                    handleUpiResponse(null);
            }
        }
    });

    /**
     * Wraps any non-HTTP link in a chooser titled "Pay with" so the user picks the handling app.
     * The outcome comes back through resultLauncher.
     */
    public void openApp(String url) {

        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // The launch is posted to the UI thread, so this can be called from other threads.
        runOnUiThread(() -> {
            Intent chooserIntent = Intent.createChooser(intent, "Pay with");
            resultLauncher.launch(chooserIntent);
        });

    }

    /**
     * Hands the URL to whichever external app handles ACTION_VIEW. If none does, startActivity
     * throws and the user sees a toast instead of a crash.
     */
    public void openBrowser(String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "No application can handle this request", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Fires when the Custom Tab opened in onCreate returns, whatever its result code, and triggers
     * one status check.
     */
    ActivityResultLauncher<Intent> customTabsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            running = false;
            checkSttus();// This code runs when the CustomTab is closed
        }
    });
    boolean running = true;

    /**
     * The only path that sets RESULT_OK. The caller reads "sts"="success" from the result Intent.
     */
    public void finshNow() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("sts", "success");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Asks the server once for the gateway status of orderId and type. A JSON status of COMPLETED,
     * in any case, hands off to add_wallet. Any other status toasts the message field and closes
     * the screen. A non-2xx code, a body that is not JSON, or a missing status or message key all
     * end in finish() with no result.
     */
    private void checkSttus() {
        // dialog2 must already exist, so this may only run after onCreate.
        dialog2.show();


        Retrofit retrofit = APIClient.getClient(this, "");
        NetworkInterface apiService = retrofit.create(NetworkInterface.class);

        Call<ResponseBody> call = apiService.getGateway2Status(orderId, type);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Dismissed first so no branch below leaves the spinner showing.
                dialog2.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String apiResponse = response.body().string();
                        Log.e(TAG, "onResponse: " + apiResponse);
                        JSONObject jsonObject = new JSONObject(apiResponse);
                        if (jsonObject.getString("status").equalsIgnoreCase("COMPLETED")) {
                            // add_wallet finishes the activity itself
                            add_wallet(orderId);
                            return;
                        } else {

                            Toast.makeText(WebPaymentActivity2.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Request failed with code: " + response.code());
                }
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog2.dismiss();
                t.printStackTrace();
                finish();
            }
        });
    }

    /**
     * Parses the '&'-separated key=value reply from a UPI app. Example:
     * "txnId=9&Status=SUCCESS&ApprovalRefNo=77" gives status "success" and reference 77, so the
     * user sees "Transaction successful: 77" and the wallet is credited. Keys match
     * case-insensitively, and if both txnRef and ApprovalRefNo appear, the later one wins.
     */
    private void handleUpiResponse(String response) {
        if (response != null && !response.isEmpty()) {
            String status = "";
            String approvalRefNo = "";
            String[] responseParts = response.split("&");

            for (String part : responseParts) {
                // A pair without '=' or with an empty value is skipped, and text after a second
                // '=' is dropped.
                String[] keyValue = part.split("=");
                if (keyValue.length >= 2) {
                    if (keyValue[0].equalsIgnoreCase("Status")) {
                        status = keyValue[1].toLowerCase();
                    } else if (keyValue[0].equalsIgnoreCase("txnRef") || keyValue[0].equalsIgnoreCase("ApprovalRefNo")) {
                        approvalRefNo = keyValue[1];
                    }
                }
            }

            // A missing Status key leaves status empty, which counts as failure. On failure only a
            // toast is shown and the screen stays open.
            if (status.equalsIgnoreCase("success")) {
                showTransactionStatus("Transaction successful: " + approvalRefNo);
                add_wallet(orderId);
            } else {
                showTransactionStatus("Transaction failed or canceled");
            }
        } else {
            showTransactionStatus("Transaction cancelled or failed");
        }
    }

    private void showTransactionStatus(String status) {
        Toast.makeText(this, status, Toast.LENGTH_LONG).show();
    }

    /**
     * Bound in onCreate only when the url extra is valid; updatePaymentStatus needs both views.
     */
    WebView webView;
    TextView paymentStatus;

    /**
     * Posts the wallet credit with the current local date as yyyy-MM-dd, the 24-hour time as
     * HH:mm, the customer extras, and parent as the order reference. A result field equal to
     * "success" returns RESULT_OK via finshNow. Any other reply or a null body closes the screen
     * without a result, and so does a network failure, after toasting the error.
     */
    void add_wallet(String parent) {
        dialog.show();
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat tm = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String date = dt.format(c.getTime());
            String time = tm.format(c.getTime());

            Log.d("asd", date + time);
            Retrofit retrofit = APIClient.getClient(this, "register.php");
            NetworkInterface apiService = retrofit.create(NetworkInterface.class);

            Call<Add_wallet_Amount> call = apiService.add_Wallet(date, id, nme, mob, mt, time, parent);
            call.enqueue(new Callback<Add_wallet_Amount>() {
                @Override
                public void onResponse(Call<Add_wallet_Amount> call, final Response<Add_wallet_Amount> response) {
                    dialog.dismiss();
                    if (response.body() != null && "success".equals(response.body().getResult())) {
                        Log.e(TAG, "onResponse: " + response.body().getMsg());
                        finshNow();
                    } else {
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(WebPaymentActivity2.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } catch (Exception e) {
            // Only a synchronous failure while building or queuing the call lands here. The
            // spinner is dismissed and the screen stays open.
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();

        }

    }

    /**
     * backEnabled starts true and nothing in this class sets it false, so back behaves normally
     * here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is only allowed while backEnabled is set
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_payment2);
        Log.e(TAG, "onCreate: web2");
        // Both dialogs are built before the URL check because the status and wallet calls use
        // them.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Processing...");

        dialog2 = new ProgressDialog(this);
        dialog2.setMessage("Checking...");

        // The url extra must be present, non-null and not blank, or the screen closes at once. The
        // connectivity poll below is still posted in that case and is removed in onDestroy.
        if (getIntent() != null && getIntent().hasExtra("url") && getIntent().getStringExtra("url") != null && !getIntent().getStringExtra("url").trim().isEmpty()) {
            String url = getIntent().getStringExtra("url");
            type = getIntent().getStringExtra("type");
            orderId = getIntent().getStringExtra("orderId");
            id = getIntent().getStringExtra("id");
            nme = getIntent().getStringExtra("nme");
            mob = getIntent().getStringExtra("mob");
            mt = getIntent().getStringExtra("mt");
            webView = findViewById(R.id.paymentview);
            paymentStatus = findViewById(R.id.payment_status);
            Log.e(TAG, "onCreate: " + url);
            // Rewrites a fixed instant-pay path prefix of the payment host to its checkout path;
            // other URLs pass through unchanged.
            url = url.replace("https://pay.imb.org.in/payment/instant-pay/", "https://pay.imb.org.in/checkout/pay/");
            // Enable JavaScript
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true); // Enable DOM storage
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Add JavaScript interface to communicate with the web page
            webView.addJavascriptInterface(new WebAppInterface(this, this), "Android");
            // Set WebViewClient to handle page navigation
            webView.setWebViewClient(new MyWebViewClient(this));
            // Downloads are not saved in-app; the URL goes to an external handler.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Log.e(TAG, "onDownloadStart: " + url);
                    openBrowser(url);
                }
            });
            // Load the URL in a Custom Tab
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();

            // The URL is opened in a Custom Tab through customTabsLauncher, not loaded into the
            // WebView, and closing the tab starts the status check.
            Intent intent = customTabsIntent.intent;
            intent.setData(Uri.parse(url));
            customTabsLauncher.launch(intent);

        } else
            finish();

        // Checks connectivity every second on the main looper and closes the screen as soon as no
        // network is active. The task reschedules itself, so it keeps running until onDestroy
        // removes it or the device goes offline.
        checkInternetTask = new Runnable() {
            @Override
            public void run() {
                if (!isConnected(WebPaymentActivity2.this)) {
                    finish();
                } else {
                    handler.postDelayed(this, 1000); // Schedule the next execution after 1 second
                }
            }
        };

        handler.post(checkInternetTask);
    }

    Runnable checkInternetTask;

    // JavaScript Interface class to communicate with WebView
    public static class WebAppInterface {
        Context mContext;
        /**
         * Activity that receives every callback; mContext holds the same object.
         */
        WebPaymentActivity2 mainActivity;

        WebAppInterface(Context c, WebPaymentActivity2 activity) {
            mContext = c;
            mainActivity = activity;
        }

        // JavaScript method to show payment status
        @JavascriptInterface
        public void showPaymentStatus(String status) {
            // JavascriptInterface methods run on a WebView background thread, hence the hop to the
            // UI thread. Only the exact strings "success" and "failure" change the UI, and any
            // other value is ignored.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("success".equals(status)) {
                        mainActivity.updatePaymentStatus("Payment Status: Success");
                    } else if ("failure".equals(status)) {
                        mainActivity.updatePaymentStatus("Payment Status: Failure");
                    }
                }
            });
        }

        /**
         * Lets the page request the same server status check that closing the Custom Tab triggers.
         */
        @JavascriptInterface
        public void showPaymentStatusH12() {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.check = false;
                    mainActivity.checkSttus();

                }
            });
        }
    }

    /**
     * Shows the status text and hides the WebView. Both views are bound only when onCreate found a
     * valid url.
     */
    public void updatePaymentStatus(String status) {
        paymentStatus.setText(status);
        webView.setVisibility(View.GONE);
    }

    /**
     * Routes links the WebView would navigate to. Images sent as data URIs and any URL containing
     * "download" go to an external app, other non-HTTP schemes go to an app chooser, and web links
     * load normally.
     */
    private static class MyWebViewClient extends WebViewClient {
        WebPaymentActivity2 context;

        public MyWebViewClient(WebPaymentActivity2 context) {
            this.context = context;
        }

        private boolean isUpiUrl(String url) {
            // Any non-HTTP(S) scheme is treated as a UPI link
            return !url.startsWith("http") && !url.startsWith("https");
        }

        /**
         * This overload is used on API 24 and later, and the String overload below serves older
         * versions, so both must keep the same routing rules.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.e(TAG, "shouldOverrideUrlLoading: " + url);
            // The download check runs first, so a non-HTTP link whose text contains "download"
            // goes to openBrowser, not the chooser.
            if (url.startsWith("data:image/") || url.contains("download")) {
                context.openBrowser(url);
                return true;
            }
            if (isUpiUrl(url)) {
                context.openApp(url); // Open UPI app using installed application
                return true; // URL is handled, no need to load in WebView
            }
            // Returning the default lets the WebView load http and https links itself.
            return super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("data:image/") || url.contains("download")) {
                context.openBrowser(url);
                return true;
            }
            if (isUpiUrl(url)) {
                context.openApp(url); // Open UPI app using installed application
                return true; // URL is handled, no need to load in WebView
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuse pages with invalid SSL certificates
            handler.cancel();
        }

    }

    /**
     * Returns false when there is no active network or it is not connected; getActiveNetworkInfo
     * returns null when no default network exists.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Removes the self-rescheduling poll so it stops running against this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(checkInternetTask);
    }
}
