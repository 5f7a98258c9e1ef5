/*
 * Shows the member's wallet screen: transaction history, links to the wallet sub-screens, and a
 * dialog for editing a saved payment number. onCreate reads the member id from the
 * "CustomerDetails" preferences and marks the window secure. init then starts the history request,
 * wires views in finds and subscribes to DataViewModel. The tiles and the toolbar wallet icon open
 * WalletReplaceActivity with a typeId extra. Saved payment numbers are copied from the view model
 * into static fields on HomeFragment, which showDialog reads to prefill the edit box. The Type
 * field selects both the prefilled number and the key that updateno sends. FLAG_SECURE is set in
 * onCreate and cleared in onDestroy.
 */
package com.zenlaren.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.TransectionHistoryAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.TransectionHistoryModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.NavigationPackage.HomeFragment;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletPageActivity extends BaseActivity implements View.OnClickListener {

    TransectionHistoryAdapter adapter;

    TextView txt;
    TextView txtWalletBlnc;
    /**
     * status holds the history response status, status1 the status from the payment number update.
     */
    String status,status1;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    List<TransectionHistoryModel>list=new ArrayList<>();
    LinearLayoutManager llm;
    /**
     * Empty string when no id is stored; both network methods check for null and empty before
     * calling the server.
     */
    String memberId;
    LinearLayout layout_addFunds,layout_wallethistory,layout_bank;
    TextView wallet_balanceToolbar;

    RelativeLayout wallet;
    Toolbar toolbar;
    View view;
    DataViewModel mainViewModel;
    String phonePayNumString, paytm ="", phonepe ="",googlepay ="";
    Dialog dialogPhonePe;
    TextView btnCancel, phonePeSaveBtn;
    EditText phonePeEdit;
    /**
     * 1 means PhonePe, 2 Paytm, 3 Google Pay; any other value, including the initial 0, leaves the
     * dialog box empty and makes save send nothing.
     */
    int Type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_page);
        SharedPreferences sp = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // Defaults to "" so a missing id is caught by the isEmpty checks, not by a null.
        memberId=sp.getString("CustomerId", "");

        // FLAG_SECURE blocks screenshots and showing this window on non-secure displays for as
        // long as the activity lives.
        enableScreenshotRestriction();

        init();
    }

    public void init(){
        // Created before getTransactionHistory, which shows it at once.
        progressBar=new ProgressBar(this);
        recyclerView=findViewById(R.id.transectionHistoryRecycler);
        txtWalletBlnc=findViewById(R.id.txtWalletBlnc);
        txt=findViewById(R.id.txt_history);
        // Both views start hidden, and the response decides which one becomes visible.
        if(recyclerView!=null)recyclerView.setVisibility(View.GONE);
        if(txt!=null)txt.setVisibility(View.GONE);
        // If there is no member id this calls finish(), which does not return early, so finds and
        // mutablelivedata still run afterwards.
        getTransactionHistory();
        finds();
        mutablelivedata();
    }
    private void getTransactionHistory() {
        if(memberId!=null&&!memberId.isEmpty()) {
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.GetTransactionHistory(memberId);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Only a non-empty list shows the RecyclerView; an empty or null list, a
                    // non-success status, an HTTP error and a transport failure all hide it and
                    // show the "no transactions" message.
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            // The server list replaces the initial empty list, so list may become
                            // null here; the check below handles that.
                            list = response.body().getTransectionHistoryList();
                            if (list != null && !list.isEmpty()) {
                                llm = new LinearLayoutManager(WalletPageActivity.this);
                                recyclerView.setLayoutManager(llm);
                                adapter = new TransectionHistoryAdapter(WalletPageActivity.this, list);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.VISIBLE);
                                if (txt != null) txt.setVisibility(View.GONE);
                            } else {
                                if (txt != null) {
                                    txt.setText(getString(R.string.msg_no_wallet_transactions));
                                    txt.setVisibility(View.VISIBLE);
                                }
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            if (txt != null) {
                                txt.setText(getString(R.string.msg_no_wallet_transactions));
                                txt.setVisibility(View.VISIBLE);
                            }
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.hideDiaolg();
                        if (txt != null) {
                            txt.setText(getString(R.string.msg_no_wallet_transactions));
                            txt.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(WalletPageActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    if (txt != null) {
                        txt.setText(getString(R.string.msg_no_wallet_transactions));
                        txt.setVisibility(View.VISIBLE);
                    }
                    recyclerView.setVisibility(View.GONE);
                }
            });
        }else{
            Toast.makeText(this, "User not logged in properly", Toast.LENGTH_SHORT).show();
            // Closes the screen because no history or update can be sent without a member id.
            finish();
        }
    }

    public void finds(){
        layout_addFunds=findViewById(R.id.layout_addFunds);
        layout_wallethistory=findViewById(R.id.layout_wallethistory);
        layout_bank=findViewById(R.id.layout_bank);

        layout_addFunds.setOnClickListener(this);
        layout_wallethistory.setOnClickListener(this);
        layout_bank.setOnClickListener(this);

        Toolbar toolbar=findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);
        // The toolbar balance view is reused as an "ADD FUND" label, not as a balance display.
        if(wallet_balanceToolbar!=null)wallet_balanceToolbar.setText("ADD FUND");
        wallet=toolbar.findViewById(R.id.wallet);
        // Tapping the wallet icon goes to the same place as the add funds tile, typeId "1".
        wallet.setOnClickListener(this);
        wallet.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("WALLET DETAILS");
    }
    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Any non-empty profile list hides the balance text view; its contents are not
                // read.
                if(profileDetailsModals !=null&&profileDetailsModals.size() > 0){
                    if (txtWalletBlnc!=null){
                        txtWalletBlnc.setVisibility(View.GONE);
                    }
                }
            }
        });
        mainViewModel.fetchSavePaymentList().observe(this, new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                if(paymentDetailsModels !=null&&paymentDetailsModels.size() > 0){
                    // Only the first record is used; writing into static HomeFragment fields lets
                    // showDialog, and anything else reading those fields, see the latest saved
                    // numbers.
                    HomeFragment.paytmNumberString = paymentDetailsModels.get(0).getPaytmNum();
                    HomeFragment.phonePeNumString = paymentDetailsModels.get(0).getPhonePayNum();
                    HomeFragment.googlePayNumString = paymentDetailsModels.get(0).getGooglePayNum();
                }
            }
        });
    }

    public void showDialog() {
        dialogPhonePe = new Dialog(WalletPageActivity.this);
        dialogPhonePe.setContentView(R.layout.add_payment_number);
        // Full width and content height, with a transparent window background so only the layout's
        // own background shows.
        dialogPhonePe.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPhonePe.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPhonePe.getWindow().setGravity(Gravity.CENTER);
        dialogPhonePe.show();
        phonePeEdit = dialogPhonePe.findViewById(R.id.phonePeEdit);
        // Prefills the box from the HomeFragment static that matches Type; those statics are set
        // only once the payment list observer has run.
        if (Type == 1){
            phonePeEdit.setText(HomeFragment.phonePeNumString);
        } else if (Type == 2){
            phonePeEdit.setText(HomeFragment.paytmNumberString);
        }else if (Type == 3){
            phonePeEdit.setText(HomeFragment.googlePayNumString);
        }
        btnCancel = dialogPhonePe.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhonePe.dismiss();
            }
        });
        phonePeSaveBtn = dialogPhonePe.findViewById(R.id.phonePeSaveBtn);
        // The save button is routed to this activity's onClick, which validates the number and
        // calls updateno.
        phonePeSaveBtn.setOnClickListener(this);
    }

    /**
     * status is the server field key ("phonepeNo", "paytmNo" or "googlePay") and is sent together
     * with the member id and the new number.
     */
    private void updateno(String status,String mobileno) {
        if(memberId!=null&&!memberId.isEmpty()) {
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.updatePaytmDetails(memberId,status,mobileno);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) {
                        // The dialog is dismissed only on an HTTP success; on an HTTP error it
                        // stays open and no message is shown.
                        dialogPhonePe.dismiss();
                        status1 = response.body().getStatus();
                        String message = response.body().getMessage();
                        if (status1.equalsIgnoreCase("success")) {
                            // Gets the view model again and adds a fresh set of observers just
                            // before the activity finishes.
                            mutablelivedata();
                            finish();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs after every HTTP response, success or not, so the progress dialog never
                    // stays up after a reply.
                    progressBar.hideDiaolg();
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_LONG).show();
                    progressBar.hideDiaolg();
                }
            });
        }else{
            Toast.makeText(this, "User not logged in properly", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Routing by view id: the wallet icon and add funds send typeId "1", wallet history "4",
        // bank "5".
        if (view.getId() == R.id.wallet) {
            Intent intentt = new Intent(WalletPageActivity.this, WalletReplaceActivity.class);
            intentt.putExtra("typeId", "1");
            startActivity(intentt);
        }else if(view.getId()==R.id.layout_addFunds){
            Intent intent=new Intent(WalletPageActivity.this,WalletReplaceActivity.class);
            intent.putExtra("typeId","1");
            startActivity(intent);
        }else if(view.getId()==R.id.layout_wallethistory){
            Intent intent4=new Intent(WalletPageActivity.this,WalletReplaceActivity.class);
            intent4.putExtra("typeId","4");
            startActivity(intent4);
        }else if(view.getId()==R.id.layout_bank){
            Intent intent5=new Intent(WalletPageActivity.this,WalletReplaceActivity.class);
            intent5.putExtra("typeId","5");
            startActivity(intent5);
        }else if (view.getId() == R.id.phonePeSaveBtn){
            // The number is trimmed before checking, so surrounding spaces neither count toward
            // the length nor reach the server.
            String mobileNumber = phonePeEdit.getText().toString().trim();
            if (mobileNumber.isEmpty()) {
                phonePeEdit.setError("Please Enter Phone Number");
            } else if (mobileNumber.length() < 10) {
                Toast.makeText(this, "Enter Valid Phone Number", Toast.LENGTH_LONG).show();
            }else {
                // With Type outside 1 to 3 a valid number triggers no request and the dialog stays
                // open.
                if (Type == 1){
                    updateno("phonepeNo", mobileNumber);
                } else if (Type == 2){
                    updateno("paytmNo", mobileNumber);
                }else if (Type == 3){
                    updateno("googlePay", mobileNumber);
                }
            }
        }
    }
    private void    enableScreenshotRestriction() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the secure flag after super.onDestroy so the window stops blocking screenshots
        // once the screen is gone.
        disableScreenshotRestriction();
    }

    private void disableScreenshotRestriction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
