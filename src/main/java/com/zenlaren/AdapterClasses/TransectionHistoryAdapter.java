/*
 * Binds one TransectionHistoryModel per row into four text views. GaliDeshawarBidHistoryActivity
 * builds a fresh one for each non-empty reply.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.TransectionHistoryModel;
import com.zenlaren.R;

import java.util.List;

/**
 * One row per wallet, bid or winning transaction: title, amount, date and time. The caller's list
 * is kept by reference.
 */
public class TransectionHistoryAdapter extends RecyclerView.Adapter<TransectionHistoryAdapter.Holder> {

    List<TransectionHistoryModel> list;

    public TransectionHistoryAdapter(Context context, List<TransectionHistoryModel> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transection_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TransectionHistoryModel model = list.get(position);
        // A null entry is skipped, so its row keeps the texts of the item its holder last showed.
        if (model != null) {
            holder.transection_title.setText(model.getTitle());
            // The rupee sign is prefixed to the amount as received, so "200" shows as "₹200".
            holder.history_bat_amount.setText("₹" + model.getAmount());
            holder.history_bat_date.setText(model.getDate());
            holder.history_bat_time.setText(model.getTime());
        }
    }

    @Override
    public int getItemCount() {
        // Counts all entries, null ones too. GaliDeshawarBidHistoryActivity passes only non-null,
        // non-empty lists.
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView transection_title, history_bat_amount, history_bat_date, history_bat_time;

        public Holder(View itemView) {
            super(itemView);
            transection_title = itemView.findViewById(R.id.transection_title);
            history_bat_amount = itemView.findViewById(R.id.history_bat_amount);
            history_bat_date = itemView.findViewById(R.id.history_bat_date);
            history_bat_time = itemView.findViewById(R.id.history_bat_time);
        }
    }
}
