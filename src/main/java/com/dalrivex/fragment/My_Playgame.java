/*
 * Lists the user's bids from play_game_history.php, filtered by a date field and a game spinner. A
 * fetch starts in three cases: when the view is created, when the date picker calls back, and when
 * the spinner moves to a different game. Each fetch sends the user id from the "id" preferences,
 * the date text and g_id; an empty g_id asks for all games. The first successful reply also
 * carries the game list. That list fills the spinner once and is kept in games, so spinner
 * positions can map back to game ids. Later replies only replace the list's adapter.
 */
package com.dalrivex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.Activity_Helper;
import com.dalrivex.R;
import com.dalrivex.adapter.My_play_game_adapter;
import com.dalrivex.model.Game_res;
import com.dalrivex.model.My_play_game_res;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's bids from play_game_history.php for one date (today unless picked) and one game (all
 * games until one is picked).
 */
public class My_Playgame extends Fragment {

    RecyclerView play_recy;
    EditText play_date;
    Spinner game_spinner;
    ProgressDialog dialog;
    /**
     * g_id starts empty, which matches spinner position 0.
     */
    String id, g_id = "";
    /**
     * Stays null until the first successful reply, and that same reply is the first to give the
     * spinner any items.
     */
    List<Game_res> games;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_playgame, container, false);
        // If no id is saved this is empty, and it is sent as is.
        id = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE).getString("id", "");
        play_recy = view.findViewById(R.id.play_recy);
        play_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        play_date = view.findViewById(R.id.play_date);
        // Today's date, in the same pattern the picker writes, so the first fetch shows today's
        // bids.
        play_date.setText(Activity_Helper.genDate("yyyy-MM-dd"));
        // The picker is the activity's own: it writes the picked date into play_date.
        play_date.setOnClickListener(v -> ((Activity_Helper) getActivity()).date_dialog(play_date, "yyyy-MM-dd", () -> {
            getBids();
            return Unit.INSTANCE;
        }));
        game_spinner = view.findViewById(R.id.game_spinner);
        game_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
                // Position 0 is "All games". Filling the spinner selects it, which is no change.
                String picked = position == 0 ? "" : games.get(position - 1).getId();
                // E.g. position 3 maps to games.get(2). The fetch runs only if that game's id
                // differs from the one in use, so choosing the same game again does nothing.
                if (!picked.equals(g_id)) {
                    g_id = picked;
                    getBids();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Not cancelable, so every path in getBids must dismiss it: the reply, the failure and the
        // catch each do.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        getBids();
        return view;
    }

    void getBids() {
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "play_game_history.php").create(NetworkInterface.class);
            // The date is read from the field at call time, so a new pick is used by the next
            // call.
            Call<My_play_game_res> call = apiService.play_game_history(id, play_date.getText().toString(), g_id);
            call.enqueue(new Callback<My_play_game_res>() {
                @Override
                public void onResponse(Call<My_play_game_res> call, Response<My_play_game_res> response) {
                    if (response.body() != null && response.body().getRes().equals("success")) {
                        // The game list is taken once, so the spinner keeps its items and its
                        // selection across fetches; later replies' lists are ignored.
                        if (games == null) {
                            games = response.body().getGames();
                            List<String> names = new ArrayList<>();
                            // This first entry shifts every game down by one, which is why the
                            // listener subtracts 1.
                            names.add(getString(R.string.all_games));
                            for (Game_res game : games) {
                                names.add(game.getName());
                            }
                            game_spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                        }
                        // A new adapter for each reply replaces the previous rows entirely.
                        play_recy.setAdapter(new My_play_game_adapter(response.body().getData(), getActivity()));
                    }
                    // Runs for every reply. A null body or a non-success res leaves the old rows
                    // with no message.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<My_play_game_res> call, Throwable t) {
                    dialog.dismiss();
                    // On failure the list keeps its previous rows.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached when building the client or the call throws, before any request is sent.
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
