/*
 * Shows the logged-in customer's wallet transaction list. onCreateView reads the customer id from
 * the "CustomerDetails" preferences. init then finds the views, hides both the list and the
 * empty-state text, and calls getTransactionHistory, which enqueues one Retrofit request. Its
 * callbacks either show the RecyclerView with a fresh adapter or show the no-transactions message;
 * every outcome other than a success status with a non-empty list ends in that message. The
 * progress dialog opens before the request and is hidden in each callback branch that runs while
 * the fragment is still added.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransectionHistory extends Fragment {

    String memberId;
    /**
     * Status string of the last response; only "success", compared ignoring case, leads to showing
     * the list.
     */
    String status;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    View view;
    TextView txt;
    RelativeLayout layout_2;
    TransectionHistoryAdapter adapter;
    TransectionHistoryModel model;
    /**
     * On a success status this field is replaced by the response's list rather than appended to,
     * so the adapter only ever gets the latest fetch.
     */
    List<TransectionHistoryModel> list = new ArrayList<>();

    public TransectionHistory() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transection_history, container, false);
        // A missing CustomerId key yields "", which getTransactionHistory treats as not logged in
        // and so sends no request.
        SharedPreferences customerDetails = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = customerDetails.getString("CustomerId", "");
        // init must run after view and memberId are set, because it looks up views in view and
        // getTransactionHistory reads memberId.
        init();
        return view;
    }


    private void init() {
        // Resets the static flag on HomePageActivity each time this view is built.
        HomePageActivity.isHomeFragment = false;
        // A new dialog helper per view creation; showDialog and hideDiaolg are paired around the
        // request.
        progressBar = new ProgressBar(getActivity());
        recyclerView = view.findViewById(R.id.transectionHistoryRecycler);
        txt = view.findViewById(R.id.txt_history);
        layout_2 = view.findViewById(R.id.layout);

        // Both stay hidden until the response decides which one to show, so neither an empty list
        // nor the empty message flashes while loading.
        recyclerView.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);
        // The empty handler makes the layout clickable, so taps on it are consumed here instead of
        // reaching views behind it.
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        getTransactionHistory();
    }

    private void getTransactionHistory() {
        // Null is checked as well as empty; either case shows the empty message and returns before
        // any dialog opens.
        if (memberId == null || memberId.isEmpty()) {
            Toast.makeText(getContext(), "User not logged in properly", Toast.LENGTH_SHORT).show();
            txt.setText(getString(R.string.msg_no_wallet_transactions));
            txt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        // Shown only after the id check, so the early-return path never leaves a dialog open.
        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.GetTransactionHistory(memberId);
        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, so views can be touched directly.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The reply can arrive after the user has left this screen; getString throws when
                // the fragment is detached, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Hidden before branching, so every successful HTTP path closes the dialog
                    // whatever the status says.
                    progressBar.hideDiaolg();
                    status = response.body().getStatus();
                    // Case is ignored, so "Success" and "SUCCESS" both pass.
                    if (status.equalsIgnoreCase("success")) {
                        list = response.body().getTransectionHistoryList();
                        if (list == null || list.isEmpty()) {
                            txt.setText(getString(R.string.msg_no_wallet_transactions));
                            txt.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // The layout manager and adapter are rebuilt on each successful fetch
                            // instead of updating an existing adapter.
                            llm = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new TransectionHistoryAdapter(getContext(), list);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            txt.setVisibility(View.GONE);
                        }
                    } else {
                        // Any other status shows the same message as an empty list.
                        txt.setText(getString(R.string.msg_no_wallet_transactions));
                        txt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // HTTP error codes such as 4xx or 5xx land here and show the empty message.
                    progressBar.hideDiaolg();
                    txt.setText(getString(R.string.msg_no_wallet_transactions));
                    txt.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Retrofit calls onFailure for I/O errors and for failures while building or
                // converting the call.
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
                txt.setText(getString(R.string.msg_no_wallet_transactions));
                txt.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
}
