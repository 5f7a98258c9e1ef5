/*
 * Lists game numbers as selectable tiles, tracks which are picked, and narrows the list by a text
 * search. The picked set lives in a static list, so every instance shares it and each constructor
 * or two-argument setData call replaces it. onBindViewHolder tags each tile with its position so
 * one outside click listener can call setselected(pos), which toggles the pick and redraws that
 * tile. Searching goes through MyFilter, which matches against a snapshot and then overwrites the
 * contents of list1 in place.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.Holder> implements Filterable {
    public static List<GameNumberModel> selectedlist = new ArrayList<>();
    public static List<GameNumberModel> list = new ArrayList<>();
    public MyFilter mFilter;
    public List<GameNumberModel> list1 = new ArrayList<>();
    Context context;
    GameNumberModel model;
    View.OnClickListener onClickListener;
    private List<GameNumberModel> mFilteredList;
    private List<GameNumberModel> listFull = new ArrayList<>();

    public NumberListAdapter(Context context, List<GameNumberModel> list1, List<GameNumberModel> selectedlist1, View.OnClickListener onClickListener) {
        this.context = context;
        // Kept by reference, so the filter's clear-and-refill of list1 also changes the caller's
        // list.
        this.list1 = list1;
        selectedlist = selectedlist1;
        this.onClickListener = onClickListener;
        // Snapshot taken at construction and again when the first search starts. Filtering
        // searches this copy, not a list passed to setData after that.
        this.mFilteredList = new ArrayList<>(list1);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.number_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Overwritten on each bind, so it only holds the most recently bound item.
        model = list1.get(position);

        String number = model.getNumber();
        holder.txt_number.setText(number);

        if (holder.numberCircle != null) {
            holder.numberCircle.setText(number);
        }

        holder.check_select.setOnClickListener(onClickListener);
        holder.layout_Selection.setOnClickListener(onClickListener);

        // The tag is the index into list1 as it is now; after a search that is the index in the
        // filtered list, which setselected(int) reads the same way.
        holder.layout_Selection.setTag(position);
        holder.check_select.setTag(position);

        // Membership uses the model's equals through List.contains. Both branches set background,
        // text colour and icon so a recycled tile never keeps another number's look.
        if (selectedlist.contains(list1.get(position))) {
            holder.layout_Selection.setBackground(ContextCompat.getDrawable(context, R.drawable.background_selection));
            holder.txt_number.setTextColor(ContextCompat.getColor(context, R.color.white));
            if (holder.checkIcon != null) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layout_Selection.setBackground(ContextCompat.getDrawable(context, R.drawable.background_non_selected));
            holder.txt_number.setTextColor(ContextCompat.getColor(context, R.color.black));
            if (holder.checkIcon != null) {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    /**
     * Replaces only the shown list; the selection is left alone.
     */
    public void setData(List<GameNumberModel> list1) {
        this.list1 = list1;
        notifyDataSetChanged();
    }

    public void setData(List<GameNumberModel> list1, List<GameNumberModel> selectedlist1) {
        this.list1 = list1;
        selectedlist = selectedlist1;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Only the first call builds the filter; every later call hands back the same MyFilter.
        if (mFilter == null) {
            mFilteredList.clear();
            mFilteredList.addAll(list1);
            mFilter = new MyFilter(this, mFilteredList);
        }

        return mFilter;
    }

    public List<GameNumberModel> getallSelectedItem() {
        // Returns the shared list itself, so a caller that changes it changes the selection for
        // every instance.
        return selectedlist;
    }

    public void setselected(int pos) {
        // Toggles: a picked number is removed, an unpicked one added; only the tile at pos is
        // redrawn.
        if (selectedlist.contains(list1.get(pos))) {
            selectedlist.remove(list1.get(pos));
        } else {
            selectedlist.add(list1.get(pos));
        }
        notifyItemChanged(pos);
    }

    public void setselected(GameNumberModel number) {
        // Same toggle by model, but with no position known every row is redrawn.
        if (selectedlist.contains(number)) {
            selectedlist.remove(number);
        } else {
            selectedlist.add(number);
        }
        notifyDataSetChanged();
    }

    private static class MyFilter extends Filter {
        /**
         * The same list object as the adapter's mFilteredList, not a copy of it.
         */
        private final List<GameNumberModel> originalList;
        private final List<GameNumberModel> filteredList;
        private final NumberListAdapter myAdapter;

        private MyFilter(NumberListAdapter myAdapter, List<GameNumberModel> originalList) {
            this.myAdapter = myAdapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A fresh list on every run, so the next run cannot change the one publishResults is
            // copying out on the main thread.
            final List<GameNumberModel> filteredList = new ArrayList<>();
            final Filter.FilterResults results = new Filter.FilterResults();

            // Length is checked before trimming, so a query of only spaces trims to "" and, since
            // every string contains "", still returns every number. Example: "12" keeps "112" and
            // "120" but not "21".
            if (charSequence.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                final String filterPattern = charSequence.toString().toLowerCase().trim();
                for (final GameNumberModel user : originalList) {
                    if (user.getNumber().toLowerCase().contains(filterPattern)){
                        filteredList.add(user);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Clears and refills list1, the caller's own list object, then redraws everything.
            myAdapter.list1.clear();
            myAdapter.list1.addAll((ArrayList<GameNumberModel>) filterResults.values);
            myAdapter.notifyDataSetChanged();
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txt_number;
        CheckBox check_select;
        RelativeLayout layout_Selection;
        MaterialCardView cardView;
        ImageView checkIcon;
        TextView numberCircle;

        public Holder(View itemView) {
            super(itemView);
            txt_number = itemView.findViewById(R.id.txt_number);
            check_select = itemView.findViewById(R.id.check_select);
            layout_Selection = itemView.findViewById(R.id.layout_Selection);
            cardView = itemView.findViewById(R.id.card_number_item);
            checkIcon = itemView.findViewById(R.id.check_select_icon);
            numberCircle = itemView.findViewById(R.id.numberCircle);
        }
    }
}
