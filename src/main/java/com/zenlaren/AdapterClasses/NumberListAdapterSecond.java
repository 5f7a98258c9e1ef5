/*
 * Shows game numbers as tappable rows and filters them by a text search. The list is held in a
 * static field, so every instance shares it and each constructor call points it at the list given,
 * while listFull keeps a copy made at construction. Rows carry their position as a tag for one
 * shared click listener, and the filter always searches listFull, then overwrites the static list
 * with the matches.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class NumberListAdapterSecond extends RecyclerView.Adapter<NumberListAdapterSecond.Holder> implements Filterable {
    public static List<GameNumberModel> list;
    Context context;
    GameNumberModel model;
    View.OnClickListener onClickListener;
    private List<GameNumberModel> listFull;

    public NumberListAdapterSecond(Context context, List<GameNumberModel> list1, View.OnClickListener onClickListener) {
        this.context = context;
        // Stored by reference, so the clear-and-refill in publishResults also changes the caller's
        // list.
        list = list1;
        this.onClickListener = onClickListener;
        this.listFull = new ArrayList<>(list1);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.set_value_betting_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Holds only the item most recently bound.
        model = list.get(position);

        String number = model.getNumber();
        holder.txt_number.setText(number);

        holder.selectLayout.setOnClickListener(onClickListener);
        holder.selectLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GameNumberModel> filteredList = new ArrayList<>();

            // A null or empty query restores every item from listFull, undoing any earlier search.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(listFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GameNumberModel item : listFull) {
                    if (item.getNumber().toLowerCase().contains(filterPattern)) {
                        // A query of only spaces trims to "" and matches everything, and this
                        // check then drops items whose number is empty.
                        if (item.getNumber().length() != 0) {
                            filteredList.add(item);
                        }
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results replace the static list's contents in place, so a tag read later indexes the
            // filtered rows.
            list.clear();
            try {
                list.addAll((List) results.values);
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    };

    public class Holder extends RecyclerView.ViewHolder {
        TextView txt_number;
        LinearLayout selectLayout;

        public Holder(View itemView) {
            super(itemView);
            txt_number = itemView.findViewById(R.id.numberBetting);
            selectLayout = itemView.findViewById(R.id.selectLayout);
        }
    }
}
