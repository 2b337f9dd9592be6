/*
 * On open, fetches the QR record from qr_code.php behind a blocking dialog. When the result field
 * is "success", Glide loads the returned image URL into the view. Any other answer leaves the
 * image empty without a message, and a network failure toasts the error.
 */
package com.dalrivex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalrivex.model.QrModule;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Shows the payment QR image that qr_code.php names. */
public class QrActivity extends AppCompatActivity {
    ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        qrImage = findViewById(R.id.qr_image);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        ProgressDialog pd = ProgressDialog.show(this, "", "Loading...", true);
        NetworkInterface apiService = APIClient.getClient(this, "qr_code.php").create(NetworkInterface.class);
        apiService.Qr_image().enqueue(new Callback<QrModule>() {
            @Override
            public void onResponse(Call<QrModule> call, Response<QrModule> response) {
                pd.dismiss();
                // The constant comes first in equals, so a null result counts as unsuccessful
                // instead of throwing.
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    Glide.with(QrActivity.this).load(response.body().getImage()).into(qrImage);
                }
            }

            @Override
            public void onFailure(Call<QrModule> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(QrActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
