/*
 * Holds the bets a user has added on a panna screen as a list owned by the adapter, and shows each
 * bet as a row with panna, rupee points, a type badge and a delete icon. Callers change the list
 * only through addBet, removeBet and clearBets, which send the matching RecyclerView notices. The
 * delete icon only reports a position to the listener, which is expected to call removeBet.
 * containsBet, getTotalBids and getTotalPoints read the same list for checking and summing.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.DPMotorBetItem;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class DPMotorBetListAdapter extends RecyclerView.Adapter<DPMotorBetListAdapter.Holder> {

    /**
     * Created here and never handed out directly, so every change passes through the methods that
     * notify the view.
     */
    private final List<DPMotorBetItem> betList = new ArrayList<>();
    private final Context context;
    private final OnDeleteClickListener deleteListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public DPMotorBetListAdapter(Context context, OnDeleteClickListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sp_motor_bet_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DPMotorBetItem item = betList.get(position);
        
        holder.pannaText.setText(item.getPanna());
        holder.pointsText.setText("₹" + item.getPoints());
        holder.typeText.setText(item.getType());

        // Style type badge based on game type
        if ("OPEN".equalsIgnoreCase(item.getType())) {
            holder.typeText.setBackgroundResource(R.drawable.modern_radio_button_selected);
            holder.typeText.setTextColor(context.getResources().getColor(R.color.betting_txt));
        } else {
            holder.typeText.setBackgroundResource(R.drawable.modern_radio_button_unselected);
            holder.typeText.setTextColor(context.getResources().getColor(R.color.txt_color_other));
        }

        // Delete button click listener
        holder.deleteIcon.setOnClickListener(v -> {
            if (deleteListener != null) {
                // The position is read when the click happens, not at bind time, so it stays
                // correct after earlier rows are removed. It may be NO_POSITION (-1), which
                // removeBet's range check ignores.
                deleteListener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return betList.size();
    }

    public void addBet(DPMotorBetItem bet) {
        betList.add(bet);
        notifyItemInserted(betList.size() - 1);
    }

    public void removeBet(int position) {
        if (position >= 0 && position < betList.size()) {
            betList.remove(position);
            notifyItemRemoved(position);
            // The second argument is a count. For example, after removing index 1 from 5 bets,
            // rows from 1 onward (4 of them) are rebound so their delete clicks report the new
            // positions.
            notifyItemRangeChanged(position, betList.size());
        }
    }

    public void clearBets() {
        int size = betList.size();
        betList.clear();
        // The size is taken before clearing, because the notice must state how many rows went
        // away. An empty list sends a range of 0.
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Matches by isDuplicate rather than equals, scanning every bet until the first match.
     */
    public boolean containsBet(DPMotorBetItem bet) {
        for (DPMotorBetItem existingBet : betList) {
            if (existingBet.isDuplicate(bet)) {
                return true;
            }
        }
        return false;
    }

    public int getTotalBids() {
        return betList.size();
    }

    public int getTotalPoints() {
        int total = 0;
        for (DPMotorBetItem item : betList) {
            try {
                // Points are stored as strings. Entries that do not parse add nothing, so "10",
                // "abc" and "5" total 15.
                total += Integer.parseInt(item.getPoints());
            } catch (NumberFormatException e) {
                // Skip invalid numbers
            }
        }
        return total;
    }

    public List<DPMotorBetItem> getBetList() {
        // Returns a copy, so callers cannot change the adapter's list without the view being
        // notified.
        return new ArrayList<>(betList);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView pannaText, pointsText, typeText;
        ImageView deleteIcon;

        Holder(@NonNull View itemView) {
            super(itemView);
            pannaText = itemView.findViewById(R.id.txtPanna);
            pointsText = itemView.findViewById(R.id.txtPoints);
            typeText = itemView.findViewById(R.id.txtType);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
        }
    }
}
