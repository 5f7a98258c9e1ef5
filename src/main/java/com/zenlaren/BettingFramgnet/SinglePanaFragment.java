/*
 * Hosts a betting screen where the user picks several three-digit-style numbers from a searchable
 * dialog, enters one amount per number, and submits them as a single bid to either a regular
 * market or a starline market. Market details arrive through the constructors and are copied into
 * the fragment arguments, so onCreate can restore them after the system re-creates the fragment.
 * DataViewModel observers supply the profile, wallet balance, the full number list and the admin
 * betting limits, and these fill fields that singlePanaValidation checks later. Taps from the
 * toolbar, the number picker and both adapters all come back to onClick, which keeps the selected
 * list, the per-number amount and the total in step. A bid is sent only after every validation
 * step passes, and each failure re-enables the submit button.
 */
package com.zenlaren.BettingFramgnet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.StarLineMarketActivity;
import com.zenlaren.AdapterClasses.NumberListAdapter;
import com.zenlaren.AdapterClasses.OpenGameListAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;
import com.zenlaren.Utility.BettingTimeUtils;
import com.zenlaren.Utility.JsonDeserializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SinglePanaFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init looks up every child widget through it, so init
     * must run after inflation.
     */
    View view;
    EditText points;
    TextView submit;
    Button succesBtnSinglePana;
    RadioButton open, close;
    RadioGroup radioGroup;
    TextView date;
    String memberId;
    TextView SinglePanaNumbertextView, toolbarTitle, okSingleDigit;
    /**
     * Public so other code can update the wallet text; the profile observer writes the raw balance
     * here and the wallet observer writes it with a rupee prefix.
     */
    public TextView wallet_balanceToolbar;
    RecyclerView game_list_recycler,game_list_recycler_singlePana;
    ImageView titleicon;
    OpenGameListAdapter adapter;
    private RoomViewModel noteViewModel;
    MediaPlayer mediaPlayer;
    View.OnClickListener onClickListener;
    DataViewModel mainViewModel;
    NumberListAdapter numberListAdapter;
    /**
     * Built once by showDialog and then shown again on later taps, so the search text and adapter
     * survive between openings.
     */
    Dialog dialog;
    TextView totalAmountSinglePana;
    TextView submitSingleDigite;
    Button succesBtn;
    CardView successSinglePanaBat;
    LinearLayoutManager llm;
    ProgressBar progressBar;
    TextView txtSecction;
    LinearLayout layout_2;
    RelativeLayout ralativeLayoutGroupViewSinglepana,scrollview;
    /**
     * Empty by default, and singlePanaValidation skips the open or close time check whenever the
     * matching time is null or empty.
     */
    String marketOpenTime = "";
    String marketCloseTime = "";
    /**
     * Holds "Open" or "Close" once chosen; it stays empty when the market status is Close until
     * the user checks the Close button, and validation stops with a toast while it is empty.
     */
    String bettype = "";
    /**
     * gameNumberModels holds every number the view model delivered for the picker, while list
     * holds the numbers currently selected; the total amount is always the entered points times
     * list.size().
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>(), list = new ArrayList<>();
    /**
     * Per-number amount sent in each bid object; it becomes "-" whenever the points field is
     * empty.
     */
    String amount = "0";
    /**
     * Reused for every submission; each addProperty or add call replaces the member with the same
     * key, so a retry overwrites the earlier body.
     */
    JsonObject jsonObject = new JsonObject();
    JsonArray jsonArray = new JsonArray();
    /**
     * gameName is both the toolbar title and the GameName value sent with each bid.
     */
    String number = "",
            gameName = "Single Pana/Bulk",
            singlePanaPoints, totalAmountGame;
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;
    String status;
    String bettingTimeStarLine;

    public SinglePanaFragment() {
    }

    /**
     * Used for markets that carry no open and close times, so marketOpenTime and marketCloseTime
     * keep their empty defaults and the time checks in validation are skipped.
     */
    public SinglePanaFragment(String marketId, String gameId,
                              String gameChoiceId, String marketName,
                              String marketStatus, String status,
                              String bettingTimeStarLine) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        keepArguments();
    }
    /**
     * Regular-market variant that also carries the open and close times used to block betting late
     * in the session.
     */
    public SinglePanaFragment(String marketId, String gameId,
                              String gameChoiceId, String marketName,
                              String marketStatus, String status,
                              String bettingTimeStarLine,
                              String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;

        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        keepArguments();
    }

    /**
     * The arguments are kept with the fragment's saved state, so a recreated fragment gets the
     * market back.
     */
    private void keepArguments() {
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("gameChoiceId", gameChoiceId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        args.putString("status", status);
        args.putString("bettingTimeStarLine", bettingTimeStarLine);
        args.putString("marketOpenTime", marketOpenTime);
        args.putString("marketCloseTime", marketCloseTime);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system re-creates has only its arguments.
        if (marketId == null && getArguments() != null) {
            marketId = getArguments().getString("marketId");
            gameId = getArguments().getString("gameId");
            gameChoiceId = getArguments().getString("gameChoiceId");
            marketName = getArguments().getString("marketName");
            marketStatus = getArguments().getString("marketStatus");
            status = getArguments().getString("status");
            bettingTimeStarLine = getArguments().getString("bettingTimeStarLine");
            marketOpenTime = getArguments().getString("marketOpenTime");
            marketCloseTime = getArguments().getString("marketCloseTime");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The profile observer and submit button need a member id; it comes from the "CustomerId"
        // entry of the "CustomerDetails" preferences and is empty when that entry is missing.
        view = inflater.inflate(R.layout.fragment_single_pana, container, false);
        memberId = getActivity().getSharedPreferences("CustomerDetails",
                Context.MODE_PRIVATE).getString("CustomerId", "");

        onClickListener = this;
        init();
        // status must be non-null here; for a starline market the open/close radio group and its
        // section label are hidden because starline bids send no BetType.
        if (status.equalsIgnoreCase("starLineMarket")) {
            ralativeLayoutGroupViewSinglepana.setVisibility(View.GONE);
            txtSecction.setVisibility(View.GONE);
        }
        // Observers are registered with the view lifecycle owner, so they stop when this view is
        // destroyed.
        mutablelivedata();
        // Shows today's date in the device locale's full format, for display only; the date is not
        // sent with the bid.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        String strDate = dateFormat.format(calendar.getTime());
        date.setText(strDate);
        return view;
    }

    private void init() {
        //Toolbar
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();

            }
        });
        scrollview = view.findViewById(R.id.scrollview);
        txtSecction = view.findViewById(R.id.txtSecction);
        // Room view model scoped to this fragment; the profile observer uses it to cache the
        // latest profile list.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());


        //Date
        date = view.findViewById(R.id.todayDateSinglePana);
        SinglePanaNumbertextView = view.findViewById(R.id.SinglePanaNumbertextView);
        points = view.findViewById(R.id.edtSinglePanaPoints);
        submit = view.findViewById(R.id.submitSinglePana);
        succesBtnSinglePana = view.findViewById(R.id.succesBtnSinglePana);
        // The field named game_list_recycler is bound to the single pana list view and shows the
        // selected numbers with their amounts.
        game_list_recycler = view.findViewById(R.id.game_list_recycler_singlePana);
        radioGroup = view.findViewById(R.id.radioGroupSinglePana);
        open = view.findViewById(R.id.radioBtnOpenSinglePana);
        close = view.findViewById(R.id.radioBtnCloseSinglePana);
        successSinglePanaBat = view.findViewById(R.id.successSinglePanaBat);
        totalAmountSinglePana = view.findViewById(R.id.totalAmountSinglePana);

        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);

        submitSingleDigite = view.findViewById(R.id.submitSingleDigite);
        succesBtn = view.findViewById(R.id.succesBtnSinglePana);//succesBtn

        layout_2 = view.findViewById(R.id.parentSinglePana);//LinearLayout
        ralativeLayoutGroupViewSinglepana = view.findViewById(R.id.ralativeLayoutGroupViewSinglepana);
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(llm);

        // The fragment is passed as click listener, so taps on adapter rows reach onClick, which
        // tells them apart by view id and reads the row position from the view tag.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        // A market already in Close status can take only close bets, so the Open button is
        // disabled and nothing is pre-checked.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }


        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For points "10" with three numbers selected, the total becomes "30" and shows as
                // "₹30/-"; the text must parse as a whole number for Integer.parseInt to succeed.
                if (!s.toString().isEmpty()) {
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    totalAmountSinglePana.setText("₹" + totalAmountGame + "/-");
                    if (!s.toString().equalsIgnoreCase("amount")) {
                        // The selected-numbers adapter is refreshed with the new amount only when
                        // at least one number is selected.
                        if (list.size() > 0) {
                            adapter.setData(list, s.toString());
                        }
                    }
                } else {
                    // An empty field shows "-" as each row's amount and resets the visible total
                    // to zero.
                    amount = "-";
                    adapter.setData(list, amount);
                    totalAmountSinglePana.setText("₹0/-");
                }
            }
        });

        // Open is the default bet type for any market not already in Close status, matching the
        // pre-checked button.
        if (!marketStatus.equalsIgnoreCase("Close")) {
            open.setChecked(true);
            bettype = "Open";
        }

        // Apply initial styling and set checked change listener
        applyRadioStyles();
        
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // bettype follows the checked button, and the styling is reapplied so the selected
                // and unselected looks swap.
                if (checkedId == R.id.radioBtnOpenSinglePana) {
                    bettype = "Open";
                } else if (checkedId == R.id.radioBtnCloseSinglePana) {
                    bettype = "Close";
                }
                // Apply modern radio button styling
                applyRadioStyles();
            }
        });

        submit.setOnClickListener(this);
        SinglePanaNumbertextView.setOnClickListener(this);
        // Also wire expand icon if present
        View selectBetExpand = view.findViewById(R.id.selectBetNumberExpandIcon);
        if (selectBetExpand != null) selectBetExpand.setOnClickListener(this);
        succesBtnSinglePana.setOnClickListener(this);
    }

    /**
     * Gives each radio button the selected or unselected background and text colour based on its
     * checked state; any exception is swallowed and leaves the previous look.
     */
    private void applyRadioStyles() {
        try {
            boolean isOpenChecked = open.isChecked();
            boolean isCloseChecked = close.isChecked();
            
            // Apply drawable background
            open.setBackgroundResource(isOpenChecked ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(isCloseChecked ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            
            // Apply text color for better visibility (dark red when selected, gray when unselected)
            open.setTextColor(isOpenChecked ? android.graphics.Color.parseColor("#DC2626") : android.graphics.Color.parseColor("#95A5A6"));
            close.setTextColor(isCloseChecked ? android.graphics.Color.parseColor("#DC2626") : android.graphics.Color.parseColor("#95A5A6"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers four observers on the fragment's DataViewModel: profile, single pana numbers,
     * admin limits and wallet balance; it runs again after a successful bid.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile entry is used: it is cached in Room, its wallet balance
                // goes to the shared HomePageActivity.wallet_amt and the repository's
                // walletbalance value, and its betting status gates submission.
                if (profileDetailsModals != null) {
                    if (profileDetailsModals.size() > 0) {
                        ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                        noteViewModel.InsertProfileDetailList(profileDetailListTable);
                        HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                        bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();

                        wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);

                        FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
                    }
                }
            }
        });

        mainViewModel.getsinglepana().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                // Replaces the picker's source list with whatever the view model delivers; the
                // dialog adapter picks it up on the next open through setData.
                if (gameNumberModels != null) {
                    gameNumberModels = gameNumberModels1;
                }
            }
        });

        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null) {
                    if (adminDetaisModels.size() > 0) {
                        // Limits are parsed in order, so if one value fails to parse, the ones
                        // before it are updated and the rest keep their earlier values, starting
                        // at 0.
                        try {
                            minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                            minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                            minimumstarlineoneamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_two());
                            minimumstarlinetwoamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_three());
                            maximumbettingamount =  Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());

                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        });

        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Shows each wallet balance update with a rupee prefix; null values are
                    // ignored.
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
    }

    /**
     * Observes the cached profile list with the activity as owner and copies the first profile's
     * wallet balance into HomePageActivity.wallet_amt.
     */
    public void roomdatabase() {
        noteViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null) {
                    if (profileDetailListTables.size() > 0) {
                        HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    }
                }
            }
        });
    }


    /**
     * These minimums and the maximum stay 0 until admin details arrive, so before then any
     * positive amount fails the maximum check.
     */
    private int minimumbettingamount = 0;
    private int minimumstarlineamount = 0, minimumstarlineoneamount = 0, minimumstarlinetwoamount = 0;
    String lastsearchtext = "";
    int maximumbettingamount = 0;
    /**
     * Empty until the profile observer fills it; validation allows a bid only when it equals
     * "Active", ignoring case.
     */
    String bettingstatus = "";
    /**
     * Checks the bid in a fixed order: a number is selected, points are entered, betting is
     * active, the amount is positive, at least the minimum, at most the maximum, the total fits
     * the wallet, then the market-specific checks. Each failure shows a toast and re-enables
     * submit, which onClick disabled.
     */
    public void singlePanaValidation() {
        int minimum = 0;
        if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
            if (submit != null) submit.setEnabled(true);
        } else {

            // Regular markets use the general minimum; starline markets choose a minimum by the
            // shared StarLineMarketActivity.str_markettype, and an unmatched type leaves the
            // minimum at 0.
            if (status.equalsIgnoreCase("market")) {
                minimum = minimumbettingamount;
            } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market")) {
                minimum = minimumstarlineamount;
            } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_one")) {
                minimum = minimumstarlineoneamount;
            } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_two")) {
                minimum = minimumstarlinetwoamount;
            }
            // The wallet balance is held as a string and must parse as a whole number.
            int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
            singlePanaPoints = points.getText().toString().trim();

            if (singlePanaPoints.isEmpty()) {
                points.setError("Please enter amount");
                if (submit != null) submit.setEnabled(true);
            } else {
                if (!bettingstatus.equalsIgnoreCase("Active")) {
                    Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
                    if (submit != null) submit.setEnabled(true);
                } else {
                    if (Integer.parseInt(singlePanaPoints) <= 0) {
                        Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                        if (submit != null) submit.setEnabled(true);
                    } else {
                        // For example, with a minimum of 10, points "5" stop here with "Minimum
                        // betting amount is 10".
                        if (Integer.parseInt(singlePanaPoints) < minimum) {
                            Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimum), Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        } else {
                            if (Integer.parseInt(singlePanaPoints) > maximumbettingamount) {
                                Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
                                if (submit != null) submit.setEnabled(true);
                            } else {
                                // totalAmountGame was last set from points times selected count;
                                // with a wallet of 100 and a total of 120 the bid is refused as
                                // insufficient.
                                if (Integer.parseInt(totalAmountGame) <= currentAmount) {

                                    if (status.equalsIgnoreCase("market")) {

                                        if (!bettype.isEmpty()) {

                                            // Check if betting is blocked for the selected type
                                            boolean isBlocked = false;
                                            String blockMessage = "";

                                            // Only the chosen side's time is checked, and only
                                            // when that time is present; BettingTimeUtils decides
                                            // whether betting for that side has already closed.
                                            if (bettype.equalsIgnoreCase("Open")) {
                                                if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                                                    isBlocked = BettingTimeUtils.isOpenBettingBlocked(marketOpenTime);
                                                    if (isBlocked) {
                                                        blockMessage = "Open betting closed. Market opens at " + marketOpenTime;
                                                    }
                                                }
                                            } else if (bettype.equalsIgnoreCase("Close")) {
                                                if (marketCloseTime != null && !marketCloseTime.isEmpty()) {
                                                    isBlocked = BettingTimeUtils.isCloseBettingBlocked(marketCloseTime);
                                                    if (isBlocked) {
                                                        blockMessage = "Close betting closed. Market closes at " + marketCloseTime;
                                                    }
                                                }
                                            }

                                            if (isBlocked) {
                                                Toast.makeText(getContext(), blockMessage, Toast.LENGTH_LONG).show();
                                                if (submit != null) submit.setEnabled(true);
                                                // Returning here leaves submit enabled and sends
                                                // nothing.
                                                return;
                                            }

                                            openGame();

                                        } else {
                                            Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();
                                            if (submit != null) submit.setEnabled(true);
                                        }
                                    } else if (status.equalsIgnoreCase("starLineMarket")) {
                                        // Starline bids skip the bet type and time checks and go
                                        // straight to submission.
                                        openGameStartLine();
                                    }

                                } else {
                                    Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
                                    if (submit != null) submit.setEnabled(true);
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Builds one JSON object with a bid entry per selected number, each carrying the same amount,
     * and posts it as a serialized string through Retrofit. numberListAdapter exists here because
     * validation needs a non-empty selection, and numbers can only be selected after showDialog
     * has built that adapter.
     */
    public void openGame() {
        List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
        try {

            // Start a fresh bid list so a retried submission does not repeat earlier entries
            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("number", selectedbid.get(i).getNumber());
                object.addProperty("amount", amount);
                jsonArray.add(object);
            }

            // GameId and GamechoiceId are sent as fixed values, not taken from the gameId and
            // gameChoiceId fields.
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", "1");
            jsonObject.addProperty("GamechoiceId", "3");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("BetType", bettype);


            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            // The progress dialog is hidden in every response and failure branch below.
            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        // On success the form is hidden, the success card is shown and a sound
                        // plays; submit stays disabled because the screen is finished from the
                        // success button.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Registers the observers again; the profile observer is the one that
                            // writes the updated wallet balance.
                            mutablelivedata();
                            successSinglePanaBat.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successSinglePanaBat.setVisibility(View.GONE);
                                    // Finishing the activity ends this screen, then the player is
                                    // stopped and released.
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            });
                        } else if (status.equalsIgnoreCase("closed") | status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        } else {
                            Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        }
                    } else {
                        // A non-2xx HTTP reply is reported the same way as a network failure.
                        progressBar.hideDiaolg();
                        Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                        if (submit != null) submit.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    if (submit != null) submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starline variant of openGame: same bid array, plus the starline market type and bet time,
     * with no BetType or MarketName, sent to the starline bid endpoint.
     */
    public void openGameStartLine() {
        try {
            List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
            // Start a fresh bid list so a retried submission does not repeat earlier entries
            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("number", selectedbid.get(i).getNumber());
                object.addProperty("amount", amount);
                jsonArray.add(object);
            }

            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("GamechoiceId", "3");
            // Passing a char uses Gson's Character overload of addProperty, unlike the string
            // values elsewhere.
            jsonObject.addProperty("GameId", '3');
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
            jsonObject.addProperty("star_line_bat_time", bettingTimeStarLine);


            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setStarLineBid(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        // Success here shows no confirmation toast; the success card and sound
                        // alone confirm the bid.
                        if (status.equalsIgnoreCase("success")) {
                            mutablelivedata();
                            successSinglePanaBat.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successSinglePanaBat.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            });

                        } else {
                            // Any status other than success, including a closed market, is
                            // reported as "No Bet".
                            Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        }
                    } else {
                        progressBar.hideDiaolg();
                        Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                        if (submit != null) submit.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    if (submit != null) submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the searchable number picker once, backed by NumberListAdapter over all numbers and
     * the current selection; later taps reuse this dialog.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        EditText editSearch = dialog.findViewById(R.id.editSearch);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okSingleDigit = dialog.findViewById(R.id.okSingleDigit);
        // The OK button is routed through onClick, which dismisses the dialog like btn_ok does.
        okSingleDigit.setOnClickListener(this);
        // Restores the previous search text; the watcher is attached after this, so the restore
        // itself does not trigger filtering.
        editSearch.setText(lastsearchtext);
        RecyclerView listView = dialog.findViewById(R.id.searchList);

        // The adapter gets the fragment as listener, so tapping a number arrives in onClick as a
        // layout_Selection view with its position in the tag.
        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);//created adapter here
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(numberListAdapter);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is saved on every keystroke and then passed to the adapter's filter.
                lastsearchtext = s.toString();
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Later picker taps take the reuse path in onClick instead of rebuilding the dialog.
        isfirst = false;
    }

    /**
     * True until showDialog has built the dialog and numberListAdapter; the reuse branch in
     * onClick relies on both existing.
     */
    boolean isfirst = true;

    @Override
    public void onClick(View v) {
        if ((v.getId() == R.id.SinglePanaNumbertextView) || (v.getId() == R.id.selectBetNumberExpandIcon)) {
            if (isfirst) {
                showDialog();
            } else {
                // The reopened dialog's adapter is given the latest number list and current
                // selection, which may have changed since it was built.
                dialog.show();
                numberListAdapter.setData(gameNumberModels, list);
            }
        }
        else if (v.getId() == R.id.okSingleDigit) {
            dialog.dismiss();
        } else if (v.getId() == R.id.submitSinglePana) {
            // Prevent double-tap submission flow
            if (v.isEnabled()) {
                v.setEnabled(false);
                singlePanaValidation();
            }
        } else if (v.getId() == R.id.succesBtnSingleDigite) {
            successSinglePanaBat.setVisibility(View.GONE);
            getActivity().finish();
        } else if (v.getId() == R.id.layout_Selection) {
            // The selection is toggled in the picker adapter, and list is replaced by that
            // adapter's selected items so the total and summary follow it.
            int pos = (int) v.getTag();
            numberListAdapter.setselected(pos);
            list = numberListAdapter.getallSelectedItem();
            amount = points.getText().toString();
            // With points "20" and four numbers selected the total becomes "80"; with the points
            // field empty the amount becomes "-" and the total text is left as it was.
            if (amount.isEmpty()) {
                amount = "-";
            } else {
                if (list.size() > 0) {
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    totalAmountSinglePana.setText("₹" + totalAmountGame + "/-");
                } else {
                    amount = "-";
                    totalAmountSinglePana.setText("₹0/-");
                }
            }
            adapter.setData(list, amount);
            updateSelectedNumbersText();
        } else if (v.getId() == R.id.deleteMultiList) {
            try {
                // The row position comes from the tag; a stale position throws, and the catch
                // leaves the list and totals unchanged.
                int position = (int) v.getTag();
                GameNumberModel gameNumberModel = list.get(position);
                list.remove(position);
                amount = points.getText().toString();
                if (amount.isEmpty()) {
                    amount = "-";
                } else {
                    if (list.size() > 0) {
                        totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                        totalAmountSinglePana.setText("₹" + totalAmountGame + "/-");
                    } else {
                        amount = "-";
                        totalAmountSinglePana.setText("₹0/-");
                    }
                }
                adapter.setData(list, amount);
                updateSelectedNumbersText();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows the selected numbers comma separated, for example "123, 456"; null numbers are skipped
     * without leaving an extra separator, and an empty selection clears the text.
     */
    private void updateSelectedNumbersText() {
        try {
            if (SinglePanaNumbertextView == null) return;
            if (list == null || list.size() == 0) {
                SinglePanaNumbertextView.setText("");
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String num = list.get(i).getNumber();
                if (num != null) {
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(num);
                }
            }
            SinglePanaNumbertextView.setText(sb.toString());
        } catch (Exception ignored) {
        }
    }
}
