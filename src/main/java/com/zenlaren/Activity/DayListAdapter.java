/*
 * Binds one ChartDayListModel per cell of a chart row, in list order: the date goes to one text
 * view and the formatted result to the other.
 */
package com.zenlaren.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.ChartDayListModel;
import com.zenlaren.R;

import java.util.List;

/**
 * Cells of one chart row: each shows its date label and its result, the panna and digit joined as
 * "123-6", or "***" while nothing is declared.
 */
public class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.Holder> {

    List<ChartDayListModel> list;

    /**
     * Only the list is kept, and it is kept by reference; the context and listener are not stored.
     */
    public DayListAdapter(Context context, List<ChartDayListModel> list, View.OnClickListener onClickListener) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_list_raw, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChartDayListModel model = list.get(position);
        String panna = model.getPanelfirst(), digit = model.getPanelsecond();
        holder.date.setText(model.getDate());
        // A blank panna (null, empty or only spaces) shows "***" whatever the digit holds. With a
        // panna present, a blank digit shows the panna alone: "480" with "" gives "480", and "480"
        // with "2" gives "480-2". The trim is used only for the test, so the shown text is
        // untrimmed.
        if (panna == null || panna.trim().isEmpty()) {
            holder.txtWinningNumber.setText("***");
        } else {
            holder.txtWinningNumber.setText(digit == null || digit.trim().isEmpty() ? panna : panna + "-" + digit);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView date, txtWinningNumber;

        public Holder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            txtWinningNumber = itemView.findViewById(R.id.txtWinningNumber);
        }
    }
}
