/*
 * Loads one results chart from the server and shows it in a list, or shows a no-data text when
 * there is nothing to show. onCreate builds the screen from layoutId and title, shows a spinner,
 * then enqueues the request that chartCall builds. The reply reaches showChart only when it
 * succeeded with status "success", and the boolean it returns decides whether the list or the
 * no-data text stays visible. Subclasses swap the request and the rendering by overriding
 * chartCall and showChart, and they set layoutId and title before onCreate reads them.
 */
package com.zenlaren.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.DelhiMainChartListAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.DelhiChartMainDayListModel;
import com.zenlaren.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The results chart of the Gali Deshawar market in extra "MarketId": one row per day from
 * getDelhiChartList, its results in DelhiChartListAdapter cells. StarLineChartActivity reuses it.
 */
public class ChartActivity extends BaseActivity {

    /**
     * layoutId and title are read once in onCreate, so a subclass must set them before calling
     * super.onCreate, as StarLineChartActivity does.
     */
    int layoutId = R.layout.activity_chart;
    String title = "GALI DESHAWAR CHART";
    RecyclerView recyclerView;
    TextView txt_nodata;
    ProgressBar progressBar;

    /**
     * Builds the request without sending it; onCreate enqueues it. A missing "MarketId" extra is
     * passed on as null.
     */
    protected Call<DataResponse> chartCall(ApiConfig apiConfig) {
        return apiConfig.getDelhiChartList(getIntent().getStringExtra("MarketId"));
    }

    /**
     * Returns false when the reply holds no rows, so the no-data text is shown.
     */
    protected boolean showChart(DataResponse body) {
        List<DelhiChartMainDayListModel> list = body.getDelhiChartList();
        if (list == null || list.isEmpty()) {
            return false;
        }
        recyclerView.setAdapter(new DelhiMainChartListAdapter(this, list, null));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setToolbar(title);
        txt_nodata = findViewById(R.id.txt_nodata);
        recyclerView = findViewById(R.id.list_chart);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = new ProgressBar(this);

        progressBar.showDialog();
        // Both callbacks hide the spinner, so the showDialog above is always matched.
        chartCall(AppConfig.getRetrofit().create(ApiConfig.class)).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // The && chain stops at the first false, so showChart runs only on a successful
                // reply whose status is "success" in any case. An error code, a null body or any
                // other status leaves shown false and the no-data text visible.
                boolean shown = response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getStatus()) && showChart(response.body());
                txt_nodata.setVisibility(shown ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                txt_nodata.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
