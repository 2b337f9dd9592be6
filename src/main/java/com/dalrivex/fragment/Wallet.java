/*
 * Builds the withdraw screen from one layout, then starts two independent Retrofit calls: one
 * loads the win-wallet balance into winWallet and its label, the other fills the history list. A
 * tap in the payment list calls back into payment_mode, which stores the chosen mode and swaps
 * between the number form and the bank form. The withdraw button checks the typed amount against
 * the mode, the minimum and maximum read from Home_Activity, and the last loaded balance, and only
 * then calls withdraw. A successful withdrawal clears the amount and reruns both loaders, so
 * balance and history are reloaded from the server rather than adjusted on the device.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.Home_Activity;
import com.dalrivex.R;
import com.dalrivex.adapter.Wallet_History_adapter;
import com.dalrivex.adapter.payment_adapter;
import com.dalrivex.model.Add_wallet_Amount;
import com.dalrivex.model.CheckWinWalletModule;
import com.dalrivex.model.Model;
import com.dalrivex.model.Wallet_History;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The withdraw screen: the win-wallet balance, the withdraw notice, the payment modes, the request
 * form checked against Home_Activity's limits, and the user's earlier requests under it.
 */
public class Wallet extends Fragment {

    TextView win_wallet, withdraw_notice, payment_mode_txt;
    RecyclerView payment_recy, history_recy;
    /**
     * Only one of these two is visible at a time; payment_mode toggles them.
     */
    LinearLayout number_layout, bank_layout;
    /**
     * Read only when withdraw builds its request; which of these are sent depends on the chosen
     * mode.
     */
    EditText upi_number, bank_name, acc_no, ifsc, holder_name, amount;
    /**
     * Preferences file named "id", assigned in onCreateView only when the fragment has an
     * activity; read for the user id there and for name and mobile in withdraw.
     */
    SharedPreferences sharedPreferences;
    /**
     * id is the stored user id, or an empty string if none was saved; mode stays null until a
     * payment mode is tapped, and the button refuses to continue while it is null.
     */
    String id, mode;
    /**
     * Balance from the last successful balance check; it is 0 until that reply arrives, so any
     * positive amount is rejected as insufficient before then.
     */
    int winWallet;
    /**
     * One blocking spinner, shown only while a withdrawal request is in flight; it cannot be
     * cancelled by the user, so each exit path of withdraw dismisses it.
     */
    ProgressDialog dialog;

