/*
 * Shows bid records as my_play_game_row rows. Each bind reads one record and builds display
 * strings from it: the number and the type share one view, and the amount gets a currency prefix.
 */
package com.dalrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.R;
import com.dalrivex.model.My_play_game_data;

import java.util.List;

/**
 * One bid a row: game, number, bid type, amount and time.
 */
public class My_play_game_adapter extends RecyclerView.Adapter<My_play_game_adapter.ViewHolder> {
    List<My_play_game_data> data;
    Context context;

    public My_play_game_adapter(List<My_play_game_data> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_play_game_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read once so all four setters use the same record.
        My_play_game_data row = data.get(position);
        holder.game.setText(row.getGame());
        // E.g. number "45" and type "Jodi" show as "45 (Jodi)".
        holder.number.setText(row.getNumber() + " (" + row.getType() + ")");
        // Joined as text, e.g. an amount of 100 shows "Rs.100".
        holder.amount.setText("Rs." + row.getAmount());
        holder.time.setText(row.getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView game, number, amount, time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // IDs are looked up once here and reused on each bind.
            game = itemView.findViewById(R.id.bid_game);
            number = itemView.findViewById(R.id.bid_number);
            amount = itemView.findViewById(R.id.bid_amount);
            time = itemView.findViewById(R.id.bid_time);
        }
    }
}
