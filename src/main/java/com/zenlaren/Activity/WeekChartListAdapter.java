/*
 * Draws a vertical list of rows, where each row is a horizontal inner RecyclerView of
 * ChartDayListModel items. The outer list is a list of lists, and position i hands its inner list
 * to a new DayListAdapter. The click listener given to the constructor is passed unchanged to
 * every inner adapter, so the caller handles clicks on single day cells.
 */
package com.zenlaren.Activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.ChartDayListModel;
import com.zenlaren.R;

import java.util.List;

public class WeekChartListAdapter extends RecyclerView.Adapter<WeekChartListAdapter.Holder> {

    Context context;
    String bettingStatus;

    List<List<ChartDayListModel>> chartDayListModels;
    CountDownTimer countDownTimer;

    int count = 30;

    View.OnClickListener onClickListener;
    Handler handler;
    ChartDayListModel model;

    public static class Holder extends RecyclerView.ViewHolder {

        RecyclerView list_chartweek;
        CountDownTimer counttimer;

        public Holder(View view) {
            super(view);
            this.list_chartweek = (RecyclerView) view.findViewById(R.id.list_chartweek);
        }
    }

    public WeekChartListAdapter(Context context, List<List<ChartDayListModel>> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = list;
        this.onClickListener = onClickListener;
    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chart_weeklistraw, viewGroup, false));
    }

    /**
     * Each bind builds a new horizontal layout manager and a new DayListAdapter, so a recycled row
     * never shows the cells of the row it held before.
     */
    public void onBindViewHolder(Holder holder, int i) {
        List<ChartDayListModel> list = this.chartDayListModels.get(i);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        holder.list_chartweek.setLayoutManager(linearLayoutManager);
        DayListAdapter dayListAdapter = new DayListAdapter(this.context, list, this.onClickListener);
        holder.list_chartweek.setAdapter(dayListAdapter);
    }

    /**
     * Swaps the outer list reference and redraws every row, since no finer change notice is sent.
     */
    public void setData(List<List<ChartDayListModel>> list) {
        this.chartDayListModels = list;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.chartDayListModels.size();
    }
}