    /**
     * Binds the views, installs the fixed mode list and the button's checks, and starts both
     * loaders; the view is returned before either reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);

        // Without an attached activity, id and sharedPreferences keep their null defaults.
        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            // An empty string is still sent to the server as the id when nothing was stored.
            id = sharedPreferences.getString("id", "");
        }
        win_wallet = view.findViewById(R.id.win_wallet);
        withdraw_notice = view.findViewById(R.id.withdraw_notice);
        payment_mode_txt = view.findViewById(R.id.payment_mode_txt);
        number_layout = view.findViewById(R.id.number_layout);
        bank_layout = view.findViewById(R.id.bank_layout);
        upi_number = view.findViewById(R.id.upi_number);
        bank_name = view.findViewById(R.id.bank_name);
        acc_no = view.findViewById(R.id.acc_no);
        ifsc = view.findViewById(R.id.ifsc);
        holder_name = view.findViewById(R.id.holder_name);
        amount = view.findViewById(R.id.amount);
        // The notice text is a static value on Home_Activity, read once when the view is built.
        withdraw_notice.setText(Home_Activity.withdraw);

        // Fixed list of four mode names; the exact string "Bank Transfer" is what payment_mode and
        // withdraw compare against, so renaming it here changes which form is shown and which
        // fields are sent.
        List<Model> modes = new ArrayList<>();
        modes.add(new Model("Phone Pay"));
        modes.add(new Model("Google Pay"));
        modes.add(new Model("Paytm"));
        modes.add(new Model("Bank Transfer"));
        payment_recy = view.findViewById(R.id.payment_recy);
        payment_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives this fragment so a tap can call payment_mode.
        payment_recy.setAdapter(new payment_adapter(getActivity(), modes, this));
        history_recy = view.findViewById(R.id.history_recy);
        // No adapter yet; history sets one when its reply succeeds.
        history_recy.setLayoutManager(new LinearLayoutManager(getActivity()));

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // Checks run in order and stop at the first failure: mode chosen, amount present, at or
        // above the minimum, at or below the maximum, within the loaded balance. With a minimum of
        // 100, a maximum of 5000 and a balance of 300: 50 fails the minimum, 400 passes the
        // maximum but fails the balance, and 250 goes on to withdraw.
        view.findViewById(R.id.withdraw_btn).setOnClickListener(v -> {
            String amt = amount.getText().toString().trim();
            if (mode == null) {
                Toast.makeText(getActivity(), "Choose a payment mode", Toast.LENGTH_SHORT).show();
            } else if (amt.isEmpty()) {
                Toast.makeText(getActivity(), "Enter amount", Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(amt) < Home_Activity.withdraw_validation) {
                Toast.makeText(getActivity(), "Minimum withdraw amount is Rs." + Home_Activity.withdraw_validation, Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(amt) > Home_Activity.maxWithdraw_validation) {
                Toast.makeText(getActivity(), "Maximum withdraw amount is Rs." + Home_Activity.maxWithdraw_validation, Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(amt) > winWallet) {
                Toast.makeText(getActivity(), "Insufficient win wallet balance", Toast.LENGTH_SHORT).show();
            } else {
                withdraw(amt);
            }
        });

        checkWinWallet();
        history();
        return view;
    }

    /**
     * Called by payment_adapter with the tapped mode's name: a bank transfer asks for the bank
     * details, the other modes for a number.
     */
    public void payment_mode(String name) {
        // Kept for the button check and for withdraw.
        mode = name;
        payment_mode_txt.setText(name);
        // Exact, case-sensitive match; any other name shows the number form.
        if (name.equals("Bank Transfer")) {
            bank_layout.setVisibility(View.VISIBLE);
            number_layout.setVisibility(View.GONE);
        } else {
            number_layout.setVisibility(View.VISIBLE);
            bank_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks wallet_check_withdrawal.php for this user's balance. On Android, Retrofit delivers the
     * callback on the main thread, so the label can be set directly.
     */
    void checkWinWallet() {
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "wallet_check_withdrawal.php").create(NetworkInterface.class);
            Call<CheckWinWalletModule> call = apiService.check_win_wallet(id);
            call.enqueue(new Callback<CheckWinWalletModule>() {
                @Override
                public void onResponse(Call<CheckWinWalletModule> call, Response<CheckWinWalletModule> response) {
                    // A null body (a non-2xx or unconvertible reply) or a res other than "success"
                    // silently leaves the previous balance and label unchanged.
                    if (response.body() != null) {
                        if (response.body().getRes().equals("success")) {
                            // The amount arrives as a string and is parsed to an int, so "250"
                            // becomes 250 and is shown as Rs.250.
                            winWallet = Integer.parseInt(response.body().getWinWalletAmount());
                            win_wallet.setText("Rs." + winWallet);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckWinWalletModule> call, Throwable t) {
                    // Network and conversion failures appear only as a long toast.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown while building the client or the call; failures
            // of the request itself go to onFailure.
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one withdrawal request stamped with today's date; the positional arguments change
     * meaning with the mode, so the bank and number cases fill the same slots with different
     * values.
     */
    void withdraw(String amt) {
        // Evaluated once so every argument below takes the same branch; mode is non-null here
        // because the button checks it first.
        boolean bank = mode.equals("Bank Transfer");
        // Shown before the try, so the catch and both callbacks each dismiss it.
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "withdrawal.php").create(NetworkInterface.class);
            // The argument order follows NetworkInterface.withdrawal. For a bank transfer, the
            // fourth slot carries the bank name and the fifth carries the mobile number saved in
            // preferences. For any other mode, the fourth carries the mode name, the fifth the
            // typed number, and the last three are empty strings. The date uses Locale.US so its
            // digits do not depend on the device locale.
            Call<Add_wallet_Amount> call = apiService.withdrawal(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), id,
                    sharedPreferences.getString("name", ""),
                    bank ? bank_name.getText().toString().trim() : mode,
                    bank ? sharedPreferences.getString("mob", "") : upi_number.getText().toString().trim(),
                    amt,
                    bank ? acc_no.getText().toString().trim() : "",
                    bank ? ifsc.getText().toString().trim() : "",
                    bank ? holder_name.getText().toString().trim() : "");
            call.enqueue(new Callback<Add_wallet_Amount>() {
                @Override
                public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                    // Dismissed first, so the dialog closes even when the body is null.
                    dialog.dismiss();
                    // With a null body nothing is shown; with a body, its msg is shown whether or
                    // not the result was success.
                    if (response.body() != null) {
                        // Only on success is the amount cleared and balance and history reloaded;
                        // the two reloads run independently and may finish in either order.
                        if (response.body().getResult().equals("success")) {
                            amount.setText("");
                            checkWinWallet();
                            history();
                        }
                        Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request, before any callback could dismiss the
            // dialog.
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Loads this user's earlier withdrawal requests from add_withdrawal_history.php and, on
     * success, replaces the list's adapter with a new one over the returned data.
     */
    void history() {
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "add_withdrawal_history.php").create(NetworkInterface.class);
            Call<Wallet_History> call = apiService.add_withdrawal_history(id);
            call.enqueue(new Callback<Wallet_History>() {
                @Override
                public void onResponse(Call<Wallet_History> call, Response<Wallet_History> response) {
                    if (response.body() != null) {
                        // A non-success reply keeps whatever adapter was set before, so an older
                        // list stays visible.
                        if (response.body().getRes().equals("success")) {
                            history_recy.setAdapter(new Wallet_History_adapter(response.body().getData(), getActivity()));
                        }
                    }
                }

                @Override
                public void onFailure(Call<Wallet_History> call, Throwable t) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
