/*
 * Holds a list of SPMotorBetItem bets shown as rows with panna, rupee-prefixed points and type,
 * and reports delete-icon taps to the caller by row position. Bets are appended with addBet, and
 * containsBet lets a caller check for an equal bet beforehand. removeBet, clearBets and addBet
 * each pair the list change with its notify call, and callers can read the count, the point total
 * or a copy of the list.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.SPMotorBetItem;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class SPMotorBetListAdapter extends RecyclerView.Adapter<SPMotorBetListAdapter.Holder> {
    
    private Context context;
    private List<SPMotorBetItem> betList;
    private OnDeleteClickListener deleteListener;
    
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
    
    public SPMotorBetListAdapter(Context context, OnDeleteClickListener deleteListener) {
        this.context = context;
        this.betList = new ArrayList<>();
        this.deleteListener = deleteListener;
    }
    
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_motor_bet_row, parent, false);
        return new Holder(view);
    }
    
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SPMotorBetItem bet = betList.get(position);
        
        holder.pannaText.setText(bet.getPanna());
        holder.pointsText.setText("₹" + bet.getPoints());
        holder.typeText.setText(bet.getType());
        
        // Apply different styling based on OPEN or CLOSE
        if ("OPEN".equalsIgnoreCase(bet.getType())) {
            holder.typeText.setBackgroundResource(R.drawable.modern_radio_button_selected);
            holder.typeText.setTextColor(context.getResources().getColor(R.color.betting_txt));
        } else { // CLOSE
            holder.typeText.setBackgroundResource(R.drawable.modern_radio_button_unselected);
            holder.typeText.setTextColor(context.getResources().getColor(R.color.txt_color_other));
        }
        
        holder.deleteIcon.setTag(position);
        // The click handler keeps the position it was bound with, so after a removal the rows
        // below must be rebound before their delete taps point at the right bet.
        holder.deleteIcon.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDeleteClick(position);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return betList != null ? betList.size() : 0;
    }
    
    public void addBet(SPMotorBetItem bet) {
        betList.add(bet);
        notifyItemInserted(betList.size() - 1);
    }
    
    /**
     * An index outside 0 to size minus one is ignored. After removing, rows from that index on are
     * rebound; for example, taking index 0 out of three bets moves the other two to indexes 0 and
     * 1.
     */
    public void removeBet(int position) {
        if (position >= 0 && position < betList.size()) {
            betList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, betList.size());
        }
    }
    
    public void clearBets() {
        int size = betList.size();
        betList.clear();
        notifyItemRangeRemoved(0, size);
    }
    
    public List<SPMotorBetItem> getBetList() {
        // Copies the list, not the bets: structural changes to the result do not reach the
        // adapter, but edits to a bet object do.
        return new ArrayList<>(betList);
    }
    
    public int getTotalBids() {
        return betList.size();
    }
    
    public int getTotalPoints() {
        int total = 0;
        for (SPMotorBetItem bet : betList) {
            try {
                // parseInt throws for null or non-numeric text, and such a bet simply adds
                // nothing; points 100, blank and 40 sum to 140.
                total += Integer.parseInt(bet.getPoints());
            } catch (NumberFormatException e) {
                // Ignore invalid points
            }
        }
        return total;
    }
    
    public boolean containsBet(SPMotorBetItem newBet) {
        for (SPMotorBetItem bet : betList) {
            // Returns true at the first bet that isDuplicate reports as equal and false for an
            // empty list; addBet itself appends without this check.
            if (bet.isDuplicate(newBet)) {
                return true;
            }
        }
        return false;
    }
    
    static class Holder extends RecyclerView.ViewHolder {
        TextView pannaText, pointsText, typeText;
        ImageView deleteIcon;
        
        public Holder(View itemView) {
            super(itemView);
            pannaText = itemView.findViewById(R.id.txtPanna);
            pointsText = itemView.findViewById(R.id.txtPoints);
            typeText = itemView.findViewById(R.id.txtType);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
        }
    }
}
