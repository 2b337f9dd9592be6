/*
 * Lets the user add money by typing or picking an amount and sending it through one of several
 * payment routes. The route comes from the "gg" intent extra read in onCreate. For "3", six
 * preset-amount buttons store gateway values through putShared and open PaymentActivity. Otherwise
 * the add button checks the typed amount and then calls openCh for "0", _req_payment for "1", the
 * PaymentActivity path for "3", or _req_payment2 for any other value. Each server-backed route
 * fetches a payment page or session and opens a payment screen, and the user id, name and mobile
 * read in onCreate go into these requests.
 */
package com.dalrivex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.github.javafaker.Faker;
import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrivex.halper.Cashfree;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Add-money screen. The "gg" intent extra picks the payment route. A success result from any
 * payment screen launched through "launcher" is passed back to this screen's caller.
 */
public class UpiDirectAddmoneys extends Activity_Helper {
    private static final String TAG = "UpiDirectAddmoneys";
    private static final int TEZ_REQUEST_CODE = 123;
    private static final String GOOGLE_TEZ_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    String Bankz;
    private RequestNetwork.RequestListener _rn_request_listener;
    String a;
    LinearLayout account_layout;
    MaterialButton add_money;
    TextView addtxt;
    private AlertDialog adv;
    EditText amount;
    String amountz;
    LinearLayout amozan_layout;
    LinearLayout amt_ly1, amt_ly2;
    ImageView back;
    ImageView bank;
    LinearLayout bank_layout;
    TextView banktext;
    LinearLayout bhaim_layout;
    TextView cancel_text;
    private AlertDialog.Builder d_wait;
    ProgressDialog dialog;
    TextView eight;
    int eight_end_amount;
    LinearLayout eight_layout;
    int eight_start_amount;
    TextView eightfifty;
    LinearLayout eightfifty_layout;
    String eightfiftyz;
    String eightz;
    String emaild;
    TextView fifteen;
    LinearLayout fifteen_layout;
    String fifteenz;
    int fiftyoffer_amount;
    TextView fiftythousand;
    LinearLayout fiftythousand_layout;
    String fiftythousandz;
    TextView five;
    int fiveHoffer_amount;
    int five_end_amount;
    LinearLayout five_layout;
    int five_start_amount;
    TextView fivefifty;
    LinearLayout fivefifty_layout;
    String fivefiftyz;
    String fivez;
    TextView four;
    int fourHoffer_amount;
    int four_end_amount;
    LinearLayout four_layout;
    int four_start_amount;
    TextView fourfifty;
    LinearLayout fourfifty_layout;
    String fourfiftyz;
    String fourz;
    /**
     * Route selector copied from the "gg" intent extra in onCreate. The click handlers compare it
     * against "0", "1" and "3" when they run.
     */
    String gg;
    ImageView gpay;
    LinearLayout gpay_layout;
    TextView gpaytext;
    String gpayz;
    String id;
    /**
     * Token for the request fields map. _req_payment and _req_payment2 rebuild that map only when
     * this is non-null.
     */
    String key;
    LinearLayout layout;
    String mcc;
    String mob;
    String name;
    TextView nine;
    LinearLayout nine_layout;
    TextView ninefifty;
    LinearLayout ninefifty_layout;
    String ninefiftyz;
    String ninez;
    /**
     * Sent as a string in the DirectUpiPayment extras. As an int field it starts at 0 until
     * something assigns it.
     */
    int offeramount;
    TextView okay_text;
    TextView one;
    int oneHoffer_amount;
    int one_end_amount;
    LinearLayout one_layout;
    int one_start_amount;
    TextView onefifty;
    LinearLayout onefifty_layout;
    String onefiftyz;
    int onefiveHoffer_amount;
    String onez;
    /**
     * Set on each add-button press to the current time in whole seconds, so 5999 ms gives 5. It
     * goes into the request fields and, as an AtomicLong, into the DirectUpiPayment extras.
     */
    AtomicLong order_id;
    String pageid;
    ImageView paytm;
    LinearLayout paytm_layout;
    TextView paytmtext;
    String paytmz;
    ProgressDialog pd;
    ImageView phonepay;
    LinearLayout phonepay_layout;
    TextView phonepaytext;
    String phonez;
    MaterialCardView qrButton;
    String qrId;
    LinearLayout qrLayout;
    long randomTimestamp;
    /**
     * Copy of "amt" taken after validate_amount succeeds.
     */
    int real_amount;
    private RequestNetwork rn;
    TextView seven;
    int sevenHoffer_amount;
    int seven_end_amount;
    LinearLayout seven_layout;
    int seven_start_amount;
    TextView sevenfifty;
    LinearLayout sevenfifty_layout;
    String sevenfiftyz;
    String sevenz;
    SharedPreferences sharedPreferences;
    TextView six;
    int six_end_amount;
    LinearLayout six_layout;
    int six_start_amount;
    TextView sixfifty;
    LinearLayout sixfifty_layout;
    String sixfiftyz;
    String sixz;
    Snackbar snackbar;
    private SharedPreferences sp;
    TextView ten;
    LinearLayout ten_layout;
    String tenz;
    TextView textamount;
    TextView thirdythousand;
    LinearLayout thirdythousand_layout;
    String thirdythousandz;
    int threeHoffer_amount;
    int three_end_amount;
    int three_start_amount;
    TextView threefifty;
    LinearLayout threefifty_layout;
    String threefiftyz;
    ImageView tick1, tick2, tick3, tick4, tick5, tick6;
    TextView tree;
    LinearLayout tree_layout;
    String treez;
    TextView twinty;
    LinearLayout twinty_layout;
    TextView twintyfive;
    LinearLayout twintyfive_layout;
    String twintyfivez;
    String twintyz;
    TextView two;
    int twoHoffer_amount;
    int two__start_amount;
    int two_end_amount;
    LinearLayout two_layout;
    TextView twofifty;
    LinearLayout twofifty_layout;
    String twofiftyz;
    String twoz;
    MaterialCardView upiButton;
    ScrollView upiLayout;
    LinearLayout upi_layout;
    String upiid;
    CircularProgressButton withDraw;
    /**
     * Amount parsed by validate_amount. It is 0 before the first parse and keeps its last parsed
     * value when a later parse fails, because the failure path returns before assigning.
     */
    int amt = 0;
    /**
     * Request parameters handed to rn.setParams. Both payment request methods replace it with a
     * fresh map, but only when key is non-null.
     */
    private HashMap<String, Object> fields = new HashMap<>();
    private HashMap<String, Object> innermap = new HashMap<>();
    private Intent intent = new Intent();
    /**
     * Holds the Gson-parsed "req_payment" response, whose "status" entry is cast to Boolean.
     */
    public HashMap<String, Object> map = new HashMap<>();
    int req_amout = 0;
    /**
     * Width and height for the loader dialog in _system_wait. Both are cast to int, so 0.0 becomes
     * 0.
     */
    private double size = 0.0f;
    String upiname = "";
    public int winWalletAmount = 0;
    /**
     * True for any "gg" value other than "1", compared case-insensitively. It stays false when the
     * extra is missing or null.
     */
    boolean sec = false;

