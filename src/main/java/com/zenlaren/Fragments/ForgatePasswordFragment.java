/*
 * A two-stage password reset screen. First the user enters a ten-digit phone number, which is sent
 * to the backend with otpType. A success reply reveals the OTP pin, the new and confirm password
 * rows and the verify button. The verify step checks that both passwords are filled in and equal,
 * then posts the phone number, OTP and new password; success opens LoginActivity and clears the
 * task. In parallel, admin details from DataViewModel fill the toolbar and contact lines. Both
 * network callbacks check isAdded before touching views.
 */
package com.zenlaren.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chaos.view.PinView;
import com.zenlaren.Activity.LoginActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.Utility.SmsBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgatePasswordFragment extends Fragment implements View.OnClickListener {

    private static final int REQ_USER_CONSENT = 200;
    EditText mobileNumEdit, forgatePassEdit, confirmPasswordEdit;
    ImageView sendOtpBtn, verifyOtpBtn, toggleNewPassword, toggleConfirmPassword;
    PinView otpPinView;
    LinearLayout layoutRePassword, layoutConfirmPassword;
    View view;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    TextView timerOtp, resendOtp, txtAddminEmail, txtAddminMobile, toolbarAdminNumber;
    String status, otpString, mobileString, forgatePassString, confirmPassString;
    SmsBroadcastReceiver smsBroadcastReceiver;
    Toolbar toolbarLogin;

    /**
     * Each flag records whether its field currently shows plain text. onClick passes the old value
     * to togglePasswordVisibility and only then flips it.
     */
    boolean isNewPasswordVisible = false;
    boolean isConfirmPasswordVisible = false;
    /**
     * Sent as the second argument of the send-OTP request in verifyPhoneExists.
     */
    String otpType = "0";
    String otpTypeAlt = "1";
    int count = 30;

    /**
     * Replaced wholesale by each list the view model emits; only its first entry is ever read.
     */
    List<AdminDetaisModel>adminDetaisModels1=new ArrayList<>();

    public ForgatePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because init finds every child through it and closeKeyboard
        // uses its window token.
        view = inflater.inflate(R.layout.fragment_forgate_password, container, false);
        init();
        // Must run after init, because the observer writes into toolbarAdminNumber and the admin
        // text views that init looks up.
        mutablelivedata();



        return view;
    }

    private void init() {

        progressBar = new ProgressBar(getActivity());
        mobileNumEdit = view.findViewById(R.id.forgate_pass_mobile);
        forgatePassEdit = view.findViewById(R.id.forgatePassEdit);
        confirmPasswordEdit = view.findViewById(R.id.confirmPasswordEdit);

        otpPinView = view.findViewById(R.id.forgatePinOtp);
        sendOtpBtn = view.findViewById(R.id.sendOtp);
        verifyOtpBtn = view.findViewById(R.id.verifyOtp);
        timerOtp = view.findViewById(R.id.timerOtp);
        resendOtp = view.findViewById(R.id.resendOtp);
        layoutRePassword = view.findViewById(R.id.layoutRePassword);
        layoutConfirmPassword = view.findViewById(R.id.layoutConfirmPassword);
        toggleNewPassword = view.findViewById(R.id.toggleNewPassword);
        toggleConfirmPassword = view.findViewById(R.id.toggleConfirmPassword);
        txtAddminEmail = view.findViewById(R.id.txtAddminEmail);
        txtAddminMobile = view.findViewById(R.id.txtAddminMobile);
        toolbarLogin = view.findViewById(R.id.toolbarlogin);

        toolbarAdminNumber = toolbarLogin.findViewById(R.id.toolbarAdminNumber);
        sendOtpBtn.setOnClickListener(this);
        verifyOtpBtn.setOnClickListener(this);
        toggleNewPassword.setOnClickListener(this);
        toggleConfirmPassword.setOnClickListener(this);
    }

    public void mutablelivedata() {
        mainViewModel= new ViewModelProvider(ForgatePasswordFragment.this).get(DataViewModel.class);


        // The observer is bound to the host activity's lifecycle, so it receives emissions while
        // that activity is started.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                adminDetaisModels1=adminDetaisModels;
                // A null or empty emission leaves the previous texts in place. Otherwise the first
                // entry's mobile number fills both the toolbar and the contact line, and its email
                // fills the email line.
                if(adminDetaisModels1!=null&&adminDetaisModels1.size()>0)
                {
                    String  mobilenumber=adminDetaisModels1.get(0).getMobile();
                    String  email=adminDetaisModels1.get(0).getContact_email();
                    toolbarAdminNumber.setText("Games "+mobilenumber);
                    txtAddminEmail.setText("Email: "+email);
                    txtAddminMobile.setText("Mo."+mobilenumber);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the field of the same name, so these id checks use the clicked
        // view while closeKeyboard still uses the fragment's root.
        if (view.getId() == R.id.sendOtp) {
            checkPhoneAndProceed();
            closeKeyboard();
        } else if (view.getId() == R.id.verifyOtp) {
            forgatePassDetails();
            closeKeyboard();
        } else if (view.getId() == R.id.toggleNewPassword) {
            // The flag is passed before it flips. Starting from false, the first tap shows the
            // text and sets the flag to true; the second tap masks it again.
            togglePasswordVisibility(forgatePassEdit, toggleNewPassword, isNewPasswordVisible);
            isNewPasswordVisible = !isNewPasswordVisible;
        } else if (view.getId() == R.id.toggleConfirmPassword) {
            togglePasswordVisibility(confirmPasswordEdit, toggleConfirmPassword, isConfirmPasswordVisible);
            isConfirmPasswordVisible = !isConfirmPasswordVisible;
        }
    }

    private void togglePasswordVisibility(EditText passwordField, ImageView toggleIcon, boolean isVisible) {
        // isVisible is the state before this tap, so true means switch back to masked input.
        if (isVisible) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setImageResource(R.drawable.ic_visibility_off); // hide icon
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleIcon.setImageResource(R.drawable.ic_visibility); // show icon
        }
        // Changing the input type can move the cursor, so it is put back after the last character
        // for further typing.
        passwordField.setSelection(passwordField.getText().length()); // Cursor last par
    }

    private void checkPhoneAndProceed() {
        // Only the ends are trimmed. " 9876543210 " passes as ten characters, while "987654321"
        // gets the invalid-number toast.
        mobileString = mobileNumEdit.getText().toString().trim();

        if (mobileString.isEmpty()) {
            mobileNumEdit.setError("Please enter phone number");
        } else if (mobileString.length() != 10) {
            Toast.makeText(getContext(), "Please enter valid phone number", Toast.LENGTH_LONG).show();
        } else {
            // 🔥 Yahan pe seedha check karega backend API se
            verifyPhoneExists(mobileString);
        }
    }

    private void verifyPhoneExists(String phone) {
        // The dialog stays up until one of the callbacks hides it.
        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.sendOtpForgatePass(phone, otpType);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Callbacks can arrive after the fragment is detached; returning early avoids
                // touching views or getContext once it is no longer added.
                if (!isAdded()) {
                    return;
                }
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    // On success the second stage is revealed: the pin, both password rows and the
                    // verify button. The send button is hidden, so this request cannot be repeated
                    // from the screen.
                    if (status.equalsIgnoreCase("success")) {

                        otpPinView.setVisibility(View.VISIBLE);
                        layoutRePassword.setVisibility(View.VISIBLE);
                        layoutConfirmPassword.setVisibility(View.VISIBLE);
                        sendOtpBtn.setVisibility(View.GONE);
                        verifyOtpBtn.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(getContext(), "This phone number is not registered", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Unable to verify phone number", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), "Network connection failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void forgatePassDetails() {
        // Every value is read again here, so a phone number edited after the first stage is the
        // one submitted.
        mobileString = mobileNumEdit.getText().toString().trim();
        forgatePassString = forgatePassEdit.getText().toString().trim();
        confirmPassString = confirmPasswordEdit.getText().toString().trim();
        // The OTP is not checked locally; whatever is in the pin view, even empty, is sent and the
        // server decides.
        otpString = otpPinView.getText().toString().trim();

        if (forgatePassString.isEmpty()) {
            forgatePassEdit.setError("Please enter new password");
            return;
        }
        if (confirmPassString.isEmpty()) {
            confirmPasswordEdit.setError("Please confirm password");
            return;
        }
        // The comparison uses trimmed values, so "abc " and "abc" match and "abc" is what gets
        // sent.
        if (!forgatePassString.equals(confirmPassString)) {
            Toast.makeText(getContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
            confirmPasswordEdit.setError("Passwords do not match");
            return;
        }

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.forgatePassword(mobileString, otpString, forgatePassString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getContext(), "Password reset successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so Back from the login screen does not return here.
                        getActivity().finishAffinity();
                    } else {
                        // Any other status string is shown to the user as is. A non-2xx response
                        // shows nothing beyond the dialog closing.
                        Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), "Network connection failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void closeKeyboard() {
        // Uses the root view's window token, so the keyboard is hidden whichever child had focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
