/*
 * Lets the user view and edit bank account details. When the view is created, init binds the six
 * input fields and the Save button, then mutablelivedata observes the saved payment details from
 * DataViewModel and prefills the fields from the first record. Because of that, init must run
 * before mutablelivedata. Save runs validation, and only when every check passes does it call
 * updateBankDetails, which posts the fields with the stored customer id and the fixed "bank"
 * status. The success toast appears only when the response status equals "Banksuccess", ignoring
 * case. validation and updateBankDetails both re-read the fields into the same String fields.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageBankDetailsFragment extends Fragment {
    View view;
    EditText edt_HolderName, edt_AccountNumber, edt_ConfirmAccountNumber, edt_IFSCCode, edt_BankName, edt_BranchAddress;
    /**
     * status1 is always "bank" and is passed as the second argument of the update request. status
     * holds the last response status.
     */
    String memberId, status1 = "bank";
    String nameString, acNumberString, conAccNumberString, ifscString, bankNameString, brachNameString;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    String status;
    RelativeLayout layout_2;
    /**
     * These are set only by the LiveData observer, from the first saved payment record; the wallet
     * numbers are kept but never shown here.
     */
    public String paytmNumberString, googlePayNumString, phonePeNumString, accountHolderNameString, accountNumberString, ifscCodeString, branchAddressString;
    AppCompatButton btnSave;
    /**
     * The observer replaces this list with the delivered list; it starts empty.
     */
    public List<PaymentDetailsModel> list1 = new ArrayList<>();
    DataViewModel mainViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manage_bank_details, container, false);

        sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        init();
        mutablelivedata();
        return view;
    }

    public void init() {
        HomePageActivity.isHomeFragment = false;
        edt_HolderName = view.findViewById(R.id.edt_HolderName);
        edt_AccountNumber = view.findViewById(R.id.edt_AccountNumber);
        edt_ConfirmAccountNumber = view.findViewById(R.id.edt_ConfirmAccountNumber);
        edt_IFSCCode = view.findViewById(R.id.edt_IFSCCode);
        edt_BankName = view.findViewById(R.id.edt_BankName);
        edt_BranchAddress = view.findViewById(R.id.edt_BranchAddress);
        layout_2 = view.findViewById(R.id.layout);

        // An empty listener still makes the layout clickable, so taps on it are consumed and do
        // not reach views behind it.
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
    }

    /**
     * Called only from validation after every check has passed. The confirm value is read again
     * here but not sent; only the account number goes to the server.
     */
    private void updateBankDetails() {
        nameString = edt_HolderName.getText().toString().trim();
        acNumberString = edt_AccountNumber.getText().toString().trim();
        conAccNumberString = edt_ConfirmAccountNumber.getText().toString().trim();
        ifscString = edt_IFSCCode.getText().toString().trim();
        bankNameString = edt_BankName.getText().toString().trim();
        brachNameString = edt_BranchAddress.getText().toString().trim();

        // The progress dialog stays up until one of the callbacks below hides it.
        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.updateBankDetails(memberId, status1, nameString, acNumberString, ifscString, bankNameString, brachNameString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The isAdded guard stops toasts from being built after the fragment has left its
                // activity, when getContext could be null.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // A non-2xx response skips both toasts and only hides the progress dialog.
                    status = response.body().getStatus();
                    // Any status other than "Banksuccess", compared without case, counts as a
                    // failed update.
                    if (status.equalsIgnoreCase("Banksuccess")) {
                        Toast.makeText(getContext(), "Bank Account Details Updated Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Bank Account Con't Updated", Toast.LENGTH_SHORT).show();
                    }

                }
                progressBar.hideDiaolg();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    public void mutablelivedata() {
        // Using this fragment as the owner scopes the view model to the fragment, so it survives
        // configuration changes of the same fragment.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so it never writes into stale EditTexts.
        mainViewModel.fetchSavePaymentList().observe(getViewLifecycleOwner(), new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                // A null or empty list leaves the fields as they are. Only the first record is
                // used, even if several are delivered.
                if (paymentDetailsModels != null && paymentDetailsModels.size() > 0) {
                    list1 = paymentDetailsModels;
                    paytmNumberString = list1.get(0).getPaytmNum();
                    googlePayNumString = list1.get(0).getGooglePayNum();
                    phonePeNumString = list1.get(0).getPhonePayNum();
                    accountHolderNameString = list1.get(0).getAccountHolderName();
                    accountNumberString = list1.get(0).getAccountNum();
                    ifscCodeString = list1.get(0).getIfscCode();
                    bankNameString = list1.get(0).getBankName();
                    branchAddressString = list1.get(0).getBranchName();
                    edt_HolderName.setText(accountHolderNameString);
                    edt_AccountNumber.setText(accountNumberString);
                    // The confirm field gets the same account number, so saving the prefilled data
                    // unchanged passes the equality check in validation.
                    edt_ConfirmAccountNumber.setText(accountNumberString);
                    edt_IFSCCode.setText(ifscCodeString);
                    edt_BankName.setText(bankNameString);
                    edt_BranchAddress.setText(branchAddressString);
                }
            }
        });
    }

    /**
     * Checks run in order, and the first failing one shows a field error or a toast and stops;
     * only when all pass is updateBankDetails called. An account number of 9 characters, such as
     * "123456789", fails the length check, while 10 or more pass. The match check comes last:
     * "1234567890" against "1234567891" passes every earlier check and is then rejected. The
     * comparison ignores case.
     */
    private void validation() {
        nameString = edt_HolderName.getText().toString().trim();
        acNumberString = edt_AccountNumber.getText().toString().trim();
        conAccNumberString = edt_ConfirmAccountNumber.getText().toString().trim();
        ifscString = edt_IFSCCode.getText().toString().trim();
        bankNameString = edt_BankName.getText().toString().trim();
        brachNameString = edt_BranchAddress.getText().toString().trim();

        if (nameString.isEmpty()) {
            edt_HolderName.setError("Please Enter Name");
        } else if (acNumberString.isEmpty()) {
            edt_AccountNumber.setError("Please Enter Account Number");
        } else if (acNumberString.length() <= 9) {
            Toast.makeText(getContext(), "Enter Valid Account Number", Toast.LENGTH_SHORT).show();
        } else if (conAccNumberString.isEmpty()) {
            edt_ConfirmAccountNumber.setError("Please Enter Confirm Account Number");
        } else if (conAccNumberString.length() <= 9) {
            Toast.makeText(getContext(), "Enter Valid Confirm Account Number", Toast.LENGTH_SHORT).show();
        } else if (ifscString.isEmpty()) {
            edt_IFSCCode.setError("Please Enter IFSC Code");
        } else if (bankNameString.isEmpty()) {
            edt_BankName.setError("Please Enter Bank Name");
        } else if (brachNameString.isEmpty()) {
            edt_BranchAddress.setError("Please Enter Branch Name");
        } else if (!acNumberString.equalsIgnoreCase(conAccNumberString)) {
            Toast.makeText(getContext(), "Account Num And Confirm Account Num Can't Match", Toast.LENGTH_SHORT).show();
        } else {
            updateBankDetails();
        }

    }
}
