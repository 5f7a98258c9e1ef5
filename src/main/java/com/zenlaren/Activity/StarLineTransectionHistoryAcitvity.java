/*
 * Lets the user pick a from date and a to date, then loads the star line bid history for that
 * range into a RecyclerView. onCreate reads the member id from SharedPreferences, blocks
 * screenshots of the window, binds views with both dates preset to today, and registers
 * DataViewModel observers for profile data, wallet balance and the toolbar title. Nothing is
 * fetched until the show button is pressed. onClick sends the two date fields to date pickers and
 * sends the button to getHistoryStarLine, which reads whatever the date fields show. onDestroy
 * lifts the screenshot block again.
 */
package com.zenlaren.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.StarLineTransectionHistoryAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.StarLineTrasactionHistoryModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineTransectionHistoryAcitvity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    List<StarLineTrasactionHistoryModel>list=new ArrayList<>();
    RecyclerView recyclerView;
    StarLineTransectionHistoryAdapter adapter;
    LinearLayoutManager llm;
    /**
     * An empty string when no CustomerId is stored; it is sent unchanged with each history
     * request.
     */
    String memberId;
    TextView noListText;
    String str_markettype;
    TextView toolbarTitle;
    ProgressBar progressBar;
    /**
     * Static, so it holds the toolbar view of the instance that ran init last; the wallet observer
     * writes into it.
     */
    public static TextView wallet_balanceToolbar;
    DataViewModel mainViewModel;
    private RoomViewModel noteViewModel;
    AppCompatButton showBidHistoryBtn;
    /**
     * Today's date as yyyy-MM-dd, used to prefill both range fields.
     */
    String getCurrentDate;

    TextView dateFrom;
    TextView dateTo;
    /**
     * A copy of the field texts taken at request time; the TextViews, not these strings, hold the
     * user's choice between requests.
     */
    String dateToString="";
    String dateFromString="";
    /**
     * Seed values for the date pickers; each picker click resets them to today.
     */
    int year, month, dayOfMonth;
    TextView txt;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_transection_history_acitvity);

        // Reads the "CustomerId" key from the private "CustomerDetails" preferences, defaulting to
        // an empty string.
        SharedPreferences sharedPreferences=getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId=sharedPreferences.getString("CustomerId","");

        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays
        // until onDestroy clears it.
        enableScreenshotRestriction();

        init();

        mutablelivedata();
    }

    private void init(){
        progressBar=new ProgressBar(this);
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbar=findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);
        noListText=findViewById(R.id.noListText);
        str_markettype = getIntent().getStringExtra("MarketType");
        dateFrom=findViewById(R.id.dateFrom);
        dateTo=findViewById(R.id.dateTo);
        showBidHistoryBtn=findViewById(R.id.showBidHistoryBtn);
        txt=findViewById(R.id.txt);
        // The activity handles clicks for both date fields and the show button itself, and onClick
        // tells them apart by view id.
        showBidHistoryBtn.setOnClickListener(this);
        dateFrom.setOnClickListener(this);
        dateTo.setOnClickListener(this);


        setSupportActionBar(toolbar);



        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fallback title until admin details arrive: "starline_market_one" gets the jackpot title,
        // and every other or missing value gets the starline title.
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("PLAY JACKPOT BID HISTORY");
        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("STARLINE GAME BID HISTORY");
        } else {
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("STARLINE GAME BID HISTORY");
        }

        recyclerView=findViewById(R.id.starLineTransectionHistoryRecyclerView);

        // Both ends of the range default to today, so pressing show without picking dates asks for
        // a single day's history.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        getCurrentDate = sdf.format(new Date());
        dateTo.setText(getCurrentDate);

        dateFrom.setText(getCurrentDate);

    }




    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads the range straight from the two TextViews, so the text last written by a picker or by
     * init is what gets sent, in yyyy-MM-dd form.
     */
    private void getHistoryStarLine(){

        dateToString= dateTo.getText().toString().trim();
        dateFromString=dateFrom.getText().toString().trim();

        progressBar.showDialog();

        ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
        // The arguments go in this order: member id, market type from StarLineMarketActivity's
        // static field, from date, to date.
        Call<DataResponse>call=apiConfig.getStarLineHistory(memberId, StarLineMarketActivity.str_markettype,dateFromString,dateToString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()){
                    progressBar.hideDiaolg();

                    // Status is matched case-insensitively. Any other status only shows a toast
                    // and leaves the earlier rows and noListText as they were.
                    if (response.body().getStatus().equalsIgnoreCase("success")){
                        list=response.body().getStarLineMarketModels();
                        // An empty result clears the earlier rows and shows noListText.
                        if (list.size()!=0){

                        // A new adapter is built on each non-empty result, so the rows always
                        // match the latest range.
                        llm=new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        adapter=new StarLineTransectionHistoryAdapter(list,getApplicationContext());
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                            noListText.setVisibility(View.GONE);}
                        else {
                            recyclerView.setAdapter(null);
                            noListText.setVisibility(View.VISIBLE);
                        }

                    }else {
                        Toast.makeText(StarLineTransectionHistoryAcitvity.this,"No Any Transaction",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.hideDiaolg();
                    // An unsuccessful HTTP response gets the same message as a network failure.
                    Toast.makeText(StarLineTransectionHistoryAcitvity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(StarLineTransectionHistoryAcitvity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }



    /**
     * The three observers are tied to this activity's lifecycle and update storage, the balance
     * and the title whenever DataViewModel publishes.
     */
    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only non-empty profile lists are stored, wrapped as a single
                // ProfileDetailListTable row in Room.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);

                }
            }
        });


        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // A null balance leaves the previous text; otherwise the rupee sign is prefixed,
                // so "250" shows as the rupee sign followed by 250.
                if (s!=null){

                    wallet_balanceToolbar.setText("\u20B9"+s);
                }
            }
        });



        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels!= null && adminDetaisModels.size() > 0) {
                    // The title becomes the game name plus " BID HISTORY": "starline_market" uses
                    // getGamename, "_one" uses getGamename2 and "_two" uses getGamename3. A null
                    // name leaves a leading space, and an unmatched type keeps the fallback title.
                    if ("starline_market".equalsIgnoreCase(str_markettype)){
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename()!=null?adminDetaisModels.get(0).getGamename():"")+" BID HISTORY");

                    }else if ("starline_market_one".equalsIgnoreCase(str_markettype)){
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename2()!=null?adminDetaisModels.get(0).getGamename2():"")+" BID HISTORY");
                    }else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename3()!=null?adminDetaisModels.get(0).getGamename3():"")+" BID HISTORY");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Routes by view id to the from picker, the to picker or the history request; any other
        // view does nothing.
        if (v.getId()==R.id.dateFrom) {

            // The picker always opens on today's date, read fresh from Calendar, not on the date
            // already shown in the field.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                                   int monthOfYear, int dayOfMonth) {


                    // DatePicker months are zero-based, so one is added. Single-digit months and
                    // days get a leading zero to match yyyy-MM-dd: month index 2 becomes 3 and
                    // then "03", and day 5 becomes "05", giving "<year>-03-05".
                    monthOfYear=monthOfYear+1;
                    String monthInString="";
                    String dayOfMonthInString="";
                    if (monthOfYear<10){
                         // Adding the empty string turns the int 0 into "0" before the month
                         // digits are appended.
                         monthInString=0+""+monthOfYear;

                    }else {
                         monthInString=String.valueOf(monthOfYear);
                    }

                    if (dayOfMonth<10){
                         dayOfMonthInString=0+""+dayOfMonth;

                    }else {
                        dayOfMonthInString=String.valueOf(dayOfMonth);
                    }


                    // Only the field text changes here; nothing is fetched until the show button
                    // is pressed.
                    dateFrom.setText(year+"-"+monthInString+"-"+dayOfMonthInString);

                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();

        }
        else if (v.getId()==R.id.dateTo) {

            // Like the from picker, this one opens on today and not on the date the field already
            // shows.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    // Same zero-based month correction and zero padding as the from picker,
                    // written to the to field.
                    monthOfYear=monthOfYear+1;
                    String monthInString="";
                    String dayOfMonthInString="";
                    if (monthOfYear<10){
                        monthInString=0+""+monthOfYear;

                    }else {
                        monthInString=String.valueOf(monthOfYear);
                    }

                    if (dayOfMonth<10){
                        dayOfMonthInString=0+""+dayOfMonth;

                    }else {
                        dayOfMonthInString=String.valueOf(dayOfMonth);
                    }

                    dateTo.setText(year + "-" + monthInString + "-" + dayOfMonthInString);

                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();

        }

        else if(v.getId()==R.id.showBidHistoryBtn){

            // History is loaded only from this button, using the dates currently shown in both
            // fields.
            getHistoryStarLine();
        }



    }

    /**
     * Applies FLAG_SECURE to this activity's window only; other screens are not affected.
     */
    private void enableScreenshotRestriction() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disable screenshot restriction when the activity is destroyed
        disableScreenshotRestriction();
    }

    /**
     * Removes the flag that enableScreenshotRestriction set on this window.
     */
    private void disableScreenshotRestriction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

}
