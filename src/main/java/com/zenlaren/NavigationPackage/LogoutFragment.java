/*
 * Shows a non-cancelable logout confirmation dialog as soon as the fragment's view is created, and
 * the fragment's own layout only hosts it. The customer id is read from the "CustomerDetails"
 * preferences in onCreateView before init builds the dialog, so both click handlers see that
 * value. Confirming sends an asynchronous request to set that id's status to "Offline", clears the
 * preferences, opens LoginActivity and finishes the activity stack. Declining opens
 * HomePageActivity. onDestroyView dismisses a dialog that is still showing so it does not outlive
 * the view.
 */
package com.zenlaren.NavigationPackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.LoginActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.R;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutFragment extends Fragment {
    Context context;

    // Simple Dialog + Buttons
    Dialog logoutDialog;

    String memberId;
    ProgressBar progressBar;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        HomePageActivity.isHomeFragment = false;

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // Falls back to an empty string when no id is stored, and that empty id is then sent in
        // the "Offline" status request.
        memberId = sharedPreferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        init();
        return view;
    }

    public void init() {
        // Create logout confirmation dialog
        logoutDialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, or the dialog window
        // rejects it.
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setContentView(R.layout.dialog_logout_modern);
        logoutDialog.setCancelable(false); // touch outside / back doesn't dismiss

        // Transparent window background
        if (logoutDialog.getWindow() != null) {
            // Without this the dialog window paints its default opaque frame around the custom
            // layout.
            logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // These lookups only succeed because setContentView has already attached the dialog
        // layout; before that they would return null.
        MaterialButton btnYes = logoutDialog.findViewById(R.id.btn_yes);
        MaterialButton btnNo = logoutDialog.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                
                // Mark user as Offline before logout
                try {
                    com.zenlaren.Connection.ApiConfig apiConfig = 
                        com.zenlaren.Connection.AppConfig.getRetrofit().create(com.zenlaren.Connection.ApiConfig.class);
                    
                    // The call is enqueued and not awaited, so logout carries on at once. Whatever
                    // the server answers, the callbacks below only write to the log.
                    apiConfig.setLoginStatus(memberId, "Offline").enqueue(new Callback<com.zenlaren.Models.UpdateStatusResponse>() {
                        @Override
                        public void onResponse(Call<com.zenlaren.Models.UpdateStatusResponse> call, Response<com.zenlaren.Models.UpdateStatusResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().isSuccess()) {
                                    Log.d("LoginStatus", "\u00c3\u00a2\u00c5\u201c\u00e2\u20ac\u00a6 User marked as Offline successfully during logout: " + response.body().getMessage());
                                } else {
                                    Log.w("LoginStatus", "\u00c3\u00a2\u00c5\u00a1\u00c2\u00a0\u00c3\u00af\u00c2\u00b8\u00c2\u008f User status update failed during logout: " + response.body().getMessage());
                                }
                            } else {
                                // When the response is 2xx but has no body, the message says
                                // "Response body null"; otherwise it carries the HTTP status code,
                                // for example 500.
                                Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 HTTP error marking user as Offline during logout: " + 
                                    (response.isSuccessful() ? "Response body null" : response.code()));
                            }
                        }
                        
                        @Override
                        public void onFailure(Call<com.zenlaren.Models.UpdateStatusResponse> call, Throwable t) {
                            Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 Network error marking user as Offline during logout: " + t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 Exception marking user as Offline during logout: " + e.getMessage());
                }
                
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // clear removes every key in "CustomerDetails", including CustomerId. The pending
                // request is unaffected because it already holds the id string, and apply writes
                // to disk in the background.
                editor.clear();
                editor.apply();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // finishAffinity closes this activity and those below it with the same affinity,
                // so Back from the login screen cannot return to signed-in screens.
                getActivity().finishAffinity();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                // The intent carries no flags, so HomePageActivity is launched as a new activity
                // unless its manifest launch mode says otherwise.
                startActivity(new Intent(getActivity(), HomePageActivity.class));
            }
        });

        logoutDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing dialog from leaking its window once the view is torn
        // down.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }
}
