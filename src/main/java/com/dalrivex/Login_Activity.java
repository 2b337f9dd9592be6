/*
 * On start, a non-empty saved user id skips straight to Home_Activity; otherwise the login form is
 * shown. login checks both fields, posts them to login.php and, on a "success" status, writes the
 * first returned user into the "id" preferences before opening Home_Activity. Any other status is
 * toasted as the server sent it, and network failures toast the exception message.
 */
package com.dalrivex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrivex.model.Register_Result;
import com.dalrivex.model.Register_data;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: logs in with mobile and password through login.php and saves the session in the
 * "id" preferences. A saved "id" opens Home_Activity at once.
 */
public class Login_Activity extends Activity_Helper {
    EditText mobile, password;
    Button login;
    ProgressDialog dialog;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
        // The return keeps the rest of onCreate from inflating the form on a screen that is
        // already finishing.
        if (!sharedPreferences.getString("id", "").isEmpty()) {
            startActivity(new Intent(Login_Activity.this, Home_Activity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // One dialog is reused for every attempt; it cannot be cancelled, so it stays modal while
        // a call is pending.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(v -> login());
    }

    void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String mob = mobile.getText().toString().trim();
        String pass = password.getText().toString().trim();
        if (mob.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, getString(R.string.login_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        try {
            NetworkInterface apiService = APIClient.getClient(this, "login.php").create(NetworkInterface.class);
            Call<Register_Result> call = apiService.login(mob, pass);
            call.enqueue(new Callback<Register_Result>() {
                @Override
                public void onResponse(Call<Register_Result> call, Response<Register_Result> response) {
                    dialog.dismiss();
                    // A null body only dismisses the dialog and shows nothing.
                    if (response.body() != null) {
                        if (response.body().getRes().equals("success")) {
                            // Only the first user in the returned list is stored.
                            Register_data user = response.body().getData().get(0);
                            // commit writes synchronously, so the session is stored before the
                            // next screen opens; the mobile number is saved both as "mob" and
                            // under USER_PHONE.
                            sharedPreferences.edit()
                                    .putString("id", user.getId())
                                    .putString("name", user.getName())
                                    .putString("mob", user.getMobile())
                                    .putString("sharecode", user.getSharecode())
                                    .putString(USER_PHONE, user.getMobile())
                                    .commit();
                            startActivity(new Intent(Login_Activity.this, Home_Activity.class));
                            finish();
                        } else {
                            // The server's status is its message, e.g. "Wrong password".
                            Toast.makeText(Login_Activity.this, response.body().getRes(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Register_Result> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(Login_Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while building the client or enqueuing the call, which never
            // reach onFailure.
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
