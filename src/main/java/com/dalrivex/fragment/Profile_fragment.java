/*
 * Loads the user's profile into the form when the view is created and offers two separate saves.
 * Each request is keyed by the user id from the "id" preferences. The progress dialog is shown
 * before each request and dismissed on every reply, failure or setup exception. A profile edit
 * sends the trimmed first and last names and, on success, writes the joined name back into the
 * same preferences under "name". A password change sends the trimmed new password and clears the
 * field on success. Both show the server's message whether or not they succeed.
 */
package com.dalrivex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalrivex.R;
import com.dalrivex.model.Add_wallet_Amount;
import com.dalrivex.model.ChangePasswordModule;
import com.dalrivex.model.Profile_data;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's name and mobile from profile_view.php, saves an edited first and last name
 * through profile_edit.php and a new password through change_pwd.php.
 */
public class Profile_fragment extends Fragment {

    TextView p_mobile;
    EditText p_fname, p_lname, p_new_pwd;
    /**
     * The "id" preferences file, kept so editProfile can write the name into it after a successful
     * save.
     */
    SharedPreferences sharedPreferences;
    String id;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
        // Read once when the view is created and reused by all three requests.
        id = sharedPreferences.getString("id", "");
        p_mobile = view.findViewById(R.id.p_mobile);
        p_fname = view.findViewById(R.id.p_fname);
        p_lname = view.findViewById(R.id.p_lname);
        p_new_pwd = view.findViewById(R.id.p_new_pwd);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // Both buttons act on the form's text at the moment of the tap.
        view.findViewById(R.id.p_save).setOnClickListener(v -> editProfile());
        view.findViewById(R.id.p_change_pwd).setOnClickListener(v -> changePassword());
        getProfile();
        return view;
    }

    void getProfile() {
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "profile_view.php").create(NetworkInterface.class);
            Call<Profile_data> call = apiService.profile_view(id);
            call.enqueue(new Callback<Profile_data>() {
                @Override
                public void onResponse(Call<Profile_data> call, Response<Profile_data> response) {
                    // A null body or a non-success res leaves the fields empty with no message.
                    if (response.body() != null && response.body().getRes().equals("success")) {
                        // The names go into editable fields so they can be changed and saved; the
                        // mobile is shown only.
                        p_fname.setText(response.body().getFname());
                        p_lname.setText(response.body().getLname());
                        p_mobile.setText(response.body().getMobile());
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Profile_data> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    void editProfile() {
        String fname = p_fname.getText().toString().trim();
        String lname = p_lname.getText().toString().trim();
        // Checked after trimming, so a name of only spaces counts as empty and no request is sent.
        if (fname.isEmpty() || lname.isEmpty()) {
            Toast.makeText(getActivity(), R.string.enter_name, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "profile_edit.php").create(NetworkInterface.class);
            // The trimmed values are sent, not the raw field text.
            Call<Add_wallet_Amount> call = apiService.profile_edit(id, fname, lname);
            call.enqueue(new Callback<Add_wallet_Amount>() {
                @Override
                public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                    // Dismissed before the body is checked, so a null body also releases the
                    // screen.
                    dialog.dismiss();
                    if (response.body() != null) {
                        // The session's name is what the other screens show.
                        if (response.body().getResult().equals("success")) {
                            // The stored name is the two parts joined by one space, e.g. fname "A"
                            // and lname "B" give "A B"; apply writes in the background.
                            sharedPreferences.edit().putString("name", fname + " " + lname).apply();
                        }
                        // Shown for success and failure alike.
                        Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                    // On failure the form keeps the entered names, and the saved name is
                    // unchanged.
                    dialog.dismiss();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    void changePassword() {
        // Trimmed, so leading or trailing spaces are never sent as part of the password.
        String pwd = p_new_pwd.getText().toString().trim();
        // An empty or spaces-only entry is rejected before any request.
        if (pwd.isEmpty()) {
            Toast.makeText(getActivity(), R.string.enter_password, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "change_pwd.php").create(NetworkInterface.class);
            Call<ChangePasswordModule> call = apiService.change_password(id, pwd);
            call.enqueue(new Callback<ChangePasswordModule>() {
                @Override
                public void onResponse(Call<ChangePasswordModule> call, Response<ChangePasswordModule> response) {
                    dialog.dismiss();
                    if (response.body() != null) {
                        if (response.body().getResult().equals("success")) {
                            // Cleared only on success, so a rejected password stays in the field
                            // to be edited.
                            p_new_pwd.setText("");
                        }
                        Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordModule> call, Throwable t) {
                    // On failure the entered password stays in the field.
                    dialog.dismiss();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when building the client or the call throws, before any request goes out.
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
