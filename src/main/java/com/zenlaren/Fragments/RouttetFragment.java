/*
 * Builds the roulette list screen. onCreateView sets up its own toolbar, shows a blocking spinner
 * and requests getRouttetGameList. The callback hides the spinner before filling the RecyclerView
 * or showing a toast. The request runs on every view creation, so coming back to this fragment
 * loads the list again.
 */
package com.zenlaren.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.RouttetGameAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.RouttetGameModel;
import com.zenlaren.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The roulette games with their open and close times and status, from getRouttetGameList.
 */
public class RouttetFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routtet, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("ROULETTE GAME");
        // The toolbar's wallet view is hidden on this screen.
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Back is handed to the host activity's own back handling.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        RecyclerView recyclerView = view.findViewById(R.id.routtetRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Built with the host activity, so showDialog does nothing if that activity is already
        // finishing.
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.getRouttetGameList().enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The spinner is hidden first in both callbacks, so the non-cancellable dialog
                // never stays up whatever the outcome.
                progressBar.hideDiaolg();
                // An HTTP error, a missing body or a missing list all become null, so they get the
                // same toast as an empty list.
                List<RouttetGameModel> list = response.isSuccessful() && response.body() != null ? response.body().getRouttetGameList() : null;
                if (list != null && !list.isEmpty()) {
                    // A new adapter is built for each response, with null as its third argument.
                    recyclerView.setAdapter(new RouttetGameAdapter(getContext(), list, null));
                } else {
                    Toast.makeText(getContext(), "No Any Game", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
