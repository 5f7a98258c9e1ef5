package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.PanaFamilyBetItem;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RECYCLERVIEW ADAPTER FOR PANNA FAMILY BETTING ITEMS
 * 
 * Displays list of Panna family bets with delete functionality
 * 
 * UI FORMAT:
 * - Shows only Panna number, Action(OPEN/CLOSE), and Points
 * - Delete icon for each item
 */
public class PanaFamilyBetListAdapter extends RecyclerView.Adapter<PanaFamilyBetListAdapter.Holder> {
    
    private final Context context;
    /**
     * Starts empty and is owned by the adapter; callers change it only through the methods below,
     * each of which sends the matching RecyclerView notification.
     */
    private final List<PanaFamilyBetItem> betList;
    private final OnDeleteClickListener deleteListener;
    
    /**
     * INTERFACE FOR DELETE CALLBACK
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
    
    public PanaFamilyBetListAdapter(Context context, OnDeleteClickListener deleteListener) {
        this.context = context;
        this.betList = new ArrayList<>();
        this.deleteListener = deleteListener;
    }
    
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pana_family_bet_row, parent, false);
        return new Holder(view);
    }
    
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PanaFamilyBetItem bet = betList.get(position);
        
        // Set Panna number
        holder.pannaText.setText(bet.getPanna());
        
        // Set Points
        holder.pointsText.setText("₹" + bet.getPoints());
        
        // Set Action (OPEN/CLOSE) with styled background
        holder.sessionText.setText(bet.getType());
        
        // Apply different styling based on OPEN or CLOSE
        if ("OPEN".equalsIgnoreCase(bet.getType())) {
            // Only a type equal to OPEN, ignoring case, reaches this branch; any other value, null
            // included, gets the CLOSE style.
            holder.sessionText.setBackgroundResource(R.drawable.modern_radio_button_selected);
            holder.sessionText.setTextColor(context.getResources().getColor(R.color.betting_txt));
        } else { // CLOSE
            holder.sessionText.setBackgroundResource(R.drawable.modern_radio_button_unselected);
            holder.sessionText.setTextColor(context.getResources().getColor(R.color.txt_color_other));
        }
        
        // Set delete button click listener
        holder.deleteIcon.setTag(position);
        // The click passes the position captured when this row was bound.
        holder.deleteIcon.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDeleteClick(position);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return betList.size();
    }
    
    /**
     * SMART ADD OR MERGE METHOD
     * Updates existing item if duplicate (same PanaFamily), otherwise adds new
     */
    public void addOrMergeBet(PanaFamilyBetItem newBet) {
        // Check for duplicates from top to bottom
        for (int i = 0; i < betList.size(); i++) {
            // Points are held as strings, so both sides go through parsePoints and a non-numeric
            // value counts as 0. Example: "10" merged with "25" gives "35"; "abc" merged with "25"
            // gives "25".
            PanaFamilyBetItem existingBet = betList.get(i);
            
            // If duplicate found, update points
            if (existingBet.isDuplicate(newBet)) {
                int existingPoints = parsePoints(existingBet.getPoints());
                int newPoints = parsePoints(newBet.getPoints());
                int totalPoints = existingPoints + newPoints;
                
                // Only the first matching item takes the sum. The new bet object is dropped and
                // the existing row keeps its position.
                existingBet.setPoints(String.valueOf(totalPoints));
                notifyItemChanged(i);
                return; // Stop checking after first duplicate found
            }
        }
        
        // If no duplicate found, add new item
        betList.add(newBet);
        // New bets always go at the end, so the inserted index is the last one.
        notifyItemInserted(betList.size() - 1);
    }
    
    /**
     * REMOVE BET
     */
    public void removeBet(int position) {
        if (position >= 0 && position < betList.size()) {
            betList.remove(position);
            notifyItemRemoved(position);
            // Update positions for remaining items
            notifyItemRangeChanged(position, betList.size());
        }
    }
    
    /**
     * CLEAR ALL BETS
     */
    public void clearBets() {
        // The size must be read before clear() leaves it at 0. On an empty list this reports a
        // removal of zero items.
        int size = betList.size();
        betList.clear();
        notifyItemRangeRemoved(0, size);
    }
    
    /**
     * GET A COPY OF ALL BETS
     */
    public List<PanaFamilyBetItem> getBetList() {
        // Returns a copy, so changes the caller makes do not reach the adapter or skip its
        // notifications.
        return new ArrayList<>(betList);
    }
    
    /**
     * GET TOTAL BIDS
     */
    public int getTotalBids() {
        return betList.size();
    }
    
    /**
     * GET TOTAL POINTS
     */
    public int getTotalPoints() {
        int total = 0;
        for (PanaFamilyBetItem bet : betList) {
            // Unparseable points add 0, the same rule the merge uses.
            total += parsePoints(bet.getPoints());
        }
        return total;
    }
    
    /**
     * CHECK IF BETS EXIST
     */
    public boolean hasBets() {
        return !betList.isEmpty();
    }
    
    /**
     * HELPER METHOD TO SAFELY PARSE POINTS
     */
    private int parsePoints(String points) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so null points also
            // yield 0.
            return Integer.parseInt(points);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    
    /**
     * VIEW HOLDER FOR BET ITEM
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView pannaText;      // Panna number
        TextView pointsText;     // Points
        TextView sessionText;    // Action (OPEN/CLOSE)
        ImageView deleteIcon;    // Delete button
        
        Holder(View itemView) {
            super(itemView);
            pannaText = itemView.findViewById(R.id.txtPanna);
            pointsText = itemView.findViewById(R.id.txtPoints);
            sessionText = itemView.findViewById(R.id.txtSession);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
        }
    }
}