    /**
     * Registered in a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires. Screens opened through it can end this one by returning
     * "sts".
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // The null and hasExtra checks come first so getStringExtra is never called on missing
            // data. Only "success", in any letter case, closes the screen; a cancel or other value
            // leaves it open for another try.
            if (result.getData() != null && result.getData().hasExtra("sts") && result.getData().getStringExtra("sts").equalsIgnoreCase("success")) {
                // A fresh intent carries only "sts", so the caller sees the same success flag this
                // screen received.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("sts", "success");
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    });

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // The identity values come from the "id" preferences file with empty-string defaults. They
        // are read once here and reused by every click handler.
        sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
        id = sharedPreferences.getString("id", "");
        name = sharedPreferences.getString("name", "");
        mob = sharedPreferences.getString("mob", "");
        setContentView(R.layout.activity_upi_direct_add_money);
        // initialize runs after setContentView because it looks up R.id.webView, which exists only
        // once the layout is inflated.
        initialize(_savedInstanceState);
        amount = findViewById(R.id.e_amnt);

        addtxt = findViewById(R.id.addtxt);
        // The label text comes from the "addmoney3" preference, or is empty when that key is
        // absent.
        addtxt.setText(sharedPreferences.getString("addmoney3", ""));
        amt_ly1 = findViewById(R.id.amt_ly1);
        amt_ly2 = findViewById(R.id.amt_ly2);
        add_money = findViewById(R.id.add_btn);
        if (getIntent() != null) {
            if (getIntent().hasExtra("gg")) {
                gg = getIntent().getStringExtra("gg");
                if (gg != null) {
                    // Any non-null value other than "1" sets sec, so "0", "3" and unknown routes
                    // all give true.
                    sec = !gg.equalsIgnoreCase("1");
                    // Route "3" swaps the typed-amount card and add button for preset amount rows.
                    // Each preset button stores the gateway name, an empty "mtid", the user id and
                    // its amount through putShared, then opens PaymentActivity with the same
                    // amount as "amt". The six buttons differ only in the amount, from 100 to
                    // 5000.
                    if (gg.equalsIgnoreCase("3")) {
                        findViewById(R.id.amt_ly1).setVisibility(View.VISIBLE);
                        findViewById(R.id.amt_ly2).setVisibility(View.VISIBLE);
                        findViewById(R.id.card).setVisibility(View.GONE);
                        findViewById(R.id.add_btn).setVisibility(View.GONE);
                        findViewById(R.id.amt_100).setOnClickListener(v -> {
                            // gg is a field, so the lambda reads its value at click time rather
                            // than the value seen at setup.
                            if (gg.equalsIgnoreCase("3")) {
                                putShared("gateway", "phonepay");
                                putShared("mtid", "");
                                putShared("pa_p_id", id);
                                putShared("pa_amt", "100");
                                // Opened through launcher, so a "success" result from
                                // PaymentActivity finishes this screen.
                                Intent intent = new Intent(this, PaymentActivity.class);
                                intent.putExtra("amt", "100");
                                launcher.launch(intent);
                            }
                        });
                        findViewById(R.id.amt_200).setOnClickListener(v -> {
                            if (gg.equalsIgnoreCase("3")) {
                                putShared("gateway", "phonepay");
                                putShared("mtid", "");
                                putShared("pa_p_id", id);
                                putShared("pa_amt", "200");
                                Intent intent = new Intent(this, PaymentActivity.class);
                                intent.putExtra("amt", "200");
                                launcher.launch(intent);
                            }
                        });
                        findViewById(R.id.amt_500).setOnClickListener(v -> {
                            if (gg.equalsIgnoreCase("3")) {
                                putShared("gateway", "phonepay");
                                putShared("mtid", "");
                                putShared("pa_p_id", id);
                                putShared("pa_amt", "500");
                                Intent intent = new Intent(this, PaymentActivity.class);
                                intent.putExtra("amt", "500");
                                launcher.launch(intent);
                            }
                        });
                        findViewById(R.id.amt_1000).setOnClickListener(v -> {
                            if (gg.equalsIgnoreCase("3")) {
                                putShared("gateway", "phonepay");
                                putShared("mtid", "");
                                putShared("pa_p_id", id);
                                putShared("pa_amt", "1000");
                                Intent intent = new Intent(this, PaymentActivity.class);
                                intent.putExtra("amt", "1000");
                                launcher.launch(intent);
                            }
                        });
                        findViewById(R.id.amt_2000).setOnClickListener(v -> {
                            if (gg.equalsIgnoreCase("3")) {
                                putShared("gateway", "phonepay");
                                putShared("mtid", "");
                                putShared("pa_p_id", id);
                                putShared("pa_amt", "2000");
                                Intent intent = new Intent(this, PaymentActivity.class);
                                intent.putExtra("amt", "2000");
                                launcher.launch(intent);
                            }
                        });
                        findViewById(R.id.amt_5000).setOnClickListener(v -> {
                            if (gg.equalsIgnoreCase("3")) {
                                putShared("gateway", "phonepay");
                                putShared("mtid", "");
                                putShared("pa_p_id", id);
                                putShared("pa_amt", "5000");
                                Intent intent = new Intent(this, PaymentActivity.class);
                                intent.putExtra("amt", "5000");
                                launcher.launch(intent);
                            }
                        });
                    }
                }
            }
        }

        getkey();
        OfferAmount();
        start_amount();
        end_amount();
        // The typed-amount path builds a new order id, validates, and then dispatches on gg. For
        // example "0" goes to Cashfree, "1" to getGateway, "3" to PaymentActivity, and "7" to
        // getGateway2.
        add_money.setOnClickListener(view -> {
            add_money.setFocusable(true);
            // Dividing by 1000 turns milliseconds into seconds, so two presses in the same second
            // get the same id.
            order_id = new AtomicLong(System.currentTimeMillis() / 1000L);
            Log.e("TAG", "onCreate: " + order_id);
            // Nothing is sent unless the text is a whole number at or above the minimum.
            // Validation also fills "amt".
            if (validate_amount()) {
                real_amount = amt;
                // The mobile is stored under Activity_Helper.USER_PHONE on every valid press,
                // before any route runs.
                putShared(Activity_Helper.USER_PHONE, mob);

                if (gg.equalsIgnoreCase("0")) {
                    openCh();
                } else if (gg.equalsIgnoreCase("1")) {
                    _req_payment();
                } else if (gg.equalsIgnoreCase("3")) {
                    // Same stored values as the preset buttons, but the amount is the trimmed
                    // typed text, so " 150 " is sent as "150".
                    putShared("gateway", "phonepay");
                    putShared("mtid", "");
                    putShared("pa_p_id", id);
                    putShared("pa_amt", amount.getText().toString().trim());
                    Intent intent = new Intent(this, PaymentActivity.class);
                    intent.putExtra("amt", amount.getText().toString().trim());
                    launcher.launch(intent);
                } else {
                    _req_payment2();
                }
            }
        });

    }

    /**
     * Asks the gateway page for a Cashfree session for the typed amount, then opens the gateway
     * page for that session through "launcher", so a success result closes this screen.
     */
    public void openCh() {
        // The query carries the trimmed amount plus the user id, name and mobile read in onCreate.
        String url = APIClient.gatewayUrl() + "cashfree_payment.php?amount=" + amount.getText().toString().trim() + "&id=" + id + "&name=" + name + "&number=" + mob;
        Cashfree.get(url, new Cashfree.Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: " + result);
                    JSONObject json = new JSONObject(result);
                    // Only a "res" of "success" leads on; any other value shows the server's "msg"
                    // text instead.
                    if (json.has("res") && json.getString("res").equalsIgnoreCase("success")) {
                        String resp = json.getString("data");
                        // "data" is read with getString and parsed again. org.json's getString
                        // converts a nested object to text, so this works whether the server sends
                        // an object or an encoded string.
                        JSONObject jsonObject1 = new JSONObject(resp);
                        String payment_id = jsonObject1.getString("payment_session_id");
                        Intent intent = new Intent(UpiDirectAddmoneys.this, WebPaymentActivity.class);
                        // The gateway page gets only the session id; WebPaymentActivity loads this
                        // URL.
                        intent.putExtra("url", APIClient.gatewayUrl() + "cashfree_gateway.php?payment_id=" + payment_id);
                        launcher.launch(intent);
                    } else {
                        Toast.makeText(UpiDirectAddmoneys.this, "" + json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Covers JSON parse errors and missing keys such as "data" or
                    // "payment_session_id", and shows the exception message.
                    e.printStackTrace();
                    Toast.makeText(UpiDirectAddmoneys.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure shows its message for a longer toast; no dialog is open on
                // this route to dismiss.
                Toast.makeText(UpiDirectAddmoneys.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns false, with a toast, when the field is empty or not a whole number, or the amount is below
     * Home_Activity.add_validation. On success "amt" holds the parsed value. For example, with a
     * minimum of 100, an input of 50 is rejected and 100 is accepted.
     */
    private boolean validate_amount() {
        // An empty field is refused before any parsing is tried.
        if (amount.getText().toString().isEmpty() || amount.getText().toString() == null) {
            Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!TextUtils.isEmpty(amount.getText().toString()) && amount.getText().toString() != null) {
            // The text must be a whole number that fits in an int; any other text is refused.
            try {
                amt = Integer.parseInt(amount.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Home_Activity.add_validation is a static value read at each call, so a change to it
        // applies to the next press.
        if (amt < Home_Activity.add_validation) {
            Toast.makeText(this, "Minimum amount : Rs " + Home_Activity.add_validation, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets up the RequestNetwork helper, the "data" preferences, the loader dialog builder and the
     * response listener for rn requests.
     */
    private void initialize(Bundle _savedInstanceState) {
        rn = new RequestNetwork(this);
        sp = getSharedPreferences("data", MODE_PRIVATE);


        // The builder is reused by _system_wait, which sets a fresh loader view on it each time it
        // shows.
        d_wait = new AlertDialog.Builder(this);
        ((WebView) findViewById(R.id.webView)).setWebViewClient(new MyBrowser());


        // Handles only responses tagged "req_payment"; other tags are logged and ignored.
        _rn_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) throws JSONException {
                Log.e("TAG", "onResponse: " + _response);

                if ("req_payment".equals(_tag)) {

                    // A body that does not start with "{" is treated as a failure and only
                    // dismisses pd.
                    if (_response.startsWith("{")) {

                        // Gson turns the whole body into a map so "status" can be checked before
                        // the nested "results" is read.
                        map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        if ((Boolean) map.get("status")) {

                            // "results" is read as a string and parsed into its own object to
                            // reach "payment_url".
                            JSONObject jsonObj2 = new JSONObject(new JSONObject(_response).getString("results"));
                            String payment_url = jsonObj2.getString("payment_url");
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), DirectUpiPayment.class);
                            intent.putExtra("payment_url", payment_url);
                            // order_id is an AtomicLong, so it travels as a Serializable extra.
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("offeramount", String.valueOf(offeramount));
                            Log.e("TAG", "onResponse: " + offeramount);
                            intent.putExtra("amount", amount.getText().toString().trim());
                            // Started without launcher and followed by finish, so this screen does
                            // not wait for DirectUpiPayment's result.
                            startActivity(intent);
                            finish();
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }

                    } else {
                        pd.dismiss();
                    }

                }


            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                // On a network error, pd is dismissed and the loader is hidden;
                // _system_wait(false) hides adv, which exists only after an earlier
                // _system_wait(true).
                pd.dismiss();
                _system_wait(false);
            }
        };
    }

    private void getkey() {
    }

    /**
     * Shows a progress dialog and fills the request fields when key is non-null. It then calls
     * getGateway2 with the mobile, the trimmed amount and gg. A true "status" opens
     * WebPaymentActivity2 through launcher with the payment URL, order id and user details; false
     * shows the server's "message".
     */
    public void _req_payment2() {

        // The dialog is not cancelable by touch; both Retrofit callbacks dismiss it.
        pd = ProgressDialog.show(this, "", "Loading...", true);
        // Each call makes a new random address with Faker, so two presses give different
        // "customer_email" values.
        emaild = new Faker().internet().emailAddress();



        if (key != null) {
            fields = new HashMap<>();
            fields.put("token", key);
            fields.put("order_id", order_id);
            fields.put("txn_amount", amount.getText().toString().trim());
            fields.put("txn_note", "Recharge");
            fields.put("product_name", "Recharge");
            fields.put("customer_name", name);
            fields.put("customer_email", emaild);
            fields.put("customer_mobile", mob);
            rn.setParams(fields, 1);
        }
        // APIClient.getClient builds the Retrofit instance; NetworkInterface supplies the
        // getGateway2 call.
        Retrofit retrofit = APIClient.getClient(this, "");
        NetworkInterface apiService = retrofit.create(NetworkInterface.class);
        Log.e("UpiDirectAddmoneys", "_req_payment2: ");
        // gg is passed as the third argument, which is how the server can tell the routes apart.
        Call<ResponseBody> call = apiService.getGateway2(mob, amount.getText().toString().trim(), gg);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Dismissed before anything else so a parse error or a non-2xx code still closes
                // the dialog.
                pd.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is kept in a string for both
                        // logging and parsing.
                        String apiResponse = response.body().string();
                        // Handle successful response
                        Log.e(TAG, "onResponse: " + apiResponse);
                        JSONObject jsonObject = new JSONObject(apiResponse);
                        // getBoolean throws when "status" is missing, and that lands in the catch
                        // below as a toast.
                        if (jsonObject.getBoolean("status")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            String url = jsonObject1.getString("payment_url");
                            String orderid = jsonObject1.getString("orderId");
                            Intent intent = new Intent(UpiDirectAddmoneys.this, WebPaymentActivity2.class);
                            // Launched through "launcher", so a success result closes this screen.
                            // "mt" carries the untrimmed text, while the request sent the trimmed
                            // amount.
                            launcher.launch(intent.putExtra("url", url).putExtra("orderId", orderid).putExtra("id", id).putExtra("nme", name).putExtra("mt", amount.getText().toString()).putExtra("mob", mob).putExtra("type", gg));
                        } else {
                            // A false "status" shows the server's "message" and leaves the user on
                            // this screen to try again.
                            Toast.makeText(UpiDirectAddmoneys.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(UpiDirectAddmoneys.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handle unsuccessful response (e.g., error)
                    System.out.println("Request failed with code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Toast.makeText(UpiDirectAddmoneys.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Same request flow as _req_payment2, but it calls getGateway without gg. WebPaymentActivity2
     * is opened with startActivity and gets no "type" extra.
     */
    public void _req_payment() {

        // Shown before the request and dismissed in both callbacks.
        pd = ProgressDialog.show(this, "", "Loading...", true);
        emaild = new Faker().internet().emailAddress();



        // The token fields are built only when key is non-null; the Retrofit call below runs
        // either way.
        if (key != null) {
            fields = new HashMap<>();
            fields.put("token", key);
            fields.put("order_id", order_id);
            fields.put("txn_amount", amount.getText().toString().trim());
            fields.put("txn_note", "Recharge");
            fields.put("product_name", "Recharge");
            fields.put("customer_name", name);
            fields.put("customer_email", emaild);
            fields.put("customer_mobile", mob);
            rn.setParams(fields, 1);
        }


        Log.e(TAG, "_req_payment: 1");
        Retrofit retrofit = APIClient.getClient(this, "");
        NetworkInterface apiService = retrofit.create(NetworkInterface.class);

        // Only the mobile and trimmed amount are sent; name and id go only to the next screen.
        Call<ResponseBody> call = apiService.getGateway(mob, amount.getText().toString().trim());


        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Dismissed first so every later branch, including a failed parse, leaves no
                // dialog open.
                pd.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once into a string, then logged and parsed.
                        String apiResponse = response.body().string();
                        // Handle successful response
                        Log.e(TAG, "onResponse: " + apiResponse);
                        JSONObject jsonObject = new JSONObject(apiResponse);
                        // A missing "status", "result", "payment_url" or "orderId" throws and is
                        // shown as a toast by the catch.
                        if (jsonObject.getBoolean("status")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            String url = jsonObject1.getString("payment_url");
                            String orderid = jsonObject1.getString("orderId");
                            // Uses startActivity rather than "launcher", so no "sts" result comes
                            // back here.
                            startActivity(new Intent(UpiDirectAddmoneys.this, WebPaymentActivity2.class).putExtra("url", url).putExtra("orderId", orderid).putExtra("id", id).putExtra("nme", name).putExtra("mt", amount.getText().toString()).putExtra("mob", mob));
                        } else {
                            // A false "status" shows the server's "message".
                            Toast.makeText(UpiDirectAddmoneys.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(UpiDirectAddmoneys.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handle unsuccessful response (e.g., error)
                    System.out.println("Request failed with code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Toast.makeText(UpiDirectAddmoneys.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void OfferAmount() {
    }

    private void start_amount() {
    }

    private void end_amount() {
    }

    /**
     * With true, builds a new non-cancelable loader dialog from d_wait, shows it and sizes it to
     * "size" on a transparent background; with false, hides the last one. A false call needs an
     * earlier true call, because adv is created only there.
     */
    public void _system_wait(boolean _show) {
        if (_show) {
            // A fresh loader view is inflated for each show, since one view cannot be attached to
            // two dialogs.
            d_wait.setView(getLayoutInflater().inflate(R.layout.loader, null));
            d_wait.setCancelable(false);
            adv = d_wait.create();
            adv.show();
            // The window attributes exist only after show, so they are copied and overridden
            // afterwards; size 120.0 would give a 120 by 120 window.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(adv.getWindow().getAttributes());
            lp.width = (int) size;
            lp.height = (int) size;
            adv.getWindow().setAttributes(lp);
            adv.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            // hide keeps the dialog object, and the next true call replaces it with a new one.
            adv.hide();
        }
    }


    /**
     * Keeps link navigation inside the WebView instead of handing URLs to another app.
     */
    private static class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the request was handled.
            view.loadUrl(url);
            return true;
        }
    }
}
