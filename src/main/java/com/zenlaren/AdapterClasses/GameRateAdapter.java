/*
 * Lists game rates, one row per GameRateModel, showing the game name and its payout range text.
 * The list given to the constructor is read directly on each bind and count.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.GameRateModel;
import com.zenlaren.R;

import java.util.List;

public class GameRateAdapter extends RecyclerView.Adapter<GameRateAdapter.Holder>{

    GameRateModel model;
    List<GameRateModel> rateList;
    Context context;

    public GameRateAdapter(List<GameRateModel> rateList, Context ct){
        this.rateList = rateList;
        this.context = ct;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        TextView gameName;

        TextView gameAmount;

        public Holder(View view) {
            super(view);
            this.gameName =(TextView) view.findViewById(R.id.game_rate_name);
            this.gameAmount = (TextView) view.findViewById(R.id.game_rate_amount);

        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.game_rate_list_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // model is a shared field holding the last bound item; only this call reads it.
        this.model = rateList.get(position);
        // A null entry is skipped, so the recycled row keeps whatever text it showed before.
        if (this.model != null){
            holder.gameName.setText(this.model.getGameName());
            // Shown with a fixed "10 - " prefix, so an amount of "950" displays as "10 - 950".
            holder.gameAmount.setText("10 - "+ this.model.getGameAmount());
        }
    }

    @Override
    public int getItemCount() {
        return this.rateList.size();
    }
}
