/*
 * Holds the odd/even bets placed so far and shows each with its choice, points, session and a
 * delete icon. addOrMergeBet folds a bet into a matching row by summing points instead of adding a
 * second row. Points are kept as strings and read through parsePoints, so totals and merges treat
 * unreadable values as zero. Removal is by row, by session or all at once, each sending the
 * matching change notice so rows and their delete callbacks stay in step.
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

import com.zenlaren.Models.OddEvenBetItem;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OddEvenBetListAdapter extends RecyclerView.Adapter<OddEvenBetListAdapter.Holder> {

    private final Context context;
    private final List<OddEvenBetItem> betList;
    private final OnDeleteClickListener deleteListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public OddEvenBetListAdapter(Context context, OnDeleteClickListener deleteListener) {
        this.context = context;
        this.betList = new ArrayList<>();
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.odd_even_bet_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OddEvenBetItem item = betList.get(position);

        holder.choiceText.setText(item.getChoice());
        holder.pointsText.setText("\u20b9" + item.getPoints());
        holder.sessionText.setText(item.getSession());

        // Set session background color - Modern button style
        if ("OPEN".equalsIgnoreCase(item.getSession())) {
            holder.sessionText.setBackgroundResource(R.drawable.modern_radio_button_selected);
            holder.sessionText.setTextColor(context.getResources().getColor(R.color.betting_txt));
        } else {
            holder.sessionText.setBackgroundResource(R.drawable.modern_radio_button_unselected);
            holder.sessionText.setTextColor(context.getResources().getColor(R.color.txt_color_other));
        }

        // Set delete icon
        holder.deleteIcon.setTag(position);
        // The lambda captures the position at bind time; removeBet rebinds later rows after a
        // removal so the captured values move down with them.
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
     * Add a new bet, or add its points to a matching existing bet
     */
    public void addOrMergeBet(OddEvenBetItem newItem) {
        for (int i = 0; i < betList.size(); i++) {
            OddEvenBetItem existing = betList.get(i);
            // Example: a matching bet of "10" plus a new "5" becomes "15"; a value that is not a
            // whole number adds nothing, so "abc" plus "5" gives "5". Only the first match
            // changes.
            if (existing.isDuplicate(newItem)) {
                int currentPoints = parsePoints(existing.getPoints());
                int newPoints = parsePoints(newItem.getPoints());
                existing.setPoints(String.valueOf(currentPoints + newPoints));
                notifyItemChanged(i);
                return;
            }
        }

        // No match, so the item is appended and only the new last row is announced.
        betList.add(newItem);
        notifyItemInserted(betList.size() - 1);
    }

    public void removeBetsBySession(String session) {
        if (session == null || session.trim().isEmpty()) {
            return;
        }

        boolean removed = false;
        // Walks backward so removing an item does not shift indexes still to be visited.
        for (int i = betList.size() - 1; i >= 0; i--) {
            OddEvenBetItem item = betList.get(i);
            // Case-insensitive, so "open" also removes "OPEN" rows; items with a null session
            // stay.
            if (item.getSession() != null &&
                    item.getSession().equalsIgnoreCase(session)) {
                betList.remove(i);
                removed = true;
            }
        }

        if (removed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove a bet from the list
     */
    public void removeBet(int position) {
        if (position >= 0 && position < betList.size()) {
            betList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound so their delete callbacks and tags match
            // their new places.
            notifyItemRangeChanged(position, betList.size());
        }
    }

    /**
     * Clear all bets
     */
    public void clearBets() {
        // Read before clearing, since the removed range must span the old rows.
        int size = betList.size();
        betList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Get all bets
     */
    public List<OddEvenBetItem> getBetList() {
        // Changing the returned list leaves betList as it is, though the items inside are the same
        // objects.
        return new ArrayList<>(betList);
    }

    /**
     * Get total number of bets
     */
    public int getTotalBids() {
        return betList.size();
    }

    /**
     * Get total points
     */
    public int getTotalPoints() {
        int total = 0;
        for (OddEvenBetItem item : betList) {
            total += parsePoints(item.getPoints());
        }
        return total;
    }

    /**
     * Check if list is empty
     */
    public boolean hasBets() {
        return !betList.isEmpty();
    }

    /**
     * Check if a specific bet already exists
     */
    public boolean containsBet(OddEvenBetItem item) {
        for (OddEvenBetItem existing : betList) {
            if (existing.isDuplicate(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get distinct sessions currently in the bet list
     */
    public String getSessionSummary() {
        Set<String> sessions = new HashSet<>();
        for (OddEvenBetItem item : betList) {
            if (item.getSession() != null) {
                // Upper-casing makes "open" and "OPEN" one session. Example: only OPEN gives
                // "OPEN", two different sessions give "BOTH", none gives "".
                sessions.add(item.getSession().toUpperCase());
            }
        }

        if (sessions.isEmpty()) {
            return "";
        }

        if (sessions.size() == 1) {
            return sessions.iterator().next();
        }

        return "BOTH";
    }

    private int parsePoints(String points) {
        try {
            // parseInt throws NumberFormatException for null and non-numeric text alike, so both
            // read as 0.
            return Integer.parseInt(points);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView choiceText;
        TextView pointsText;
        TextView sessionText;
        ImageView deleteIcon;

        Holder(@NonNull View itemView) {
            super(itemView);
            choiceText = itemView.findViewById(R.id.txtChoice);
            pointsText = itemView.findViewById(R.id.txtPoints);
            sessionText = itemView.findViewById(R.id.txtSession);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
        }
    }
}
