/*
 * Collects the old, new and confirmation passwords, checks them on the device, then asks the
 * server to change the member's password. Validation stops at the first empty field, in the order
 * old, new, confirm, and marks it with an error. The request is sent only when all three are
 * filled and the new and confirm texts match, together with the member id read from the
 * CustomerDetails preferences. A success status shows a toast and starts HomePageActivity, while
 * any other status text is shown as it is. Each eye icon flips its own field between masked and
 * plain text.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener
{
    View view;
    EditText edt_OldPassword , edt_NewPassword, edt_ConfirmNewPassword;
    /**
     * Filled by changePassword from the trimmed field texts each time the button is pressed.
     */
    String oldPasswordString, newPasswordString, conPasswordString, memberId;
    /**
     * Its click runs changePassword.
     */
    TextView btnAddPoints;
    SharedPreferences sharedPreferences;
    ProgressBar progressBar;
    ScrollView layout;
    ImageView imgoldpass,imgnewpass,imgCnewpass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_change_password,container,false);

        // BidHistoryFragment and InviteEarnFragment read the member id from the same file and key.
        sharedPreferences = getActivity().getSharedPreferences("CustomerDetails",Context.MODE_PRIVATE);

        // Empty when nothing is stored; the value is passed to the request without a check.
        memberId = sharedPreferences.getString("CustomerId","");

        // Created before init, once per view; it is shown only while a change request is in
        // flight.
        progressBar = new ProgressBar(getActivity());

        init();

        return view;
    }

    private void init()
    {
        HomePageActivity.isHomeFragment =false;

        edt_OldPassword = view.findViewById(R.id.edt_OldPassword);
        edt_NewPassword = view.findViewById(R.id.edt_NewPassword);
        edt_ConfirmNewPassword = view.findViewById(R.id.edt_ConfirmNewPassword);
        btnAddPoints = view.findViewById(R.id.btnAddPoints);
        btnAddPoints.setOnClickListener(this);

        layout = view.findViewById(R.id.layout);
        // Makes the scroll view a click target, but onClick has no branch for its id, so those
        // taps do nothing.
        layout.setOnClickListener(this);
        
        imgoldpass = view.findViewById(R.id.imgoldpass);
        imgoldpass.setOnClickListener(this);

        imgnewpass = view.findViewById(R.id.imgnewpass);
        imgnewpass.setOnClickListener(this);

        imgCnewpass = view.findViewById(R.id.imgCnewpass);
        imgCnewpass.setOnClickListener(this);

            }

    private void changePassword()
    {
        // trim drops leading and trailing spaces, so a password made only of spaces counts as
        // empty, and " abc" and "abc" are treated alike.
        oldPasswordString = edt_OldPassword.getText().toString().trim();
        newPasswordString = edt_NewPassword.getText().toString().trim();
        conPasswordString = edt_ConfirmNewPassword.getText().toString().trim();

        // Only the first failing check is reported; for example, with old and new both empty, only
        // the old field shows an error.
        if (oldPasswordString.isEmpty())
        {
            edt_OldPassword.setError("Enter old password");
        }
        else if (newPasswordString.isEmpty())
        {
            edt_NewPassword.setError("Enter new password");
        }
        else if (conPasswordString.isEmpty())
        {
            edt_ConfirmNewPassword.setError("Enter confirm password");
        }
        else
        {
            // check both password are same or not
            if (!newPasswordString.equals(conPasswordString))
            {
                Toast.makeText(getContext(), "Both password can't match", Toast.LENGTH_SHORT).show();
            } else {
                progressBar.showDialog();
                ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
                // Only the old and new passwords are sent; the confirmation is checked on the
                // device alone.
                Call<DataResponse> call = apiConfig.changePassword(memberId, oldPasswordString, newPasswordString);

                call.enqueue(new Callback<DataResponse>() {
                    @Override
                    public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                        // Stops before touching the dialog, context or activity once the fragment
                        // is detached, since getContext() would then be null.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.hideDiaolg();
                        if (response.isSuccessful()) {
                            // The server's status text doubles as the message shown in the toast
                            // below when it is not success.
                            String status = response.body().getStatus();
                            if (status.equalsIgnoreCase("success")) {
                                Toast.makeText(getContext(), "Password change successfully", Toast.LENGTH_SHORT).show();
                                // No intent flags are added, and this fragment's activity is not
                                // finished here.
                                startActivity(new Intent(getActivity(), HomePageActivity.class));
                            } else {
                                Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached for non-2xx HTTP codes; the body is not read.
                            Toast.makeText(getContext(), "Password can't change", Toast.LENGTH_SHORT).show();
                        }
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
        }
    }

    @Override
    public void onClick(View v)
    {
        // The checks are separate ifs, but each view has its own id, so at most one branch runs
        // per click.
        if (v.getId() == R.id.btnAddPoints) {
            changePassword();
        }
        
        if (v.getId() == R.id.imgoldpass) {
            // Compares against the shared PasswordTransformationMethod instance: a masked field
            // switches to plain text with the open-eye icon, and any other state goes back to
            // masked.
            if (edt_OldPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                imgoldpass.setImageResource(R.drawable.ic_visibility);
                edt_OldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                imgoldpass.setImageResource(R.drawable.ic_visibility_off);
                edt_OldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        if (v.getId() == R.id.imgnewpass) {
            // Same toggle as for the old password, applied to the new password field.
            if (edt_NewPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                imgnewpass.setImageResource(R.drawable.ic_visibility);
                edt_NewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                imgnewpass.setImageResource(R.drawable.ic_visibility_off);
                edt_NewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        if (v.getId() == R.id.imgCnewpass) {
            // Same toggle again, for the confirmation field.
            if (edt_ConfirmNewPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                imgCnewpass.setImageResource(R.drawable.ic_visibility);
                edt_ConfirmNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                imgCnewpass.setImageResource(R.drawable.ic_visibility_off);
                edt_ConfirmNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

    }
}
