/*
 * Lets the member pick a date range on two buttons and lists their records in that range from the
 * server. onCreate reads the member id and fills both buttons with today's date. A tap on either
 * date button opens a picker that rewrites that button's label, and the show button sends the two
 * labels through historyCall. The reply either fills the list with a new TransectionHistoryAdapter
 * or hides it behind the no-data layout, and subclasses change layoutId, title and historyCall
 * over the same flow.
 */
package com.zenlaren.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zenlaren.AdapterClasses.TransectionHistoryAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.TransectionHistoryModel;
import com.zenlaren.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's Gali Deshawar bids between two dates held as yyyy-MM-dd button labels, both today at
 * first, as BidHistoryFragment lists the main market bids. GaliDeshawarWinningHistoryActivity reuses
 * it for the wins.
 */
public class GaliDeshawarBidHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read by onCreate. GaliDeshawarWinningHistoryActivity replaces both in its constructor, which
     * runs before onCreate.
     */
    int layoutId = R.layout.activity_gali_deshawar_bid_history;
    String title = "GALI DESHAWAR BID HISTORY";
    RecyclerView recyclerView;
    MaterialButton dateFrom, dateTo;
    LinearLayout txt;
    ProgressBar progressBar;
    /**
     * Read from the "CustomerDetails" preferences in onCreate, before any request is made; it is
     * "" when no id is stored.
     */
    String memberId;

    /**
     * Builds the request for the range without sending it; both dates arrive as the yyyy-MM-dd
     * labels of the buttons.
     */
    protected Call<DataResponse> historyCall(ApiConfig apiConfig, String fromDate, String toDate) {
        return apiConfig.getGaliDeshawarBidHistory(memberId, fromDate, toDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        memberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        progressBar = new ProgressBar(this);
        setToolbar(title);

        dateFrom = findViewById(R.id.dateFrom);
        dateTo = findViewById(R.id.dateTo);
        txt = findViewById(R.id.txt);
        recyclerView = findViewById(R.id.bidHistoryRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Locale.ENGLISH keeps the label in ASCII digits and the yyyy-MM-dd shape whatever the
        // device language, which matters because the label itself is sent as the date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        dateFrom.setText(today);
        dateTo.setText(today);
        dateFrom.setOnClickListener(this);
        dateTo.setOnClickListener(this);
        findViewById(R.id.showBidHistoryBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every other view that reaches this listener is one of the two date buttons, so the cast
        // holds only while no other view is registered here.
        if (v.getId() == R.id.showBidHistoryBtn) {
            getHistory();
        } else {
            MaterialButton button = (MaterialButton) v;
            // The picker opens on today, not on the date the button already shows.
            // DatePickerDialog and Calendar.set both use 0-based months, so the picked month
            // passes through unchanged.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                calendar.set(year, month, dayOfMonth);
                button.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime()));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * A status other than "success", or no rows, shows the no-data message instead of the list.
     */
    private void getHistory() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The labels are sent exactly as shown after trimming, the from button first.
        historyCall(apiConfig, dateFrom.getText().toString().trim(), dateTo.getText().toString().trim()).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                List<TransectionHistoryModel> list = null;
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(response.body().getStatus())) {
                    list = response.body().getTransectionHistoryList();
                }
                // An unsuccessful reply, a null body, another status, a null list and an empty
                // list all end here as empty. In that case the previous adapter is left on the
                // hidden list.
                boolean empty = list == null || list.isEmpty();
                if (!empty) {
                    recyclerView.setAdapter(new TransectionHistoryAdapter(GaliDeshawarBidHistoryActivity.this, list));
                }
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                txt.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // A network failure changes neither view, so whatever the last reply showed stays
                // on screen.
                progressBar.hideDiaolg();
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
