/*
 * Shows wallet transactions as wallet_history_row rows. Each row holds the amount with a currency
 * prefix, the date and time joined by a space, and the type and status text after Activity_Helper
 * has converted them. Each holder looks up its four views once, and each bind sets all four, so no
 * view keeps text from a recycled row.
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
import com.dalrivex.model.Wallet_History_data;

import java.util.List;

/**
 * One transaction a row. Activity_Helper turns the server's type and status codes into words.
 */
public class Wallet_History_adapter extends RecyclerView.Adapter<Wallet_History_adapter.ViewHolder> {
    List<Wallet_History_data> data;
    Context context;

    public Wallet_History_adapter(List<Wallet_History_data> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wallet_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read once so all four views show the same record.
        Wallet_History_data row = data.get(position);
        // Joined as text, e.g. an amount of 500 shows "Rs.500".
        holder.amount.setText("Rs." + row.getAmount());
        // The date and time become one string with a single space between them.
        holder.date.setText(row.getDate() + " " + row.getTime());
        holder.type.setText(Activity_Helper.Companion.toType(row.getType()));
        holder.status.setText(Activity_Helper.Companion.tr_status(row.getStatus()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount, date, type, status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.wh_amount);
            date = itemView.findViewById(R.id.wh_date);
            type = itemView.findViewById(R.id.wh_type);
            status = itemView.findViewById(R.id.wh_status);
        }
    }
}
