/*
 * Shows the Gali Deshawar market list and rate, and routes taps on its rows and header links to
 * other screens. Markets arrive two ways: observers on a DataViewModel fill the list when the view
 * model delivers data, and a swipe-to-refresh makes a direct Retrofit call that rebuilds the same
 * list, adapter and rate text. Both paths store the markets in the static marketList, which the
 * click handler indexes with the position tag on each row, so the list and the adapter on screen
 * must stay in step. init must run after the layout is set, since it looks up the views that the
 * observers and callbacks write to.
 */
package com.zenlaren.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlaren.AdapterClasses.MarketListAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.MarketListModel;
import com.zenlaren.Models.TabGameList;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener both for its own history links and, through the listener handed to
 * MarketListAdapter, for taps on market rows.
 */
public class PlayGaliDeshawarActivity extends BaseActivity implements View.OnClickListener {

    TextView galiDeshawarWinningHistory;
    /**
     * Method reference to onClick, passed to each MarketListAdapter so row taps reach this
     * activity's onClick.
     */
    View.OnClickListener onClickListener;
    TextView txt_delhirate, historyGaliDeshawar;
    RecyclerView recycleViewGaliDwshawar;
    SwipeRefreshLayout swipeRefreshLayout;
    private String memberStatus;
    private String memberId;
    public static String status;
    /**
     * Static, and replaced wholesale on each non-empty load; onClick reads it by adapter position,
     * so it must be the same list the current adapter was built from.
     */
    public static List<MarketListModel> marketList = new ArrayList<>();
    public static List<TabGameList> list = new ArrayList<>();
    public static LinearLayoutManager llm;
    MarketListAdapter adapter;
    DataViewModel mainViewModel;
    /**
     * Public and static, so the chosen market's id, name and status stay readable from outside
     * this instance; each row tap overwrites them, and each load sets marketId to the first
     * market's id.
     */
    public static String marketId;
    public static String marketName;
    public static String marketStatus;
    /**
     * Static dialog created in finds with this activity as its context; marketListModel shows it
     * and both Retrofit callbacks hide it.
     */
    public static ProgressBar progressBar;

    RelativeLayout wallet;

