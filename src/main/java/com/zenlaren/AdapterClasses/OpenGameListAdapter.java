/*
 * Lists chosen game numbers, each beside one shared amount and a delete icon. setData replaces the
 * list and the amount together and redraws all rows, and each delete icon carries its row position
 * as a tag for the single click listener passed in.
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

import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class OpenGameListAdapter extends RecyclerView.Adapter<OpenGameListAdapter.Holder> {
    List<GameNumberModel> list = new ArrayList<>();
    String amount;
    Context context;
    View.OnClickListener onClickListener;

    public OpenGameListAdapter(List<GameNumberModel> list, Context context, View.OnClickListener onClickListener) {
        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.open_game_list_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.number.setText(String.valueOf(list.get(position).getNumber()));
        // Every row shows the same amount, which stays null, so rows show no amount, until setData
        // first runs.
        holder.amount.setText(amount);

        holder.deleteMultiList.setOnClickListener(onClickListener);
        // The tag is the row's index in list, letting the listener find which entry was tapped.
        holder.deleteMultiList.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<GameNumberModel> list, String amount) {
        // Held as given, not copied, so the caller's list and this adapter share one object.
        this.list = list;
        this.amount = amount;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView number, amount;
        ImageView deleteMultiList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            amount = itemView.findViewById(R.id.amount);
            deleteMultiList = itemView.findViewById(R.id.deleteMultiList);
        }
    }
}
