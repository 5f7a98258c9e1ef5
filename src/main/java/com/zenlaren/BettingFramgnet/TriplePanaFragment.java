/*
 * Lets a user pick triple pana numbers from a searchable dialog, enter one point amount that
 * applies to each pick, and submit the bets to the server for a regular or a Starline market. The
 * constructors store the market data and copy it into the fragment arguments, and onCreate reads
 * it back when the system re-creates the fragment. onCreateView calls init to bind views and
 * listeners, then mutablelivedata to observe the profile, the number catalogue, the admin limits
 * and the wallet balance. The selected-number list `list` links the picker adapter, the summary
 * adapter and the running total, and onClick keeps them in step. Submit runs TriplePanaValidation,
 * which calls openGame or openGameStartLine; each posts a JSON body and shows the success card.
 */
package com.zenlaren.BettingFramgnet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class TriplePanaFragment extends Fragment implements View.OnClickListener {
    View view;
    TextView date;
    TextView textView;
    EditText points;
    /**
     * Trimmed text of the points field, read only during validation; it is parsed again for each
     * limit check.
     */
    String TiplePanaPoints;
    /**
     * Both times default to empty, so a fragment built with the seven-argument constructor skips
     * the open/close time-window check in validation.
     */
    String marketOpenTime = "";
    String marketCloseTime = "";
    TextView submitTriplePana;
    /**
     * Holds "Open" or "Close" once a side is chosen; it stays empty when the market status is
     * Close and the user has not yet picked Close, which validation reports as "Please choose
     * betting type".
     */
    String bettype = "";
    DataViewModel mainViewModel;
    String number = "";
    TextView openGameTotalAmount;
    String memberId;
    LinearLayout layout_2;
    TextView toolbarTitle;
    /**
     * Shown upper-cased in the toolbar and sent as GameName in both request bodies.
     */
    String gameName = "Triple Pana/Bulk";
    RecyclerView listView;
    View.OnClickListener onClickListener;
    RecyclerView game_list_recycler_triple_pana;
    /**
     * Full catalogue of pickable numbers from the view model; the picker dialog filters and shows
     * this list.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    RadioGroup radioGroup;
    List<Integer> numberarrray = new ArrayList<>();
    RadioButton close, open;
    TextView okSingleDigit;
    NumberListAdapter numberListAdapter;
    LinearLayoutManager llm;
    RelativeLayout choseBatRelativeLayout;
    JsonArray jsonArray = new JsonArray();
    /**
     * Per-number amount sent with each bid; it holds the points text, or "-" when the field is
     * empty, which the summary adapter receives as its amount.
     */
    String amount = "0";
    /**
     * A field, so the same object is reused on every submission; addProperty and add replace keys
     * that already exist, so each new request overwrites the earlier values.
     */
    JsonObject jsonObject = new JsonObject();
    CardView success;
    ImageView titleicon;
    Button succesBtn;
    ProgressBar progressBar;
    Dialog dialog;
    /**
     * Numbers the user has currently selected; onClick reassigns it from the picker adapter after
     * each row tap, and it drives the total and the summary list.
     */
    List<GameNumberModel> list = new ArrayList<>();
    private RoomViewModel noteViewModel;
    /**
     * Limits parsed from the admin details; they stay at zero until that data arrives, so until
     * then the minimum check passes any positive amount.
     */
    private int minimumbettingamount = 0, minimumstarlineamount = 0, minimumstarlineoneamount = 0, minimumstarlinetwoamount = 0;
    /**
     * Last text typed in the picker search box, put back into the box when the dialog is built.
     */
    String lastsearchtext = "";
    /**
     * Stays zero until the admin details load, and while it is zero every positive amount fails
     * the maximum check in validation.
     */
    int maximumbettingamount = 0;
    /**
     * Empty until the profile observer fills it, and any value other than "Active" blocks
     * submission.
     */
    String bettingstatus = "";
    /**
     * True until showDialog has built the dialog; later taps on the number field reuse that dialog
     * instead of building a new one.
     */
    boolean isfirst = true;
    RelativeLayout scrollview;
    OpenGameListAdapter adapter;
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;
    String status;
    String bettingTimeStarLine;
    MediaPlayer mediaPlayer;
    TextView txtSecction;
    public TextView wallet_balanceToolbar;
    /**
     * Amount times number of selections, kept as a string; for example "50" with 3 picks gives
     * "150". It stays null until a total has been computed.
     */
    String totalAmountGame;

    /**
     * The system uses this constructor when it re-creates the fragment; onCreate then restores the
     * fields from the arguments.
     */
    public TriplePanaFragment() {
    }

    /**
     * Leaves marketOpenTime and marketCloseTime empty, so no time-window blocking applies to bets
     * placed through this fragment.
     */
    public TriplePanaFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine) {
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
     * Also takes the market open and close times that BettingTimeUtils checks when an Open or
     * Close bet is submitted.
     */
    public TriplePanaFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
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
        // Runs inside the constructors, before the fragment is attached, which is when
        // setArguments is allowed.
        setArguments(args);
    }

    /**
     * Repaints both radio buttons from their checked state, giving the checked one the selected
     * background and text colour and the other the unselected ones; init calls it after setting
     * the default, and the group listener calls it on each change. Any exception is ignored.
     */
    private void applyRadioStyles() {
        try {
            boolean isOpenSelected = open != null && open.isChecked();
            boolean isCloseSelected = close != null && close.isChecked();

            if (open != null) {
                open.setBackgroundResource(isOpenSelected ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
                open.setTextColor(isOpenSelected ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
            }
            if (close != null) {
                close.setBackgroundResource(isCloseSelected ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
                close.setTextColor(isCloseSelected ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system re-creates has only its arguments.
        if (marketId == null && getArguments() != null) {
            // A null marketId means no constructor with arguments ran in this instance, so every
            // field is read from the bundle.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_triple_pana, container, false);
        // The customer id saved in shared preferences, or an empty string if none is saved; it is
        // sent as MemberId.
        memberId = getActivity().getSharedPreferences("CustomerDetails",
                Context.MODE_PRIVATE).getString("CustomerId","");
        onClickListener = this;
        // Must run before the status check below, because choseBatRelativeLayout and txtSecction
        // are only bound inside init.
        init();
        // status must not be null here; Starline bets send no BetType, which is why their
        // open/close selector is hidden.
        if (status.equalsIgnoreCase("starLineMarket")) {
            // Hide the bet type section for Starline markets
            choseBatRelativeLayout.setVisibility(View.GONE);
            txtSecction.setVisibility(View.GONE);
        }
        // Registered after init because the observers write into views that init binds.
        mutablelivedata();
        Calendar calendar = Calendar.getInstance();
        // Today's date in the device locale's full date format.
        String dateTime = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(dateTime);
        return view;
    }

    private void init() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        choseBatRelativeLayout = view.findViewById(R.id.choseBatRelativeLayout);
        scrollview = view.findViewById(R.id.scrollview);
        // The Room view model is scoped to this fragment; the profile observer writes through it
        // and roomdatabase reads from it.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        date = view.findViewById(R.id.todayDateTriplePana);
        textView = view.findViewById(R.id.TriplePanaNumbertextView);
        points = view.findViewById(R.id.edtTriplePanaPoints);
        radioGroup = view.findViewById(R.id.radioGroupTriplePana);
        open = view.findViewById(R.id.radioBtnOpenTriplePana);
        close = view.findViewById(R.id.radioBtnCloseTriplePana);
        success = view.findViewById(R.id.successTriplePanaBat);
        success.setVisibility(View.GONE);
        succesBtn = view.findViewById(R.id.succesBtnTriplePana);
        layout_2 = view.findViewById(R.id.parentTriplePana);
        txtSecction = view.findViewById(R.id.txtSecction);
        game_list_recycler_triple_pana = view.findViewById(R.id.game_list_recycler_triple_pana);
        submitTriplePana = view.findViewById(R.id.submitTriplePana);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        game_list_recycler_triple_pana.setLayoutManager(llm);
        // The summary adapter starts with the same list object and gets this fragment as click
        // listener, so its delete buttons (deleteMultiList) reach onClick.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler_triple_pana.setAdapter(adapter);
        game_list_recycler_triple_pana.setNestedScrollingEnabled(false);
        // Draws the list while it is still empty.
        adapter.notifyDataSetChanged();
        textView.setOnClickListener(this);

        // The expand icon opens the number picker as well
        View expandIcon = view.findViewById(R.id.selectBetNumberExpandIcon);
        if (expandIcon != null) {
            expandIcon.setOnClickListener(this);
        }

        submitTriplePana.setOnClickListener(this);
        succesBtn.setOnClickListener(this);
        // A market already in its Close phase cannot take Open bets, so the Open button is
        // disabled and bettype stays empty until Close is chosen.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }
        if (!marketStatus.equalsIgnoreCase("Close")) {
            // Otherwise Open is preselected and bettype set to match, because setChecked here runs
            // before the change listener below is attached.
            open.setChecked(true);
            bettype = "Open";
        }
        applyRadioStyles();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps bettype in step with the checked button and repaints both buttons.
                if (checkedId == R.id.radioBtnOpenTriplePana) {
                    bettype = "Open";
                } else if (checkedId == R.id.radioBtnCloseTriplePana) {
                    bettype = "Close";
                }
                applyRadioStyles();
            }
        });
        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the points field recomputes the total, e.g. typing "20" with 4
                // numbers selected shows "₹80/-", and pushes the new amount to the summary rows.
                if (!s.toString().isEmpty()) {
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText( "₹" + totalAmountGame +"/-");
                    if (!s.toString().equalsIgnoreCase("amount")) {
                        // With no numbers selected the adapter is not refreshed; the total line
                        // still shows 0.
                        if (list.size() > 0) {
                            adapter.setData(list, s.toString());
                        }
                    }
                } else {
                    // An empty field turns the amount into the "-" placeholder, clears the rows'
                    // amount and resets the total line to zero, but it leaves totalAmountGame at
                    // its last value.
                    amount = "-";
                    adapter.setData(list,amount);
                    openGameTotalAmount.setText("₹" + "0" + "/-");
                }
            }
        });
    }

    /**
     * Gets the fragment-scoped DataViewModel and attaches four observers tied to the view
     * lifecycle; each call, including the one after a successful bet, registers another set of
     * observers.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Caches the profile in Room, stores the wallet balance in the static
                // HomePageActivity.wallet_amt that validation parses, records the betting status,
                // and publishes the balance through FetchDataRepository.walletbalance. Only the
                // first profile entry is used.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
                }
            }
        });
        // Replaces the number catalogue that the picker dialog shows.
        mainViewModel.gettriplepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels != null) {
                    gameNumberModels = gameNumberModels1;
                }
            }
        });
        // Fills the limits from the first admin record; if one value fails to parse, that field
        // and the ones after it keep their earlier values, e.g. a bad min_starlinebetting_two
        // leaves the last three limits untouched.
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                        minimumstarlineoneamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_two());
                        minimumstarlinetwoamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_three());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    } catch (Exception ignore) {    }
                }
            }
        });
        // Shows the latest balance in the toolbar; null values are ignored.
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    wallet_balanceToolbar.setText("" + "₹" + s);
                }
            }
        });
    }

    /**
     * Reads the profile cached in Room, observed with the activity as lifecycle owner, and shows
     * its wallet balance in the toolbar.
     */
    public void roomdatabase() {
        noteViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failing one is reported: empty selection,
     * empty amount, inactive betting, non-positive amount, minimum, maximum, then wallet. For
     * example min 10, max 5000, 20 points on 3 numbers gives a total of 60, so a wallet of 50
     * shows "Insufficient Amount Wallet".
     */
    public void TriplePanaValidation() {
        int minimum = 0;
        if (!(list.size() > 0)) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else {
            // The minimum depends on the market kind; for a Starline market whose type matches
            // none of the three names, minimum stays 0.
            if (status.equalsIgnoreCase("market")) {
                minimum = minimumbettingamount;
            } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market")) {
                minimum = minimumstarlineamount;
            } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_one")) {
                minimum = minimumstarlineoneamount;
            } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_two")) {
                minimum = minimumstarlinetwoamount;
            }
            // Parses the static wallet string set by the profile observers; it runs before the
            // amount checks.
            int walletAmount = Integer.parseInt(HomePageActivity.wallet_amt);
            TiplePanaPoints = points.getText().toString().trim();
            if (TiplePanaPoints.isEmpty()) {
                points.setError("Please enter amount");
            } else if (!bettingstatus.equalsIgnoreCase("Active")) {
                Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
            } else if (Integer.parseInt(TiplePanaPoints) <= 0) {
                Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
            } else  if (Integer.parseInt(TiplePanaPoints) < minimum) {
                Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimum), Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(TiplePanaPoints) > maximumbettingamount) {
                Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(totalAmountGame) > walletAmount) {
                Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
            } else {
                // Only regular markets check the bet side and the time window; Starline markets go
                // straight to openGameStartLine.
                if (status.equalsIgnoreCase("market")) {
                    if (!bettype.isEmpty()) {
                        boolean isBlocked = false;
                        String blockMessage = "";

                        // The time-window check is skipped when the matching market time is empty,
                        // which is always the case for the seven-argument constructor.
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
                        } else {
                            // Submitted only when the chosen side is not inside its blocked
                            // window.
                            openGame();
                        }
                    } else {
                        Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equalsIgnoreCase("starLineMarket")) {
                    openGameStartLine();
                }
            }
        }
    }

    /**
     * Builds the regular-market request from the picker adapter's selection, one entry per number,
     * each with the same amount, and posts it with setOpenGameDetails. numberListAdapter exists
     * only after showDialog has run, and the empty-selection check in validation makes that so.
     */
    public  void openGame() {
                try {
                    List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();

                    jsonArray = new JsonArray();
                    for (int i = 0; i < selectedbid.size(); i++) {
                        JsonObject jsonObjectVal = new JsonObject();
                        jsonObjectVal.addProperty("number",selectedbid.get(i).getNumber());
                        jsonObjectVal.addProperty("amount", amount);
                        jsonArray.add(jsonObjectVal);
                    }
                    jsonObject.add("openGame", jsonArray);
                    jsonObject.addProperty("MemberId", memberId);
                    jsonObject.addProperty("MarketId", marketId);
                    // GameId and GamechoiceId are sent as fixed strings here, not taken from the
                    // gameId and gameChoiceId fields.
                    jsonObject.addProperty("GameId", "1");
                    jsonObject.addProperty("GamechoiceId", "5");
                    jsonObject.addProperty("status", "Active");
                    jsonObject.addProperty("MarketName", marketName);
                    jsonObject.addProperty("GameName", gameName);
                    jsonObject.addProperty("totalAmountGame", totalAmountGame);
                    jsonObject.addProperty("BetType", bettype);
                    // The JSON is sent as a serialized string, not as an object.
                    String main = JsonDeserializer.serializeJson(jsonObject);
                    // The progress dialog shown here is hidden in every response path and in
                    // onFailure.
                    progressBar.showDialog();
                    ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
                    Call<DataResponse> call = apiConfig.setOpenGameDetails(main);
                    call.enqueue(new Callback<DataResponse>() {
                        @Override
                        public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                            if (response.isSuccessful()) {
                                progressBar.hideDiaolg();
                                String status = response.body().getStatus();
                                if (status.equalsIgnoreCase("success")) {
                                    Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                                    // On success the observers are registered again so the profile
                                    // and balance refresh, and the success card replaces the
                                    // betting form.
                                    mutablelivedata();
                                    success.setVisibility(View.VISIBLE);
                                    scrollview.setVisibility(View.GONE);
                                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                                    mediaPlayer.start();
                                    // Replaces the listener set in init, so tapping the success
                                    // button also stops and releases the sound player besides
                                    // finishing the activity.
                                    succesBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            success.setVisibility(View.GONE);
                                            getActivity().finish();
                                            mediaPlayer.stop();
                                            mediaPlayer.release();
                                        }
                                    });
                                } else if (status.equalsIgnoreCase("closed") | status.equalsIgnoreCase("closed")) {
                                    Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progressBar.hideDiaolg();
                                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<DataResponse> call, Throwable t) {
                            Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                            progressBar.hideDiaolg();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    /**
     * Same flow as openGame but for Starline: it sends no BetType or MarketName, adds the Starline
     * market type and bet time, uses GameId "5" and posts to setStarLineBid.
     */
    public void openGameStartLine() {
                try {
                    List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
                    jsonArray = new JsonArray();
                    for (int i = 0; i < selectedbid.size(); i++) {
                        JsonObject jsonObjectVal = new JsonObject();
                        jsonObjectVal.addProperty("number", selectedbid.get(i).getNumber());
                        jsonObjectVal.addProperty("amount", amount);
                        jsonArray.add(jsonObjectVal);
                    }
                    jsonObject.add("openGame", jsonArray);
                    jsonObject.addProperty("MemberId", memberId);
                    jsonObject.addProperty("MarketId", marketId);
                    jsonObject.addProperty("status", "Active");
                    jsonObject.addProperty("GameName", gameName);
                    jsonObject.addProperty("GamechoiceId", "5");
                    jsonObject.addProperty("GameId", "5");
                    jsonObject.addProperty("totalAmountGame", totalAmountGame);
                    // The Starline market type comes from the static
                    // StarLineMarketActivity.str_markettype, the same value validation used to
                    // choose the minimum.
                    jsonObject.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
                    jsonObject.addProperty("star_line_bat_time", bettingTimeStarLine);

                    String main = JsonDeserializer.serializeJson(jsonObject);
                    progressBar.showDialog();
                    ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
                    Call<DataResponse> call = apiConfig.setStarLineBid(main);
                    call.enqueue(new Callback<DataResponse>() {
                        @Override
                        public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                            if (response.isSuccessful()) {
                                progressBar.hideDiaolg();
                                String status = response.body().getStatus();
                                if (status.equalsIgnoreCase("success")) {
                                    mutablelivedata();
                                    success.setVisibility(View.VISIBLE);
                                    scrollview.setVisibility(View.GONE);
                                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                                    mediaPlayer.start();
                                    succesBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            success.setVisibility(View.GONE);
                                            getActivity().finish();
                                            mediaPlayer.stop();
                                            mediaPlayer.release();
                                        }
                                    });
                                } else {
                                    Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progressBar.hideDiaolg();
                                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<DataResponse> call, Throwable t) {
                            Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                            progressBar.hideDiaolg();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    /**
     * Builds the number picker dialog once: a full-width, centred window with a search box that
     * filters the picker adapter, and OK buttons that close it.
     */
    public void showDialog() {
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.searchble_spinnerview_dialog);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                EditText editText = dialog.findViewById(R.id.editSearch);
                TextView btn_ok = dialog.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                okSingleDigit = dialog.findViewById(R.id.okSingleDigit);
                // Routed through onClick, where the okSingleDigit branch dismisses the dialog.
                okSingleDigit.setOnClickListener(this);
                editText.setText(lastsearchtext);
                RecyclerView listView = dialog.findViewById(R.id.searchList);
                // The picker shows the full catalogue, receives the current selection and sends
                // row taps (layout_Selection) back to onClick.
                numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
                listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                listView.setAdapter(numberListAdapter);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The search text is kept so it is put back if the dialog is built again.
                        lastsearchtext=s.toString();
          numberListAdapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // From now on onClick reuses this dialog and only refreshes its data.
                isfirst = false;
            }

    /**
     * One handler serves the fragment's own views and the rows of both adapters, telling them
     * apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.TriplePanaNumbertextView || v.getId() == R.id.selectBetNumberExpandIcon) {
            if (isfirst){
                showDialog();
            }else {
                // Reopening refreshes the picker with the latest catalogue and selection, because
                // gameNumberModels may have been replaced by the observer since the dialog was
                // built.
                dialog.show();
                numberListAdapter.setData(gameNumberModels,list);
            }
        } else if (v.getId() == R.id.okSingleDigit) {
            dialog.dismiss();
        } else if (v.getId() == R.id.submitTriplePana) {
            // A disabled button ignores taps, so while the 3-second timer runs a second tap cannot
            // start a second submission.
            if (v.isEnabled()) {
                // Disable button to prevent double-tap
                v.setEnabled(false);
                TriplePanaValidation();
                // Re-enable the button after 3 seconds
                new Handler().postDelayed(() -> v.setEnabled(true), 3000);
            }
        } else if (v.getId() == R.id.succesBtnTriplePana) {
            success.setVisibility(View.GONE);
            getActivity().finish();
        } else if (v.getId() == R.id.layout_Selection) {
            // The row's tag holds its adapter position; after setselected, `list` is re-read from
            // the adapter's selected items.
            int position = (int) v.getTag();
            numberListAdapter.setselected(position);
            list = numberListAdapter.getallSelectedItem();
            amount = points.getText().toString();
            // With the points field empty the amount becomes "-" and the total line is left as it
            // was.
            if (amount.isEmpty()) {
                amount = "-";
            } else if (list.size() > 0) {
                totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                openGameTotalAmount.setText( "₹" + totalAmountGame +"/-");
            } else {
                amount = "-";
                openGameTotalAmount.setText("₹"+"0"+"/-");
            }
            // The summary list and the number field both show the new selection.
            adapter.setData(list, amount);
            updateSelectedNumbersText(); // Update selected numbers text
        } else if (v.getId() == R.id.deleteMultiList) {
            try {
                // The tag is the row's position in `list`; that entry is removed, then the total
                // and the summary are recomputed as in the selection branch. Any exception, for
                // example a stale position, is ignored.
                int position = (int) v.getTag();
                GameNumberModel obj = list.get(position);
                list.remove(position);
                amount = points.getText().toString();
                if (amount.isEmpty()) {
                    amount = "-";
                } else if (list.size() > 0) {
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                } else {
                    amount = "-";
                    openGameTotalAmount.setText("₹" + "0" + "/-");
                }
                adapter.setData(list, amount);
                updateSelectedNumbersText(); // Update selected numbers text
            } catch (Exception e) {
            }
        }
    }

    /**
     * Joins the selected numbers with ", " into the number field, skipping nulls; e.g. selections
     * 111, null and 333 show "111, 333". An empty or null list clears the field.
     */
    private void updateSelectedNumbersText() {
        try {
            // Safety check: textView might be null if view not created yet
            if (textView == null) return;

            if (list == null || list.size() == 0) {
                textView.setText("");
                return;
            }

            StringBuilder numbersText = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String number = list.get(i).getNumber();
                if (number == null) continue;
                // Add comma separator for non-first elements
                if (numbersText.length() > 0) {
                    numbersText.append(", ");
                }
                numbersText.append(number);
            }
            textView.setText(numbersText.toString());
        } catch (Exception e) {
            // Swallow exceptions to avoid crashing UI on unexpected data
        }
    }
}