    Intent intent;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_gali_deshawar);
        init();
    }

    /**
     * Order matters: finds binds the views before the observers and refresh listener that write to
     * them are set up, and memberStatus is read before any adapter is built with it.
     */
    public void init() {
        onClickListener = this::onClick;
        finds();
        // Reads the stored customer id and status from the private "CustomerDetails" preferences,
        // defaulting to empty strings when absent.
        SharedPreferences preferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = preferences.getString("CustomerId", "");
        memberStatus = preferences.getString("CustomerStatus", "");
        mutablelivedata();
        swaipRefreshMethod();
    }

    public void finds() {
        progressBar = new ProgressBar(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = toolbar.findViewById(R.id.toolbarTitle);
        textView.setText(getString(R.string.gali));
        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setVisibility(View.GONE);

        recycleViewGaliDwshawar = findViewById(R.id.recycleViewGaliDwshawar);
        historyGaliDeshawar = findViewById(R.id.historyGaliDeshawar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        txt_delhirate = findViewById(R.id.txt_delhirate);
        historyGaliDeshawar.setOnClickListener(this);
        galiDeshawarWinningHistory = findViewById(R.id.galiDeshawarWinningHistory);
        galiDeshawarWinningHistory.setOnClickListener(this);
    }

    public void mutablelivedata() {
        // The view model is scoped to this activity, so it outlives configuration changes, while
        // the observers are tied to this instance's lifecycle.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getdelhimarket().observe(this, new Observer<List<MarketListModel>>() {
            @Override
            public void onChanged(List<MarketListModel> marketListModels) {
                // A null or empty list is ignored, leaving the rows already shown in place.
                if (marketListModels != null && marketListModels.size() > 0) {
                    marketList = marketListModels;
                    marketId = marketList.get(0).getMarketId();
                    if (marketList.size() > 0) {
                        // Each update builds a fresh layout manager and adapter instead of
                        // changing the old adapter's data.
                        llm = new LinearLayoutManager(getApplicationContext());
                        recycleViewGaliDwshawar.setLayoutManager(llm);
                        adapter = new MarketListAdapter(getApplicationContext(), marketList, onClickListener, memberStatus);
                        recycleViewGaliDwshawar.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mainViewModel.getdelhirate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                txt_delhirate.setText(s.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the adapter recycles the rows, which cancels their countdowns.
        recycleViewGaliDwshawar.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void marketListModel() {
        // Shows the blocking progress dialog; onResponse and onFailure both hide it, so it is
        // dismissed whatever the outcome.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        retrofit2.Call<DataResponse> call = apiConfig.getDelhiMarket();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // An unsuccessful HTTP response shows nothing beyond dismissing the dialog.
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    // Compared without regard to case, so "Success" or "SUCCESS" also count; any
                    // other status shows the "No Any Market" toast.
                    if (status.equalsIgnoreCase("success")) {
                        // A successful but empty list leaves marketList, the adapter and the rate
                        // untouched, so the rows shown still index marketList.
                        if (response.body().getMarketList().size() > 0) {
                            marketList = response.body().getMarketList();
                            marketId = marketList.get(0).getMarketId();
                            llm = new LinearLayoutManager(getApplicationContext());
                            txt_delhirate.setText(response.body().getDelhiRate());
                            recycleViewGaliDwshawar.setLayoutManager(llm);
                            adapter = new MarketListAdapter(getApplicationContext(), marketList, onClickListener, memberStatus);
                            recycleViewGaliDwshawar.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Any Market", Toast.LENGTH_SHORT).show();
                    }
                }
                progressBar.hideDiaolg();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
            }
        });
    }

    private void swaipRefreshMethod() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress dialog from marketListModel
                // shows the load instead.
                swipeRefreshLayout.setRefreshing(false);
                marketListModel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two header links open the bid history and winning history screens with no extras.
        if (v.getId() == R.id.historyGaliDeshawar) {
            Intent intent = new Intent(getApplicationContext(), GaliDeshawarBidHistoryActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.galiDeshawarWinningHistory) {
            Intent intent = new Intent(getApplicationContext(), GaliDeshawarWinningHistoryActivity.class);
            startActivity(intent);
        } else if (R.id.img_graph == v.getId()) {
            // The row's plain tag holds its adapter position, so a tag of 2 reads
            // marketList.get(2); a second tag, keyed by R.integer.game_list_recycler_position,
            // holds the row view to shake.
            position = (int) v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            String activeStatus = String.valueOf(marketList.get(position).getMarketActiveStatus());
            // Only "active", in any case, opens the chart, which gets the id under the key
            // "MarketId" with a capital M, not the "marketId" key used for game categories.
            if (activeStatus.equalsIgnoreCase("active")) {
                Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                intent.putExtra("MarketId", marketId);
                startActivity(intent);

            } else {
                // The keyed row view may be missing, in which case the shake is skipped while the
                // vibration and toast still happen.
                View current1 = (View) v.getTag(R.integer.game_list_recycler_position);
                if (current1 != null) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    current1.startAnimation(anim);
                }
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrates for 500 milliseconds.
                vibrator.vibrate(500);
                Toast.makeText(getApplicationContext(), "Market is Closed", Toast.LENGTH_SHORT).show();

            }
        }

        else if (R.id.game_list_linear_layout == v.getId() || R.id.img_play == v.getId()) {
            // Uses the same position tag as the graph button; the row's id, name and status are
            // copied into the static fields before the status decides what happens.
            position = (int) v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            marketName = String.valueOf(marketList.get(position).getMarketName());
            marketStatus = String.valueOf(marketList.get(position).getMarketActiveStatus());

            // "active" opens the game categories with id, name, status and times. "Close" shakes,
            // vibrates and shows a toast. "Betting" shakes and vibrates with no toast. Any other
            // status does nothing.
            if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("active")) {
                intent = new Intent(getApplicationContext(), GameCategoriesActivity.class);
                intent.putExtra("marketStatus", marketStatus);
                intent.putExtra("marketId", marketId);
                intent.putExtra("marketName", marketName);
                intent.putExtra("marketOpenTime", marketList.get(position).getMarketOpenTime());
                intent.putExtra("marketCloseTime", marketList.get(position).getMarketCloseTime());
                startActivity(intent);
            }
            else if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Close")) {
                View v1 = (View) v.getTag(R.integer.game_list_recycler_position);
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                v1.startAnimation(anim);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                Toast.makeText(getApplicationContext(), "Market is Closed", Toast.LENGTH_SHORT).show();

            } else if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Betting")) {

                View v1 = (View) v.getTag(R.integer.game_list_recycler_position);
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                v1.startAnimation(anim);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(500);

            }

        }
    }
}
