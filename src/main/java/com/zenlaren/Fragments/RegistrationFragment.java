/*
 * Registers a user from a name, a ten-digit phone number and a password, then walks the new member
 * through a welcome dialog and a required language choice. onCreate first binds views in init,
 * then observes the view model's admin details, whose first entry fills the contact texts, the
 * WhatsApp number used by chat and the welcome dialog text. sendOtp validates the inputs and hands
 * off to submitRegistarationDetails, whose Retrofit callback stores the returned member id and
 * status and opens the welcome dialog. Its OK button opens the language dialog, and Apply there
 * calls setLocale, which starts the home activity and finishes this one. The OTP verify and resend
 * handlers only show notices.
 */
package com.zenlaren.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chaos.view.PinView;
import com.zenlaren.Activity.LoginActivity;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationFragment extends BaseActivity implements View.OnClickListener{
    /**
     * Filled from the first admin entry in the observer and null until that data arrives;
     * whatsappno is read when the chat icon is tapped, not when the listener is attached.
     */
    public String mobilenumber;
    public String whatsappno;
    public String telegramid;
    RelativeLayout layout_click;

    EditText nameEdit;
    EditText phoneNumberEdit;
    EditText passwordEdit;

    /**
     * Trimmed snapshots of the form fields, taken by sendOtp and taken again by
     * submitRegistarationDetails before the request.
     */
    String nameString;
    String phoneNumString;
    String passwordString;

    LinearLayout layout_otp;
    RelativeLayout layout_registration;
    PinView otpRegisterPinView;
    TextView timeTxt,newRegistrationTextView;

    TextView resendOtpTxtView;
    TextView sendOtpBtn;
    ImageView verifyOtpBtn;

    /**
     * Seconds shown by countDownTimerMethod, which resets it to 30 on every start and lowers it
     * once per tick.
     */
    int count=30;
    TextView txtAddminEmail;
    TextView txtAddminMobile;
    TextView adminWhatsapp;
    Toolbar toolbarLogin;
    TextView toolbarAdminNumber;
    String s="0";
    String s1="1";
    /**
     * Last status string returned by the registration call, written inside the response callback.
     */
    String status;
    View view;
    ProgressBar progressBar;
    EditText passcode_registration;
    TextView txtPasscode;
    String passcodeString;
    ImageView imgLoginWhatsapp;

    String otpString;
    /**
     * Referral id read from the CustomerDetails preferences in init, empty when none is stored,
     * and sent as the last registration argument.
     */
    String referid="";


    DataViewModel mainViewModel;
    /**
     * Starts as an empty list so showWelcomeDialog's size check has something to test before the
     * observer fires; the observer may replace it with null, which that check also covers.
     */
    List<AdminDetaisModel>adminDetaisModels1=new ArrayList<>();
    /**
     * Cleared together with the verify button's enabled state and opacity in resetVerifyButton.
     */
    private boolean isVerifyingOtp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init must find the views before the observer writes into them, and
        // chat needs imgLoginWhatsapp from init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_registration);
        init();
        mutablelivedata();
        chat();
    }

    private void init(){
        SharedPreferences sp = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        referid = sp.getString("referid","");

        progressBar = new ProgressBar(this);
        imgLoginWhatsapp=findViewById(R.id.imgLoginWhatsapp);
        nameEdit=findViewById(R.id.nameRegistration);
        // Caps the name at 15 words. Typing a 16th word, e.g. "a b c d e f g h i j k l m n o p",
        // rebuilds the text from the first 15 words joined by single spaces. Setting that text
        // fires the watcher again, but it now has 15 words, so it does not loop.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!text.isEmpty()) {
                    // Splitting on runs of whitespace counts several spaces as one separator, and
                    // the earlier trim keeps leading spaces from producing an empty first word.
                    String[] words = text.split("\\s+");
                    if (words.length > 15) {
                        StringBuilder newText = new StringBuilder();
                        for (int i = 0; i < 15; i++) {
                            if (i > 0) newText.append(" ");
                            newText.append(words[i]);
                        }
                        nameEdit.setText(newText.toString());
                        // setText puts the cursor back at the start, so it is moved to the end of
                        // the shortened name.
                        nameEdit.setSelection(newText.length());
                        Toast.makeText(getApplicationContext(), getString(R.string.error_full_name_limit), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        layout_click=findViewById(R.id.layout_click);
        phoneNumberEdit=findViewById(R.id.phone_num_registration);
        passwordEdit=findViewById(R.id.pass_registration);
        otpRegisterPinView=findViewById(R.id.registerPinOtp);
        timeTxt=findViewById(R.id.timerOtpRegistration);
        resendOtpTxtView=findViewById(R.id.resendOtpRegistration);
        sendOtpBtn=findViewById(R.id.sendOtpRegistration);
        verifyOtpBtn=findViewById(R.id.verifyotpRegistration);
        passcode_registration=findViewById(R.id.passcode_registration);
        txtPasscode=findViewById(R.id.txtPasscode);
        newRegistrationTextView=findViewById(R.id.newRegistrationTextView);
        // This text leads back to the login screen through onClick.
        newRegistrationTextView.setOnClickListener(this);
        // Render the HTML formatted "back to login" text
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The two-argument fromHtml with a mode flag exists only from API 24 (N); older
            // devices use the single-argument form.
            newRegistrationTextView.setText(android.text.Html.fromHtml(getString(R.string.back_to_login), android.text.Html.FROM_HTML_MODE_LEGACY));
        } else {
            newRegistrationTextView.setText(android.text.Html.fromHtml(getString(R.string.back_to_login)));
        }
        txtAddminEmail=findViewById(R.id.txtAddminEmail);
        txtAddminMobile=findViewById(R.id.txtAddminMobile);
        adminWhatsapp=findViewById(R.id.adminWhatsapp);
        layout_otp=findViewById(R.id.layout_otp);
        layout_registration=findViewById(R.id.layout_registration);
        toolbarLogin=findViewById(R.id.toolbarlogin);
        // The admin number view is looked up inside the toolbar, not the whole layout.
        toolbarAdminNumber=toolbarLogin.findViewById(R.id.toolbarAdminNumber);
        // Every tappable view routes to this activity's onClick, which tells them apart by id.
        sendOtpBtn.setOnClickListener(this);
        verifyOtpBtn.setOnClickListener(this);
        resendOtpTxtView.setOnClickListener(this);
        layout_click.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; layout_click has a listener but matches none of these branches, so
        // tapping it does nothing here.
        if (v.getId() == R.id.sendOtpRegistration){
            sendOtp();
        }
        else if (v.getId() == R.id.verifyotpRegistration){
            verifyOtp();
        }
        else if (v.getId() == R.id.resendOtpRegistration){
            resendOtp();
        }
        else if (v.getId() != R.id.layout_click && v.getId() == R.id.newRegistrationTextView){
            // LoginActivity starts without finish being called, so Back returns to this form.
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    public void chat() {
        getSharedPreferences("AppData1", MODE_PRIVATE);

        // The listener is attached only when the layout has the icon, and the number is read at
        // tap time, so it picks up whatever the observer last stored.
        if(imgLoginWhatsapp!=null) {
            imgLoginWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String toNumber = whatsappno;
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        // Opens the WhatsApp send URL for the admin number; if no app can handle
                        // the intent, startActivity throws, and the catch shows the not-installed
                        // toast.
                        String url = "http://api.whatsapp.com/send?phone=" + toNumber + "";
                        sendIntent.setData(Uri.parse(url));
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_not_installed_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    public void countDownTimerMethod() {
        count=30;
        // A 31000 ms span with 1000 ms ticks: the first tick shows 30 and each later one shows one
        // less. onFinish hides the timer and reveals the resend link.
        new CountDownTimer(31000, 1000) {
            public void onTick(long millisUntilFinished) {
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(getString(R.string.left_time, String.valueOf(count)));
                count--;
            }
            public void onFinish() {
                timeTxt.setVisibility(View.GONE);
                resendOtpTxtView.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    public void mutablelivedata(){
        // The provider scopes the view model to this activity, and the observer is tied to its
        // lifecycle, so updates stop once the activity is destroyed.
        mainViewModel =new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.fetchadmindetailmodel().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                // The list is stored even when it is null or empty, but only a non-empty list
                // updates the texts, and only its first element is used.
                RegistrationFragment.this.adminDetaisModels1 =adminDetaisModels;
                if(adminDetaisModels!=null&&adminDetaisModels.size()>0){
                    mobilenumber=adminDetaisModels1.get(0).getMobile();
                    whatsappno=adminDetaisModels1.get(0).getWhatsappNumber();
                    String email=adminDetaisModels1.get(0).getContact_email();
                    telegramid=adminDetaisModels.get(0).getTelegram_id();
                    toolbarAdminNumber.setText(getString(R.string.games_contact_prefix, mobilenumber));
                    txtAddminEmail.setText(getString(R.string.email_contact_prefix, email));
                    txtAddminMobile.setText(mobilenumber);
                    adminWhatsapp.setText(whatsappno);
                }
            }
        });}

    private void sendOtp(){
        // The checks run in order and stop at the first failure, so only one error appears per
        // tap; the passcode is fixed rather than typed.
        nameString=nameEdit.getText().toString().trim();
        phoneNumString=phoneNumberEdit.getText().toString().trim();
        passwordString=passwordEdit.getText().toString().trim();
        passcodeString="1234";

        if (nameString.isEmpty()){
            nameEdit.setError(getString(R.string.error_enter_name));
        }
        else if(nameString.split("\\s+").length>15)
        {
            nameEdit.setError(getString(R.string.error_name_limit));
        }
        else if (phoneNumString.isEmpty()){
            phoneNumberEdit.setError(getString(R.string.error_enter_phone));
        }
        else if (phoneNumString.length()!=10){
            Toast.makeText(getApplicationContext(), getString(R.string.error_valid_phone), Toast.LENGTH_SHORT).show();
        }
        else if (passwordString.length() < 6) {
            // Passwords shorter than 6 characters get a field error and take focus so the user can
            // correct them at once.
            passwordEdit.setError(getString(R.string.error_password_limit));
            passwordEdit.requestFocus();
        }
        else if (passwordString.isEmpty()){
            passwordEdit.setError(getString(R.string.error_enter_password));
        }
        else {
            // Register directly, without an OTP step
            submitRegistarationDetails();
        }
    }

    private void verifyOtp(){
        // OTP verification is disabled
        Toast.makeText(getApplicationContext(), getString(R.string.otp_verification_disabled), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Clears the verifying flag and restores the verify button to enabled and full opacity;
     * submitRegistarationDetails calls it when its own input check fails.
     */
    private void resetVerifyButton() {
        isVerifyingOtp = false;
        verifyOtpBtn.setEnabled(true);
        verifyOtpBtn.setAlpha(1.0f);
    }

    private void resendOtp(){
        // OTP resend is disabled
        Toast.makeText(getApplicationContext(), "OTP resend is currently disabled", Toast.LENGTH_SHORT).show();
    }

    private void submitRegistarationDetails() {
        // Re-reads every field instead of trusting sendOtp's copies, so the request carries what
        // is on screen now.
        nameString = nameEdit.getText().toString().trim();
        phoneNumString = phoneNumberEdit.getText().toString().trim();
        passwordString = passwordEdit.getText().toString().trim();
        passcodeString = "1234";

        // A second emptiness guard: if anything is blank, no request is sent and the verify button
        // is reset.
        if (nameString.isEmpty() || phoneNumString.isEmpty() || 
            passwordString.isEmpty() || passcodeString.isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    "Registration data is incomplete. Please try again.",
                    Toast.LENGTH_LONG).show();
            resetVerifyButton();
            return;
        }

        // The service is built from the shared Retrofit instance. Argument order is name, phone,
        // password, passcode, an empty string, then the referral id.
        ApiConfig registrationApiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = registrationApiConfig.userRegistration(
                nameString, phoneNumString, passwordString, passcodeString, "", referid);

        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the toasts and dialogs below can touch the UI directly.
        call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Log response details
                    System.out.println("\u00c3\u0192\u00c2\u00b0\u00c3\u2026\u00c2\u00b8\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u009d\u00c3\u201a\u00c2\u008d Registration API Response Code: " + response.code());
                    System.out.println("\u00c3\u0192\u00c2\u00b0\u00c3\u2026\u00c2\u00b8\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u009d\u00c3\u201a\u00c2\u008d Registration API Response Successful: " + response.isSuccessful());
                    
                    // A response passes three gates in turn: an HTTP success code, a non-null body
                    // and a status of "success" in any letter case.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            DataResponse responseBody = response.body();
                            status = responseBody.getStatus();
                            
                            System.out.println("\u00c3\u0192\u00c2\u00b0\u00c3\u2026\u00c2\u00b8\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u009d\u00c3\u201a\u00c2\u008d Registration API Status: " + status);

                            if (status.equalsIgnoreCase("success")){
                                String customerStatus=response.body().getMemberStatus();
                                String customerId=response.body().getMemberId();
                                // Member status and id go into the same CustomerDetails
                                // preferences that referid is read from; apply writes them in the
                                // background.
                                SharedPreferences sp=getSharedPreferences("CustomerDetails",MODE_PRIVATE);
                                SharedPreferences.Editor editor=sp.edit();
                                editor.putString("CustomerStatus",customerStatus);
                                editor.putString("CustomerId",customerId);
                                editor.apply();
                                // The welcome dialog, and with it the language dialog, appears
                                // only on a successful registration.
                                showWelcomeDialog();
                            }
                            else {
                                System.out.println("\u00c3\u0192\u00c2\u00a2\u00c3\u201a\u00c2\u009d\u00c3\u2026\u00e2\u20ac\u2122 Registration failed with status: " + status);
                                
                                // A failure status may carry a server message
                                if (status.equalsIgnoreCase("Failure")) {
                                    // A "Failure" status shows the server's message when there is
                                    // one and falls back to a fixed text about an existing mobile
                                    // number. Any other status gets the generic toast.
                                    String errorMessage = responseBody.getMessage();
                                    if (errorMessage != null && !errorMessage.isEmpty()) {
                                        Toast.makeText(getApplicationContext(),
                                                errorMessage,
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                "Mobile number already exists",
                                                Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Generic error
                                    Toast.makeText(getApplicationContext(),
                                            "Registration failed. Please try again.",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            System.out.println("\u00c3\u0192\u00c2\u00a2\u00c3\u201a\u00c2\u009d\u00c3\u2026\u00e2\u20ac\u2122 Registration API Response body is null");
                            Toast.makeText(getApplicationContext(),
                                    "Server response is empty",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-2xx HTTP codes land here and get the generic failure toast.
                        System.out.println("\u00c3\u0192\u00c2\u00a2\u00c3\u201a\u00c2\u009d\u00c3\u2026\u00e2\u20ac\u2122 Registration API Failed with code: " + response.code());
                        Toast.makeText(getApplicationContext(),
                                "Registration failed. Please try again.",
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    // Detailed error logging
                    System.out.println("\u00c3\u0192\u00c2\u00a2\u00c3\u201a\u00c2\u009d\u00c3\u2026\u00e2\u20ac\u2122 Registration API Network Failure: " + t.getMessage());
                    System.out.println("\u00c3\u0192\u00c2\u00a2\u00c3\u201a\u00c2\u009d\u00c3\u2026\u00e2\u20ac\u2122 Registration API Network Failure Type: " + t.getClass().getSimpleName());
                    
                    Toast.makeText(getApplicationContext(),
                            "Network error. Please check your connection and try again.",
                            Toast.LENGTH_LONG).show();
                }
            });
    }
    private void showWelcomeDialog() {
        // A title-less dialog over a blurred or faded screen, which only its OK button can close.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_welcome);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (dialog.getWindow() != null) {
            // 0.75 dims what lies behind the transparent dialog window to a quarter of its
            // brightness.
            dialog.getWindow().setDimAmount(0.75f);
        }


        // With both cancel paths off, Back and outside taps are ignored, so OK is the one way
        // onward.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Background blur
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        // The current alpha is saved so the fallback path can restore exactly this value later.
        float originalAlpha = rootView.getAlpha();

        // RenderEffect exists from API 31 (S): a 40 px blur on both axes, with CLAMP repeating
        // edge pixels. Older devices instead fade the content to 0.55 alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rootView.setRenderEffect(
                    android.graphics.RenderEffect.createBlurEffect(
                            40f,
                            40f,
                            android.graphics.Shader.TileMode.CLAMP
                    )
            );
        } else {
            // Fallback for lower versions: dim the content instead
            rootView.setAlpha(0.55f);
        }


        // Views
        ImageView welcomeIcon = dialog.findViewById(R.id.welcomeIcon);
        TextView tvTitle = dialog.findViewById(R.id.welcomeTitle);
        TextView subtitle = dialog.findViewById(R.id.welcomeSubtitle);
        Button okBtn = dialog.findViewById(R.id.btnWelcomeOk);
        // The title and subtitle come from the first admin entry only when it has loaded;
        // otherwise the layout's own text stays.
        if (adminDetaisModels1 != null && adminDetaisModels1.size() > 0) {
            tvTitle.setText(adminDetaisModels1.get(0).getWelcome_title());
            subtitle.setText(adminDetaisModels1.get(0).getWelcome_description());
        }

        // Animation
        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.welcome_icon_bounce);
        welcomeIcon.startAnimation(bounce);

        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        dialog.getWindow().getDecorView().startAnimation(fadeIn);

        // OK dismisses, undoes the blur or fade, and opens the language dialog. The dismiss
        // listener restores the same values again, which leaves the same result.
        okBtn.setOnClickListener(view -> {
            dialog.dismiss();

            // remove blur after dismiss
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                rootView.setRenderEffect(null);
            } else {
                rootView.setAlpha(originalAlpha);
            }

            showLanguageDialog();
        });

        // Also restores the background for any dismissal that does not go through OK.
        dialog.setOnDismissListener(d -> {
            // remove blur after dismiss
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                rootView.setRenderEffect(null);
            } else {
                rootView.setAlpha(originalAlpha);
            }
        });


        dialog.show();
    }
    private void showLanguageDialog() {
        // A non-cancelable dialog that sizes itself to the screen and only moves on once a
        // language is applied.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_language_selection);
        dialog.setCancelable(false);
        
        // Set dialog width and height relative to the screen
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(android.view.Gravity.CENTER);
            
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // 92% of screen width, but never wider than the screen minus 32px
            int dialogWidth = Math.min((int) (width * 0.92), width - 32);
            
            // Maximum height: 80% of screen height
            int maxHeight = (int) (height * 0.80);
            
            // Set initial layout - will be adjusted in OnShowListener
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // Adjust RecyclerView height after dialog is shown (using OnShowListener)
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Find views after dialog is shown
                    View buttonsLayout = dialog.findViewById(R.id.buttonsLayout);
                    RecyclerView rvLanguages = dialog.findViewById(R.id.rv_languages);
                    
                    if (buttonsLayout != null && rvLanguages != null) {
                        // Calculate available height for RecyclerView
                        float density = getResources().getDisplayMetrics().density;
                        int reservedSpace = (int) (220 * density); // Space for buttons and spacing
                        // Example at density 2.75: 220 dp reserves 605 px, leaving 1872 − 605 =
                        // 1267 px. That beats the 180 dp minimum (495 px), so the list gets
                        // min(1267, 880) = 880 px.
                        int maxRecyclerHeight = maxHeight - reservedSpace;
                        
                        // Only resize when more than 180dp remain
                        int minRecyclerHeight = (int) (180 * density);
                        if (maxRecyclerHeight > minRecyclerHeight) {
                            ViewGroup.LayoutParams params = rvLanguages.getLayoutParams();
                            int recyclerHeight = Math.min(maxRecyclerHeight, (int) (320 * density)); // Max 320dp
                            params.height = recyclerHeight;
                            rvLanguages.setLayoutParams(params);
                            
                            window.setLayout(dialogWidth, Math.min(maxHeight, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        
                        // Ensure buttons are visible
                        buttonsLayout.setVisibility(View.VISIBLE);
                        // bringToFront moves the buttons to the top of their parent's drawing
                        // order so the list cannot cover them.
                        buttonsLayout.bringToFront();
                    }
                }
            });
        }

        // These lookups work before show because setContentView has already inflated the layout.
        RecyclerView rvLanguages = dialog.findViewById(R.id.rv_languages);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView btnApply = dialog.findViewById(R.id.btn_apply);

        List<com.zenlaren.AdapterClasses.LanguageSelectionAdapter.LanguageItem> languages = new ArrayList<>();
        // There are six entries, and their order must match langCodes below, since the adapter's
        // position is used as an index into that array.
        languages.add(new com.zenlaren.AdapterClasses.LanguageSelectionAdapter.LanguageItem(getString(R.string.language_english), "EN", R.drawable.flag_english));
        languages.add(new com.zenlaren.AdapterClasses.LanguageSelectionAdapter.LanguageItem(getString(R.string.language_hindi), "HI", R.drawable.flag_hindi));
        languages.add(new com.zenlaren.AdapterClasses.LanguageSelectionAdapter.LanguageItem(getString(R.string.language_kannada), "KN", R.drawable.flag_kannada));
        languages.add(new com.zenlaren.AdapterClasses.LanguageSelectionAdapter.LanguageItem(getString(R.string.language_marathi), "MR", R.drawable.flag_marathi));
        languages.add(new com.zenlaren.AdapterClasses.LanguageSelectionAdapter.LanguageItem(getString(R.string.language_telugu), "TE", R.drawable.flag_telugu));
        languages.add(new com.zenlaren.AdapterClasses.LanguageSelectionAdapter.LanguageItem(getString(R.string.language_tamil), "TA", R.drawable.flag_tamil));

        // Mapping index to language code
        String[] langCodes = {"en", "hi", "kn", "mr", "te", "ta"};
        
        // Find current language index (persisted selection)
        String currentLangCode = com.zenlaren.Utils.LocaleHelper.getLanguage(this);
        // -1 means the saved language is not one of the six codes; then nothing is preselected and
        // Apply only closes the dialog.
        int currentIndex = -1;
        for (int i = 0; i < langCodes.length; i++) {
            if (langCodes[i].equals(currentLangCode)) {
                currentIndex = i;
                break;
            }
        }

        // A one-element array lets the lambda change the selection, since captured locals must be
        // effectively final.
        int[] selectedPos = {currentIndex}; 

        // Create adapter with listener
        com.zenlaren.AdapterClasses.LanguageSelectionAdapter adapter = new com.zenlaren.AdapterClasses.LanguageSelectionAdapter(this, languages, (pos, code) -> {
            selectedPos[0] = pos;
        });
        
        // Set persisted position
        if (currentIndex != -1) {
            // Preselects the saved language so Apply keeps it unless the user picks another.
            adapter.setSelectedPosition(currentIndex);
        }

        rvLanguages.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        rvLanguages.setAdapter(adapter);

        // Hide Cancel button for mandatory selection
        btnCancel.setVisibility(View.GONE);

        // Apply button click
        btnApply.setOnClickListener(v -> {
            if (selectedPos[0] != -1) {
                // Example: picking the sixth row (position 5) maps to "ta" and calls setLocale
                // with it.
                setLocale(langCodes[selectedPos[0]]);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    private void setLocale(String lang) {
        // Persist and apply the locale through LocaleHelper
        com.zenlaren.Utils.LocaleHelper.setLocale(this, lang);
        
        // Show confirmation toast
        Toast.makeText(this, R.string.language_changed_successfully, Toast.LENGTH_SHORT).show();
        
        // Open the home activity in a fresh task
        Intent intent = new Intent(this, com.zenlaren.Activity.HomePageActivity.class);
        // The home activity opens with CLEAR_TOP and NEW_TASK, and finish closes this form so Back
        // does not return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
