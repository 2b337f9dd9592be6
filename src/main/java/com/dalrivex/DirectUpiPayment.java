/*
 * Reads payment_url, order_id and amount from the starting intent, shows the amount and
 * immediately opens the URL in a UPI app the user picks. The launcher's callback passes the
 * returned "response" extra to isSuccess. On success, addWallet posts the credit with the order id
 * as the transaction id; otherwise the screen toasts and closes. isSuccess and addWallet are
 * static, so UpiAddMoney reuses the same parsing and credit call.
 */
package com.dalrivex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrivex.model.Add_wallet_Amount;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens a gateway's payment_url in a UPI app. A "Status=SUCCESS" answer credits the amount through
 * add_money.php; any other answer toasts a failure. Either way the screen then closes.
 */
public class DirectUpiPayment extends AppCompatActivity {
    /**
     * Filled from the intent in onCreate before the launcher can fire; orderId is what
     * add_money.php receives as transaction_id.
     */
    String paymentUrl, orderId, amount;

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * activity result API requires; a result with no data intent counts as a failure.
     */
    ActivityResultLauncher<Intent> upiLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        String response = result.getData() != null ? result.getData().getStringExtra("response") : null;
        if (isSuccess(response)) {
            addWallet(this, orderId, amount);
        } else {
            Toast.makeText(this, getString(R.string.am_upi_failed), Toast.LENGTH_SHORT).show();
            finish();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_upi_payment);
        paymentUrl = getIntent().getStringExtra("payment_url");
        // The order id may arrive as any serializable type, so String.valueOf turns it into text;
        // a missing extra becomes the text "null".
        orderId = String.valueOf(getIntent().getSerializableExtra("order_id"));
        amount = getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.pay_text)).setText(getString(R.string.am_paying, amount));
        // The chooser lets the user pick among installed UPI apps, and their answer comes back to
        // upiLauncher.
        upiLauncher.launch(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)), "Pay with"));
    }

    /** True when a UPI app's answer ("txnId=..&Status=SUCCESS&txnRef=..") reports success. */
    static boolean isSuccess(String response) {
        if (response == null) {
            return false;
        }
        // Scans the key=value pairs in order and decides on the first Status key. For example,
        // "txnId=1&Status=SUCCESS" splits into "txnId=1" and "Status=SUCCESS", and the second pair
        // yields true; an answer with no Status pair returns false.
        for (String part : response.split("&")) {
            String[] keyValue = part.split("=");
            // Key and value are compared ignoring case, so "status=success" also passes; "Status="
            // splits into one element only and is skipped.
            if (keyValue.length >= 2 && keyValue[0].equalsIgnoreCase("Status")) {
                return keyValue[1].equalsIgnoreCase("success");
            }
        }
        return false;
    }

    /** Credits the session's user through add_money.php, toasts the server's message and closes the screen. */
    static void addWallet(AppCompatActivity activity, String transactionId, String amount) {
        // The session that Login_Activity saved supplies the user id, name and mobile; each is an
        // empty string when missing.
        SharedPreferences prefs = activity.getSharedPreferences("id", MODE_PRIVATE);
        Calendar c = Calendar.getInstance();
        // Date and time come from the device clock when the call is made, formatted in the default
        // locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.getTime());
        // Indeterminate dialog that stays up until one of the two callbacks dismisses it.
        ProgressDialog pd = ProgressDialog.show(activity, "", "Loading...", true);
        NetworkInterface apiService = APIClient.getClient(activity, "add_money.php").create(NetworkInterface.class);
        Call<Add_wallet_Amount> call = apiService.add_Wallet(date, prefs.getString("id", ""), prefs.getString("name", ""),
                prefs.getString("mob", ""), amount, time, transactionId);
        call.enqueue(new Callback<Add_wallet_Amount>() {
            @Override
            public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                pd.dismiss();
                // A null body, as Retrofit gives for a non-2xx answer, shows no toast but still
                // closes the screen.
                if (response.body() != null) {
                    Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                activity.finish();
            }

            @Override
            public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }
}
