/*
 * Shows the game rate list fetched from the backend in a two-column grid. It also offers two cards
 * that open StarLineMarketActivity for different market types, unless the member's status is
 * pending. init wires the views, creates the progress dialog and then starts the fetch. The
 * Retrofit callback builds the adapter from the response and hides the dialog.
 */
package com.zenlaren.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.StarLineMarketActivity;
import com.zenlaren.AdapterClasses.GameRateAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameRateModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameRateFragment extends Fragment {

    View view;
    ProgressBar progressBar;
    RecyclerView recyclerViewRateList;
    GameRateAdapter adapter;
    LinearLayoutManager llm;
    List<GameRateModel> list = new ArrayList<>();
    String status;
    LinearLayout layout_2;


    public GameRateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_game_rate, container, false);
        init();

        return view;
    }

    private void init() {
        // Marks that the home fragment is no longer the one shown; HomePageActivity keeps this as
        // a static flag.
        HomePageActivity.isHomeFragment = false;
        recyclerViewRateList = view.findViewById(R.id.recyclerViewRateList);
        layout_2=view.findViewById(R.id.layout);

        // An empty listener still makes the layout clickable, so taps on it are consumed here
        // instead of reaching views behind the fragment.
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Play StarLine Market button
        CardView cardPlayStarline = view.findViewById(R.id.cardPlayStarline);
        // findViewById returns null when the layout has no such card, and then the card is simply
        // left without a listener.
        if (cardPlayStarline != null) {
            cardPlayStarline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null member status counts as not pending, so the market opens. Only
                    // "pending", in any letter case, blocks it.
                    if (HomePageActivity.member_status != null && HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                        Toast.makeText(getContext(), "Your account is pending. Please contact support.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                        // Both cards open the same activity; only the MarketType extra differs,
                        // and fromGameRate marks this screen as the launch point.
                        intent.putExtra("MarketType", "starline_market");
                        intent.putExtra("fromGameRate", true);
                        startActivity(intent);
                    }
                }
            });
        }

        // Play Jackpot Market button
        CardView cardPlayJackpot = view.findViewById(R.id.cardPlayJackpot);
        if (cardPlayJackpot != null) {
            cardPlayJackpot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomePageActivity.member_status != null && HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                        Toast.makeText(getContext(), "Your account is pending. Please contact support.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                        intent.putExtra("MarketType", "starline_market_one");
                        intent.putExtra("fromGameRate", true);
                        startActivity(intent);
                    }
                }
            });
        }

        // Must be created before gameRate, which shows it right away.
        progressBar = new ProgressBar(getActivity());

        gameRate();
    }

    private void gameRate() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameRateList();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // The fetched list replaces the field's empty list and is handed straight
                        // to a new adapter.
                        list = response.body().getGameRateList();

                        llm = new LinearLayoutManager(getContext());
                        recyclerViewRateList.setLayoutManager(llm);


                        adapter = new GameRateAdapter(list, getContext());
                        recyclerViewRateList.setHasFixedSize(true);
                        // This replaces the linear manager set just above, so the rates appear in
                        // two columns.
                        recyclerViewRateList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        recyclerViewRateList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), "No Any List", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after both successful and error HTTP responses, so the dialog always closes
                // once a response arrives.
                progressBar.hideDiaolg();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }
}
