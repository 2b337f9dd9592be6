/*
 * Binds a list of Home_result_model items to home_result_row cards, setting the game, result and
 * time text for each position. The adapter keeps the list it is given, so rows show that list's
 * contents at bind time, and getItemCount reads its size directly.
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
import com.dalrivex.model.Home_result_model;

import java.util.List;

/**
 * The home screen's results strip: one card a game with its name, result and time.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    List<Home_result_model> data;
    Context context;

    /**
     * The list must not be null, since getItemCount calls size on it.
     */
    public Adapter(List<Home_result_model> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_result_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.game.setText(data.get(position).getGame());
        holder.result.setText(data.get(position).getResult());
        holder.time.setText(data.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder and reused on every bind.
         */
        TextView game, result, time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            game = itemView.findViewById(R.id.row_game);
            result = itemView.findViewById(R.id.row_result);
            time = itemView.findViewById(R.id.row_time);
        }
    }
}
