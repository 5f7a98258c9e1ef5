/*
 * Builds the home screen: the user's name and wallet balance, a list of markets sorted by opening
 * time, and shortcuts to games, the wallet, chat, phone, WhatsApp and Telegram. onCreateView reads
 * the customer preferences and then runs its setup steps in order. init binds views and attaches a
 * Room observer, serRecycleView creates the list adapter, and mutablelivedata attaches the
 * DataViewModel observers; each later step uses views or view models that an earlier one created.
 * Market lists arrive both from the network LiveData and from the Room table, and each source is
 * sorted the same way before it reaches the adapter. Row taps from the adapter come back to
 * onClick with the row index as the tag. Many fields are static, so they outlive a single view and
 * are overwritten by the newest instance.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlaren.Activity.GameCategoriesActivity;
import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.MarketChartListActivity;
import com.zenlaren.Activity.PlayGaliDeshawarActivity;
import com.zenlaren.Activity.StarLineMarketActivity;
import com.zenlaren.Activity.WalletReplaceActivity;
import com.zenlaren.AdapterClasses.MarketListAdapter;
import com.zenlaren.Chat.ChatActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.BannerModel;
import com.zenlaren.Models.MarketListModel;
import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.Models.ReferDetailModel;
import com.zenlaren.Models.TabGameList;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.MarketDetailsListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One onClick handles this fragment's own buttons and also the market rows, because the fragment
 * is handed to MarketListAdapter as its click listener.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    RelativeLayout dailPhoneNumberLinearLayout;
    public ProgressBar progressBar;

    LinearLayout layout_addpoint,layout_withdraw;
    SwipeRefreshLayout homePageSwipe;
    public List<BannerModel> imageModelArrayList = new ArrayList<>();
    /**
     * Stays empty until the admin observer delivers a non-empty list, so every pending-account
     * toast in onClick falls back to a fixed message until then.
     */
    public List<AdminDetaisModel> adminDetaisModels = new ArrayList<>();
    DataViewModel mainViewModel;
    TextView txt_gamename, gamename2, gamename3;

    /**
     * Set in onCreateView and read by init and setupMarqueeText; being static, it always refers to
     * the most recently inflated home layout.
     */
    public static View view;
    public static RoomViewModel noteViewModel;
    ViewFlipper imageSlideshow;
    /**
     * Holds this fragment so that serRecycleView can pass it to the adapter; it must be set before
     * serRecycleView runs.
     */
    public static View.OnClickListener onClickListener;
    /**
     * The hosting activity, used by the row click branch to start GameCategoriesActivity.
     */
    public static Context context;
    public static TextView txt_hometitle1, txt_hometitle2, userNamee, userMobileNumber, paddingUserTextView;

    public static TextView txtWalletBalance, timer,btnAddPoint;
    public static TextView chatWhatsappNumber, dailNumber;

    public static LinearLayout roulatteGame, galideshwar, front_market, btn_starline2;
    LinearLayout linear_layoutWhatsapp, startLineLayout;

    FloatingActionButton fab;

    /**
     * Both numbers are null until the admin observer fills them; the dial and WhatsApp click
     * handlers read them when tapped, so a tap after the admin data arrives uses the new value.
     */
    public static String whatsappNumber;
    public static String mobileNum;
    /**
     * These payment strings are filled only from the first entry of the payment details list;
     * nothing here resets them when a later list is empty.
     */
    public static   String paytmNumberString;
    public static  String googlePayNumString;
    public static  String phonePeNumString;
    public static  String accountHolderNameString;
    public static  String accountNumberString;
    public static  String ifscCodeString;
    public static  String bankNameString;
    public static  String branchAddressString;
    public String  telegramid;
    /**
     * memberId defaults to an empty string when the "CustomerId" preference is missing.
     */
    public static String memberId, marketId;
    public static String status,marketStatus;
    public static String titleString;
    public static String subTitleString;
    public static LinearLayoutManager llm;
    /**
     * Index of the last tapped market row; restoreMarketListScroll scrolls back to it, and a
     * manual refresh resets it to 0.
     */
    public static int position;
    public static String marketName;
    public static String memberStatus;
    /**
     * Created in serRecycleView; both market observers push freshly sorted lists into it through
     * setData.
     */
    public static MarketListAdapter adapter;

    public static RecyclerView marketListRecycler;
    /**
     * Static, so the last sorted list survives the view being destroyed; a recreated fragment
     * hands it to its new adapter at once. The observers replace this reference rather than adding
     * to the list.
     */
    public static List<MarketListModel> marketList = new ArrayList<>();
    /**
     * Set by a swipe refresh and cleared by the next non-empty market list delivery, which then
     * scrolls to the top instead of restoring the saved row.
     */
    private boolean isManualRefresh = false;

    LinearLayout layoutTelegram;

  public static int count = 30;
    public static List<PaymentDetailsModel> list1 = new ArrayList<>();
    public static List<TabGameList> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each setup step below has its own try/catch, so one failing step is logged and skipped
        // while the later steps still run; only a failure outside those blocks reaches the outer
        // catch.
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_home, container, false);

            // Validate view inflation
            if (view == null) {
                android.util.Log.e("HomeFragment", "Failed to inflate fragment_home layout");
                return null;
            }

            // Must come before serRecycleView, which passes onClickListener to the adapter.
            onClickListener = this;
            // memberStatus decides the wallet and add-point visibility below and is also handed to
            // the adapter.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
            memberId = sharedPreferences.getString("CustomerId", "");
            memberStatus = sharedPreferences.getString("CustomerStatus", "");
            // Initialize progress dialog safely - use Fragment's Activity
            if (getActivity() != null) {
                // ProgressBar is only created when the activity is present, which is why the
                // refresh listener and the observers null-check it before use.
                progressBar = new ProgressBar(getActivity());
            }
            context=getActivity();
            try {
                // init must run first: it binds marketListRecycler and creates mainViewModel,
                // which serRecycleView and mutablelivedata then use.
                init();
            } catch (Exception e) {
                android.util.Log.e("HomeFragment", "Error in init(): " + e.getMessage(), e);
            }
            // "Active" (any case) shows the balance held by HomePageActivity; any other status, or
            // null, hides it until the wallet observer runs again.
            if (memberStatus != null && memberStatus.equalsIgnoreCase("Active")) {
                txtWalletBalance.setText(getString(R.string.available_funds, HomePageActivity.wallet_amt));
                txtWalletBalance.setVisibility(View.VISIBLE);
            } else {
                txtWalletBalance.setVisibility(View.GONE);
            }
            // A non-null status other than "Active" hides both add-point controls. A null status
            // fails this condition and takes the else branch, so with null the controls stay
            // visible while the balance above is hidden.
            if (memberStatus != null && (!memberStatus.equalsIgnoreCase("Active"))) {
                if (layout_addpoint != null) layout_addpoint.setVisibility(View.GONE);
                if (btnAddPoint != null) btnAddPoint.setVisibility(View.GONE);

            }
            else {
                if (layout_addpoint != null) layout_addpoint.setVisibility(View.VISIBLE);
                if (btnAddPoint != null) btnAddPoint.setVisibility(View.VISIBLE);

            }

            try {
                // Runs after init so that marketListRecycler is bound and after the preferences
                // read so that the adapter receives memberStatus.
                serRecycleView();
            } catch (Exception e) {
                android.util.Log.e("HomeFragment", "Error in serRecycleView: " + e.getMessage(), e);
            }

            try {
                // Depends on mainViewModel, which init created; if init failed before that point,
                // this step throws and is logged.
                mutablelivedata();
            } catch (Exception e) {
                android.util.Log.e("HomeFragment", "Error in mutablelivedata: " + e.getMessage(), e);
            }

            try {
                // dail and chat show the numbers held at this moment, which may still be null; the
                // admin observer later updates both labels.
                dail();
            } catch (Exception e) {
                android.util.Log.e("HomeFragment", "Error in dail: " + e.getMessage(), e);
            }

            try {
                chat();
            } catch (Exception e) {
                android.util.Log.e("HomeFragment", "Error in chat: " + e.getMessage(), e);
            }

            // Set marquee for text views
            if (txt_hometitle1 != null) {
                try {
                    // Selecting the TextView is what lets a marquee-ellipsized title scroll.
                    txt_hometitle1.setSelected(true);
                } catch (Exception e) {
                    android.util.Log.e("HomeFragment", "Error setting txt_hometitle1 selected: " + e.getMessage(), e);
                }
            }

            // Setup marquee
            try {
                setupMarqueeText();
            } catch (Exception e) {
                android.util.Log.e("HomeFragment", "Error in setupMarqueeText: " + e.getMessage(), e);
            }

            return view;
        } catch (Exception e) {
            // On an uncaught failure a blank full-size view is returned instead of the layout, so
            // the fragment still attaches but shows nothing.
            android.util.Log.e("HomeFragment", "Fatal error in onCreateView: " + e.getMessage(), e);
            e.printStackTrace();
            // Return a minimal view to prevent crash
            View errorView = new View(getContext());
            errorView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return errorView;
        }
    }


    public void init() {

        // Flags to the host activity that the home page is the fragment on screen.
        HomePageActivity.isHomeFragment = true;
        // Scoped to this fragment, so the same RoomViewModel is returned for as long as the
        // fragment lives.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        // Several views are null-checked before a listener is attached, so a layout without them
        // does not stop init.
        layoutTelegram = view.findViewById(R.id.layoutTelegram);
        if (layoutTelegram != null) {
            layoutTelegram.setOnClickListener(this);
        }

        marketListRecycler = view.findViewById(R.id.marketListRecycler);
         roulatteGame = view.findViewById(R.id.roulatteGame);
         startLineLayout = view.findViewById(R.id.startLineLayout);
         galideshwar = view.findViewById(R.id.galideshwar);
         layout_addpoint = view.findViewById(R.id.layout_addpoint);
         layout_withdraw = view.findViewById(R.id.layout_withdraw);
         paddingUserTextView = view.findViewById(R.id.paddingUserText);
        homePageSwipe = view.findViewById(R.id.homePageSwipe);
        txt_gamename = view.findViewById(R.id.txt_gamename);
        gamename2 = view.findViewById(R.id.gamename2);
        gamename3 = view.findViewById(R.id.gamename3);

        if (layout_addpoint!=null)
        {
            layout_addpoint.setOnClickListener(this);
        }
        
        if (layout_withdraw!=null)
        {
            layout_withdraw.setOnClickListener(this);
        }
        
        // Start the add-funds icon animation
        ImageView addFundsIcon = view.findViewById(R.id.addFundsIcon);
        if (addFundsIcon != null) {
            // The rotate animation is started once here; it is not restarted in onResume.
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.icon_rotate);
            addFundsIcon.startAnimation(rotateAnim);
        }
        if (startLineLayout!=null)
        {
            startLineLayout.setOnClickListener(this);
        }
        btnAddPoint=view.findViewById(R.id.btnAddPoint);
        if (btnAddPoint != null) {
            btnAddPoint.setOnClickListener(this);
        }
        if (roulatteGame!=null)
        {
            roulatteGame.setOnClickListener(this);
        }
        if (galideshwar!=null)
        {
            // A method reference to the same onClick, so it behaves exactly like passing this.
            galideshwar.setOnClickListener(this::onClick);
        }
        front_market = view.findViewById(R.id.front_market);
        txtWalletBalance = view.findViewById(R.id.txtWalletBalance);
        userNamee = view.findViewById(R.id.userNamee);
        userMobileNumber = view.findViewById(R.id.userMobileNumber);
        paddingUserTextView = view.findViewById(R.id.paddingUserText);
        linear_layoutWhatsapp = view.findViewById(R.id.linear_layoutWhatsapp);
        chatWhatsappNumber = view.findViewById(R.id.chatWhatsappNumber);
        dailPhoneNumberLinearLayout = view.findViewById(R.id.dailPhoneNumberLinearLayout);
         dailNumber = view.findViewById(R.id.dailNumber);
        txt_hometitle1 = view.findViewById(R.id.txt_hometitle1);
        txt_hometitle2 = view.findViewById(R.id.txt_hometitle2);

        // Apply rainbow gradient to title 1
        applyRainbowEffect(txt_hometitle1);

        // Registers the pull-to-refresh listener; needs homePageSwipe to be bound above.
        swaipRefreshMethod();
        // Name and mobile are copied from HomePageActivity's static fields once, when the view is
        // created.
        userNamee.setText(HomePageActivity.name);
        userMobileNumber.setText(HomePageActivity.mobile);


        btn_starline2 = view.findViewById(R.id.btn_starline2);
        // Not null-checked like the other views, so the layout must contain btn_starline2.
        btn_starline2.setOnClickListener(this);

        // The observer only receives data once the view lifecycle is started, which is after
        // onCreateView has run serRecycleView, so adapter exists by the first delivery.
        noteViewModel.getmAllMarketList().observe(getViewLifecycleOwner(), new Observer<List<MarketDetailsListTable>>() {
            @Override
            public void onChanged(List<MarketDetailsListTable> marketDetailsListTables) {

                // LiveData is already on main thread, no need to post
                // Check if fragment is still attached and view is not destroyed
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // Only the first stored row is read; its list is sorted in place and then becomes
                // marketList.
                if (marketDetailsListTables != null && marketDetailsListTables.size() > 0) {
                    // Use data directly from observer
                    List<MarketListModel> unsortedList = marketDetailsListTables.get(0).getMarketListModels();

                    // Sort by time (earliest first), then by name if time is same
                    Collections.sort(unsortedList, new Comparator<MarketListModel>() {
                        // Must stay identical to the comparator in the market list observer so
                        // that a list from Room and a list from the network show in the same
                        // order.
                        @Override
                        public int compare(MarketListModel a, MarketListModel b) {
                            // Compare open times (earlier time comes first)
                            int timeA = parseTimeToMinutes(a.getMarketOpenTime());
                            int timeB = parseTimeToMinutes(b.getMarketOpenTime());

                            // If times are different, sort by time (earlier first)
                            if (timeA != timeB) {
                                // For example "9:30 AM" (570) comes before "2:00 PM" (840); two
                                // markets both at 840 fall through to a case-insensitive name
                                // comparison.
                                return Integer.compare(timeA, timeB);
                            }

                            // If times are same, sort by name (A-Z)
                            return a.getMarketName().compareToIgnoreCase(b.getMarketName());
                        }
                    });

                    // Update marketList and adapter directly
                    marketList = unsortedList;

                    // setData receives the new list; unlike the network observer, this path does
                    // not call notifyDataSetChanged or restore the scroll position.
                    adapter.setData(marketList);
                }
            }
        });
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Only the attach check runs, so the refer details are observed but not shown here.
        mainViewModel.getReferEarnDetail().observe(getViewLifecycleOwner(), new Observer<List<ReferDetailModel>>() {
            @Override
            public void onChanged(List<ReferDetailModel> referDetailModels) {
                // Check if fragment is still attached
                if (!isAdded() || getContext() == null) {
                    return;
                }
            }
        });
        
        // Initialize FloatingActionButton using findViewById
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // The floating button always opens ChatActivity, whatever the member status.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Paints the text with a horizontal gradient across its current width; because the width is
     * measured from the text, it has to be reapplied whenever the text changes.
     */
    private void applyRainbowEffect(TextView textView) {
        int[] rainbowColors = {
                0xFFFF0000, // Red
                0xFFFFA500, // Orange
                0xFFFFFF00, // Yellow
                0xFF00FF00, // Green
                0xFF0000FF, // Blue
                0xFF4B0082, // Indigo
                0xFF9400D3  // Violet
        };

        // With positions null the seven colours are spaced evenly: a title that measures 300 px
        // gets a colour every 50 px (0, 50, … 300), and CLAMP repeats violet past the end.
        Shader textShader = new LinearGradient(0, 0,
                textView.getPaint().measureText(textView.getText().toString()), 0,
                rainbowColors, null, Shader.TileMode.CLAMP);
        // The shader stays on the TextView's paint until it is replaced, so it survives later
        // setText calls, but the width then no longer matches.
        textView.getPaint().setShader(textShader);
    }


    /**
     * Gives the adapter the current static marketList, which can already hold the previous view's
     * list, and then restores the last tapped row.
     */
    public void serRecycleView() {
        llm = new LinearLayoutManager(getContext());
        marketListRecycler.setLayoutManager(llm);
        // memberStatus is passed as it is at this moment; a later change in the preferences does
        // not reach this adapter.
        adapter = new MarketListAdapter(getContext(), marketList, onClickListener, memberStatus);
        marketListRecycler.setAdapter(adapter);
        
        // Restore scroll position after adapter is set (fragment reopened)
        restoreMarketListScroll();
    }
    
    /**
     * Restore market list scroll position when fragment is reopened
     * This ensures user's scroll position is maintained
     */
    private void restoreMarketListScroll() {
        // Errors are swallowed so that a bad scroll position never blocks the screen.
        try {
            // The saved index is only used when it still fits the list: position 5 with only 3
            // markets is ignored and the list stays where it is.
            if (llm != null && marketList != null && position >= 0 && position < marketList.size()) {
                // Scroll to the saved position (with top offset of 0)
                llm.scrollToPositionWithOffset(position, 0);
            }
        } catch (Exception e) {
            // Silently handle errors
        }
    }
    
    @Override
    public void onResume() {
        // Restores the scroll position again when returning from a launched activity, because
        // onCreateView does not run in that case.
        super.onResume();
        
        // Restore scroll position when fragment becomes visible (returning from other activities)
        restoreMarketListScroll();
        
        // Ensure all text views display in uppercase after resuming
        if (gamename3 != null && gamename3.getText() != null) {
            // The text is only set again when it is not already upper case, which avoids needless
            // layout passes on every resume.
            String currentText = gamename3.getText().toString();
            if (!currentText.equals(currentText.toUpperCase())) {
                gamename3.setText(currentText.toUpperCase());
            }
        }
        
        if (txt_gamename != null && txt_gamename.getText() != null) {
            String currentText = txt_gamename.getText().toString();
            if (!currentText.equals(currentText.toUpperCase())) {
                txt_gamename.setText(currentText.toUpperCase());
            }
        }
        
        if (gamename2 != null && gamename2.getText() != null) {
            String currentText = gamename2.getText().toString();
            if (!currentText.equals(currentText.toUpperCase())) {
                gamename2.setText(currentText.toUpperCase());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Row clicks: the adapter tags each row view with its index into marketList, so the list
        // must not be replaced between binding and the tap.
        if (v.getId() == R.id.game_list_linear_layout || v.getId() == R.id.img_play) {
            position = (Integer) v.getTag();
            // These static fields are updated before the status check, so even a tap on a closed
            // market moves the saved scroll position to that row.
            marketId = String.valueOf(marketList.get(position).getMarketId());
            marketName = String.valueOf(marketList.get(position).getMarketName());
            marketStatus = String.valueOf(marketList.get(position).getMarketActiveStatus());
            
            // Check if market status is "Active"
            if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("active")) {
                // Market is active - allow play action
                Intent intent = new Intent(context, GameCategoriesActivity.class);
                // Passes everything GameCategoriesActivity needs about the chosen market,
                // including its open and close times as given by the server.
                intent.putExtra("marketStatus", marketStatus);
                intent.putExtra("marketId", marketId);
                intent.putExtra("marketName", marketName);
                intent.putExtra("marketOpenTime", marketList.get(position).getMarketOpenTime());
                intent.putExtra("marketCloseTime", marketList.get(position).getMarketCloseTime());

                // Started through the static context, the activity captured in onCreateView.
                context.startActivity(intent);

            } else if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Close")) {
                // Market is Close - show animation and prevent action
                View view = (View) v.getTag(R.integer.game_list_recycler_position);
                // The view to shake is stored on the row under a second tag key; if the adapter
                // set no such tag, only the vibration and toast happen.
                if (view != null) {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    view.startAnimation(shakeAnimation);
                }

                // Vibrate the device
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 500 ms. A status other than active, Close or Betting matches no
                // branch, so the tap does nothing beyond updating the fields above.
                vibrator.vibrate(500);

                // Show toast to inform user
                Toast.makeText(getActivity(), getString(R.string.market_closed), Toast.LENGTH_SHORT).show();
            } else if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Betting")) {
                // Market is Betting closed - show animation and prevent action
                View view = (View) v.getTag(R.integer.game_list_recycler_position);
                // Same feedback as the Close branch; only the toast text differs.
                if (view != null) {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    view.startAnimation(shakeAnimation);
                }

                // Vibrate the device
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);

                // Show toast to inform user
                Toast.makeText(getActivity(), getString(R.string.betting_closed), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.roulatteGame) {
            // These checks read HomePageActivity.member_status rather than memberStatus, which
            // comes from the "CustomerDetails" preferences. The pending message is taken from the
            // first admin-details entry, which the admin observer stores (a fixed text until then).
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                Toast.makeText(getActivity(),adminDetaisModels.isEmpty() ? "Your account is pending approval" : adminDetaisModels.get(0).getPending_account_message(),Toast.LENGTH_LONG).show();
            }
            else
            {
                Intent intent = new Intent(getActivity(), PlayGaliDeshawarActivity.class);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.startLineLayout) {
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                showToast(adminDetaisModels.isEmpty() ? "Your account is pending approval" : adminDetaisModels.get(0).getPending_account_message());
            }
            else
            {
                Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                // Both starline entries open StarLineMarketActivity; only the "MarketType" extra
                // tells the two modes apart.
                intent.putExtra("MarketType", "starline_market");
                startActivity(intent);
            }

        }
        else if (v.getId() == R.id.btn_starline2) {
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                showToast(adminDetaisModels.isEmpty() ? "Your account is pending approval" : adminDetaisModels.get(0).getPending_account_message());
            }
            else
            {
                Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                // "starline_market_one" selects the second starline mode started from
                // btn_starline2.
                intent.putExtra("MarketType", "starline_market_one");
                startActivity(intent);
            }

        }
        
        else if (v.getId() == R.id.img_graph || v.getId() == R.id.chart_icon_container) {
            // Get market data from button tag
            position = (Integer) v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            // A local variable that shadows the static marketName, so a chart tap leaves the
            // static field as it was.
            String marketName = marketList.get(position).getMarketName();

            // Open Market Chart List Activity with market filter
            Intent intent = new Intent(getActivity(), MarketChartListActivity.class);
            intent.putExtra("MarketId", marketId);
            intent.putExtra("marketName", marketName);
            startActivity(intent);
        } else if (v.getId() == R.id.galideshwar) {
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                showToast(adminDetaisModels.isEmpty() ? "Your account is pending approval" : adminDetaisModels.get(0).getPending_account_message());
            }
            else
            {
                Intent intent = new Intent(getActivity(), PlayGaliDeshawarActivity.class);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.layout_addpoint) {
            // Check if member is pending before opening the wallet screen
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                Toast.makeText(getActivity(), adminDetaisModels.isEmpty() ? "Your account is pending approval" : adminDetaisModels.get(0).getPending_account_message(), Toast.LENGTH_LONG).show();
            } else {
                // Open the wallet screen in add-funds mode
                Intent intent = new Intent(getActivity(), WalletReplaceActivity.class);
                intent.putExtra("typeId", "1");  // 1 = add funds, 2 = withdraw
                startActivity(intent);
            }
        } else if (v.getId() == R.id.layoutTelegram) {
            // Opens Telegram using telegramid, which the admin observer sets.
            getTelegram();
        }else if(v.getId()==R.id.btnAddPoint)
        {
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                Toast.makeText(getActivity(),adminDetaisModels.isEmpty() ? "Your account is pending approval" : adminDetaisModels.get(0).getPending_account_message(),Toast.LENGTH_LONG).show();
            }
            else
            {
                // Open the wallet screen in add-funds mode
                Intent intent = new Intent(getActivity(), WalletReplaceActivity.class);
                intent.putExtra("typeId", "1");  // 1 = add funds, 2 = withdraw
                startActivity(intent);
            }
        }
        else if (v.getId() == R.id.layout_withdraw) {
            // Check if member is pending before opening the wallet screen
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                // Same pending check as the other wallet buttons, written with an explicit null
                // check on the list.
                if (adminDetaisModels != null && !adminDetaisModels.isEmpty()) {
                    Toast.makeText(getActivity(), adminDetaisModels.get(0).getPending_account_message(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Your account is pending approval", Toast.LENGTH_LONG).show();
                }
            } else {
                // Open the wallet screen in withdraw mode
                Intent intent = new Intent(getActivity(), WalletReplaceActivity.class);
                intent.putExtra("typeId", "2");  // 1 = add funds, 2 = withdraw
                startActivity(intent);
            }
        }
    }

    /**
     * Opens a telegram.me link for telegramid; if no app can handle the link, startActivity throws
     * and a toast shows instead.
     */
    void getTelegram() {
        try {

            Intent TelegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + telegramid));
            startActivity(TelegramIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the phone label and tap action; the label shows mobileNum as it is now, while the tap
     * reads it afresh.
     */
    public void dail() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AppData", Context.MODE_PRIVATE);

        // The admin observer updates the label; the dial URI reads mobileNum at tap time.
        dailNumber.setText(mobileNum);

        dailPhoneNumberLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mobileNum));
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the WhatsApp number and opens a WhatsApp send link for it when the row is tapped.
     */
    public void chat() {
        SharedPreferences pref = getActivity().getSharedPreferences("AppData1", Context.MODE_PRIVATE);
        chatWhatsappNumber.setText(whatsappNumber);
        linear_layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String toNum = whatsappNumber;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The number is appended as given, so it must already be in the form the phone
                    // parameter expects.
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNum));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when no app can open the link; the stack trace is printed and the
                    // user gets a short toast.
                    Toast.makeText(getContext(), getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Long toast used by some of the pending-account branches in onClick.
     */
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This view's own list (the static one may already be the next home page's): removing
        // the adapter recycles the rows, which cancels their countdowns.
        RecyclerView recycler = getView().findViewById(R.id.marketListRecycler);
        if (recycler != null) {
            recycler.setAdapter(null);
        }
        
        // Hide progress dialog if showing
        if (progressBar != null) {
            // The dialog is hidden before the reference is dropped, so the market observer's null
            // check skips it if it fires afterwards.
            progressBar.hideDiaolg();
            progressBar = null;
        }
        
        // Clear data lists to prevent memory leaks
        if (imageModelArrayList != null) {
            // Static list and list1 are cleared along with the instance lists; marketList and
            // position are left alone, so a reopened home page starts with the last markets and
            // scroll row.
            imageModelArrayList.clear();
        }
        if (adminDetaisModels != null) {
            adminDetaisModels.clear();
        }
        if (list != null) {
            list.clear();
        }
        if (list1 != null) {
            list1.clear();
        }
    }

    /**
     * Attaches four observers tied to the view lifecycle; each first returns early when the
     * fragment is detached, then updates static fields, views or the adapter.
     */
    public void mutablelivedata() {

        // Observe payment details
        mainViewModel.fetchSavePaymentList().observe(getViewLifecycleOwner(), new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                // Check if fragment is still attached
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // Only a non-empty list replaces list1 with a copy; an empty or null delivery
                // leaves the previous payment details in place.
                if (paymentDetailsModels != null && !paymentDetailsModels.isEmpty()) {
                    list1 = new ArrayList<>(paymentDetailsModels);

                    // Every payment field comes from the first entry only; further entries are
                    // kept in list1 but not read here.
                    paytmNumberString = paymentDetailsModels.get(0).getPaytmNum();
                    googlePayNumString = paymentDetailsModels.get(0).getGooglePayNum();
                    phonePeNumString = paymentDetailsModels.get(0).getPhonePayNum();
                    accountHolderNameString = paymentDetailsModels.get(0).getAccountHolderName();
                    accountNumberString = paymentDetailsModels.get(0).getAccountNum();
                    ifscCodeString = paymentDetailsModels.get(0).getIfscCode();
                    bankNameString = paymentDetailsModels.get(0).getBankName();
                    branchAddressString = paymentDetailsModels.get(0).getBranchName();
                }
            }
        });

        // Observe admin details
        mainViewModel.getAdminDetailsall().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                // Check if fragment is still attached
                if (!isAdded() || getContext() == null) {
                    return;
                }
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    // The parameter shadows the field, hence the HomeFragment.this qualifier. The
                    // field is replaced by a copy of the observed list, not merged into it.
                    HomeFragment.this.adminDetaisModels = new ArrayList<>(adminDetaisModels);
                    // Selecting the second title lets it scroll once the ellipsize mode below is
                    // set to marquee.
                    txt_hometitle2.setSelected(true);
                    txt_hometitle1.setText(HomeFragment.this.adminDetaisModels.get(0).getHome_title_message1());
                    // The field copy and the parameter hold the same entries here, so reading from
                    // the parameter gives the same values as HomeFragment.this.adminDetaisModels.
                    mobileNum = adminDetaisModels.get(0).getMobile();
                    whatsappNumber = adminDetaisModels.get(0).getWhatsappNumber();
                    // The labels are refreshed here because dail and chat only showed the numbers
                    // held when the view was created.
                    dailNumber.setText(mobileNum);
                    chatWhatsappNumber.setText(whatsappNumber);
                    telegramid = adminDetaisModels.get(0).getTelegram_id();
                    // Set game name - ensure it's displayed in uppercase
                    txt_gamename.setText(HomeFragment.this.getString(R.string.play_starline_btn).toUpperCase());
                    gamename2.setText(HomeFragment.this.getString(R.string.home_add_funds).toUpperCase());
                    gamename3.setText(HomeFragment.this.getString(R.string.home_kolkata_fatafat).toUpperCase());
                    // Reapplied because the title text just changed, and the gradient width must
                    // match the new text.
                    applyRainbowEffect(txt_hometitle1);
                    // Pending accounts see the pending message and active ones the second home
                    // message; any other status leaves the title unchanged.
                    if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                        txt_hometitle2.setText(HomeFragment.this.adminDetaisModels.get(0).getPending_account_message());
                    }
                    else  if (HomePageActivity.member_status.equalsIgnoreCase("Active")) {
                        txt_hometitle2.setText(HomeFragment.this.adminDetaisModels.get(0).getHome_title_message2());
                    }
                    // Set marquee ellipsize
                    txt_hometitle2.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);

                }
            }
        });

        // Observe market list
        mainViewModel.getMarketlistmodel().observe(getViewLifecycleOwner(), new Observer<List<MarketListModel>>() {
            // Receives fresh market lists from the repository; every delivery first hides the
            // progress dialog, even an empty one.
            @Override
            public void onChanged(List<MarketListModel> marketListModels) {

                // LiveData is already on main thread, no need to post
                // Check if fragment is still attached and view is not destroyed
                if (!isAdded() || getContext() == null) {
                    return;
                }
                
                // Hide progress dialog safely
                try {
                    // Any failure while hiding the dialog is ignored so that the list update below
                    // still runs.
                    if (progressBar != null) {
                        progressBar.hideDiaolg();
                    }
                } catch (Exception e) {

                }

                if (marketListModels != null && marketListModels.size() > 0) {
                    // Make a copy to sort without affecting original data
                    List<MarketListModel> sortedMarketList = new ArrayList<>(marketListModels);

                    // Sort by time (earliest first), then by name if time is same
                    Collections.sort(sortedMarketList, new Comparator<MarketListModel>() {
                        // Must stay identical to the Room observer's comparator, so both sources
                        // give the same order.
                        @Override
                        public int compare(MarketListModel a, MarketListModel b) {
                            // Compare open times (earlier time comes first)
                            int timeA = parseTimeToMinutes(a.getMarketOpenTime());
                            int timeB = parseTimeToMinutes(b.getMarketOpenTime());

                            // If times are different, sort by time (earlier first)
                            if (timeA != timeB) {
                                return Integer.compare(timeA, timeB);
                            }

                            // If times are same, sort by name (A-Z)
                            return a.getMarketName().compareToIgnoreCase(b.getMarketName());
                        }
                    });

                    // The sorted copy replaces marketList, so row indexes from earlier bindings
                    // refer to the new order only after the adapter rebinds.
                    marketList = sortedMarketList;
                    if (adapter != null) {
                        adapter.setData(marketList);
                        // notifyDataSetChanged makes every row rebind with the new order.
                        adapter.notifyDataSetChanged();
                        
                        // If manual refresh, scroll to top; otherwise restore position
                        if (isManualRefresh) {
                            // After a swipe refresh the list scrolls to the top and the saved row
                            // is forgotten; deliveries that are not from a manual refresh keep the
                            // saved row instead.
                            position = 0; // Reset to top after refresh
                            if (llm != null) {
                                llm.scrollToPositionWithOffset(0, 0);
                            }
                            isManualRefresh = false; // Reset flag after scrolling to top
                        } else {
                            // Restore scroll position for automatic updates
                            restoreMarketListScroll();
                        }
                    }

                    // Save to database on background thread
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Save the received list to the database
                            MarketDetailsListTable marketDetailsListTable = new MarketDetailsListTable(marketListModels);
                            // The list is stored in its arrival order, not the sorted copy; the
                            // Room observer sorts again when it reads it back. The insert runs on
                            // a background thread.
                            noteViewModel.InsertMarketDetailListTable(marketDetailsListTable);
                        }
                    });
                }
            }
        });

        // Observe wallet balance
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            // Shows the balance text only for "Active" members; a null value leaves the label as
            // it was.
            @Override
            public void onChanged(String s) {
                // Check if fragment is still attached
                if (!isAdded() || getContext() == null) {
                    return;
                }
                if (s != null) {

                    if (memberStatus != null && memberStatus.equalsIgnoreCase("Active")) {
                        // Uses the available_points string, while onCreateView showed the balance
                        // with available_funds.
                        txtWalletBalance.setText(getString(R.string.available_points, s));
                        txtWalletBalance.setVisibility(View.VISIBLE);
                    } else {
                        txtWalletBalance.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Enable marquee scrolling on the marquee text view
     */
    private void setupMarqueeText() {
        // Returns when no layout has been inflated yet.
        if (view == null) return;

        // Setup marquee for marqueeText TextView
        TextView marqueeText = view.findViewById(R.id.marqueeText);
        if (marqueeText != null) {
            // A marquee only runs while the TextView is selected or focused, so both are set.
            marqueeText.setSelected(true);
            marqueeText.setFocusable(true);
            marqueeText.setFocusableInTouchMode(true);
        }
    }

    private void swaipRefreshMethod() {
        // The refresh spinner is stopped at once; results come back through the observers in
        // mutablelivedata, which also hide the progress dialog.
        homePageSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set flag to indicate this is a manual refresh (will scroll to top after data load)
                isManualRefresh = true;
                
                // Shown only when the market list is reloaded, as its observer hides it
                if (progressBar != null && "Active".equalsIgnoreCase(memberStatus)) {
                    // The dialog is shown only for active members, because only they trigger
                    // marketListModel, whose observer hides it again.
                    progressBar.showDialog();
                }
                
                // Stop refreshing animation immediately - data will update via LiveData
                homePageSwipe.setRefreshing(false);
                
                // Make all API calls only if member status is set and is "Active"
                if (memberStatus != null && !memberStatus.isEmpty()) {
                    // Status is set - check if it's "Active"
                    if (memberStatus.equalsIgnoreCase("Active")) {
                        // Status is "Active" - make all API calls
                        FetchDataRepository.getAdminDetails();
                        // Active members reload all six data sets: admin details, member detail,
                        // markets, slider images and profile.
                        FetchDataRepository.getAdminDetailsall();
                        FetchDataRepository.getMemberDetail();
                        FetchDataRepository.marketListModel();
                        FetchDataRepository.getsliderimages();
                        FetchDataRepository.profileDetails();
                    } else {
                        // Status is set but not "Active" - only make a limited set of API calls
                        android.util.Log.w("HomeFragment", "\u00c3\u00a2\u00c5\u00a1\u00c2\u00a0\u00c3\u00af\u00c2\u00b8\u00c2\u008f Member status is not Active: " + memberStatus + ", limiting API calls");
                        // Other statuses reload only admin details and profile, so the market
                        // list, and the isManualRefresh scroll to the top, wait for a later market
                        // delivery.
                        FetchDataRepository.getAdminDetails();
                        FetchDataRepository.profileDetails();
                        
                        // Show message to user explaining limited functionality
                        if (getContext() != null) {
                            // The toast quotes the raw status text, such as "Pending", so the user
                            // sees why data is limited.
                            android.widget.Toast.makeText(getContext(), 
                                    "Your account status: " + memberStatus + ". Some features may be limited.", 
                                    android.widget.Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Status is not set (null or empty) - only make a limited set of API calls
                    android.util.Log.w("HomeFragment", "\u00c3\u00a2\u00c5\u00a1\u00c2\u00a0\u00c3\u00af\u00c2\u00b8\u00c2\u008f Member status unknown, making limited API calls");
                    FetchDataRepository.getAdminDetails();
                    // Same limited calls as a non-active status, but without the toast.
                    FetchDataRepository.profileDetails();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    
    /**
     * Get priority value for a market status
     * Lower value = higher priority
     * Priority: Active > Betting > Removed/Close
     */
    private int getStatusPriority(String status) {
        if (status == null) {
            return 2; // Treat null as Removed status (last priority)
        }
        if (status.equalsIgnoreCase("Active")) {
            return 0; // Highest priority
        } else if (status.equalsIgnoreCase("Betting")) {
            return 1; // Medium priority
        } else if (status.equalsIgnoreCase("Removed")) {
            return 2; // Lowest priority
        } else if (status.equalsIgnoreCase("Close")) {
            return 2; // Lowest priority
        } else if (status.equalsIgnoreCase("Closed")) {
            return 2; // Lowest priority
        }
        return 2; // Default: lowest priority
    }

    /**
     * Parse time string to minutes for comparison
     * Handles formats like "10:00 AM", "2:30 PM", "14:00", "09:15"
     */
    private int parseTimeToMinutes(String timeString) {
        // Returns minutes since midnight, from 0 to 1439; 9999 is larger than any real time, so
        // blank or unparseable times sort after every market with a valid time.
        if (timeString == null || timeString.trim().isEmpty()) {
            return 9999; // Put null/empty times at the end
        }
        
        try {
            timeString = timeString.trim();
            // The AM/PM check is case-insensitive and works anywhere in the text, so "10:05 pm"
            // counts as PM.
            boolean isPM = timeString.toUpperCase().contains("PM");
            boolean isAM = timeString.toUpperCase().contains("AM");
            
            // Remove AM/PM and trim
            timeString = timeString.replaceAll("(?i)(AM|PM)", "").trim();
            
            // Split by colon
            String[] parts = timeString.split(":");
            // Only the first two colon parts are used: "10:00:00" gives 600, while "9" has one
            // part and falls through to 9999.
            if (parts.length >= 2) {
                int hour = Integer.parseInt(parts[0]);
                int minute = Integer.parseInt(parts[1]);
                
                // Convert 12-hour to 24-hour format
                if (isPM && hour != 12) {
                    // 12-hour times are converted: "2:30 PM" becomes hour 14 and gives 870, while
                    // "12:00 PM" keeps hour 12 and gives 720.
                    hour += 12;
                } else if (isAM && hour == 12) {
                    // Midnight in 12-hour form maps to hour 0, so "12:15 AM" gives 15 and sorts
                    // before "1:00 AM" (60).
                    hour = 0;
                }
                
                // A 24-hour value passes through unchanged, e.g. "14:00" gives 840, the same as
                // "2:00 PM".
                return hour * 60 + minute;
            }
        } catch (Exception e) {
            // Fall through to the default value
        }
        
        // A non-numeric hour or minute throws NumberFormatException, which is caught above and
        // ends here.
        return 9999; // Default to end if parsing fails
    }
}
