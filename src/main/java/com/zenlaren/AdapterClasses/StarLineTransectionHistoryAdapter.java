/*
 * Binds one StarLineTrasactionHistoryModel per row into five text views that are found once per
 * holder.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.StarLineTrasactionHistoryModel;
import com.zenlaren.R;

import java.util.List;

/**
 * The member's Star Line bids: game, amount, number, transaction id and date per row.
 */
public class StarLineTransectionHistoryAdapter extends RecyclerView.Adapter<StarLineTransectionHistoryAdapter.Holder> {

    List<StarLineTrasactionHistoryModel> list;

    /**
     * Only the list is kept, and it is kept by reference; the context is not stored.
     */
    public StarLineTransectionHistoryAdapter(List<StarLineTrasactionHistoryModel> list, Context context) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_transaction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StarLineTrasactionHistoryModel model = list.get(position);
        // A null entry skips binding, so that row keeps whatever texts its recycled holder last
        // showed.
        if (model != null) {
            holder.star_transection_title.setText(model.getTitle());
            // The amount is shown after a rupee sign exactly as it arrives, so "50" becomes "₹50".
            holder.star_history_bat_amount.setText("₹" + model.getAmount());
            holder.star_history_bat_number.setText(model.getNumber());
            holder.star_history_trasection_id.setText(model.getTransaction_id());
            holder.star_history_bat_date.setText(model.getDate());
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, null ones included.
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor, so binding does no view searches.
         */
        TextView star_transection_title, star_history_bat_amount, star_history_bat_number, star_history_trasection_id, star_history_bat_date;

        public Holder(View itemView) {
            super(itemView);
            star_transection_title = itemView.findViewById(R.id.star_transection_title);
            star_history_bat_amount = itemView.findViewById(R.id.star_history_bat_amount);
            star_history_bat_number = itemView.findViewById(R.id.star_history_bat_number);
            star_history_trasection_id = itemView.findViewById(R.id.star_history_trasection_id);
            star_history_bat_date = itemView.findViewById(R.id.star_history_bat_date);
        }
    }
}
