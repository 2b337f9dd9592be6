package com.dalrivex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrivex.model.Upi_data;
import com.dalrivex.model.Upi_res;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the UPI accounts from upi.php (the "id" extra picks the set). A tap on an account pays the
 * typed amount to it through a UPI app; a "Status=SUCCESS" answer credits it through add_money.php.
 */
public class UpiAddMoney extends AppCompatActivity {
    EditText amount;
    LinearLayout upiList;
    /**
     * Set in pay just before the launch and read by the launcher callback, so each answer is
     * credited under the values of the latest attempt.
     */
    String txnRef, payAmount;

    /**
     * Registered at construction, as the result API needs; a result with no data intent is treated
     * as a failure.
     */
    ActivityResultLauncher<Intent> upiLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        String response = result.getData() != null ? result.getData().getStringExtra("response") : null;
        if (DirectUpiPayment.isSuccess(response)) {
            DirectUpiPayment.addWallet(this, txnRef, payAmount);
        } else {
            Toast.makeText(this, getString(R.string.am_upi_failed), Toast.LENGTH_SHORT).show();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_add_money);
        amount = findViewById(R.id.upi_amount);
        upiList = findViewById(R.id.upi_list);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        loadAccounts(getIntent().getStringExtra("id"));
    }

    private void loadAccounts(String set) {
        ProgressDialog pd = ProgressDialog.show(this, "", "Loading...", true);
        NetworkInterface apiService = APIClient.getClient(this, "upi.php").create(NetworkInterface.class);
        apiService.upi(set).enqueue(new Callback<Upi_data>() {
            @Override
            public void onResponse(Call<Upi_data> call, Response<Upi_data> response) {
                pd.dismiss();
                // A null body or any result other than "success" shows the no-accounts toast and
                // adds no rows.
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    for (Upi_res upi : response.body().getData()) {
                        // The inflated row is cast directly, so row_upi's root view must be a
                        // TextView.
                        TextView row = (TextView) getLayoutInflater().inflate(R.layout.row_upi, upiList, false);
                        row.setText(upi.getUpiName() + "\n" + upi.getUpiId());
                        // Each listener captures its own account, so a tap pays the account shown
                        // on that row.
                        row.setOnClickListener(v -> pay(upi));
                        upiList.addView(row);
                    }
                } else {
                    Toast.makeText(UpiAddMoney.this, getString(R.string.am_no_upi), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Upi_data> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(UpiAddMoney.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay(Upi_res upi) {
        String typed = amount.getText().toString().trim();
        if (typed.isEmpty()) {
            Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared as whole rupees; for example, with add_validation at 100, typing 50 is refused
        // and 100 goes ahead.
        if (Integer.parseInt(typed) < Home_Activity.add_validation) {
            Toast.makeText(this, "Minimum amount : Rs " + Home_Activity.add_validation, Toast.LENGTH_SHORT).show();
            return;
        }
        payAmount = typed;
        // The millisecond clock gives each tap its own reference ("UPI" followed by epoch
        // milliseconds); it is sent as tr and later becomes the credit's transaction id.
        txnRef = "UPI" + System.currentTimeMillis();
        // appendQueryParameter percent-encodes each value, so an account name with spaces still
        // stays a single parameter.
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", upi.getUpiId())
                .appendQueryParameter("pn", upi.getUpiName())
                .appendQueryParameter("mc", upi.getUpiMcc())
                .appendQueryParameter("tr", txnRef)
                .appendQueryParameter("tn", "Recharge")
                .appendQueryParameter("am", typed)
                .appendQueryParameter("cu", "INR")
                .build();
        upiLauncher.launch(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Pay with"));
    }
}
