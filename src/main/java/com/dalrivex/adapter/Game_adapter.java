/*
 * Shows game records as game_row rows with a name, an "Open: " time and a "Close: " time, and
 * passes the tapped row's record to one listener. The listener is optional and is set after
 * construction. Taps before it is set, or after it is set to null, do nothing. The click handler
 * is attached once per holder and looks the record up when the tap happens.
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
import com.dalrivex.model.Game_res;

import java.util.List;

/**
 * The games of game.php with their open and close times; a tap reports the game to the listener.
 */
public class Game_adapter extends RecyclerView.Adapter<Game_adapter.ViewHolder> {
    List<Game_res> data;
    Context context;
    /**
     * Stays null until setOnGameSelectListener is called; the click handler checks it on each tap.
     */
    OnGameSelectListener onGameSelectListener;

    public Game_adapter(List<Game_res> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public interface OnGameSelectListener {
        void onSelect(Game_res game);
    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setOnGameSelectListener(OnGameSelectListener onGameSelectListener) {
        this.onGameSelectListener = onGameSelectListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.g_name.setText(data.get(position).getName());
        // The prefix is joined as plain text, e.g. a time "10:00" shows as "Open: 10:00".
        holder.open_time.setText("Open: " + data.get(position).getOpenTime());
        holder.close_time.setText("Close: " + data.get(position).getCloseTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView g_name, open_time, close_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            g_name = itemView.findViewById(R.id.g_name);
            open_time = itemView.findViewById(R.id.open_time);
            close_time = itemView.findViewById(R.id.close_time);
            itemView.setOnClickListener(v -> {
                if (onGameSelectListener != null) {
                    // getLayoutPosition is read at tap time, not at bind time, so a recycled
                    // holder reports the game it shows now.
                    onGameSelectListener.onSelect(data.get(getLayoutPosition()));
                }
            });
        }
    }
}
