/*
 * Shows one month's results from r_history.php as a chart. The month field starts at the current
 * year and month. getResults runs when the view is created and after each pick from the activity's
 * date picker. It splits the field text into year and month for the request. A successful reply
 * rebuilds the header, a date cell followed by one cell per game name, and swaps in a new row
 * adapter. Header and rows use the same cell factory so their columns line up.
 */
package com.dalrivex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.Activity_Helper;
import com.dalrivex.R;
import com.dalrivex.adapter.Result_history_adapter;
import com.dalrivex.model.game_history_res;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The results of one month from r_history.php (this month unless another is picked): a header of
 * game names, then one row a day.
 */
public class Result_History extends Fragment {

    RecyclerView result_recy;
    EditText month_pick;
    /**
     * A heading row outside the list, rebuilt on each successful fetch.
     */
    LinearLayout rh_header;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_history, container, false);
        result_recy = view.findViewById(R.id.result_recy);
        result_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        rh_header = view.findViewById(R.id.rh_header);
        month_pick = view.findViewById(R.id.month_pick);
        // The yyyy-MM pattern fixes the layout that getResults splits the text on.
        month_pick.setText(Activity_Helper.genDate("yyyy-MM"));
        // The activity's picker writes the picked date's year and month into month_pick.
        month_pick.setOnClickListener(v -> ((Activity_Helper) getActivity()).date_dialog(month_pick, "yyyy-MM", () -> {
            getResults();
            return Unit.INSTANCE;
        }));
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        getResults();
        return view;
    }

    void getResults() {
        dialog.show();
        try {
            // Read at call time, so a new pick is used by the next fetch.
            String month = month_pick.getText().toString();
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "r_history.php").create(NetworkInterface.class);
            // The split relies on the yyyy-MM layout: the first four characters are the year, and
            // everything after the hyphen is the month. Text shorter than four characters makes
            // substring throw, which the catch below handles.
            Call<game_history_res> call = apiService.r_history(month.substring(0, 4), month.substring(5));
            call.enqueue(new Callback<game_history_res>() {
                @Override
                public void onResponse(Call<game_history_res> call, Response<game_history_res> response) {
                    if (response.body() != null && response.body().getRes().equals("success")) {
                        // Cleared first so a later fetch does not add a second set of headings.
                        rh_header.removeAllViews();
                        // The date heading goes first so it sits over each row's date cell.
                        rh_header.addView(Result_history_adapter.cell(getActivity(), getString(R.string.rh_date)));
                        // One heading per game name in the reply, in reply order; each row's
                        // results are expected in this same order.
                        for (String game : response.body().getGames()) {
                            rh_header.addView(Result_history_adapter.cell(getActivity(), game));
                        }
                        // A new adapter for each month replaces all previous rows.
                        result_recy.setAdapter(new Result_history_adapter(response.body().getData(), getActivity()));
                    }
                    // Runs for every reply. A null body or a non-success res leaves the previous
                    // chart with no message.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<game_history_res> call, Throwable t) {
                    dialog.dismiss();
                    // On failure the previous month's chart stays on screen.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached when the substring split or building the call throws; no request is sent.
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
