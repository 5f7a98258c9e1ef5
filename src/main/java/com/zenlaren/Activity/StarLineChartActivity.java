/*
 * Reuses ChartActivity's load-and-show flow for Star Line results, swapping the layout, title,
 * request and rendering.
 */
package com.zenlaren.Activity;

import android.os.Bundle;

import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Models.ChartDayListModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.R;

import java.util.List;

import retrofit2.Call;

/**
 * The results chart of the Star Line type in extra "MarketType": one row per day from
 * getStarLineChartList, each market time's result a DayListAdapter cell of WeekChartListAdapter.
 */
public class StarLineChartActivity extends ChartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which reads layoutId and title once; getIntent is already
        // available at this point.
        layoutId = R.layout.activity_star_line_chart;
        // A "starline_market_one" type, in any case, gives "PLAY JACKPOT CHART"; any other type,
        // or a missing one, gives "STARLINE CHART".
        title = "starline_market_one".equalsIgnoreCase(getIntent().getStringExtra("MarketType")) ? "PLAY JACKPOT CHART" : "STARLINE CHART";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Call<DataResponse> chartCall(ApiConfig apiConfig) {
        return apiConfig.getStarLineChartList(getIntent().getStringExtra("MarketType"));
    }

    @Override
    protected boolean showChart(DataResponse body) {
        // Each inner list becomes one row of cells. A null or empty outer list returns false, so
        // ChartActivity shows the no-data text.
        List<List<ChartDayListModel>> list = body.getChartdaylistmodel();
        if (list == null || list.isEmpty()) {
            return false;
        }
        recyclerView.setAdapter(new WeekChartListAdapter(this, list, null));
        return true;
    }
}
