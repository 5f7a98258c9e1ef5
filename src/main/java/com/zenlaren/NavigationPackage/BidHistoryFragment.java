/*
 * Lets a member pick a from date and a to date, then fetches their transaction history for that
 * range from the server and lists it. Both date buttons start at today's date as yyyy-MM-dd text,
 * and the pickers write their choice back into that text. getListBidHistory reads the text and
 * sends it along with the member id from the CustomerDetails preferences. The Retrofit callback
 * then shows the results card and either the list or the empty-state layout. While the view
 * exists, the host window carries FLAG_SECURE, which onDestroyView clears.
 */
package com.zenlaren.NavigationPackage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class BidHistoryFragment extends Fragment implements View.OnClickListener
{
    RecyclerView recyclerView;
    View view;
    LinearLayoutManager llm;
    /**
     * Replaced, not filled, by each successful response; the initial empty list is never shown
     * because the adapter is only created after a fetch.
     */
    List<TransectionHistoryModel> list = new ArrayList<TransectionHistoryModel>();
    TransectionHistoryModel model;
    TransectionHistoryAdapter adapter;
    /**
     * Read once per view creation and sent with every request; it is the empty string when no
     * CustomerId is stored.
     */
    String memberId ;
    String dateToString = "";
    String dateFromString = "";
    MaterialButton showBidHistoryBtn;
    MaterialButton dateFrom;
    MaterialButton dateTo;
    /**
     * Today's date in yyyy-MM-dd, used only as the starting text of both date buttons.
     */
    String getCurrentDate;
    /**
     * Scratch fields: each picker click overwrites them with today's date to seed the dialog, so
     * the dialog always opens on today rather than on the date already chosen.
     */
    int year;
    int month;
    int dayOfMonth;
    LinearLayout layout, txt;
    ProgressBar progressBar;
    String status;
    CardView resultsCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_bid_history, container, false);

        // getActivity() is attached while onCreateView runs, so the preferences can be read here.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId","");

        init();
        
        // Block screenshots and screen recording
        enableScreenshotRestriction();

        return view;
    }

    private void init() {
        HomePageActivity.isHomeFragment = false;
        // Created once per view with the activity as context; the request shows it and both
        // callbacks hide it.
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
        
        layout = view.findViewById(R.id.layout);
        layout.setOnClickListener(this);

        // Same pattern as formatSelectedDate, so the server gets one format whether or not the
        // user touched the pickers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        getCurrentDate =  sdf.format(new Date());

        // Both ends default to today, so pressing show straight away asks for a single-day range.
        dateTo.setText(getCurrentDate);
        dateFrom.setText(getCurrentDate);
    }

    @Override
    public void onClick(View v){

        if (v.getId() == R.id.dateFrom) {
            // Get Current Date
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            // Show the default date picker
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                // The listener's parameters shadow the fields of the same names; the fields are
                // not updated with the picked date, only the button text is.
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Handle the selected date
                    dateFrom.setText(formatSelectedDate(year, month, dayOfMonth));
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        }

        else if (v.getId() == R.id.dateTo) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            // Show the default date picker
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Handle the selected date
                    dateTo.setText(formatSelectedDate(year, month, dayOfMonth));
                }
            }, year, month, dayOfMonth);

            datePickerDialog.show();
        }
        
        else if (v.getId() == R.id.showBidHistoryBtn) {
            // The two dates are sent exactly as shown, in whatever order the user set them.
            getListBidHistory();
        }
        
        else if (v.getId() == R.id.layout) {
            // Background clicks are consumed without further action
        }
    }
    
      /**
       * Builds the yyyy-MM-dd text from picker values; Calendar months start at zero like the
       * picker's, so month 0 becomes 01 in the output.
       */
      private String formatSelectedDate(int year, int monthZeroBased, int dayOfMonth) {
        // The picker's month is zero-based, as Calendar expects
        Calendar calendar = Calendar.getInstance();
        // Hours and minutes keep the current time; only the date fields reach the output pattern.
        calendar.set(year, monthZeroBased, dayOfMonth);

        // Format date as YYYY-MM-DD
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * Reads the range from the button texts, not from the picker fields, so what is displayed is
     * what is requested.
     */
    private void getListBidHistory()
    {
        dateToString = dateTo.getText().toString().trim();
        dateFromString = dateFrom.getText().toString().trim();

        progressBar.showDialog();
        // A new ApiConfig proxy is built for each request from AppConfig's Retrofit instance.
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        // Argument order is member id, then from date, then to date.
        Call<DataResponse> call = apiConfig.getTransectionHistory(memberId,dateFromString, dateToString);

        // Retrofit on Android delivers these callbacks on the main thread, so views can be changed
        // directly inside them.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response)
            {
                progressBar.hideDiaolg();
                // A non-2xx response only hides the dialog; the card, list and message keep
                // whatever state they had before.
                if (response.isSuccessful()) {
                    // Any status other than success, in any letter case, is handled as no data.
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // A null list from the body takes the empty-state branch below.
                        list = response.body().getTransectionHistoryList();
                        
                        // Show the results card
                        if (resultsCard != null) {
                            resultsCard.setVisibility(View.VISIBLE);
                        }

                        // check list is empty or not
                        if (list != null && !list.isEmpty()) {
                            // A new layout manager and adapter are built on each fetch, replacing
                            // the ones from any earlier search.
                            llm = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new TransectionHistoryAdapter(getContext(), list);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            if (txt != null) {
                                txt.setVisibility(View.GONE);
                            }
                        } else {
                            // Show no data message
                            if (txt != null) {
                                txt.setVisibility(View.VISIBLE);
                            }
                            recyclerView.setVisibility(View.GONE);
                            }
                    } else {
                        // Show the card even for error status to display "No data available"
                        if (resultsCard != null) {
                            resultsCard.setVisibility(View.VISIBLE);
                        }
                        if (txt != null) {
                            txt.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Returns once the fragment is detached, when getContext() would give null for the
                // toast.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });



    }

    /**
     * Called from onCreateView, where the activity is attached; FLAG_SECURE keeps the window's
     * content out of captures and non-secure displays.
     */
    private void enableScreenshotRestriction() {
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here ties the flag to this view's lifetime, so the next screen in the same
        // window can be captured unless it sets the flag itself.
        disableScreenshotRestriction();
    }

    private void disableScreenshotRestriction() {
        // getActivity() may be null if the view outlives the attachment, so the window is only
        // touched when it exists.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

}
