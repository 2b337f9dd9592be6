/*
 * Draws a results chart. Each row is a horizontal LinearLayout that is filled at bind time with
 * one text cell for the date, then one cell per result string. The static cell factory also builds
 * the screen's header. Header and rows therefore share the same equal-weight cells, and they line
 * up as long as each day's results match the header's games in order and count.
 */
package com.dalrivex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.Activity_Helper;
import com.dalrivex.R;
import com.dalrivex.model.game_history_data;

import java.util.List;

/**
 * One day a row: the date, then each game's result in the order of the header's game names.
 */
public class Result_history_adapter extends RecyclerView.Adapter<Result_history_adapter.ViewHolder> {
    List<game_history_data> data;
    Context context;

    public Result_history_adapter(List<game_history_data> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.result_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A recycled row still holds its previous day's cells; clearing it first stops cells
        // piling up.
        holder.results.removeAllViews();
        // The date goes first so it sits under the header's date column.
        holder.results.addView(cell(context, Activity_Helper.Companion.indate(data.get(position).getDate())));
        // Cells are added in list order. A list longer or shorter than the header's game list
        // makes every cell narrower or wider than the header's, so the columns no longer line up.
        for (String result : data.get(position).getResults()) {
            holder.results.addView(cell(context, result));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** One equal-width cell of the chart, used for the header's game names too. */
    public static TextView cell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        // Opaque dark grey, written as ARGB.
        cell.setTextColor(0xFF212121);
        cell.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row equally among its cells, e.g. a date and four games
        // get a fifth of the width each.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout results;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            results = itemView.findViewById(R.id.rh_results);
        }
    }
}
