/*
 * Builds the home screen: the user's name and refer code from preferences, a Glide-loaded
 * background, and a YouTube player that cues a stored video. It also starts three independent
 * server requests for the latest result, the wallet balance and the result history. The history
 * data feeds a horizontal list that a Handler-driven Runnable scrolls back and forth every 1500
 * ms. The same Handler runs a one-off repeat of the latest-result request after 4000 ms.
 * onDestroyView clears all pending Handler work, and onDestroy finishes the host activity.
 */
package com.dalrivex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivex.Home_Activity;
import com.dalrivex.R;
import com.dalrivex.adapter.Adapter;
import com.dalrivex.model.Home_result_model;
import com.dalrivex.model.Home_result_res;
import com.dalrivex.model.Latest_result;
import com.dalrivex.model.Wallet_balance;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home_farg extends Fragment {
    private static final String TAG = "Home_farg";

    /**
     * Delay in milliseconds both before the first auto-scroll step and between steps.
     */
    final int speedScroll = 1500;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment. Both the
     * auto-scroll runnable and the delayed latest_res repeat are posted to it, which is why one
     * removal call can cancel both.
     */
    final Handler handler = new Handler();
    YouTubePlayerView youTubePlayerView;
    String videoId;

    TextView g_name, res, time, name, wallet_bal,MarqueeText;

    SharedPreferences sharedPreferences, sharedPreferences_switch;
    Button history;
    String _uname, id;

    ProgressDialog dialog;
    List<Home_result_model> data;

    Adapter adapterResultHistory;

    RecyclerView mPager;
    TextView homepage;


    LinearLayoutManager loopingLayoutManager;
    String switch1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_farg, container, false);

        TextView referCode = view.findViewById(R.id.reffer_code);
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        // Registers the player view as an observer so it receives this view's lifecycle events.
        getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);

        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", "");

            sharedPreferences_switch = getActivity().getSharedPreferences("switch", Context.MODE_PRIVATE);
            switch1=sharedPreferences_switch.getString("switch","false");

            // The refer code shown to the user is the stored user id itself.
            referCode.setText("Reffer Code: " + id);
        }


        ImageView imageView= view.findViewById(R.id.back_animation);

        if(getContext()!=null){
            // The background image is loaded only when a Context is available.
            Glide.with(getContext()).load(R.raw.myyy).into(imageView);
        }



        _uname = sharedPreferences.getString("name", "");



        mPager = view.findViewById(R.id.pager);


        g_name = view.findViewById(R.id.g_name);
        res = view.findViewById(R.id.res);
        time = view.findViewById(R.id.time);
        name = view.findViewById(R.id.name);
        homepage = view.findViewById(R.id.homepage);
       MarqueeText=view.findViewById(R.id.MarqueeText);
        name.setText(_uname);
        wallet_bal = view.findViewById(R.id.wallet_bal);
        history = view.findViewById(R.id.history);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);


        // The history button opens Result_History through openFragment, so Back returns to this
        // screen.
        history.setOnClickListener(v -> openFragment(new Result_History()));

        latest_res();

        getdata();

        // Fetches the latest result a second time, 4000 ms after the view is created, on the
        // auto-scroll Handler, so both end with the view.
        handler.postDelayed(() -> {
            Log.d("sdaasd", "sadashd");
            latest_res();
        }, 4000);

        // The layout manager is kept in loopingLayoutManager because the auto-scroll runnable
        // calls scrollToPosition on it. It is set before adapter() runs, so a fast history
        // response finds the list ready.
        try {
            loopingLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            mPager.setLayoutManager(loopingLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }






        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {

                // The video id is read when the player reports ready, not at view creation. A
                // blank or whitespace-only id cues nothing. cueVideo loads the video from second 0
                // without starting playback.
                videoId = sharedPreferences.getString("video1", "");
                Log.e(TAG, "onReady: " + videoId);
                if (!videoId.trim().isEmpty()) {
                    youTubePlayer.cueVideo(videoId, 0);
                }

            }
        });

        adapter();
        return view;
    }


    /**
     * Requests the latest result. On "success", it shows the game, result and result time.
     */
    void latest_res() {

        try {

            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "latest_result.php").create(NetworkInterface.class);
            Call<Latest_result> call = apiService.latest_result();
            call.enqueue(new Callback<Latest_result>() {
                @Override
                public void onResponse(Call<Latest_result> call, Response<Latest_result> response) {

                    if (response.body() != null) {

                        if (response.body().getStatus().equals("success")) {

                            g_name.setText(response.body().getGame());
                            res.setText(response.body().getResult());
                            time.setText(response.body().getResultTime());

                        }
                    }
                    // These lines run for every response, even one with a null body or a
                    // non-success status. The notice and marquee therefore always show
                    // Home_Activity's current static values.
                    homepage.setText(Home_Activity.notice);
                    // A TextView's marquee only scrolls while the view is selected, so selection
                    // is set before the text.
                    MarqueeText.setSelected(true);
                    MarqueeText.setText(Home_Activity.homepage);
                }

                @Override
                public void onFailure(Call<Latest_result> call, Throwable t) {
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

    void adapter() {
        data = new ArrayList<>();

        try {

            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "home_result.php").create(NetworkInterface.class);
            Call<Home_result_res> call = apiService.Home_result();
            call.enqueue(new Callback<Home_result_res>() {
                @Override
                public void onResponse(Call<Home_result_res> call, Response<Home_result_res> response) {

                    if (response.body() != null) {

                        if (response.body().getResponse().equals("success")) {

                            // The response can arrive after the fragment has left its activity. In
                            // that case no adapter is built and no scrolling starts.
                            if (getActivity() == null) {
                                Log.e(TAG, "onResponse: Activity null ");

                            } else {

                                adapterResultHistory = new Adapter(response.body().getData(), getActivity());
                                mPager.setAdapter(adapterResultHistory);
                                // The first scroll step is posted here. Every later step is
                                // re-posted by the runnable itself.
                                handler.postDelayed(runnable, speedScroll);
                            }

                        }

                    }

                }

                @Override
                public void onFailure(Call<Home_result_res> call, Throwable t) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the wallet balance for the stored id and shows it with a "Rs." prefix; for example,
     * a wallet value of 250 is shown as "Rs.250". Anything other than a "success" response leaves
     * the previous text.
     */
    void getdata() {

        try {

            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "register.php").create(NetworkInterface.class);
            Call<Wallet_balance> call = apiService.wallet_check(id);
            call.enqueue(new Callback<Wallet_balance>() {
                @Override
                public void onResponse(Call<Wallet_balance> call, Response<Wallet_balance> response) {

                    if (response.body() != null) {

                        if (response.body().getRes().equals("success")) {
                            String r = "Rs." + response.body().getWallet();
                            wallet_bal.setText(r);

                        }
                    }


                }

                @Override
                public void onFailure(Call<Wallet_balance> call, Throwable t) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Replaces whatever occupies R.id.container with the given fragment. Adding the transaction to
     * the back stack means Back restores this screen. Nothing happens when the fragment has no
     * activity.
     */
    public void openFragment(Fragment fragment) {

        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    // Auto-scrolls the result pager back and forth across its items
    final Runnable runnable = new Runnable() {
        // count is the next position to scroll to, and flag is the direction: true moves forward,
        // false moves back. Both live on this field, so they keep their values if the view is
        // recreated for the same fragment.
        int count = 0;
        boolean flag = true;

        @Override
        public void run() {
            // With no adapter the method neither scrolls nor re-posts, so the loop ends.
            if (mPager.getAdapter() != null) {
                // Traced with 3 items, the positions are 0, 1, 2, 1, 0, 1 and so on, because the
                // direction flips at both the last item and item 0. With 1 item, count becomes 1
                // after the first step and this check then fails, so the loop stops. With 0 items
                // it never runs.
                if (count < mPager.getAdapter().getItemCount()) {
                    if (count > 0 && count == mPager.getAdapter().getItemCount() - 1) {
                        flag = false;
                    } else if (count == 0) {
                        flag = true;
                    }
                    try {
                        loopingLayoutManager.scrollToPosition(count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (flag) count++;
                    else count--;

                    // Re-posting happens only inside the count check, so each step schedules
                    // exactly one next step.
                    handler.postDelayed(this, speedScroll);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback and message on this Handler: the scroll loop
        // and the delayed latest_res call. Without it they would run after the view is gone and
        // touch released views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Destroying this fragment also finishes the activity that hosts it.
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
