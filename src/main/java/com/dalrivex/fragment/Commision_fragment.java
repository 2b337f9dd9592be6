/*
 * Shows the user's commission list. On view creation it reads the stored user id, sets up a
 * vertical list and a loading dialog that cannot be cancelled, then immediately requests
 * commission data for that id. The list is filled only when the server reports "success". A share
 * button passes the stored share code to CheckTime's ShareAndEarn. The dialog is shown before the
 * request and dismissed on each outcome: a response, a failure callback, or an exception while
 * building or enqueueing the call.
 */
package com.dalrivex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.R;
import com.dalrivex.adapter.Commison_adpter;
import com.dalrivex.halper.CheckTime;
import com.dalrivex.model.Commission_data;
import com.dalrivex.model.Model;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Commision_fragment extends Fragment {

    RecyclerView commision_recy;
    List<Model> data;
    SharedPreferences sharedPreferences;
    String id;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_commision_fragment, container, false);

        if (getActivity() != null) {
            // Both the id and, later, the share code come from the "id" preferences file. The id
            // defaults to an empty string when nothing is stored.
            sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", "");
        }
        commision_recy = view.findViewById(R.id.commision_recy);
        commision_recy.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The dialog must exist before getcommission runs, because that method calls show on it.
        // Making it non-cancelable keeps the user from dismissing it while the request is pending.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);


        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share code is read at click time, not at view creation, so a value stored
                // later is still used. It defaults to an empty string.
                new CheckTime(getActivity()).ShareAndEarn(sharedPreferences.getString("sharecode", ""));

            }
        });

        getcommission();
        return view;
    }

    /**
     * Replaces data with ten Model entries, each built with an empty name.
     */
    void getdata() {

        data = new ArrayList<>();
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));
        data.add(new Model(""));

    }

    void getcommission() {

        dialog.show();
        try {

            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "commssion.php").create(NetworkInterface.class);
            Call<Commission_data> call = apiService.commssion(id);
            call.enqueue(new Callback<Commission_data>() {
                @Override
                public void onResponse(Call<Commission_data> call, Response<Commission_data> response) {
                    // The body is null for a non-success HTTP status or a response that cannot be
                    // converted. In that case, and when the result is anything other than
                    // "success", the list keeps whatever adapter it had.
                    if (response.body() != null) {
                        if (response.body().getResult().equals("success")) {
                            commision_recy.setAdapter(new Commison_adpter(response.body().getData(), getActivity()));
                        }
                    }
                    // Dismissal sits outside both checks, so the dialog closes whether or not the
                    // list was filled.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Commission_data> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            // Reaching this block means no callback will arrive, so the dialog is dismissed here
            // to keep it from staying on screen.
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

}
