/*
 * Runs the main signed-in screen: a navigation drawer around a nav host, a toolbar wallet balance,
 * a notification badge and a scrolling marquee. On creation it reads the stored customer id,
 * reports the member Online, sends the Firebase token to the server, and subscribes to the
 * DataViewModel's admin-details and profile LiveData. The profile callback uses the member status
 * to build the full drawer, build the reduced drawer, or force a logout. Much state sits in static
 * fields (context, drawer views, profile and admin values) that static helpers read, so those
 * helpers expect onCreate to have run first. onResume reports Online, onStop and onDestroy report
 * Offline, and the unread count is kept in the "Notifications" preferences and redrawn from there.
 */
package com.zenlaren.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.LanguageSelectionAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameOfferNotificationModel;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.UpdateStatusResponse;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.NavigationPackage.HomeFragment;
import com.zenlaren.R;
import com.zenlaren.Utils.LocaleHelper;
import com.zenlaren.Utils.UpdateChecker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener: onCreate registers it on the toolbar wallet text and the
 * notification icon, and onClick tells them apart by view id.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied from the first profile record in the profile observer. They start as empty strings,
     * so reads before the first emission get "" rather than null.
     */
    public static String name = "", mobile = "", wallet_amt = "";
    /**
     * Assigned in onCreate to the running instance. The static helpers showDialog, the two
     * navigation builders, mutablelivedata, refreshCurrentFragment and showToast use it without a
     * null check, so they must only run after that assignment. forceLogout is the one that checks.
     */
    public static HomePageActivity context;
    public static TextView wallet_amount, username, mobile_number;
    /**
     * Holds the last non-empty profile list received by the observer; onDestroy clears it.
     */
    public static List<ProfileDetailsModal> list;
    static NavigationView navigationView;
    public static RelativeLayout layoutWallettt;
    static TextView walletAmountHeader, userNameHeader, headerMemberMobileNumber;
    /**
     * upi_id, adminName, marchant_code, appUrl and appContent are filled from the first admin
     * record. appContent starts as null, while the others start as "".
     */
    public static String upi_id = "";
    public static String adminName = "";
    public static String marchant_code = "";
    public static String appUrl = "";
    public static String appContent;
    /**
     * Chooses the drawer variant. It is compared case-insensitively against "Active", "banned" and
     * "suspended"; any other non-null value gets the pending drawer.
     */
    public static String member_status = "";
    /**
     * Read by onBackPressed: true shows the exit dialog, false first tries to return to the home
     * destination. This class sets it to false after navigating to game rate and to true after
     * returning home.
     */
    public static boolean isHomeFragment = true;
    public static DataViewModel mainViewModel;
    /**
     * Replaced by the list the observer receives rather than filled in place; onDestroy clears it.
     */
    public static List<AdminDetaisModel> adminDetaisModels = new ArrayList<>();
    public static String transferstatus = "";
    ImageView chat_icon;
    /**
     * Welcome title and description from the admin record, which showDialog renders as HTML.
     * Before admin details arrive the dialog shows them empty.
     */
    public static String str_weldesc = "", str_weltitle = "";
    /**
     * Each showDialog call creates a new dialog and overwrites this reference, so only the latest
     * one is reachable here.
     */
    public static Dialog dialog;
    public static TextView wallet_balanceToolbar;
    TextView toolbarTitle;
    String referid, referstatus;
    String token;
    /**
     * Read once in onCreate from CustomerDetails/CustomerId, with "" when no customer is stored.
     * An empty id skips the status and unread-count requests. The field is static and nothing here
     * clears it.
     */
    static String memberId;
    /**
     * Created in onCreate and hidden and released in onDestroy.
     */
    static ProgressBar progressBar;
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult only forwards to super.
     */
    private static final int RC_APP_UPDATE = 100;
    /**
     * Created only in checkForUpdate, so it stays null until that is called; onStop and onResume
     * check for null before using it.
     */
    private AppUpdateManager mAppUpdateManager;
    static DrawerLayout drawer;
    /**
     * Static and replaced each time a drawer variant is built; onSupportNavigateUp uses whichever
     * set of top-level destinations was installed last.
     */
    private static AppBarConfiguration mAppBarConfiguration;
    TextView titleMarquee,txtWalletBalance;
    ImageView notification_icon;
    TextView notification_badge ;
    RelativeLayout wallet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // Mark user as online in database when app starts
        SharedPreferences detailsSP = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        // Defaults to "" so the isEmpty check below can skip server calls when nobody is logged
        // in.
        memberId = detailsSP.getString("CustomerId", "");
        // Created before any request so onDestroy always has an instance to hide.
        progressBar = new ProgressBar(this);
        if (!memberId.isEmpty()) {
            try {
                ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
                // The request is asynchronous and its callback only logs, so the result never
                // changes the UI.
                api.setLoginStatus(memberId, "Online").enqueue(new Callback<UpdateStatusResponse>() {
                    @Override
                    public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                        // There are three outcomes: a success flag logs at debug, a false flag
                        // logs the server message as a warning, and an HTTP error or empty body
                        // logs the status code or "Response body null".
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                Log.d("LoginStatus", "\u00c3\u00a2\u00c5\u201c\u00e2\u20ac\u00a6 User marked as Online successfully (App Start): " + response.body().getMessage());
                            } else {
                                Log.w("LoginStatus", "\u00c3\u00a2\u00c5\u00a1\u00c2\u00a0\u00c3\u00af\u00c2\u00b8\u00c2\u008f Login status update failed (App Start): " + response.body().getMessage());
                            }
                        } else {
                            Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 HTTP error marking user as Online (App Start): " + 
                                  (response.isSuccessful() ? "Response body null" : response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                        Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 Network error marking user as Online (App Start): " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                Log.e("LoginStatus", "\u00c3\u00a2\u00c2\u009d\u00c5\u2019 Exception marking user as Online (App Start): " + e.getMessage());
            }
        }

        // Version gate
        try {
            // Exceptions from the version check are swallowed so screen setup continues even if
            // the check fails.
            new UpdateChecker(this).checkAndPrompt();
        } catch (Exception ignored) {}

        // Initialize MainViewModel
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Fetches the FCM token asynchronously; insertToken runs later on completion and uses
        // memberId, which was set above.
        generateToken();

        // Request notification permission for Android 13+
        requestNotificationPermission();

        // Must be assigned before mutablelivedata runs below, because that method and the
        // navigation builders it triggers read this static field.
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Keep drawer icons in original colors
        navigationView.setItemIconTintList(null);

        titleMarquee = findViewById(R.id.titleMarquee);
        notification_icon = findViewById(R.id.notification_icon);
        notification_badge = findViewById(R.id.notification_badge);
        // Both icons route to onClick, which starts the notifications or wallet screen.
        notification_icon.setOnClickListener(this);
        wallet_balanceToolbar = findViewById(R.id.wallet_balanceToolbar);
        wallet_balanceToolbar.setOnClickListener(this);
        layoutWallettt = findViewById(R.id.layoutWallettt);

        // A marquee TextView scrolls only while selected, so selecting it here starts the scroll.
        titleMarquee.setSelected(true);
        titleMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        // Load data
        FetchDataRepository.getDelhiMarket();
        FetchDataRepository.getMessages(this);
        // Attaches the admin and profile observers. It has to come after context, navigationView
        // and wallet_balanceToolbar are assigned, because the callbacks use all three.
        mutablelivedata();

        // Badge init
        updateNotificationBadge();
        fetchUnreadCountFromApi();

        // Ensure badge drawn above other views
        try { if (notification_badge != null) notification_badge.bringToFront(); } catch (Exception ignored) {}

        // Bottom app version display
        try {
            TextView versionView = findViewById(R.id.navFooterVersion);
            if (versionView != null) {
                // The footer reads "Version <name> (<code>)". A missing footer view or a package
                // lookup failure leaves the layout text unchanged.
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                versionView.setText("Version " + versionName + " (" + versionCode + ")");
                versionView.bringToFront();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Reads unread_count from the "Notifications" preferences, defaulting to 0, and caps the shown
     * number at 99: a stored 150 shows "99", and 0 or any negative value hides the badge. Runs in
     * onCreate, after the API refresh, in onResume, and when the broadcast receiver fires.
     */
    private void updateNotificationBadge() {
        try {
            SharedPreferences prefs = getSharedPreferences("Notifications", MODE_PRIVATE);
            int count = prefs.getInt("unread_count", 0);
            if (notification_badge != null) {
                if (count > 0) {
                    notification_badge.setText(String.valueOf(Math.min(count, 99)));
                    notification_badge.setVisibility(View.VISIBLE);
                } else {
                    notification_badge.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Gets the unread count from the server and stores it. A new-notification count from the
     * server wins and is clamped at zero, so -3 becomes 0. When that count is null, it counts
     * notifications whose is_read is neither "1" nor "read" ignoring case: values "1", "READ" and
     * "0" give 1 unread. Without a member id nothing is requested.
     */
    private void fetchUnreadCountFromApi() {
        try {
            if (memberId == null || memberId.isEmpty()) return;
            com.zenlaren.Connection.ApiConfig api = com.zenlaren.Connection.AppConfig.getRetrofit().create(com.zenlaren.Connection.ApiConfig.class);
            api.getGameOfferNotification(memberId).enqueue(new retrofit2.Callback<DataResponse>() {
                @Override
                public void onResponse(retrofit2.Call<DataResponse> call, retrofit2.Response<DataResponse> response) {
                    // An HTTP error or empty body returns early and leaves the stored count as it
                    // was.
                    if (!response.isSuccessful() || response.body() == null) return;
                    int apiCount = 0;
                    try {
                        Integer newCount = response.body().getNewNotificationCount();
                        if (newCount != null) {
                            apiCount = Math.max(0, newCount);
                        } else if (response.body().getGameOfferNotifications() != null) {
                            for (GameOfferNotificationModel m : response.body().getGameOfferNotifications()) {
                                boolean read = "1".equalsIgnoreCase(String.valueOf(m.getIs_read())) || "read".equalsIgnoreCase(String.valueOf(m.getIs_read()));
                                if (!read) apiCount++;
                            }
                        }
                    } catch (Exception ignored) {}

                    // Storing before redrawing keeps preferences and badge in step, so later
                    // redraws from onResume or the receiver show the same server value.
                    SharedPreferences prefs = getSharedPreferences("Notifications", MODE_PRIVATE);
                    prefs.edit().putInt("unread_count", apiCount).apply();
                    updateNotificationBadge();
                }

                @Override
                public void onFailure(retrofit2.Call<DataResponse> call, Throwable t) { }
            });
        } catch (Exception ignored) {}
    }

    @Override
    protected void onDestroy() {
        // Mark user as offline in database
        markUserOffline("App Destroyed");
        super.onDestroy();
        if (progressBar != null) {
            // Releases the progress dialog and drops the static reference so it does not hold this
            // destroyed activity.
            progressBar.hideDiaolg();
            progressBar = null;
        }
        // Clear static references to prevent memory leaks
        if (adminDetaisModels != null) {
            adminDetaisModels.clear();
        }
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Asks Firebase Messaging for the registration token. On failure it logs and returns, so
     * insertToken is only reached after a token has been received.
     */
    private void generateToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                // Stored in the field because insertToken reads it from there rather than taking
                // it as a parameter.
                token = task.getResult();
                Log.d("FCM", "FCM Registration Token received");
                insertToken();
            }
        });
    }

    private void insertToken() {
        Log.d("FCM", "Sending token to server");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Sends the current memberId and token in one request.
        Call<DataResponse> call = apiConfig.sendNotificationDetails(memberId, token);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The server's status is compared as the string "success", ignoring case. Anything
                // else logs the server message as an error, and an HTTP error logs only the code.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();
                    String msg = response.body().getMessage();
                    Log.d("FCM", "Token sent to server - Status: " + status + ", Message: " + msg);
                    // Status string compare (not number)
                    if ("success".equalsIgnoreCase(status)) {
                        Log.d("FCM", "Token successfully saved to server");
                    } else {
                        Log.e("FCM", "Token save failed: " + msg);
                    }
                } else {
                    Log.e("FCM", "Token send failed - HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Log.e("FCM", "Token send network failure", t);
                // A network failure is the only token error the user sees, as a short toast.
                Toast.makeText(HomePageActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS became a runtime permission in API 33. Older versions need no
        // request, so nothing is asked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 is the value onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1001);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, so the length
        // check guards the index.
        if (requestCode == 1001 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Builds the offer-information dialog on the static context and fills its title and
     * description from the welcome strings by HTML parsing. The layout, background and gravity are
     * applied to the window after show(), giving a full-screen transparent window so only the
     * layout's own content is visible.
     */
    public static void showDialog() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.offer_information);
        dialog.show();

        TextView txt_Desc = dialog.findViewById(R.id.txt_Desc);
        TextView txt_weltitle = dialog.findViewById(R.id.txt_weltitle);
        txt_Desc.setText(Html.fromHtml(str_weldesc));
        txt_weltitle.setText(Html.fromHtml(str_weltitle));

        ImageView btn_close = dialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through the static field, which still refers to this dialog unless
                // showDialog has run again in the meantime.
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the drawer for active members. It swaps in the full menu and makes every listed
     * destination top-level, so those show the drawer icon rather than an Up arrow. It then wires
     * the toolbar and drawer to the NavController and shows the wallet balance. The item listener
     * is set last because setupWithNavController installs its own listener and a later call
     * replaces it, which is what lets the language item open a dialog instead of navigating.
     */
    public static void setApprovedmembernavigation() {
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer);

        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_manageBank, R.id.nav_managePayment, R.id.nav_addFunds,
                 R.id.nav_wallet_history, R.id.nav_transferFunds, R.id.nav_withdrawFunds,
                R.id.nav_changePassword, R.id.nav_bidHistory, R.id.nav_gameRate,
                R.id.nav_howToPlay, R.id.nav_RateApp, R.id.nav_logout,R.id.nav_winning_history,
                R.id.nav_Refer,R.id.nav_support)
                .setDrawerLayout(drawer)
                .build();

        // Finds the NavController through the static context, so the activity layout must contain
        // nav_host_fragment.
        NavController navController = Navigation.findNavController(context, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(context, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        
        // Show wallet balance for approved members
        if (wallet_balanceToolbar != null && wallet_amt != null) {
            // Shows the wallet balance with a currency-symbol prefix; a null wallet_amt leaves the
            // toolbar text as it was.
            wallet_balanceToolbar.setText("\u20b9" + wallet_amt);
            wallet_balanceToolbar.setVisibility(View.VISIBLE);
        }

        // Handle language menu click
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                
                // The language item is not a navigation destination. It opens the dialog, closes
                // the drawer and returns true so the item counts as handled.
                if (id == R.id.nav_language) {
                    // Show language selection dialog
                    if (context != null) {
                        context.showLanguageDialog();
                    }
                    drawer.closeDrawers();
                    return true;
                }
                
                // Default navigation handling
                boolean handled = NavigationUI.onNavDestinationSelected(item, navController);
                if (handled) {
                    drawer.closeDrawers();
                }
                return handled;
            }
        });
    }

    /**
     * Shows language selection dialog
     */
    private void showLanguageDialog() {
        // Builds a centred, cancelable language picker with six fixed entries, preselects the
        // stored language, and on Apply calls setLocale with the chosen code. The width is the
        // smaller of 92% of the screen and the screen minus 32 px: on a 1080 px screen that is
        // min(993, 1048) = 993. The height cap is 80% of the screen height, used when the dialog
        // is shown.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate centered dialog layout first
        dialog.setContentView(R.layout.dialog_language_selection);
        dialog.setCancelable(true);
        // Make dialog responsive: near screen width and height-bounded
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int desiredWidth = (int) (screenWidth * 0.92); // 92% of screen width
            int maxWidth = screenWidth - 32; // 16px side padding
            int dialogWidth = Math.min(desiredWidth, maxWidth);
            int maxDialogHeight = (int) (screenHeight * 0.80); // dialog max 80% of screen height

            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Adjust inner RecyclerView height and bring buttons to front after layout
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    android.view.View buttonsLayout = dialog.findViewById(R.id.buttonsLayout);
                    RecyclerView rv = dialog.findViewById(R.id.rv_languages);
                    if (buttonsLayout != null && rv != null) {
                        float density = getResources().getDisplayMetrics().density;
                        // At density 3 the reserved space is 660 px. With a 2400 px screen the cap
                        // is 1920, so the list may use 1260 px, which is above the 540 px floor.
                        // It is then clamped to 320 dp, giving 960 px.
                        int reservedSpace = (int) (220 * density); // heading, margins and button area
                        int maxListHeight = maxDialogHeight - reservedSpace;
                        // On short screens, where the space left for the list is not above 180 dp,
                        // the list keeps its layout height and only the button row is brought
                        // forward.
                        if (maxListHeight > (int)(180 * density)) {
                            ViewGroup.LayoutParams lp = rv.getLayoutParams();
                            lp.height = Math.min(maxListHeight, (int)(320 * density));
                            rv.setLayoutParams(lp);
                            // re-apply dialog size after setting RV height
                            window.setLayout(dialogWidth, Math.min(maxDialogHeight, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        buttonsLayout.setVisibility(android.view.View.VISIBLE);
                        buttonsLayout.bringToFront();
                    }
                }
            });
        }

        RecyclerView rvLanguages = dialog.findViewById(R.id.rv_languages);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView btnApply = dialog.findViewById(R.id.btn_apply);

        // Prepare language items
        List<LanguageSelectionAdapter.LanguageItem> languageItems = new ArrayList<>();
        // The order of these items must match langCodes and finalLangCodes below, because the
        // chosen position is turned into a language code by index.
        languageItems.add(new LanguageSelectionAdapter.LanguageItem(
                getString(R.string.language_english), "EN", R.drawable.flag_english));
        languageItems.add(new LanguageSelectionAdapter.LanguageItem(
                getString(R.string.language_hindi), "HI", R.drawable.flag_hindi));
        languageItems.add(new LanguageSelectionAdapter.LanguageItem(
                getString(R.string.language_kannada), "KN", R.drawable.flag_kannada));
        languageItems.add(new LanguageSelectionAdapter.LanguageItem(
                getString(R.string.language_marathi), "MR", R.drawable.flag_marathi));
        languageItems.add(new LanguageSelectionAdapter.LanguageItem(
                getString(R.string.language_telugu), "TE", R.drawable.flag_telugu));
        languageItems.add(new LanguageSelectionAdapter.LanguageItem(
                getString(R.string.language_tamil), "TA", R.drawable.flag_tamil));

        // Get current language to preselect; we'll store index in a mutable holder to avoid restrictions
        final String currentLang = LocaleHelper.getLanguage(this);
        // Stays -1 when the stored language is none of the six codes. Nothing is then preselected,
        // and Apply without a choice only closes the dialog.
        int currentIndex = -1;
        String[] langCodes = {"en", "hi", "kn", "mr", "te", "ta"};
        for (int i = 0; i < langCodes.length; i++) {
            if (langCodes[i].equals(currentLang)) {
                currentIndex = i;
                break;
            }
        }
        final int[] selectedLanguageIndex = new int[]{currentIndex};

        // Adapter: update mutable holder (do not reassign preselected var)
        LanguageSelectionAdapter adapter = new LanguageSelectionAdapter(this, languageItems, (position, languageCode) -> {
            // The adapter's languageCode argument is ignored; only the position is kept and mapped
            // through finalLangCodes.
            selectedLanguageIndex[0] = position;
        });
        if (currentIndex != -1) {
            adapter.setSelectedPosition(currentIndex); // show selected on open
        }
        rvLanguages.setLayoutManager(new LinearLayoutManager(this));
        rvLanguages.setAdapter(adapter);

        // Cancel button
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // Apply button
        btnApply.setOnClickListener(v -> {
            if (selectedLanguageIndex[0] != -1) {
                String[] finalLangCodes = {"en", "hi", "kn", "mr", "te", "ta"};
                // Maps the position back to a code, for example position 3 gives "mr".
                String finalSelectedLang = finalLangCodes[selectedLanguageIndex[0]];
                setLocale(finalSelectedLang);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Sets the app locale and updates all UI components
     */
    private void setLocale(String languageCode) {
        // LocaleHelper saves the language. The activity then starts a fresh instance and finishes
        // itself so every view is inflated again with the new locale's strings. Finishing this
        // instance runs its onStop and onDestroy, which each send an Offline request, and the new
        // instance's onResume sends Online.
        LocaleHelper.setLocale(this, languageCode);
        
        // Show toast message (typically in new language)
        Toast.makeText(this, R.string.language_changed_successfully, Toast.LENGTH_SHORT).show();
        
        // Restart HomePageActivity to apply locale changes
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reduced drawer for members who are not active. Only the home, change password, game rate,
     * how-to-play, rate app and logout ids are top-level, and the toolbar wallet is hidden. As in
     * the active variant, the item listener is set after setupWithNavController so the language
     * item opens the picker and other items navigate normally.
     */
    public static void setpendingmembernavigation() {
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer_pending);

        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_changePassword,
                R.id.nav_gameRate, R.id.nav_howToPlay, R.id.nav_RateApp, R.id.nav_logout)
                .setDrawerLayout(drawer)
                .build();

        NavController navController = Navigation.findNavController(context, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(context, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        
        // Hide wallet balance for pending members
        if (wallet_balanceToolbar != null) {
            wallet_balanceToolbar.setVisibility(View.GONE);
        }

        // Handle language menu click for pending members
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                
                // Handles the language item the same way as for active members, in case the
                // pending menu contains it.
                if (id == R.id.nav_language) {
                    // Show language selection dialog
                    if (context != null) {
                        context.showLanguageDialog();
                    }
                    drawer.closeDrawers();
                    return true;
                }
                
                // Default navigation handling
                boolean handled = NavigationUI.onNavDestinationSelected(item, navController);
                if (handled) {
                    drawer.closeDrawers();
                }
                return handled;
            }
        });
    }

    /**
     * Updates UI elements with new language text
     */
    private static void updateAllUIElements() {
        // Re-inflates the drawer menu for the current member_status, resets the marquee text from
        // resources, shows or hides the toolbar wallet by the same status test, and refreshes the
        // hosted fragment. Any exception, including one from a null context, is logged instead of
        // thrown.
        try {
            // Update navigation menu - clear and inflate based on member status and current locale
            if (navigationView != null) {
                navigationView.getMenu().clear();
                // Only "Active", ignoring case, gets the full menu; a null or any other status
                // gets the pending menu.
                if (member_status != null && member_status.equalsIgnoreCase("Active")) {
                    // For approved/active members, inflate the main drawer menu
                    navigationView.inflateMenu(R.menu.activity_main_drawer);
                } else {
                    // For pending members, inflate the pending drawer menu
                    navigationView.inflateMenu(R.menu.activity_main_drawer_pending);
                }
            }

            // Update marquee text (uses string resources, will automatically use new locale)
            if (context.titleMarquee != null) {
                context.titleMarquee.setText(context.getString(R.string.string_marquee));
            }
            
            // Update wallet balance in toolbar
            if (wallet_balanceToolbar != null) {
                if (member_status != null && member_status.equalsIgnoreCase("Active") && wallet_amt != null) {
                    wallet_balanceToolbar.setText("\u20b9" + wallet_amt);
                    wallet_balanceToolbar.setVisibility(View.VISIBLE);
                } else {
                    wallet_balanceToolbar.setVisibility(View.GONE);
                }
            }
            
            updateTextViewTexts();
            
            // Refresh current fragment to update all UI elements
            refreshCurrentFragment();
            
            Log.d("HomePageActivity", "All UI elements updated with new language");
        } catch (Exception e) {
            Log.e("HomePageActivity", "Error updating UI elements: " + e.getMessage());
        }
    }
    
    private static void updateTextViewTexts() {}
    
    /**
     * Refreshes the current fragment to update all UI elements
     */
    private static void refreshCurrentFragment() {
        try {
            // The container is the navigation host, so this finds the host fragment itself.
            // Detaching and reattaching it in one transaction destroys and recreates its view
            // hierarchy, which re-reads resources in the current locale. commit() runs the
            // transaction asynchronously.
            Fragment currentFragment = context.getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment);
            if (currentFragment != null) {
                FragmentTransaction transaction = context.getSupportFragmentManager()
                        .beginTransaction();
                transaction.detach(currentFragment);
                transaction.attach(currentFragment);
                transaction.commit();
            }
        } catch (Exception e) {
            Log.e("HomePageActivity", "Error refreshing fragment: " + e.getMessage());
        }
    }

    public static void mutablelivedata() {
        // Attaches two observers tied to the activity lifecycle. Each call adds another pair, so
        // it is meant to run once per activity instance, as onCreate does.
        mainViewModel = new ViewModelProvider(context).get(DataViewModel.class);
        mainViewModel.getAdminDetailsall().observe(context, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> newAdminDetails) {
                // Null or empty emissions are ignored, so values from the last non-empty admin
                // list stay in place.
                if (newAdminDetails != null && newAdminDetails.size() > 0) {
                    adminDetaisModels = newAdminDetails;
                    SharedPreferences sp = context.getSharedPreferences("AppData", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sp.edit();
                    // Only the first admin record is used: its mobile goes to "AppData" and its
                    // WhatsApp number to "AppData1", each under its own key.
                    myEdit.putString("mobileNumber", adminDetaisModels.get(0).getMobile());
                    myEdit.apply();

                    SharedPreferences sp1 = context.getSharedPreferences("AppData1", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit1 = sp1.edit();
                    myEdit1.putString("whatesappNumber", adminDetaisModels.get(0).getWhatsappNumber());
                    myEdit1.apply();

                    adminName = adminDetaisModels.get(0).getName();
                    upi_id = adminDetaisModels.get(0).getUpi_id();
                    marchant_code = adminDetaisModels.get(0).getMarchant_conde();
                    appUrl = adminDetaisModels.get(0).getApp_url();
                    appContent = adminDetaisModels.get(0).getApp_content();
                    str_weldesc = adminDetaisModels.get(0).getWelcome_description();
                    str_weltitle = adminDetaisModels.get(0).getWelcome_title();

                    // Sets PreConstants.isfirstopened to true when admin details first arrive; it
                    // is never set back to false here.
                    if (!PreConstants.isfirstopened) {
                        PreConstants.isfirstopened = true;
                    }
                }
            }
        });

        mainViewModel.profileDetails().observe(context, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModal) {
                // Null or empty profile emissions are ignored, and every field below is taken from
                // the first record.
                if (profileDetailsModal != null && profileDetailsModal.size() > 0) {
                    list = profileDetailsModal;
                    ProfileDetailsModal obj = list.get(0);
                    name = obj.getMember_name();
                    mobile = obj.getMember_mobile();
                    wallet_amt = obj.getMember_wallet_balance();
                    // Publishes the balance to FetchDataRepository.walletbalance so observers of
                    // that value see the same figure.
                    FetchDataRepository.walletbalance.setValue(wallet_amt);
                    member_status = obj.getMemberStatus();
                    // Removes the header at index 0 and inflates a new one on every emission, so
                    // repeated updates replace the header instead of stacking new ones.
                    navigationView.removeHeaderView(navigationView.getHeaderView(0));
                    View headerderview = navigationView.inflateHeaderView(R.layout.navigation_view_header);
                    walletAmountHeader = headerderview.findViewById(R.id.walletAmountHeader);
                    headerMemberMobileNumber = headerderview.findViewById(R.id.headerMemberMobileNumber);
                    userNameHeader = headerderview.findViewById(R.id.userNameHeader);

                    SharedPreferences sp = context.getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sp.edit();
                    myEdit.putString("CustomerStatus", member_status);
                    // commit() writes CustomerStatus synchronously, unlike the apply() calls
                    // elsewhere in this class.
                    myEdit.commit();

                    // The header hides its wallet amount; the balance is shown in the toolbar
                    // instead.
                    walletAmountHeader.setVisibility(View.GONE);
                    headerMemberMobileNumber.setText(mobile);
                    try {
                        if (mobile != null && mobile.length() > 0) {
                            // A non-empty mobile number is kept on one line without ellipsizing.
                            headerMemberMobileNumber.setEllipsize(null);
                            headerMemberMobileNumber.setSingleLine(true);
                        }
                    } catch (Exception ignored) {}
                    userNameHeader.setText(name);
                    // Home's greeting follows the profile as the header does.
                    if (HomeFragment.userNamee != null) {
                        HomeFragment.userNamee.setText(name);
                        HomeFragment.userMobileNumber.setText(mobile);
                    }

                    transferstatus = profileDetailsModal.get(0).getMember_transferstatus();
                    // Update navigation based on member status
                    if (member_status != null) {
                        // The match ignores case, so "ACTIVE" also gets the full drawer.
                        if (member_status.equalsIgnoreCase("Active")) {
                            setApprovedmembernavigation();
                            // Show wallet balance for active members
                            wallet_balanceToolbar.setText("\u20b9" + HomePageActivity.wallet_amt);
                            wallet_balanceToolbar.setVisibility(View.VISIBLE);
                        } else {
                            // Banned or suspended members are logged out
                            if (member_status.equalsIgnoreCase("banned") || 
                                member_status.equalsIgnoreCase("suspended")) {
                                Log.w("HomePageActivity", "\u00c3\u00a2\u00c5\u00a1\u00c2\u00a0\u00c3\u00af\u00c2\u00b8\u00c2\u008f Member is " + member_status + ", forcing logout");
                                forceLogout(member_status);
                                return;
                            }
                            // For pending members, show pending navigation (which includes logout)
                            setpendingmembernavigation();
                            wallet_balanceToolbar.setVisibility(View.GONE);
                        }
                    }

                    member_status = obj.getMemberStatus();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Uses the latest static configuration. On a top-level destination NavigationUI opens the
        // drawer; otherwise it navigates up, and super runs only when neither applies.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Creates the Play update manager and asks for update info. When an update is available and a
     * flexible update is allowed, it starts the flexible flow with RC_APP_UPDATE. The
     * install-state listener is registered right away, while the info request is still pending.
     */
    public void checkForUpdate() {
        mAppUpdateManager = AppUpdateManagerFactory.create(HomePageActivity.this);

        // Request the current update info
        Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, HomePageActivity.this, RC_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // A failed update-info request is ignored and no prompt appears.
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });

        // Register update state listener
        mAppUpdateManager.registerListener(installStateUpdatedListener);
    }

    /**
     * Only a finished download matters here: it shows the install snackbar, and other install
     * states are ignored.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showCompeletedUpdate();
            }
        }
    };

    @Override
    protected void onStop() {
        // Mark user as offline in database when app is backgrounded
        markUserOffline("App Stopped/Backgrounded");
        if (mAppUpdateManager != null) {
            // Once stopped, a finished download no longer shows the snackbar until checkForUpdate
            // registers the listener again.
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        super.onStop();
    }


    private void showCompeletedUpdate() {
        // The snackbar stays until acted on; Install calls completeUpdate on the Play update
        // manager, which installs the downloaded update.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.update_ready), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.install), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAppUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Update the activity's intent
        setIntent(intent);

        // Handle navigation to game rate if requested
        if (intent != null && intent.getBooleanExtra("navigateToGameRate", false)) {
            try {
                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                navController.navigate(R.id.nav_gameRate);
                isHomeFragment = false;
                // Removing the extra from the stored intent means onResume's identical check finds
                // it false and does not navigate a second time.
                intent.removeExtra("navigateToGameRate");
            } catch (Exception e) {
                Log.e("HomePageActivity", "Error navigating to Game Rate: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-check for updates when activity resumes
        try {
            // Runs the version check on every resume as well as at creation, again ignoring its
            // exceptions.
            new UpdateChecker(this).checkAndPrompt();
        } catch (Exception ignored) {}

        // Update user status to Online when activity resumes
        if (memberId != null && !memberId.isEmpty()) {
            // Sends Online on every resume with a stored member id, paired with the Offline sent
            // in onStop.
            markUserOnline("App Resumed");
        }

        // Handle navigation to game rate if requested
        Intent intent = getIntent();
        // Covers the launch intent: onCreate has no game-rate check, so a first start with
        // navigateToGameRate navigates here.
        if (intent != null && intent.getBooleanExtra("navigateToGameRate", false)) {
            try {
                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                navController.navigate(R.id.nav_gameRate);
                isHomeFragment = false;
                intent.removeExtra("navigateToGameRate"); // Clear the flag
            } catch (Exception e) {
                Log.e("HomePageActivity", "Error navigating to Game Rate: " + e.getMessage());
            }
        }

        // Refresh notification badge when returning to home
        updateNotificationBadge();

        // Register live update receiver
        try {
            // Registered here and removed in onPause, so the badge receives these broadcasts only
            // while the screen is in the foreground.
            LocalBroadcastManager.getInstance(this).registerReceiver(newNotificationReceiver,
                    new IntentFilter("com.zenlaren.NEW_NOTIFICATION"));
        } catch (Exception ignored) {}

        if (mAppUpdateManager != null) {
            // Runs only after checkForUpdate has created the manager. If a developer-triggered
            // update is in progress, it resumes it as an immediate update flow.
            mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, RC_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Redraws the badge from whatever count is stored at the moment the broadcast arrives.
     */
    private final BroadcastReceiver newNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update count from SharedPreferences instead of incrementing
            updateNotificationBadge();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pairs with the registration in onResume; exceptions are ignored so pausing is never
            // interrupted.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotificationReceiver);
        } catch (Exception ignored) {}
    }

    @Override
    public void onClick(View v) {
        // Both targets are started from the application context with no extra flags or data.
        if (v.getId() == R.id.wallet_balanceToolbar) {
            Intent intent = new Intent(getApplicationContext(), WalletPageActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.notification_icon) {
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Styles the toast view with a white background and black unshadowed text, sized by the
     * text_size string parsed as an integer. On newer platforms getView can return null for text
     * toasts, so styling is skipped and a plain toast shows. If the string is not a number,
     * Integer.valueOf throws and the catch shows a plain toast instead.
     */
    public static void showToast(String str) {
        try {
            Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
            View view = toast.getView();
            if (view != null) {
                view.setBackgroundColor(Color.WHITE);
                TextView text = view.findViewById(android.R.id.message);
                if (text != null) {
                    text.setShadowLayer(0, 0, 0, 0);
                    text.setTextColor(Color.BLACK);
                    text.setTextSize(Integer.valueOf(context.getResources().getString(R.string.text_size)));
                }
            }
            toast.show();
        } catch (Exception e) {
            Log.e("HomePageActivity", "Error showing custom toast: " + e.getMessage());
            // Fallback to standard toast
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a non-cancelable yes/no dialog built on the static context. Yes wipes the whole
     * CustomerDetails file, opens login and finishes every activity in the task. memberId is
     * static and is not cleared, so the onStop and onDestroy that follow still send Offline for
     * the old member.
     */
    public void logout() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_logout_modern);
        d.setCancelable(false);

        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView btnYes = d.findViewById(R.id.btn_yes);
        TextView btnNo = d.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                SharedPreferences sp = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sp.edit();
                myEdit.clear().apply();
                startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
                finishAffinity();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Shows a logout notice; on confirmation clears the stored customer details and redirects to login
     */
    public static void forceLogout(String reason) {
        // With no activity instance there is nothing to attach the dialog to, so the call does
        // nothing.
        if (context == null) return;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The reason is inserted as given: "banned" produces "Your account has been banned. You
        // will be logged out."
        builder.setMessage("Your account has been " + reason + ". You will be logged out.");
        builder.setTitle("Account Status Changed");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Not cancelable, with OK as the only button, so the member cannot dismiss the notice
        // without logging out.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear stored customer details
                android.content.SharedPreferences sp = context.getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                android.content.SharedPreferences.Editor myEdit = sp.edit();
                myEdit.clear();
                myEdit.apply();

                // Navigate to login
                android.content.Intent intent = new android.content.Intent(context, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK starts login in a fresh task, so Back cannot return to
                // this screen.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                context.finishAffinity();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // If we are not on home fragment, navigate to home; otherwise show exit dialog
        if (!isHomeFragment) {
            // When the return to home works, the flag is reset so the next Back shows the exit
            // dialog.
            boolean navigated = navigateToHomeSafely(this);
            if (navigated) {
                HomePageActivity.isHomeFragment = true;
                return;
            }
            // Fallback to default back navigation if anything goes wrong
            super.onBackPressed();
            return;
        }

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
                // Confirming opens the launcher home screen and then finishes every activity in
                // this task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishAffinity();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns true when already on home or when there is no current destination, navigates to home
     * otherwise, and returns false only when an exception occurs, such as findNavController
     * finding no controller.
     */
    private static boolean navigateToHomeSafely(HomePageActivity activity) {
        try {
            NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
            if (navController == null) {
                return false;
            }

            NavDestination currentDestination = navController.getCurrentDestination();
            if (currentDestination == null || currentDestination.getId() == R.id.nav_home) {
                return true;
            }

            navController.navigate(R.id.nav_home);
            return true;
        } catch (Exception e) {
            Log.e("HomePageActivity", "Error navigating to home destination", e);
            return false;
        }
    }

    /**
     * Same Online request and three-way logging as the one in onCreate. The reason only labels the
     * log lines, and a missing member id logs a warning instead of sending anything.
     */
    private void markUserOnline(String reason) {
        if (memberId != null && !memberId.isEmpty()) {
            try {
                ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
                api.setLoginStatus(memberId, "Online").enqueue(new Callback<UpdateStatusResponse>() {
                    @Override
                    public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                Log.d("LoginStatus", "User marked as Online successfully (" + reason + "): " + response.body().getMessage());
                            } else {
                                Log.w("LoginStatus", "Login status update failed (" + reason + "): " + response.body().getMessage());
                            }
                        } else {
                            Log.e("LoginStatus", "HTTP error marking user as Online (" + reason + "): " + 
                                  (response.isSuccessful() ? "Response body null" : response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                        Log.e("LoginStatus", "Network error marking user as Online (" + reason + "): " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                Log.e("LoginStatus", "Exception marking user as Online (" + reason + "): " + e.getMessage());
            }
        } else {
            Log.w("LoginStatus", "No member ID found, skipping status update: " + reason);
        }
    }

    /**
     * Mirror of markUserOnline that sends "Offline". It runs from both onStop and onDestroy, so
     * finishing the activity sends two Offline requests, one from each callback.
     */
    private void markUserOffline(String reason) {
        if (memberId != null && !memberId.isEmpty()) {
            try {
                ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
                api.setLoginStatus(memberId, "Offline").enqueue(new Callback<UpdateStatusResponse>() {
                    @Override
                    public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                Log.d("LoginStatus", "User marked as Offline successfully (" + reason + "): " + response.body().getMessage());
                            } else {
                                Log.w("LoginStatus", "User status update failed (" + reason + "): " + response.body().getMessage());
                            }
                        } else {
                            Log.e("LoginStatus", "HTTP error marking user as Offline (" + reason + "): " + 
                                  (response.isSuccessful() ? "Response body null" : response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                        Log.e("LoginStatus", "Network error marking user as Offline (" + reason + "): " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                Log.e("LoginStatus", "Exception marking user as Offline (" + reason + "): " + e.getMessage());
            }
        } else {
            Log.w("LoginStatus", "No member ID found, skipping status update: " + reason);
        }
    }
}
