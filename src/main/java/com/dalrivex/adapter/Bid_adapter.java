/*
 * Binds bids to bid_row rows: the number, the amount as "Rs." text and the win that
 * Activity_Helper's calculateWinAmount returns. The bid type picks the rate key: exactly "Haruf"
 * maps to "haruf", and every other type maps to "jodi".
 */
package com.dalrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.Activity_Helper;
import com.dalrivex.R;
import com.dalrivex.model.Bid_data;

import java.util.List;

/**
 * The bids placed so far on the play screen: number, amount and what it would win.
 */
public class Bid_adapter extends RecyclerView.Adapter<Bid_adapter.ViewHolder> {
    List<Bid_data> data;
    Context context;

    public Bid_adapter(List<Bid_data> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bid_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Bid_data bid = data.get(position);
        // The amount must be a whole-number string; it is parsed once and used for both the label
        // and the win, so "50" shows as Rs.50 and is priced as 50.
        int amount = Integer.parseInt(bid.getAmount());
        holder.bid_number.setText(bid.getNumber());
        holder.bid_amount.setText("Rs." + amount);
        // The type match is exact and case-sensitive.
        holder.bid_win.setText("Win Rs." + Activity_Helper.Companion.calculateWinAmount(amount,
                bid.getType().equals("Haruf") ? "haruf" : "jodi"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView bid_number, bid_amount, bid_win;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bid_number = itemView.findViewById(R.id.bid_number);
            bid_amount = itemView.findViewById(R.id.bid_amount);
            bid_win = itemView.findViewById(R.id.bid_win);
        }
    }
}
