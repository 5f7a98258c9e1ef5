/*
 * Keeps an in-memory list of SPDPTPBetItem bets and shows each one as a row with its panna,
 * rupee-prefixed points and type. Taps on a row's delete icon are passed back through
 * OnDeleteClickListener. Each method that changes the list, addBet, removeBet and clearBets,
 * follows the change with the matching notify call, so the rows on screen stay in step with the
 * list.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.SPDPTPBetItem;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class SPDPTPBetListAdapter extends RecyclerView.Adapter<SPDPTPBetListAdapter.Holder> {
    
    private Context context;
    private List<SPDPTPBetItem> betList;
    private OnDeleteClickListener deleteListener;
    
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
    
    public SPDPTPBetListAdapter(Context context, OnDeleteClickListener deleteListener) {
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
        SPDPTPBetItem bet = betList.get(position);
        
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
        
        // The lambda captures the position at bind time, which is why removeBet has to rebind the
        // rows after a removed one.
        holder.deleteIcon.setTag(position);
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
    
    public void addBet(SPDPTPBetItem bet) {
        betList.add(bet);
        notifyItemInserted(betList.size() - 1);
    }
    
    public void removeBet(int position) {
        if (position >= 0 && position < betList.size()) {
            betList.remove(position);
            notifyItemRemoved(position);
            // Rebinds from the removed index on: removing index 1 of four bets moves the old items
            // 2 and 3 to indexes 1 and 2, and rebinding gives their delete icons those new
            // positions.
            notifyItemRangeChanged(position, betList.size());
        }
    }
    
    public void clearBets() {
        int size = betList.size();
        betList.clear();
        notifyItemRangeRemoved(0, size);
    }
    
    public List<SPDPTPBetItem> getBetList() {
        // The new list holds the same item objects, so adding to or removing from it leaves the
        // adapter alone, but changing an item changes what the adapter shows.
        return new ArrayList<>(betList);
    }
    
    public int getTotalBids() {
        return betList.size();
    }
    
    public int getTotalPoints() {
        int total = 0;
        for (SPDPTPBetItem bet : betList) {
            try {
                // Points are kept as text; a value that is not a whole number, or is null, adds
                // nothing, so points 50, abc and 20 total 70.
                total += Integer.parseInt(bet.getPoints());
            } catch (NumberFormatException e) {
                // Ignore invalid points
            }
        }
        return total;
    }
    
    public boolean containsBet(SPDPTPBetItem newBet) {
        for (SPDPTPBetItem bet : betList) {
            // Equality is decided by the item's isDuplicate. The scan stops at the first match, an
            // empty list gives false, and addBet does not call this itself.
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
