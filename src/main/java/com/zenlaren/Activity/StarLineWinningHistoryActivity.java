/*
 * Loads a star line market result list from the server into a RecyclerView, and keeps the toolbar
 * title and wallet balance in step with shared view model data. onCreate sets a first title from
 * the "MarketType" intent extra and starts the request in init, then mutablelivedata subscribes to
 * DataViewModel. When admin details arrive, the title is replaced by a game name chosen by market
 * type. Profile details are copied into the Room store through RoomViewModel, and the wallet
 * balance is shown with a rupee sign. The request is asynchronous, so the list and the title
 * updates can land in any order.
 */
package com.zenlaren.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.StarLineWinningHistoryAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.StarLineMarketModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineWinningHistoryActivity extends BaseActivity{
    RecyclerView recyclerView;
    StarLineWinningHistoryAdapter adapter;
    LinearLayoutManager llm;
    List<StarLineMarketModel> list=new ArrayList<>();
    String status;
    ProgressBar progressBar;
    TextView toolbarTitle;
    Toolbar toolbar;
    /**
     * Static, so it holds the view from the most recently created instance of this activity, and
     * the wallet observer writes to that view.
     */
    public static TextView wallet_balanceToolbar;
    DataViewModel mainViewModel;
   /**
    * Null when the intent has no "MarketType" extra; both title branches handle null, one by
    * calling equalsIgnoreCase on the constant and one by an explicit check.
    */
   String str_markettype;
    private RoomViewModel noteViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_winning_history);
        // init must run first because the observers registered here read toolbar and
        // noteViewModel, and an observer can fire as soon as it is added if its LiveData already
        // holds a value.
        init();
        mutablelivedata();
    }

    private void init() {
        // Created before mutablelivedata, whose profile observer inserts through it.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbar=findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        str_markettype = getIntent().getStringExtra("MarketType");
        // Sets a first title only; "starline_market" and null fall through to the plain title, and
        // the admin details observer later overwrites it.
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("PLAY JACKPOT" + " " + "TODAY'S RESULTS");
        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("STARLINE GAME" + " " + "TODAY'S RESULTS");
        } else {
            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("TODAY'S RESULTS");
        }
        recyclerView=findViewById(R.id.starLineWinningHistory);
        // Must exist before getGameList, which shows it straight away.
        progressBar=new ProgressBar(this);
        getGameList();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    private void getGameList() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The market type sent is the static field on StarLineMarketActivity, not this activity's
        // str_markettype taken from the intent.
        Call<DataResponse> call=apiConfig.getStarLineMarket(StarLineMarketActivity.str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    // The dialog is hidden on every HTTP outcome, success or not.
                    progressBar.hideDiaolg();
                    status = response.body().getStatus();
                    if(status.equalsIgnoreCase("success")){
                        // Each success replaces the whole list and builds a new layout manager and
                        // adapter rather than updating the old ones.
                        list=response.body().getStarLineMarketList();
                        llm = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new StarLineWinningHistoryAdapter(getApplicationContext(), list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.hideDiaolg();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // A transport failure only shows a toast; the list stays as it was.
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }
    /**
     * Registers three observers tied to this activity's lifecycle, so they stop when it is
     * destroyed.
     */
    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Null or empty lists are ignored; otherwise the whole list is wrapped in one
                // ProfileDetailListTable and inserted.
                if(profileDetailsModals !=null&&profileDetailsModals.size() > 0){
                    ProfileDetailListTable tableNotes = new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(tableNotes);
                }
            }
        });
        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if(adminDetaisModels1!=null&&adminDetaisModels1.size()>0){
                    // Only the first admin record is used: "starline_market" takes getGamename,
                    // "_one" getGamename2, "_two" getGamename3; a null name becomes "", giving "
                    // TODAY'S RESULTS" with a leading space.
                    if(str_markettype!=null){
                        if(str_markettype.equalsIgnoreCase("starline_market")){
                            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels1.get(0).getGamename()!=null? adminDetaisModels1.get(0).getGamename():"")+ " " + "TODAY'S RESULTS");
                        }else if(str_markettype.equalsIgnoreCase("starline_market_one")) {
                            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels1.get(0).getGamename2()!=null? adminDetaisModels1.get(0).getGamename2():"")+ " " + "TODAY'S RESULTS");
                        }else if(str_markettype.equalsIgnoreCase("starline_market_two")) {
                            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels1.get(0).getGamename3()!=null? adminDetaisModels1.get(0).getGamename3():"")+ " " + "TODAY'S RESULTS");
                        }else{
                            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("TODAY'S RESULTS");
                        }
                    }else{
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("TODAY'S RESULTS");
                    }
                }
            }
        });
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null){
                    // For example a value of "250" is shown as "₹250"; a null value leaves the
                    // previous text.
                    wallet_balanceToolbar.setText("₹"+s);
                }
            }
        });
    }

}
