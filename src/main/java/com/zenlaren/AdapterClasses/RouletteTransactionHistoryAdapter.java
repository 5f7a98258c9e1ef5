/*
 * Binds roulette transaction records to rows of roulette_transaction_row, copying seven text
 * values from each model into the row's TextViews on every bind. The adapter keeps the list passed
 * to its constructor rather than a copy, so after the caller changes that list it must call one of
 * the notify methods for the rows to match.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.RouletteTransactionHistoryModel;
import com.zenlaren.R;

import java.util.List;

public class RouletteTransactionHistoryAdapter extends  RecyclerView.Adapter<RouletteTransactionHistoryAdapter.Holder> {
       /**
        * Scratch reference to the record being bound; each onBindViewHolder call overwrites it,
        * and it carries nothing from one row to the next.
        */
       RouletteTransactionHistoryModel model;
       List<RouletteTransactionHistoryModel> list;
       Context context;
    public RouletteTransactionHistoryAdapter(List<RouletteTransactionHistoryModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.roulette_transaction_row,parent,false);
        Holder holder=new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        model=list.get(position);

        // A null entry in the list is skipped, so a recycled row keeps the text of whichever
        // record it showed before.
        if(model!=null)
        {
            holder.roulette_transection_title.setText(model.getGame_name());
            holder.roulette_history_bat_amount.setText(model.getTransaction_amount());
            holder.roulette_history_bat_number.setText(model.getBat_number());
            holder.roulette_history_trasection_id.setText(model.getTransaction_id());
            holder.roulette_history_bat_open_date.setText(model.getRoulette_open_time());
            holder.roulette_history_bat_close_date.setText(model.getRoulette_close_time());
            holder.roulette_betting_date.setText(model.getRoulette_betting_date());
        }

    }

    @Override
    public int getItemCount() {
        // The row count is read straight from the shared list on each call.
        return list.size();
    }

    /**
     * Finds the seven TextViews once when a row is inflated, so binding only sets text instead of
     * searching the view tree each time.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView roulette_transection_title,roulette_history_bat_amount,roulette_history_bat_number,roulette_history_trasection_id,roulette_history_bat_open_date,roulette_history_bat_close_date, roulette_betting_date;
        public Holder(View itemView) {
            super(itemView);
            roulette_transection_title =itemView.findViewById(R.id.roulette_transection_title);
            roulette_history_bat_amount =itemView.findViewById(R.id.roulette_history_bat_amount);
            roulette_history_bat_number =itemView.findViewById(R.id.roulette_history_bat_number);
            roulette_history_trasection_id =itemView.findViewById(R.id.roulette_history_trasection_id);
            roulette_history_bat_open_date =itemView.findViewById(R.id.roulette_history_bat_open_date);
            roulette_history_bat_close_date =itemView.findViewById(R.id.roulette_history_bat_close_date);
            roulette_betting_date = itemView.findViewById(R.id.roulette_betting_date);
        }
    }
}
