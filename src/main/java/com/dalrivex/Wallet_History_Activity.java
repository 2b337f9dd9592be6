/*
 * Reads the saved user id and asks wallet_history.php for that user's transactions. On a "success"
 * answer it sets a new Wallet_History_adapter over the returned list. A non-cancelable dialog
 * covers the call and is dismissed on each path: a response, a failure with a toast, or an
 * exception thrown while the call is set up. When the body is null or the status differs, the list
 * stays empty.
 */
package com.dalrivex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.adapter.Wallet_History_adapter;
import com.dalrivex.model.Wallet_History;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's wallet transactions from wallet_history.php, one a row.
 */
public class Wallet_History_Activity extends Activity_Helper {
    RecyclerView wallet_recy;
    ProgressDialog dialog;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        // An empty string when no session is saved; the request is still sent with it.
        id = getSharedPreferences("id", MODE_PRIVATE).getString("id", "");
        wallet_recy = findViewById(R.id.wallet_recy);
        // Rows are only laid out once a layout manager is set, so it is attached before any
        // adapter arrives.
        wallet_recy.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        getHistory();
    }

    void getHistory() {
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(this, "wallet_history.php").create(NetworkInterface.class);
            Call<Wallet_History> call = apiService.wallet_history(id);
            call.enqueue(new Callback<Wallet_History>() {
                @Override
                public void onResponse(Call<Wallet_History> call, Response<Wallet_History> response) {
                    if (response.body() != null && response.body().getRes().equals("success")) {
                        // A fresh adapter is built for each answer rather than updating an earlier
                        // one.
                        wallet_recy.setAdapter(new Wallet_History_adapter(response.body().getData(), Wallet_History_Activity.this));
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Wallet_History> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(Wallet_History_Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Catches failures while building the client or enqueuing the call; these never reach
            // onFailure.
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
