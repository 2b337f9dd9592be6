/*
 * Shows payment options as rows of text and reports a tapped row in two ways. The row's display
 * name goes to the Wallet fragment through payment_mode. If a listener has been set, a short type
 * code derived from that name also goes to the listener. Binding and clicking both read the same
 * list by position.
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
import com.dalrivex.fragment.Wallet;
import com.dalrivex.model.Model;

import java.util.List;

public class payment_adapter extends RecyclerView.Adapter<payment_adapter.ViewHolder> {
    Context context;
    List<Model> data;
    Wallet wallet;
    /**
     * Stays null until setSetOnTypeSelectListener is called; while it is null, a tap still reaches
     * the Wallet but no type code is sent.
     */
    SetOnTypeSelectListener setOnTypeSelectListener;

    public payment_adapter(Context context, List<Model> data, Wallet wallet) {
        this.context = context;
        this.data = data;
        this.wallet = wallet;
    }

    public interface SetOnTypeSelectListener {
        void onSelect(String type);
    }

    public void setSetOnTypeSelectListener(SetOnTypeSelectListener setOnTypeSelectListener) {
        this.setOnTypeSelectListener = setOnTypeSelectListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the returned
        // view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_name_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt.setText(data.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getLayoutPosition is read at tap time, so the name matches the row as it is
                    // currently laid out, not as it was when the holder was created.
                    wallet.payment_mode(data.get(getLayoutPosition()).getName());

                    if (setOnTypeSelectListener != null) {
                        // The code defaults to an empty string, so a name outside the three cases
                        // sends "". For example, "Paytm" sends "pytm_pe", while "UPI" sends "".
                        String ty = "";
                        switch (data.get(getLayoutPosition()).getName()) {
                            case "Phone Pay":
                                ty = "phone_pe";
                                break;
                            case "Google Pay":
                                ty = "g_pe";
                                break;
                            case "Paytm":
                                ty = "pytm_pe";
                                break;
                        }
                        setOnTypeSelectListener.onSelect(ty);
                    }

                }
            });
        }
    }
}
