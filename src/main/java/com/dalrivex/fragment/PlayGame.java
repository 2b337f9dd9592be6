/*
 * Runs a bid session. game.php lists all games, and tapping one sends its id to setting.php; an
 * open game becomes the target of a bid slip. Each added bid is stored in bids with the user id,
 * game_id, the number, the amount and a type, and the total is then recalculated. The play button
 * sends the whole slip as one JSON string to play_game.php. A successful play, or choosing another
 * open game, empties the slip. checkGame sets game_id in the same step that shows the form.
 */
package com.dalrivex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.Activity_Helper;
import com.dalrivex.R;
import com.dalrivex.adapter.Bid_adapter;
import com.dalrivex.adapter.Game_adapter;
import com.dalrivex.model.Add_wallet_Amount;
import com.dalrivex.model.Bid_data;
import com.dalrivex.model.Check_Setting_Module;
import com.dalrivex.model.Game_res;
import com.dalrivex.model.Play_game_result;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the games of game.php. A tap asks setting.php whether the game is open; an open game takes
 * bids (a number, Andar/Bahar for a haruf, and an amount) that play_game.php places together.
 */
public class PlayGame extends Fragment {

    RecyclerView games_recy, bid_recy;
    LinearLayout bid_layout;
    TextView selected_game, total;
    EditText number, amount;
    CheckBox andar, bahar;
    SharedPreferences sharedPreferences;
    /**
     * id is the saved user id. game_id is set only by a successful checkGame, and each new bid
     * copies its current value.
     */
    String id, game_id;
    /**
     * The bid slip. The adapter shows this same list, so any change here needs
     * notifyDataSetChanged to appear, and playGame serialises it as is.
     */
    List<Bid_data> bids = new ArrayList<>();
    Bid_adapter bid_adapter;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_game, container, false);

        // Without an activity, sharedPreferences and id stay null, and bids then carry a null id.
        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", "");
        }
        games_recy = view.findViewById(R.id.games_recy);
        games_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        bid_recy = view.findViewById(R.id.bid_recy);
        bid_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds the bids list itself, so the other methods change bids directly and
        // then only notify.
        bid_adapter = new Bid_adapter(bids, getActivity());
        bid_recy.setAdapter(bid_adapter);
        bid_layout = view.findViewById(R.id.bid_layout);
        selected_game = view.findViewById(R.id.selected_game);
        total = view.findViewById(R.id.total);
        number = view.findViewById(R.id.number);
        amount = view.findViewById(R.id.amount);
        andar = view.findViewById(R.id.andar);
        bahar = view.findViewById(R.id.bahar);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        view.findViewById(R.id.add_bid).setOnClickListener(v -> {
            String num = number.getText().toString().trim();
            String amt = amount.getText().toString().trim();
            // Only empty fields are rejected here; the amount is not checked for being a number.
            if (num.isEmpty() || amt.isEmpty()) {
                Toast.makeText(getActivity(), "Enter number and amount", Toast.LENGTH_SHORT).show();
                return;
            }
            // Either box makes the bid a Haruf, otherwise it is a Jodi; e.g. number "7" with Andar
            // checked gives type Haruf.
            String type = andar.isChecked() || bahar.isChecked() ? "Haruf" : "Jodi";
            // The number is passed to Activity_Helper with both box states as "Yes" or "No", and
            // its result is stored as the bid's number.
            bids.add(new Bid_data(id, game_id, Activity_Helper.Companion.checkHaruf(num,
                    andar.isChecked() ? "Yes" : "No", bahar.isChecked() ? "Yes" : "No"), amt, type));
            bid_adapter.notifyDataSetChanged();
            showTotal();
            // Both fields are cleared for the next bid; the checkboxes keep their state.
            number.setText("");
            amount.setText("");
        });
        view.findViewById(R.id.play).setOnClickListener(v -> {
            // An empty slip is never sent.
            if (bids.isEmpty()) {
                Toast.makeText(getActivity(), "Add a bid first", Toast.LENGTH_SHORT).show();
                return;
            }
            playGame();
        });

        getGames();
        return view;
    }

    /**
     * Parses each bid's amount as an int and adds them, e.g. "50" and "20" show "Total: Rs.70"; an
     * empty slip shows "Total: Rs.0".
     */
    void showTotal() {
        int sum = 0;
        for (Bid_data bid : bids) {
            // An amount that is not a whole number makes parseInt throw NumberFormatException
            // here.
            sum += Integer.parseInt(bid.getAmount());
        }
        total.setText("Total: Rs." + sum);
    }

    void getGames() {
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "game.php").create(NetworkInterface.class);
            // Asks for every game, open or not; checkGame decides which ones accept bids.
            Call<Play_game_result> call = apiService.game("all");
            call.enqueue(new Callback<Play_game_result>() {
                @Override
                public void onResponse(Call<Play_game_result> call, Response<Play_game_result> response) {
                    if (response.body() != null) {
                        // A non-success result leaves the games list empty with no message.
                        if (response.body().getResult().equals("success")) {
                            Game_adapter adapter = new Game_adapter(response.body().getData(), getActivity());
                            // Every tap on a game goes through the server check before the form
                            // can open.
                            adapter.setOnGameSelectListener(game -> checkGame(game));
                            games_recy.setAdapter(adapter);
                        }
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Play_game_result> call, Throwable t) {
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

    /**
     * An open game shows the bid form for it and saves the rates that calculateWinAmount reads;
     * a closed one toasts the server's message.
     */
    void checkGame(Game_res game) {
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "setting.php").create(NetworkInterface.class);
            Call<Check_Setting_Module> call = apiService.check_game(game.getId());
            call.enqueue(new Callback<Check_Setting_Module>() {
                @Override
                public void onResponse(Call<Check_Setting_Module> call, Response<Check_Setting_Module> response) {
                    // Dismissed before the body is checked, so a null body also releases the
                    // screen.
                    dialog.dismiss();
                    if (response.body() != null) {
                        if (response.body().getRes().equals("success")) {
                            Activity_Helper.putShared("jodiRate", response.body().getJodiRate());
                            // The haruf rate is saved under the key spelled harupRate, so readers
                            // must use that exact key.
                            Activity_Helper.putShared("harupRate", response.body().getHarufRate());
                            game_id = game.getId();
                            selected_game.setText(game.getName());
                            // Bids for the previous game are dropped, so one slip never mixes
                            // games.
                            bids.clear();
                            bid_adapter.notifyDataSetChanged();
                            showTotal();
                            bid_layout.setVisibility(View.VISIBLE);
                        } else {
                            // A closed game hides the form; game_id and the slip keep the values
                            // from the last open game.
                            bid_layout.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Check_Setting_Module> call, Throwable t) {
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

    void playGame() {
        dialog.show();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "play_game.php").create(NetworkInterface.class);
            // The whole slip goes as one JSON array string, built by Gson from the fields of each
            // Bid_data.
            Call<Add_wallet_Amount> call = apiService.playgame(new Gson().toJson(bids));
            call.enqueue(new Callback<Add_wallet_Amount>() {
                @Override
                public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                    dialog.dismiss();
                    if (response.body() != null) {
                        // Only success empties the slip. On any other result the bids stay for
                        // another try, and the server's message is shown in both cases.
                        if (response.body().getResult().equals("success")) {
                            bids.clear();
                            bid_adapter.notifyDataSetChanged();
                            showTotal();
                        }
                        Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                    dialog.dismiss();
                    // On failure the slip is kept unchanged.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached when building the client or the call throws; the slip is untouched.
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
