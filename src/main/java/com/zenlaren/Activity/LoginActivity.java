/*
 * Runs the login screen. It loads the logo, fills the admin contact views from a DataViewModel
 * live list, then checks the entered phone and password before posting them through Retrofit. A
 * reply whose status is success stores the member id and status in the CustomerDetails
 * preferences, sends a second call setting the member Online, opens HomePageActivity and finishes;
 * any other status only shows a toast. The WhatsApp and Telegram handlers read the admin values
 * cached by the observer (whatsappno, telegramid), which stay null until the observer receives a
 * non-empty list. Pressing Back asks for confirmation before sending the user to the device home
 * screen.
 */
package com.zenlaren.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Fragments.RegistrationFragment;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.Utils.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    TextView loginBtn, registration, txtAddminEmail, txtAddminMobile, adminWhatsapp, toolbarAdminNumber, forgatePassword, txtwhatspno;
    EditText mobileEdit, passwordEdit;
    AppCompatCheckBox checkPassowrdShow;
    /**
     * Trimmed copies of the two inputs, taken again on every login attempt before validation runs.
     */
    String mobileNumString, passwordString;
    DataViewModel mainViewModel;
    ProgressBar progressBar;
    Toolbar toolbarLogin;
    /**
     * mobilenumber, whatsappno and telegramid are set only by the observer in mutablelivedata(),
     * from the first admin entry; until then they stay null.
     */
    public String mobilenumber;
    /**
     * Replaced by each list the observer receives, including a null one.
     */
    List<AdminDetaisModel> adminDetaisModels1 = new ArrayList<>();
    public String telegramid;
    public String whatsappno;
    ImageView imgLoginWhatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Focus is captured right after the layout is set; if a view has focus, the keyboard is
        // hidden at the end of onCreate.
        View view = getCurrentFocus();
        // Logo loading is wrapped so that any failure leaves the image view empty instead of
        // stopping the activity.
        try {
            android.widget.ImageView logo = findViewById(R.id.img_logo);
            if (logo != null) {
                android.app.ActivityManager am = 
                    (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // On low-RAM devices the drawable is decoded within a 512 by 512 pixel bound to
                // cut bitmap memory; on other devices fitCenter alone sizes it to the view.
                boolean lowRam = am != null && am.isLowRamDevice();
                
                com.bumptech.glide.RequestManager rm = com.bumptech.glide.Glide.with(this);
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> rb = 
                    rm.load(R.drawable.finalizelogo);
                if (lowRam) {
                    rb = rb.fitCenter().override(512, 512);
                } else {
                    rb = rb.fitCenter();
                }
                rb.into(logo);
            }
        } catch (Exception ignored) {
        
        }
        // init() must run before mutablelivedata() and chat(), because the observer writes into
        // text views and chat() sets a listener on imgLoginWhatsapp, and init() looks up both.
        init();
        mutablelivedata();
      
         dail();
        chat();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void init() {
        this.progressBar = new ProgressBar(this);
        imgLoginWhatsapp = (android.widget.ImageView) findViewById(R.id.imgLoginWhatsapp);
        mobileEdit = (EditText) findViewById(R.id.phone_num_login);
        passwordEdit = (EditText) findViewById(R.id.password_login);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        txtAddminEmail = (TextView) findViewById(R.id.txtAddminEmail);
        txtAddminMobile = (TextView) findViewById(R.id.txtAddminMobile);
        adminWhatsapp = (TextView) findViewById(R.id.adminWhatsapp);
        toolbarLogin = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbarlogin);
        toolbarAdminNumber = (TextView) toolbarLogin.findViewById(R.id.toolbarAdminNumber);
        registration = (TextView) findViewById(R.id.newRegistrationTextView);
        forgatePassword = (TextView) findViewById(R.id.forgatePasswordTextView);
        
        String registerText = getString(R.string.login_register_here);
        SpannableString spannableString = new SpannableString(registerText);
        // Styling runs from the start of the word Register to the end of the string. For a text
        // such as "New user? Register here", the index is 10, so the bold, 1.2x and colored spans
        // cover "Register here".
        int registerWordIndex = registerText.indexOf("Register");
        if (registerWordIndex < 0) {
            // When the English word is missing, the escaped alternative word is searched instead;
            // if neither is found, the text is shown without any spans.
            registerWordIndex = registerText.indexOf("\u0930\u091c\u093f\u0938\u094d\u091f\u0930");
        }
        if (registerWordIndex >= 0) {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), registerWordIndex, registerText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), registerWordIndex, registerText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int purpleColor = getResources().getColor(R.color.toolbarback);
            spannableString.setSpan(new ForegroundColorSpan(purpleColor), registerWordIndex, registerText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        registration.setText(spannableString);
        checkPassowrdShow = (AppCompatCheckBox) findViewById(R.id.checkPassowrd);
        // Checked shows the password as plain text; unchecked puts the masking transformation
        // back.
        checkPassowrdShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        // All three click targets go to onClick below, which dispatches on the view id.
        loginBtn.setOnClickListener(this);
        registration.setOnClickListener(this);
        forgatePassword.setOnClickListener(this);
    }

    /**
     * Registration and forgot-password each open a screen with a typeId extra, "1" for
     * RegistrationFragment and "2" for ReplaceActivity. This activity is not finished, so it stays
     * on the back stack.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.loginBtn) {
            // login() only validates and enqueues the request, so the keyboard closes at once,
            // before any reply arrives.
            login();
            
            // Close keyboard after button click
            closeKeyboard();
        } else if (v.getId() == R.id.newRegistrationTextView) {
            Intent intent = new Intent(this, RegistrationFragment.class);
            intent.putExtra("typeId", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.forgatePasswordTextView) {
            Intent intent2 = new Intent(this, ReplaceActivity.class);
            intent2.putExtra("typeId", "2");
            startActivity(intent2);
        }
    }

   

    /**
     * Opens the Telegram link for telegramid with a VIEW intent. If no activity can handle it,
     * startActivity throws and the toast is shown instead.
     */
    void getTelegram() {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://telegram.me/" +
                    telegramid));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show();
        }

    }
    

    public void dail(){
         }
    /**
     * Sets the click handler on the WhatsApp image. The number is read when the image is tapped,
     * not when chat() runs, so a value the observer delivers later is still used.
     */
    public void chat() {

         SharedPreferences sharedPreferences = getSharedPreferences("AppData1", MODE_PRIVATE);
         imgLoginWhatsapp.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 try {
                   String  toNumber = LoginActivity.this.whatsappno;
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNumber));
                     startActivity(intent);
                 } catch (Exception e) {
                     e.printStackTrace();
                     Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_not_installed_error), Toast.LENGTH_SHORT).show();
                 }
             }
         });
     }

    /**
     * Static, so the last name and mobile reported by the server stay readable from other classes
     * after this activity finishes. Both are overwritten on every successful HTTP reply, whatever
     * its status.
     */
    public static String name;
    public static String mobileNumber;
    String status;

    /**
     * Validation stops at the first failing check, in this order: empty phone, phone not exactly
     * 10 characters after trimming, empty password. The progress dialog is shown and the request
     * sent only when all checks pass. For example, " 98765 " trims to 5 characters, so only the
     * toast appears.
     */
    private void login() {
        mobileNumString = mobileEdit.getText().toString().trim();
        passwordString = passwordEdit.getText().toString().trim();
        if (mobileNumString.isEmpty()) {
            mobileEdit.setError(getString(R.string.error_enter_phone));
        } else if (mobileNumString.length() != 10) {
            Toast.makeText(this, getString(R.string.error_valid_phone), Toast.LENGTH_SHORT).show();
        } else if (passwordString.isEmpty()) {
            passwordEdit.setError(getString(R.string.error_enter_password));
        } else {
           progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.getLoginDetails(mobileNumString, passwordString);
            call.enqueue(new Callback<DataResponse>() {
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // A non-2xx reply skips every status branch and only hides the dialog, with no
                    // message to the user.
                    if (response.isSuccessful()) {
                        status = response.body().getStatus();
                        name = response.body().getName();
                        mobileNumber = response.body().getMobile();
                        // The status is compared ignoring case: "success" logs in, "suspended"
                        // shows the suspension toast, and any other value is reported as invalid
                        // details.
                        if (status.equalsIgnoreCase("success")) {
                            SharedPreferences settings = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("CustomerId", response.body().getMemberId());
                            editor.putString("CustomerStatus", response.body().getMemberStatus());
                            // commit() writes synchronously, so CustomerId is saved before
                            // HomePageActivity starts. MainActivity reads the same key to skip
                            // login on later launches.
                            editor.commit();
                            
                            // Mark the user as "Online" after a successful login
                            try {
                                String memberId = response.body().getMemberId();
                                ApiConfig apiConfig2 = AppConfig.getRetrofit().create(ApiConfig.class);
                                Call<com.zenlaren.Models.UpdateStatusResponse> setOnlineCall = 
                                    apiConfig2.setLoginStatus(memberId, "Online");
                                
                                setOnlineCall.enqueue(new Callback<com.zenlaren.Models.UpdateStatusResponse>() {
                                    @Override
                                    public void onResponse(Call<com.zenlaren.Models.UpdateStatusResponse> call, 
                                                         Response<com.zenlaren.Models.UpdateStatusResponse> response) {
                                        if (response.isSuccessful()) {
                                            Log.d("LoginStatus", "\u00c3\u00a2\u00c5\u201c\u00e2\u20ac\u00a6 User marked as Online successfully");
                                            if (response.body() != null) {
                                                Log.d("LoginStatus", "\u00c3\u00b0\u00c5\u00b8\u00e2\u20ac\u0153\u00c5\u00a0 Response: " + response.body().getMessage());
                                            }
                                        } else {
                                            Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 Failed to mark user as Online - HTTP " + 
                                                response.code() + ": " + response.message());
                                        }
                                    }
                                    
                                    @Override
                                    public void onFailure(Call<com.zenlaren.Models.UpdateStatusResponse> call, Throwable t) {
                                        Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 Network error marking user as Online: " + t.getMessage());
                                    }
                                });
                            } catch (Exception e) {
                                Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 Exception marking user as Online: " + e.getMessage());
                            }
                            
                            Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(LoginActivity.this, HomePageActivity.class));
                            // finish() removes the login screen from the back stack, so Back on
                            // the home page does not return here.
                            finish();
                        } else if (status.equalsIgnoreCase("suspended")) {
                            Toast.makeText(LoginActivity.this, getString(R.string.account_suspended), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.error_invalid_details), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs for both successful and unsuccessful HTTP replies, so the dialog is
                    // closed after any response.
                    progressBar.hideDiaolg();
                }

                // Called when no HTTP reply was obtained, for example because of a network error;
                // the user sees a generic network toast and the dialog closes.
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(LoginActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        }
    }

    /**
     * The observer runs each time the admin list changes and uses only its first entry. A null or
     * empty list leaves the views and the cached contact values as they were.
     */
    public void mutablelivedata() {
        this.mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        this.mainViewModel.fetchadmindetailmodel().observe(this, new Observer<List<AdminDetaisModel>>() {
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                adminDetaisModels1 = adminDetaisModels;
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    mobilenumber = adminDetaisModels1.get(0).getMobile();
                    String contact_email = adminDetaisModels1.get(0).getContact_email();
                    whatsappno =adminDetaisModels1.get(0).getWhatsappNumber();
                   telegramid=adminDetaisModels.get(0).getTelegram_id();
                    // The toolbar shows the admin mobile after the fixed prefix "Games ", while
                    // the separate mobile view shows the number alone.
                    toolbarAdminNumber.setText("Games " + mobilenumber);
                    txtAddminEmail.setText("Email: " + contact_email);
                    txtAddminMobile.setText(mobilenumber);
                    adminWhatsapp.setText(whatsappno);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update check runs again on every resume, not just once per launch; any exception it
        // throws is swallowed so the screen still appears.
        try {
           new UpdateChecker(this).checkAndPrompt();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly. Confirming launches the device home screen
        // in a new task, leaving the app in the background. Cancelling only dismisses the dialog,
        // which cannot be dismissed by tapping outside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.exit_alert_message));
        builder.setTitle(getString(R.string.exit_alert_title));
        builder.setIcon(R.drawable.warning_icon);
        builder.setNegativeButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getString(R.string.exit_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            }
        });
        builder.create().show();
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view there is no
     * window token to use, so nothing is done.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
