/*
 * Provides one screen for three saved wallet numbers. Subclasses overwrite layoutId, editId,
 * saveId, numberType and title in their constructors and override savedNumber, and onCreate reads
 * those fields to inflate, title and wire the screen. The saved value comes from
 * DataViewModel.fetchSavePaymentList, and the save button checks the entry and posts it with
 * updatePaytmDetails under numberType.
 */
package com.zenlaren.ManagePaymentActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the member's saved Paytm number and saves a new one through updatePaytmDetails with the
 * key "paytmNo". The Google Pay and PhonePe screens reuse it with their own layout, key and number.
 */
public class ManagePaytmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are defaults. Their initialisers run before a subclass constructor body, so a subclass
     * can overwrite them, and onCreate reads them only afterwards.
     */
    int layoutId = R.layout.activity_manage_paytm, editId = R.id.paytmEdit, saveId = R.id.paytmSaveBtn;
    String numberType = "paytmNo", title = "PAYTM NUMBER";
    EditText numberEdit;
    String memberId;
    ProgressBar progressBar;

    /**
     * Each subclass overrides this to pick the PaymentDetailsModel field that matches its
     * numberType. A null result shows as an empty field in setText.
     */
    protected String savedNumber(PaymentDetailsModel model) {
        return model.getPaytmNum();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        memberId = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        progressBar = new ProgressBar(this);
        setToolbar(title);
        numberEdit = findViewById(editId);
        // The activity itself handles the click, in onClick below.
        findViewById(saveId).setOnClickListener(this);

        // Only the first saved entry is read, as WalletPageActivity does.
        new ViewModelProvider(this).get(DataViewModel.class).fetchSavePaymentList().observe(this, paymentDetailsModels -> {
            // A null or empty list leaves the field as it is.
            if (paymentDetailsModels != null && paymentDetailsModels.size() > 0) {
                numberEdit.setText(savedNumber(paymentDetailsModels.get(0)));
            }
        });
    }

    /**
     * An empty entry marks the field, fewer than 10 characters gives a toast, and anything else is
     * sent. Success closes the screen with the server's message.
     */
    @Override
    public void onClick(View v) {
        String number = numberEdit.getText().toString().trim();
        if (number.isEmpty()) {
            numberEdit.setError("Please Enter Phone Number");
        } else if (number.length() < 10) {
            Toast.makeText(this, "Enter Valid Phone Number", Toast.LENGTH_LONG).show();
        } else {
            // Shown before the request is enqueued and hidden in both callbacks.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            apiConfig.updatePaytmDetails(memberId, numberType, number).enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    progressBar.hideDiaolg();
                    // The server's message is shown for any parsed reply, but the screen closes
                    // only when the status is "success", ignoring case.
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        if ("success".equalsIgnoreCase(response.body().getStatus())) {
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    progressBar.hideDiaolg();
                    Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
