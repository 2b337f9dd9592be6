/*
 * Binds commission records to commission_row rows, prefixing both amounts with "Rs.". The amounts
 * are shown exactly as the model returns them, without parsing.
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
import com.dalrivex.model.Commission_res;

import java.util.List;

/**
 * One commission a row: the date, what the referrals played that day and the commission earned.
 */
public class Commison_adpter extends RecyclerView.Adapter<Commison_adpter.ViewHolder> {
    List<Commission_res> data;
    Context context;

    /**
     * The list must not be null, since getItemCount calls size on it.
     */
    public Commison_adpter(List<Commission_res> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.commission_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.date.setText(data.get(position).getDate());
        // Values are concatenated as given; for example, "120" shows as Rs.120.
        holder.play_amnt.setText("Rs." + data.get(position).getRefPlayGameAmnt());
        holder.commission_amnt.setText("Rs." + data.get(position).getCommissionAmnt());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, play_amnt, commission_amnt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.com_date);
            play_amnt = itemView.findViewById(R.id.com_play_amnt);
            commission_amnt = itemView.findViewById(R.id.com_amnt);
        }
    }
}
