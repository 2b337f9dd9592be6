/*
 * Lists the user's referrals. The view is set up once with a vertical list and the stored user id,
 * and the referral list is requested on every resume, so coming back to the screen reloads it. On
 * a "success" result, a new Friend_adpter replaces any earlier one. Other results leave the list
 * as it was, and a failed call shows its message in a toast.
 */
package com.dalrivex.fragment;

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
import com.dalrivex.adapter.Friend_adpter;
import com.dalrivex.model.Friend_data;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendFragment extends Fragment {

    private static final String TAG = "FriendFragment";
    RecyclerView referral_recy;
    SharedPreferences sharedPreferences;
    String id;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FriendFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        referral_recy = view.findViewById(R.id.referral_recycler);


        referral_recy.setLayoutManager(new LinearLayoutManager(getContext()));



        // The id is read here in onCreateView, which runs before onResume, so getReferralList
        // always sees it. It defaults to an empty string when nothing is stored.
        if(getActivity()!=null)
        {
            sharedPreferences=getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            id=sharedPreferences.getString("id","");
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting the list on each resume means a return from another screen shows fresh data.
        // The cost is one network call per resume.
        getReferralList();

    }

    void getReferralList() {

        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "all_child.php").create(NetworkInterface.class);
            Call<Friend_data> call = apiService.all_child(id);
            call.enqueue(new Callback<Friend_data>() {
                @Override
                public void onResponse(Call<Friend_data> call, Response<Friend_data> response) {
                    // A null body ends the callback silently: no toast is shown and the current
                    // list stays.
                    if (response.body() != null) {
                        if(response.body().getResult().equals("success"))
                        {
                            referral_recy.setAdapter(new Friend_adpter(response.body().getData(),getActivity()));
                        }

                    }
                }

                @Override
                public void onFailure(Call<Friend_data> call, Throwable t) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            // This catches errors raised while building or enqueueing the call; no callback
            // follows in that case.
            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }



}
