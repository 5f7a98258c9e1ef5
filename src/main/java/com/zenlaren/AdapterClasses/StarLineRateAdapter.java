package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.StarLineRateModel;
import com.zenlaren.R;

import java.util.List;

/**
 * Star Line game rates, one row per game: its name and "10 - amount", as the main game rates show.
 */
public class StarLineRateAdapter extends RecyclerView.Adapter<StarLineRateAdapter.Holder> {

    Context context;
    List<StarLineRateModel> list;

    public StarLineRateAdapter(Context context, List<StarLineRateModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_rate_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StarLineRateModel model = list.get(position);
        if (model != null) {
            holder.gameName.setText(model.getGameName());
            holder.gameAmount.setText("10 - " + model.getGameAmount());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView gameName, gameAmount;

        public Holder(View itemView) {
            super(itemView);
            gameName = itemView.findViewById(R.id.game_rate_name);
            gameAmount = itemView.findViewById(R.id.game_rate_amount);
        }
    }
}
