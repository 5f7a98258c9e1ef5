/*
 * Draws the Delhi chart as a vertical list of week rows. Each row holds a fixed horizontal
 * NonScrollRecyclerView of cells, filled by a new DelhiChartListAdapter. Each outer item yields
 * its own cell list through getDelhiChartDayListModels. The click listener is passed down to the
 * cell adapters.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.ChartDayListModel;
import com.zenlaren.Models.DelhiChartDayListModel;
import com.zenlaren.Models.DelhiChartMainDayListModel;
import com.zenlaren.R;
import com.zenlaren.Utility.NonScrollRecyclerView;

import java.util.List;

public class DelhiMainChartListAdapter extends RecyclerView.Adapter<DelhiMainChartListAdapter.Holder> {

    Context context;
    String bettingStatus;

    List<DelhiChartMainDayListModel> chartDayListModels;
    CountDownTimer countDownTimer;

    int count = 30;

    View.OnClickListener onClickListener;
    Handler handler;
    ChartDayListModel model;

    public static class Holder extends RecyclerView.ViewHolder {

        NonScrollRecyclerView list_chartweek;
        CountDownTimer counttimer;

        public Holder(View view) {
            super(view);
            this.list_chartweek = (NonScrollRecyclerView) view.findViewById(R.id.list_chartweek);
        }
    }

    public DelhiMainChartListAdapter(Context context, List<DelhiChartMainDayListModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = list;
        this.onClickListener = onClickListener;
    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chart_weeklistraw, viewGroup, false));
    }

    public void onBindViewHolder(Holder holder, int i) {
        // Each outer item carries its own list of day cells, which is given to the inner adapter
        // for this row.
        List<DelhiChartDayListModel> delhiChartDayListModels = this.chartDayListModels.get(i).getDelhiChartDayListModels();
        // Layout suppression, no nested scrolling and the layout manager below keep the inner row
        // from taking scroll gestures, so swipes over a row go to the outer chart.
        holder.list_chartweek.suppressLayout(true);
        holder.list_chartweek.setNestedScrollingEnabled(false);
        // Horizontal layout with scrolling disabled in both directions
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false) {
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        holder.list_chartweek.setLayoutManager(layoutManager);
        // A new cell adapter is built on every bind, so a recycled row always shows the current
        // week's cells.
        DelhiChartListAdapter dayListAdapter = new DelhiChartListAdapter(this.context, delhiChartDayListModels, this.onClickListener);
        holder.list_chartweek.setAdapter(dayListAdapter);
    }

    /**
     * Replaces the outer list and redraws every row.
     */
    public void setData(List<DelhiChartMainDayListModel> list) {
        this.chartDayListModels = list;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.chartDayListModels.size();
    }
}
