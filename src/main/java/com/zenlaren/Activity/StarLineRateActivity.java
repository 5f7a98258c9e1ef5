/*
 * Shows the star line game rate list in a RecyclerView and keeps the toolbar title and wallet
 * balance current. onCreate runs init, which binds the toolbar, sets a fallback title from the
 * MarketType intent extra and starts the rate request. mutablelivedata and roomdatabase then
 * attach LiveData observers. Profile details from DataViewModel are written into Room through
 * RoomViewModel, and the Room observer copies the stored wallet balance into
 * HomePageActivity.wallet_amt and the toolbar. init must run first, because the observers use
 * noteViewModel, toolbar and str_markettype, which it sets.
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

import com.zenlaren.AdapterClasses.StarLineRateAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.StarLineRateModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineRateActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * Each successful response replaces this list with the server list; new rows are never
     * appended to it.
     */
    List<StarLineRateModel>list=new ArrayList<>();
    StarLineRateAdapter adapter;
    LinearLayoutManager llm;
    TextView toolbarTitle;
    ProgressBar progressBar;
    /**
     * Status string of the last rate response, compared case-insensitively against "success".
     */
    String status;
    /**
     * The MarketType intent extra, used only to choose the toolbar title; the rate request does
     * not send it.
     */
    String str_markettype;
    /**
     * Static, so it points at the toolbar view of whichever instance ran init last; the Room
     * observer writes the balance into it.
     */
    public static TextView wallet_balanceToolbar;
    DataViewModel mainViewModel;
    private RoomViewModel noteViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_rate);

        // Order matters: init creates noteViewModel and finds the toolbar, and the observers
        // registered by the next two calls rely on both.
        init();
        mutablelivedata();
        roomdatabase();

    }

    private void init(){
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbar=findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(toolbar);



        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null when the extra is absent; the comparisons below call equalsIgnoreCase on the
        // literals, so a null value falls through to the else branch.
        str_markettype = getIntent().getStringExtra("MarketType");

        // Fallback title until admin details load: "starline_market_one" gets the jackpot title,
        // while "starline_market_two" and any other or missing value get the same starline title.
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("PLAY JACKPOT GAME RATE");
        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("STARLINE GAME RATE");
        } else {
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("STARLINE GAME RATE");
        }

        recyclerView=findViewById(R.id.starRateRecycler);

        progressBar=new ProgressBar(this);

        // The request starts only after the RecyclerView has been found, so the response callbacks
        // can use it.
        getRateListStarLine();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the rates asynchronously with Retrofit, whose Android callbacks run on the main
     * thread and can touch views directly. The progress dialog is hidden on every path: success,
     * non-success status, HTTP error and network failure.
     */
    private void getRateListStarLine(){
        progressBar.showDialog();
        ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
        // Sends the market type held in StarLineMarketActivity's static field, not this activity's
        // intent extra.
        Call<DataResponse>call=apiConfig.getStarLineRate(StarLineMarketActivity.str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()){
                    progressBar.hideDiaolg();
                    status=response.body().getStatus();
                    if (status.equalsIgnoreCase("success")){
                        list=response.body().getStarLineRateModels();

                        // A fresh layout manager and adapter are built on each successful
                        // response, so the rows shown always match the latest list.
                        llm=new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        adapter=new StarLineRateAdapter(getApplicationContext(),list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                    }
                    else {
                        // A non-success status only shows a toast and leaves any rows already on
                        // screen untouched.
                        Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.hideDiaolg();
                    Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }


    /**
     * Both observers are bound to this activity's lifecycle and fire again whenever DataViewModel
     * publishes new values.
     */
    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only non-empty lists are stored, and the whole list is wrapped in a single
                // ProfileDetailListTable row.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable=new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });




        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels!= null && adminDetaisModels.size() > 0) {
                    // The title becomes the game name for the market type plus " GAME RATE":
                    // "starline_market" uses getGamename, "_one" uses getGamename2 and "_two" uses
                    // getGamename3. A null name yields " GAME RATE" with a leading space, and an
                    // unmatched type keeps the fallback title from init.
                    if ("starline_market".equalsIgnoreCase(str_markettype)){
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename()!=null?adminDetaisModels.get(0).getGamename():"")+" GAME RATE");

                    }else if ("starline_market_one".equalsIgnoreCase(str_markettype)){
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename2()!=null?adminDetaisModels.get(0).getGamename2():"")+" GAME RATE");
                    }else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename3()!=null?adminDetaisModels.get(0).getGamename3():"")+" GAME RATE");
                    }
                }
            }
        });

    }

    /**
     * Observes the profile rows stored in Room, so a balance inserted by mutablelivedata flows
     * back out here.
     */
    public void roomdatabase(){
        noteViewModel.getprofiledetailslist().observe(this, new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {
                    // Takes the balance from the first profile of the first stored row and shares
                    // it through HomePageActivity's static field before showing it unchanged.
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);

                }
            }
        });
    }

}
