/*
 * Lists the customer's winning transactions between two dates picked on buttons. init fills both
 * date buttons with today's date in yyyy-MM-dd, and each date button opens a DatePickerDialog
 * whose choice is written back as button text through formatSelectedDate. The show button calls
 * getListWinningHistory, which reads the two button texts and sends them with the customer id to
 * GetWinningTransactionDetails. A successful HTTP reply reveals the results card and then shows
 * either a TransectionHistoryAdapter list or the empty panel. An HTTP error or a network failure
 * only closes the dialog.
 */
package com.zenlaren.NavigationPackage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.AdapterClasses.TransectionHistoryAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.TransectionHistoryModel;
import com.zenlaren.R;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WinningHistoryFrgment extends Fragment implements View.OnClickListener {

    String memberId;
    String status;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    View view;
    /**
     * Despite its name, this is the empty-state panel, a LinearLayout shown when no rows come
     * back.
     */
    LinearLayout txt;
    LinearLayout layout_2;
    CardView resultsCard;
    TransectionHistoryAdapter adapter;
    TransectionHistoryModel model;
    /**
     * The date buttons' own text is the only store of the selected range; the request reads it
     * back from them.
     */
    MaterialButton dateFrom, dateTo, showBidHistoryBtn;

    // date picker
    int year;
    /**
     * year, month and dayOfMonth are overwritten with today's date each time a picker opens and
     * serve only as the picker's starting values.
     */
    int month;
    int dayOfMonth;
    /**
     * getCurrentDate holds today's date as formatted by init and used as the initial text of both
     * buttons.
     */
    String dateToString = "", dateFromString = "",getCurrentDate;
    List<TransectionHistoryModel> list = new ArrayList<>();

    public WinningHistoryFrgment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_winning_history_frgment, container, false);
        SharedPreferences customerDetails = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = customerDetails.getString("CustomerId", "");
        init();
        return view;
    }


    private void init() {
        HomePageActivity.isHomeFragment = false;
        progressBar = new ProgressBar(getActivity());

        dateFrom = view.findViewById(R.id.dateFrom);
        dateTo = view.findViewById(R.id.dateTo);
        showBidHistoryBtn = view.findViewById(R.id.showBidHistoryBtn);
        recyclerView = view.findViewById(R.id.bidHistoryRecycler);
        txt = view.findViewById(R.id.txt);
        resultsCard = view.findViewById(R.id.resultsCard);
        showBidHistoryBtn.setOnClickListener(this);
        dateFrom.setOnClickListener(this);
        dateTo.setOnClickListener(this);
        layout_2 = view.findViewById(R.id.layout);
        layout_2.setOnClickListener(this);
        // Same yyyy-MM-dd pattern as formatSelectedDate, so the server receives the same format
        // whether or not a date was picked.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        getCurrentDate = sdf.format(new Date());
        dateTo.setText(getCurrentDate);
        dateFrom.setText(getCurrentDate);
    }


    /**
     * The month is zero-based as DatePicker reports it, so month 0 with day 7 prints as "-01-07"
     * in the result; the time fields Calendar keeps from now do not reach the output.
     */
    private String formatSelectedDate(int year, int monthZeroBased, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthZeroBased, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    private void getListWinningHistory() {
        // Read at request time; only init and the picker callbacks set these texts, so they are in
        // yyyy-MM-dd form.
        dateToString = dateTo.getText().toString().trim();
        dateFromString = dateFrom.getText().toString().trim();

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.GetWinningTransactionDetails(memberId, dateFromString, dateToString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    // Hidden before branching, so every successful HTTP path closes the dialog.
                    progressBar.hideDiaolg();
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        list = response.body().getTransectionHistoryList();
                        // The results card appears for any status in a successful reply, with
                        // either the list or the empty panel inside it.
                        if (resultsCard != null) {
                            resultsCard.setVisibility(View.VISIBLE);
                        }
                        if (list == null || list.isEmpty()) {
                            if (txt != null) {
                                txt.setVisibility(View.VISIBLE);
                            }
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // The layout manager and adapter are rebuilt on every search rather
                            // than reusing the previous adapter.
                            llm = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new TransectionHistoryAdapter(getContext(), list);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            if (txt != null) {
                                txt.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A non-success status is shown the same way as an empty result.
                        if (resultsCard != null) {
                            resultsCard.setVisibility(View.VISIBLE);
                        }
                        if (txt != null) {
                            txt.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // An HTTP error only closes the dialog, leaving whatever the previous search
                    // displayed.
                    progressBar.hideDiaolg();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Stops here when the fragment is no longer attached, since getContext would
                // return null.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dateFrom) {

            // date picker
            final Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            // date picker dialog
            DatePickerDialog picker = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int xyear, int xmonthWithOffset, int xdayOfMonth) {
                            // The picked date replaces the button text and is used on the next
                            // search; no request is sent here.
                            dateFrom.setText(formatSelectedDate(xyear, xmonthWithOffset, xdayOfMonth));
                        }
                    }, year, month, dayOfMonth);
            picker.show();

        } else if (v.getId() == R.id.dateTo) {
            // date picker
            final Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog picker = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int xyear, int xmonthWithOffset, int xdayOfMonth) {
                            dateTo.setText(formatSelectedDate(xyear, xmonthWithOffset, xdayOfMonth));
                        }
                    }, year, month, dayOfMonth);
            picker.show();

        } else if (v.getId() == R.id.showBidHistoryBtn) {
            // A fresh request goes out on each tap with the dates currently shown, even if they
            // have not changed.
            getListWinningHistory();

        }
    }
}
