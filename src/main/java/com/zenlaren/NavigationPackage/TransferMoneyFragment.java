/*
 * Lets the customer send wallet points to another user by mobile number. onCreateView reads the
 * customer id, wires the success panel's button, starts observing admin limits through
 * DataViewModel, and then init wires the form. The transfer button passes a static status check on
 * HomePageActivity and then transferPoints, which validates the inputs against the observed
 * minimum and maximum before it enqueues the moneyTransfer call. A success status swaps the form
 * for the success panel, and that panel's button swaps back and clears both inputs.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferMoneyFragment extends Fragment implements View.OnClickListener {
    EditText transferMobileEdt, transferPonitsEdt;
    TextView transferPointsBtn;
    /**
     * Captured trimmed from the inputs at click time and sent to the server as typed.
     */
    String mobileNumString, pointString;
    String memberId, transferstatus = "";
    LinearLayout transferMonyMainLayout;
    RelativeLayout parentRelativeLayout;
    ProgressBar progressBar;
    AppCompatButton transferOkay;
    DataViewModel mainViewModel;
    /**
     * Both limits start at 0 until admin details arrive, so with a maximum of 0 any positive
     * amount is stopped by the maximum check.
     */
    int minimumtransferamount = 0, maximumtransferamount = 0;
    TextView txt_minamount;
    RelativeLayout layout_2;

    View view;
    public TransferMoneyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transfer_money, container, false);
        SharedPreferences customerDetails = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = customerDetails.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());
        parentRelativeLayout = view.findViewById(R.id.parentRelativeLayoutTransnfer);
        transferOkay = view.findViewById(R.id.succesBtnTransfer);
        transferOkay.setOnClickListener(this);
        // LiveData only delivers values once the view lifecycle reaches STARTED, after init has
        // found txt_minamount, so calling this before init does not leave the label unset.
        mutablelivedata();
        init();
        return view;
    }

    private void init() {
        HomePageActivity.isHomeFragment = false;
        transferMobileEdt = view.findViewById(R.id.transferMobileEdt);

        txt_minamount = view.findViewById(R.id.txt_minamount);
        transferPonitsEdt = view.findViewById(R.id.transferPonitsEdt);
        transferPointsBtn = view.findViewById(R.id.transferPointsBtn);
        transferMonyMainLayout = view.findViewById(R.id.transferMonyMainLayout);
        layout_2 = view.findViewById(R.id.layout);
        layout_2.setOnClickListener(this);
        transferPointsBtn.setOnClickListener(this);
    }


    /**
     * Only the first admin entry is read. The observer is tied to the fragment's view, so a new
     * visit does not add to the old ones.
     */
    public void mutablelivedata() {
        // ViewModelProvider(this) scopes the model to this fragment, so it outlives view
        // recreation while the fragment exists.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getAdminDetailsall().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        // parseInt accepts only whole numbers; a value like "100.00" throws into
                        // the empty catch. If the minimum parses but the maximum fails, the new
                        // minimum is kept, the maximum keeps its previous value and the label is
                        // not updated.
                        minimumtransferamount = Integer.parseInt(adminDetaisModels.get(0).getMinimum_transfer());
                        maximumtransferamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_transfer());
                        // Only the minimum is shown on screen; the maximum is enforced but not
                        // displayed.
                        txt_minamount.setText("Minimum Transfer Amount " + "\u20B9" + minimumtransferamount);
                    } catch (Exception ex) {

                    }

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transferPointsBtn) {
            // Any value other than "Active", compared ignoring case, blocks the transfer with a
            // long toast.
            if (HomePageActivity.transferstatus.equalsIgnoreCase("Active")) {
                transferPoints();
            } else {
                Toast.makeText(getActivity(), "You transfer has been deactivated.Please Contact Admin to reactivate your transfer", Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.succesBtnTransfer) {
            // Restores the form for another transfer and clears both fields.
            transferMonyMainLayout.setVisibility(View.VISIBLE);
            parentRelativeLayout.setVisibility(View.GONE);
            transferMobileEdt.setText("");
            transferPonitsEdt.setText("");
        }

    }

    private void transferPoints() {
        mobileNumString = transferMobileEdt.getText().toString().trim();
        pointString = transferPonitsEdt.getText().toString().trim();
        // The checks run in order and only the first failing one reports, so "12345" with an empty
        // amount shows only the phone-length toast.
        if (mobileNumString.isEmpty()) {
            transferMobileEdt.setError("Please enter mobile number");
        } else if (mobileNumString.length() != 10) {
            Toast.makeText(getContext(), "Enter valid phone number", Toast.LENGTH_SHORT).show();
        } else if (pointString.isEmpty()) {
            transferPonitsEdt.setError("Please enter point");
        } else if (Double.parseDouble(pointString) < minimumtransferamount) {
            Toast.makeText(getContext(), "Minimum Transfer Amount is " + "\u20B9" + minimumtransferamount, Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(pointString) > maximumtransferamount) {
            Toast.makeText(getContext(), "Maximum Transfer Amount is " + "\u20B9" + maximumtransferamount, Toast.LENGTH_SHORT).show();
        } else {

            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            // pointString goes out as typed rather than as the parsed number, so "0100" is sent as
            // "0100".
            Call<DataResponse> call = apiConfig.moneyTransfer(memberId, mobileNumString, pointString);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        String status = response.body().getStatus();
                        response.body().getNewWalletAmount();
                        // Only "success", ignoring case, switches to the success panel; the form
                        // stays as it is otherwise.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Points Transfer Successfully", Toast.LENGTH_SHORT).show();
                            transferMonyMainLayout.setVisibility(View.GONE);
                            parentRelativeLayout.setVisibility(View.VISIBLE);


                        } else {
                            // A non-success status string is shown to the user verbatim.
                            Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getContext(), "Point can't transfer", Toast.LENGTH_SHORT).show();
                    }
                    // Hidden after any HTTP outcome, but not reached when the fragment was
                    // detached and the callback returned early.
                    progressBar.hideDiaolg();

                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    // Network or conversion failures only toast and close the dialog; the inputs
                    // stay filled for a retry.
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();

                }
            });


        }
    }

}
