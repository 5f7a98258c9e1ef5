/*
 * Binds one StarLineMarketModel per row: its market time goes in one text view, and its winning
 * number or a placeholder goes in the other.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.StarLineMarketModel;
import com.zenlaren.R;

import java.util.List;

/**
 * Today's Star Line results: each market's time and its winning number, "***" while none is declared.
 */
public class StarLineWinningHistoryAdapter extends RecyclerView.Adapter<StarLineWinningHistoryAdapter.Holder> {

    List<StarLineMarketModel> list;

    /**
     * Only the list is kept, and it is kept by reference; the context is not stored.
     */
    public StarLineWinningHistoryAdapter(Context context, List<StarLineMarketModel> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_winning_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StarLineMarketModel model = list.get(position);
        // A null entry is skipped, leaving the recycled row's old texts in place.
        if (model != null) {
            // Null, empty and all-space numbers show "***"; any other value is shown untrimmed, so
            // " 7" stays " 7".
            String number = model.getWinningNumberStarLine();
            holder.winningTime.setText(model.getMarket_time());
            holder.winningNumberStarLine.setText(number == null || number.trim().isEmpty() ? "***" : number);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView winningTime, winningNumberStarLine;

        public Holder(View itemView) {
            super(itemView);
            winningTime = itemView.findViewById(R.id.winningTime);
            winningNumberStarLine = itemView.findViewById(R.id.winningNumberStarLine);
        }
    }
}
