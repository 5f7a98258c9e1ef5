/*
 * Shows the betting tabs for one market, whose id, name, status and open/close times arrive as
 * Intent extras, and keeps the toolbar wallet balance current. onCreate first requests the tab
 * list, then wires the views, then subscribes to view-model data, then fetches the game number
 * list. Whatever the tab request returns, the pager is given one locally built "GAME" tab, except
 * on a non-2xx HTTP reply. The market fields, the static countingList and the GameNumberList
 * holder are what the tab fragments created by MyAdapter can read.
 */
package com.zenlaren.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenlaren.AdapterClasses.MyAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.TabGameList;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;
import com.zenlaren.Utility.GameNumberList;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameCategoriesActivity extends BaseActivity implements View.OnClickListener, Serializable {
    /**
     * The market fields start as empty strings but onCreate overwrites them with getStringExtra,
     * which returns null for a missing extra, so any of them may be null afterwards.
     */
    String marketId = "";
    String marketName = "";
    String marketStatus = "";
    String marketOpenTime = "";
    String marketCloseTime = "";
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Static and public, so it outlives this activity and is shared with every other reader; init
     * clears and refills it with the 100 two-digit labels "00" to "99" each time the activity is
     * created.
     */
    public static List<String> countingList = new ArrayList<>();
    ProgressBar progressBar;
    private RoomViewModel noteViewModel;
    Toolbar toolbar;
    DataViewModel mainViewModel;
    List<TabGameList> list = new ArrayList<>();
    RelativeLayout wallet;
    ImageView imgSingleDigit;
    public TextView wallet_balanceToolbar,toolbarTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_categories);
        Intent intent = getIntent();

        // The dialog must exist before getListTab runs, because getListTab shows it straight away.
        progressBar = new ProgressBar(this);
        marketName = intent.getStringExtra("marketName");
        marketId = intent.getStringExtra("marketId");
        marketStatus = intent.getStringExtra("marketStatus");
        marketOpenTime = intent.getStringExtra("marketOpenTime");
        marketCloseTime = intent.getStringExtra("marketCloseTime");
        
        // Debug logging
        System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Market Data - ID: " + marketId + ", Name: " + marketName + ", Status: " + marketStatus);
        
        // getListTab runs before init, yet its callbacks touch viewPager and tabLayout. Retrofit's
        // enqueue delivers callbacks later on the main thread, after onCreate has returned, so
        // init has assigned those views by then.
        getListTab();
        init();
        // Must follow init, because its observers use noteViewModel and wallet_balanceToolbar,
        // which init assigns.
        mutablelivedata();
        singleDigite();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back key; returning true reports the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // A null marketName gives an empty title instead of a crash on toUpperCase.
        toolbarTitle.setText((marketName != null)?marketName.toUpperCase():"");
        // ViewModelProvider scoped to this activity, so the same RoomViewModel survives
        // configuration changes.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbarTitle.setText((marketName != null)?marketName.toUpperCase():"");
        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);

        // Tapping the wallet area in the toolbar opens WalletPageActivity; nothing is passed along
        // with it.
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategoriesActivity.this, WalletPageActivity.class));
            }
        });


        tabLayout = findViewById(R.id.tabLayout);
        // Tabs are stretched to share the full width of the layout.
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.viewPager);


        // getSupportActionBar is non-null here only because setSupportActionBar ran above; moving
        // these calls earlier would throw.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // set if you don't want to display title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Cleared first because the list is static: without this, a second visit would append
        // another 100 entries, giving 200.
        countingList.clear();
        for (int i = 0; i < 100; i++) {
            if (i < 10) {

                // Integer 0 plus a String concatenates, so i = 5 yields "05" while i = 42 goes to
                // the else branch and yields "42".
                countingList.add(0+String.valueOf(i));
            } else {
                countingList.add(String.valueOf(i));
            }

        }

    }
    public void getListTab() {
        progressBar.showDialog();
        // Asks the server for this market's tabs, passing the id and name read from the Intent.
        final ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        final Call<DataResponse> call = apiConfig.getTabGameList(marketId, marketName);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Hidden first in both callbacks, so the dialog closes whatever the outcome.
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    final String status = response.body().getStatus();
                    System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: API Response Status - " + status);
                    
                    // The status only decides which log line is printed; in both the success and
                    // failure branches the server's tab data is ignored and the list is replaced
                    // with getStandardGames.
                    if (status.equalsIgnoreCase("success")) {
                        // Don't use API response, always use standard games for all markets
                        // Clear any existing list and force standard games
                        list = getStandardGames();
                        System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Forcing standard single 'GAME' tab for all markets");
                        
                        if(list != null && list.size() > 0){
                            System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Creating adapter with " + list.size() + " tabs");
                            // MyAdapter receives the tab count, the tab list and all five market
                            // fields, so each tab can show the market's name, status and times.
                            MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                            viewPager.setAdapter(adapter);
                            // Links the TabLayout to the pager so the tab titles follow the
                            // adapter's pages; it must come after setAdapter.
                            tabLayout.setupWithViewPager(viewPager);
                            System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Adapter set successfully");
                        }else{
                            System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u201e\u00a2 GameCategoriesActivity: Tab list is null or empty - Using standard games");
                            // Force standard games even if API response is empty
                            list = getStandardGames();
                            if(list != null && list.size() > 0){
                                System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Using standard games for empty response - " + list.size() + " tabs");
                                MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                                viewPager.setAdapter(adapter);
                                tabLayout.setupWithViewPager(viewPager);
                                System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Standard games adapter set successfully");
                            } else {
                                System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u201e\u00a2 GameCategoriesActivity: Failed to create standard games for empty response");
                                Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // API returned failure, use standard games for all markets
                        System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u201e\u00a2 GameCategoriesActivity: API returned failure status - Using standard games for all markets");
                        list = getStandardGames();
                        if(list != null && list.size() > 0){
                            System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Using standard games - " + list.size() + " tabs");
                            MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                            viewPager.setAdapter(adapter);
                            tabLayout.setupWithViewPager(viewPager);
                            System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Standard games adapter set successfully");
                        } else {
                            System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u201e\u00a2 GameCategoriesActivity: Failed to create standard games");
                            Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    // A non-2xx HTTP reply is the only path that leaves the pager with no adapter;
                    // the user sees the status code in a toast.
                    System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u201e\u00a2 GameCategoriesActivity: API response not successful - " + response.code());
                    Toast.makeText(GameCategoriesActivity.this, "Server error: " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u201e\u00a2 GameCategoriesActivity: Network failure - Using standard games");
                // Use standard games on network failure
                list = getStandardGames();
                // A network failure still shows the single "GAME" tab, so the screen stays usable
                // offline.
                if(list != null && list.size() > 0){
                    System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Using standard games for network failure - " + list.size() + " tabs");
                    MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Standard games adapter set successfully for network failure");
                } else {
                    System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u201e\u00a2 GameCategoriesActivity: Failed to create standard games for network failure");
                    Toast.makeText(GameCategoriesActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // fetch the game number list
    public void singleDigite(){
        // Runs independently of getListTab; the two requests may complete in either order.
        final ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        final Call<DataResponse> call = apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equalsIgnoreCase("success")){
                        // Stores the server's numbers in the GameNumberList holder, where other
                        // screens can read them; no adapter is refreshed when it arrives.
                        GameNumberList.setGameNumberList(response.body().getNumberList());
                    }
                    else {
                        // A non-success status shows a toast, while a non-2xx HTTP reply falls
                        // through with no message.
                        Toast.makeText(getApplicationContext(), "List Can Not Fetch", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Uses the application context, so the toast can still be shown if the activity is
                // finishing.
                Toast.makeText(getApplicationContext(), "Network Conneciton Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setArguments(Bundle args) {

    }
    
    // Method to create standard game tabs
    private List<TabGameList> getStandardGames() {
        // Builds a fresh list on each call, holding exactly one TabGameList with game id "1" and
        // the title "GAME", and getListTab uses it on every path that creates the adapter.
        List<TabGameList> standardGames = new ArrayList<>();
        
        // Only one game type for all markets - GAME
        TabGameList gameTab = new TabGameList();
        gameTab.setMarket_game_id("1");
        gameTab.setTab_game_name("GAME");
        standardGames.add(gameTab);
        System.out.println("\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b0\u00c3\u0192\u00e2\u20ac\u00a6\u00c3\u201a\u00c2\u00b8\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u008d GameCategoriesActivity: Created standard fallback with single 'GAME' tab");
        
        return standardGames;
    }

    public void mutablelivedata() {
        // Scoped to this activity; observe(this) ties both observers below to its lifecycle, so
        // updates arrive only while it is started and stop when it is destroyed.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // A null or empty profile list is skipped, so the stored profile rows are left as
                // they were.
                if(profileDetailsModals != null && profileDetailsModals.size()>0){
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    // Wraps the whole list into one ProfileDetailListTable row and hands it to the
                    // Room view model for insertion.
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        

        // Each new balance string replaces the toolbar text; a null value keeps the previous
        // balance on screen.
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Prefixes the Indian rupee sign, so a balance of "250" is shown as ₹250.
                    wallet_balanceToolbar.setText("\u20b9" + s);
                }
            }
        });
        
    }


}
