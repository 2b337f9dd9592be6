/*
 * Shows referral records as a list, one friend_row a record, with its name and mobile text. The
 * adapter keeps a reference to the caller's list rather than a copy, so later edits to that list
 * show only after a notify call.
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
import com.dalrivex.model.Friend_res;

import java.util.List;

/**
 * One referral a row: the referred user's name and mobile number.
 */
public class Friend_adpter extends RecyclerView.Adapter<Friend_adpter.ViewHolder> {
    /**
     * Kept as given; getItemCount reads its size, so a null list fails at the first layout pass.
     */
    List<Friend_res> data;
    Context context;

    public Friend_adpter(List<Friend_res> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the list directly, so rows keep the list's order.
        holder.name.setText(data.get(position).getName());
        holder.mobile.setText(data.get(position).getMobile());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, mobile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind of that holder.
            name = itemView.findViewById(R.id.friend_name);
            mobile = itemView.findViewById(R.id.friend_mobile);
        }
    }
}
