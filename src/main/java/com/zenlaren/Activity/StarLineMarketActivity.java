/*
 * Shows the markets of one star-line market type, chosen by the "MarketType" extra, with that
 * type's game rates, and sends taps on to betting, history, rate and chart screens. onCreate runs
 * init first because init stores the type in the static str_markettype, which the observers and
 * the rate request then read. The market list and toolbar title come from DataViewModel LiveData
 * observers, while the rates come from a direct Retrofit call. Pull-to-refresh asks
 * FetchDataRepository to reload, and the observers redraw whatever their LiveData next holds.
 * Profile details are written to Room, and the stored copy sets HomePageActivity.wallet_amt.
 */
package com.zenlaren.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlaren.AdapterClasses.StarLineMarketAdapter;
import com.zenlaren.AdapterClasses.StarLineRateAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.StarLineMarketModel;
import com.zenlaren.Models.StarLineRateModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own header views and, through onClickListener, for the rows
 * that StarLineMarketAdapter builds.
 */
public class StarLineMarketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced as a whole by each successful rate response, never appended to.
     */
    List<StarLineRateModel> listRate = new ArrayList<>();
    RecyclerView recyclerViewRate;
    StarLineRateAdapter adapterRate;
    Toolbar toolbar;
    TextView toolbarTitle,txt_gamerate;
    /**
     * Static, so a single value is shared by every instance and by other classes; each new
     * instance overwrites it in init.
     */
    public static String str_markettype;
    TextView starLineRate;
    ImageView chartStarline;
    DataViewModel mainViewModel;

    private RoomViewModel noteViewModel;

    LinearLayoutManager llmm;
    SwipeRefreshLayout starLineMarketSwipe;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    /**
     * Row index read from the tapped view's tag in onClick.
     */
    int position;
    /**
     * Status text of the latest rate or market response; each callback overwrites it.
     */
    String status;

    String bettingTimeStarLine;
    String statusStarLine;
    String marketName = "StarLineGame";
    LinearLayout starLineWinningNumberHistory, historyStarLineBid,starlinemarket;

    StarLineMarketAdapter adapter;
    /**
     * Rows that onClick indexes by tag. The market observer swaps in each non-empty list, so row
     * tags must match positions in the latest list.
     */
    List<StarLineMarketModel> list = new ArrayList<>();

    ProgressBar progressBar;
    public static TextView wallet_balanceToolbar;

    /**
     * Handed to each StarLineMarketAdapter, so row taps reach the same onClick dispatch as the
     * header views.
     */
    View.OnClickListener onClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_market);
        // Must come before mutablelivedata and getRateListStarLine, since both read
        // str_markettype, which init sets from the intent.
        init();
        mutablelivedata();
        getRateListStarLine();

        roomdatabase();
    }

    private void init() {

        toolbar = findViewById(R.id.toolbarStarline);
        chartStarline = toolbar.findViewById(R.id.chartStarline);
        chartStarline.setOnClickListener(this);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);

        // Created before mutablelivedata, whose profile observer inserts through it.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        onClickListener = this::onClick;
        progressBar = new ProgressBar(this);
        recyclerView = findViewById(R.id.starLineMarketRecyclerView);
        txt_gamerate = findViewById(R.id.txt_gamerate);
        recyclerViewRate = findViewById(R.id.starRateRecycler);
        if (recyclerViewRate == null) {
            recyclerViewRate = findViewById(R.id.starRateRecycler);
        }
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.starLineMarketRecyclerView);
        }
        // Null when the extra is absent; the branches below then fall to the default. Matching
        // ignores case, so "STARLINE_MARKET_ONE" takes the first branch.
        str_markettype = getIntent().getStringExtra("MarketType");

        // Set dynamic titles based on market type
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            toolbarTitle.setText(getString(R.string.title_play_jackpot).toUpperCase());
            txt_gamerate.setText(getString(R.string.label_kolkata_game_rates));
        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
            toolbarTitle.setText(getString(R.string.title_star_line_game).toUpperCase());
            txt_gamerate.setText(getString(R.string.label_starline_game_rates));
        } else {
            // StarLine Game
            toolbarTitle.setText(getString(R.string.title_star_line_game).toUpperCase());
            txt_gamerate.setText(getString(R.string.label_starline_game_rates));
        }
        starlinemarket = findViewById(R.id.starlinemarket);
        historyStarLineBid = findViewById(R.id.historyStarLineBid);
        starLineWinningNumberHistory = findViewById(R.id.starLineWinningNumberHistory);
        starLineRate = findViewById(R.id.starLineRate);
        historyStarLineBid.setOnClickListener(this);
        starLineWinningNumberHistory.setOnClickListener(this);
        starLineRate.setOnClickListener(this);
        starlinemarket.setOnClickListener(this::onClick);

        // The home-as-up arrow set here is routed to onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        starLineMarketSwipe = findViewById(R.id.starLineMarketSwipe);
        // Needs starLineMarketSwipe assigned on the line above.
        setupSwipeRefresh();
    }

    private void setupSwipeRefresh() {
        // A layout without the swipe view simply gets no refresh gesture.
        if (starLineMarketSwipe == null) return;
        starLineMarketSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (progressBar != null) progressBar.showDialog();
                // The spinner stops at once; the progress dialog shown above is the loading sign
                // until the market observer or the else branch below hides it.
                starLineMarketSwipe.setRefreshing(false);

                // Refresh core data from repository
                FetchDataRepository.getAdminDetails();
                FetchDataRepository.getAdminDetailsall();
                FetchDataRepository.getMemberDetail();
                FetchDataRepository.profileDetails();

                // Skips the market request when no type was passed, and hides the dialog that its
                // observer would have hidden. The rate request below still runs with the same value.
                if (str_markettype != null && !str_markettype.isEmpty()) {
                    FetchDataRepository.getStarLineMarket(str_markettype);
                } else if (progressBar != null) {
                    progressBar.hideDiaolg();
                }

                // Rates are fetched directly rather than through the repository, so they never
                // pass through the observers and never hide the dialog.
                getRateListStarLine();
            }
        });
    }

    /**
     * Requests the rate table for str_markettype. On a "success" status it builds a new layout
     * manager and adapter each time rather than updating the old ones. A non-success status or a
     * network failure shows a toast; an HTTP error response shows nothing.
     */
    private void getRateListStarLine() {

        ApiConfig service = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = service.getStarLineRate(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {

                    status = response.body().getStatus();

                    // Status is compared ignoring case, so "SUCCESS" is accepted too.
                    if (status.equalsIgnoreCase("success")) {
                        listRate = response.body().getStarLineRateModels();
                        if (recyclerViewRate != null) {
                            llmm = new LinearLayoutManager(StarLineMarketActivity.this);
                            recyclerViewRate.setLayoutManager(llmm);
                            adapterRate = new StarLineRateAdapter(StarLineMarketActivity.this, listRate);
                            recyclerViewRate.setAdapter(adapterRate);
                            adapterRate.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_list_cant_fetch), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getGameList() {
        progressBar.showDialog();
        ApiConfig service = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = service.getStarLineMarket(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {

                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        list = response.body().getStarLineMarketList();
                        if (recyclerView != null) {
                            llm = new LinearLayoutManager(StarLineMarketActivity.this);
                            recyclerView.setLayoutManager(llm);
                            adapter = new StarLineMarketAdapter(StarLineMarketActivity.this, list, onClickListener);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_list_cant_fetch), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.startLineTopLayout || v.getId() == R.id.playstarline ||
                v.getId() == R.id.starLinestop || v.getId() == R.id.img_play_starline) {
            Object tag = v.getTag();
            // A view with no tag or a non-Integer tag is ignored.
            if (!(tag instanceof Integer)) {
                return;
            }
            // For example, a tag of 2 selects the third market in list.
            position = (Integer) tag;
            bettingTimeStarLine = String.valueOf(list.get(position).getMarket_time());
            statusStarLine = String.valueOf(list.get(position).getActive_status());
            String marketId = String.valueOf(list.get(position).getMarket_id());

            // Compared ignoring case: "ACTIVE" opens the category screen, "close" shows a toast,
            // and any other status, such as an empty one, does nothing.
            if (list.get(position).getActive_status().equalsIgnoreCase("Active")) {
                Intent intent = new Intent(this, StarLineCategoryActivity.class);
                intent.putExtra("bettingTimeStarLine", bettingTimeStarLine);
                intent.putExtra("MarketId", marketId);
                intent.putExtra("MarketType", str_markettype);
                intent.putExtra("statusStarLine", statusStarLine);
                startActivity(intent);
            } else if (list.get(position).getActive_status().equalsIgnoreCase("Close")) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_betting_coming_soon), Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.historyStarLineBid) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineTransectionHistoryAcitvity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starLineWinningNumberHistory) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineWinningHistoryActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starLineRate) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineRateActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.chartStarline) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineChartActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starlinemarket) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineChartActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // Hides any dialog left from a refresh so it does not stay up while paused; any exception
        // from the dialog is ignored so that super.onPause still runs.
        try {
            if (progressBar != null) {
                progressBar.hideDiaolg();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Repeats the pause guard so the dialog is also hidden when the activity stops.
        try {
            if (progressBar != null) {
                progressBar.hideDiaolg();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Registers all network observers against this activity's lifecycle, so they stop on destroy
     * and deliver the latest value when active again.
     */
    public void mutablelivedata() {

        try {
            // Resets the repository's shared market list to null; the market observer below skips
            // null, so no rows are drawn from that value. Errors from the reset are ignored.
            FetchDataRepository.starlinemarketlist.setValue(null);
        } catch (Exception s) {
        }
        // ViewModelProvider(this) returns the same DataViewModel across configuration changes of
        // this activity.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only non-empty lists are stored. The whole list goes into one
                // ProfileDetailListTable, which roomdatabase reads back by taking its first entry.
                if (profileDetailsModals != null) {
                    if (profileDetailsModals.size() > 0) {
                        ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                        noteViewModel.InsertProfileDetailList(profileDetailListTable);
                    }
                }
            }
        });

        // Registered with the market type read at this moment; a later change to str_markettype
        // does not re-key this observer.
        mainViewModel.getstarlinemarketlist(str_markettype).observe(this, new Observer<List<StarLineMarketModel>>() {
            @Override
            public void onChanged(List<StarLineMarketModel> starLineMarketModels) {
                // Runs on every emission, null or empty included, which is what closes the dialog
                // that a refresh opened.
                try {
                    if (progressBar != null) {
                        progressBar.hideDiaolg();
                    }
                } catch (Exception s) {
                    s.printStackTrace();
                }
                if (starLineMarketModels != null) {
                    // An empty list leaves the previous rows and adapter in place.
                    if (starLineMarketModels.size() > 0) {
                        list = starLineMarketModels;
                        if (recyclerView != null) {
                            // A fresh manager and adapter per emission, carrying onClickListener
                            // so row taps reach onClick.
                            llm = new LinearLayoutManager(StarLineMarketActivity.this);
                            recyclerView.setLayoutManager(llm);
                            adapter = new StarLineMarketAdapter(StarLineMarketActivity.this, list, onClickListener);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        });

        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if (adminDetaisModels1 != null) {
                    if (adminDetaisModels1.size() > 0) {
                        // As in init(), each comparison is called on the literal, so a missing
                        // type matches none. Market types not matched below keep the title set
                        // in init().
                        if ("starline_market".equalsIgnoreCase(str_markettype)) {
                            TextView tvtoolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                            String gName = "";
                            // Only the first admin entry is read; a null game name gives a blank
                            // title, since "" upper-cased stays "".
                            if (adminDetaisModels1.get(0).getGamename() != null) {
                                gName = adminDetaisModels1.get(0).getGamename();
                            }
                            tvtoolbarTitle.setText(gName.toUpperCase());
                        } else if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
                            TextView tvtoolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                            tvtoolbarTitle.setText(getString(R.string.title_play_jackpot).toUpperCase());
                        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
                            TextView tvtoolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                            String gName = "";
                            // A null or empty third game name falls back to the string resource.
                            if (adminDetaisModels1.get(0).getGamename3() != null && !adminDetaisModels1.get(0).getGamename3().isEmpty()) {
                                gName = adminDetaisModels1.get(0).getGamename3();
                            } else {
                                gName = getString(R.string.title_star_line_game);
                            }
                            tvtoolbarTitle.setText(gName.toUpperCase());
                        }

                        // Set game rates title based on market type
                        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
                            txt_gamerate.setText(getString(R.string.label_kolkata_game_rates));
                        } else {
                            // StarLine and other markets
                            txt_gamerate.setText(getString(R.string.label_starline_game_rates));
                        }
                    }
                }
            }
        });
    }


    public void roomdatabase() {
        // Reads the stored profile list back from Room and feeds HomePageActivity's wallet amount.
        noteViewModel.getprofiledetailslist().observe(this, new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null) {
                    if (profileDetailListTables.size() > 0) {
                        // Takes the first stored table and its first profile model and writes the
                        // balance into a static field on HomePageActivity.
                        HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Return to the home page and ask it to show the game rates
        boolean fromGameRate = getIntent().getBooleanExtra("fromGameRate", false);
        if (fromGameRate) {
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.putExtra("navigateToGameRate", true);
            // CLEAR_TOP removes screens above an existing HomePageActivity in the task, and
            // SINGLE_TOP hands it this intent instead of creating a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar arrow through the same back logic; returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }
}
