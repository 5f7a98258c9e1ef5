/*
 * Lets a user build a list of odd/even bets for one market session and send them to the server,
 * for either a regular market or a star line market. onCreateView reads the member id and calls
 * init to wire views, the adapter and listeners, then mutablelivedata to observe profile, admin
 * and wallet data that fill the betting limits, betting status and wallet text. addBet validates
 * the input and adds five digit entries for the chosen session to the adapter. onClick sends
 * Submit to submitBets, which checks balance, status and times and then calls placeBet or
 * placeBetStarLine. Each of those serializes the list to JSON and enqueues a Retrofit call. The
 * fragment shares state with the static HomePageActivity.wallet_amt and
 * StarLineMarketActivity.str_markettype.
 */
package com.zenlaren.BettingFramgnet;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.StarLineMarketActivity;
import com.zenlaren.AdapterClasses.OddEvenBetListAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.OddEvenBetItem;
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
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that a single onClick handles the Add, Submit and Success
 * buttons by comparing view ids.
 */
public class OddEvenFragment extends Fragment implements View.OnClickListener {
    
    View view;
    RadioGroup radioGroupSession, radioGroupChoice;
    RadioButton open, close, odd, even;
    EditText edtPoints;
    AppCompatButton btnAdd, submit;
    RecyclerView recyclerBetList;
    TextView txtFooterSubtitle;
    TextView txtTotalPoints;
    TextView date;
    
    DataViewModel mainViewModel;
    OddEvenBetListAdapter betListAdapter;
    LinearLayoutManager llm;
    
    private RoomViewModel noteViewModel;
    Button successBtn;
    CardView successCard;
    RelativeLayout scrollview;
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    
    String memberId;
    /**
     * Defaults to empty so that the time checks in submitBets skip a session when the
     * nine-argument constructor was not used.
     */
    String marketOpenTime = "", marketCloseTime = "";
    /**
     * Holds "OPEN" or "CLOSE". onCreateView and the session listener set it, addBet tags new
     * entries with it, and the payload falls back to it when the adapter's session summary is
     * empty.
     */
    String bettype = "";
    String gameName = "Odd/Even";
    /**
     * The limits stay 0 until the admin observer in mutablelivedata parses them, and addBet treats
     * 0 or less as no limit.
     */
    private int minimumbettingamount = 0;
    private int minimumstarlineamount = 0;
    int maximumbettingamount = 0;
    /**
     * Stays empty until the profile observer fills it. submitBets refuses anything other than
     * "Active", so a submit made before the profile loads is rejected.
     */
    String bettingstatus = "";
    
    public TextView wallet_balanceToolbar;
    TextView toolbarTitle;
    TextView txtSection;
    RelativeLayout relativeLayoutGroupView;
    
    // Parameters passed from activity
    String marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine;
    
    /**
     * No-argument constructor for when the framework recreates the fragment. All parameters are
     * then null, so status is null, the regular market path is taken, and the GameId and
     * GamechoiceId defaults apply.
     */
    public OddEvenFragment() {
    }

    // Constructor without market times
    public OddEvenFragment(String marketId, String gameId, String gameChoiceId, String marketName,
                          String marketStatus, String status, String bettingTimeStarLine) {
        // status equal to "starLineMarket" (case-insensitive) picks the star line path.
        // marketStatus equal to "Close" disables OPEN. Both market times stay empty, so no time
        // blocking is done.
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
    }
    
    // Constructor with market open/close times
    public OddEvenFragment(String marketId, String gameId, String gameChoiceId, String marketName,
                          String marketStatus, String status, String bettingTimeStarLine,
                          String marketOpenTime, String marketCloseTime) {
        // Same as the seven-argument form, but the open and close times are also stored, and
        // submitBets uses them to block bets by session.
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_odd_even, container, false);
        
        //Fetch from shared preferences
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        
        // Must run before the star line check below, because init assigns relativeLayoutGroupView
        // and txtSection.
        init();
        
        // Hide entire radio group if it's a star line market
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            relativeLayoutGroupView.setVisibility(View.GONE);
            txtSection.setVisibility(View.GONE);
        }
        
        // Runs after init because the observers write to wallet_balanceToolbar, which init
        // assigns.
        mutablelivedata();
        
        final Calendar c = Calendar.getInstance();
        // The full date format depends on the locale. This text is what addBet checks for
        // emptiness and what both place methods send as "date".
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
        date.setText(currentDate);
        
        // Set default selection to OPEN, or to CLOSE when init has disabled OPEN
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            close.setChecked(true);
            bettype = "CLOSE";
        } else {
            open.setChecked(true);
            bettype = "OPEN";
        }
        applySessionStyles();
        // Apply initial styles for the choice radio buttons
        applyChoiceStyles();
        
        return view;
    }
    
    /**
     * Looks up every view before attaching listeners, because the listeners and updateSummary use
     * these fields directly.
     */
    private void init() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        scrollview = view.findViewById(R.id.scrollview);
        // The ViewModel is scoped to this fragment and is used only to store profile rows in
        // mutablelivedata.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        
        date = view.findViewById(R.id.todayDateOddEven);
        edtPoints = view.findViewById(R.id.edtOddEvenPoints);
        btnAdd = view.findViewById(R.id.btnAddOddEven);
        submit = view.findViewById(R.id.submitOddEven);
        successBtn = view.findViewById(R.id.successBtnOddEven);
        recyclerBetList = view.findViewById(R.id.recyclerOddEvenBetList);
        txtFooterSubtitle = view.findViewById(R.id.txtFooterSubtitle);
        txtTotalPoints = view.findViewById(R.id.txtTotalPoints);
        if (txtFooterSubtitle != null) {
            // Shows zero bids until the first updateSummary call.
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), 0));
        }
        successCard = view.findViewById(R.id.successOddEvenBat);
        // Stays hidden until a successful server response in placeBet or placeBetStarLine shows
        // it.
        successCard.setVisibility(View.GONE);
        
        radioGroupSession = view.findViewById(R.id.radioGroupOddEvenSession);
        open = view.findViewById(R.id.radioBtnOpenOddEven);
        close = view.findViewById(R.id.radioBtnCloseOddEven);
        txtSection = view.findViewById(R.id.txtSectionOddEven);
        relativeLayoutGroupView = view.findViewById(R.id.relativeLayoutGroupViewOddEven);
        
        radioGroupChoice = view.findViewById(R.id.radioGroupOddEvenChoice);
        odd = view.findViewById(R.id.radioOdd);
        even = view.findViewById(R.id.radioEven);
        
        // Setup RecyclerView
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        recyclerBetList.setLayoutManager(llm);
        // Delete callback: removes the row and then refreshes totals and the Submit state.
        // betListAdapter is assigned before any row can call back, so it is not null inside the
        // lambda.
        betListAdapter = new OddEvenBetListAdapter(getContext(), position -> {
            betListAdapter.removeBet(position);
            updateSummary();
            updateSubmitButton();
        });
        recyclerBetList.setAdapter(betListAdapter);
        recyclerBetList.setNestedScrollingEnabled(false);
        
        // Check market status for session selection
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }
        
        // Session selection listener
        radioGroupSession.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioBtnOpenOddEven) {
                bettype = "OPEN";
            } else if (checkedId == R.id.radioBtnCloseOddEven) {
                bettype = "CLOSE";
            }
            applySessionStyles();
        });
        
        // Only restyles the buttons. addBet reads odd and even directly, so no selected choice is
        // cached here.
        radioGroupChoice.setOnCheckedChangeListener((group, checkedId) -> {
            applyChoiceStyles();
        });
        
        btnAdd.setOnClickListener(this);
        submit.setOnClickListener(this);
        // updateSubmitButton turns Submit on only once the adapter reports bets.
        submit.setEnabled(false); // Disabled initially
        successBtn.setOnClickListener(this);
        
        // Runs last because it needs both txtTotalPoints and the adapter.
        updateSummary();
    }
    
    /**
     * A checked button gets the selected drawable and red text, an unchecked one the unselected
     * drawable and grey text. Any exception is swallowed, so a missing view leaves the styles
     * unchanged.
     */
    private void applySessionStyles() {
        try {
            boolean openChecked = open.isChecked();
            open.setBackgroundResource(openChecked ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(close.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            open.setTextColor(openChecked ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
            close.setTextColor(close.isChecked() ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
        } catch (Exception e) {
        }
    }
    
    /**
     * Same styling rule as applySessionStyles, applied to the Odd and Even buttons.
     */
    private void applyChoiceStyles() {
        try {
            boolean oddChecked = odd.isChecked();
            odd.setBackgroundResource(oddChecked ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            even.setBackgroundResource(even.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            odd.setTextColor(oddChecked ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
            even.setTextColor(even.isChecked() ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
        } catch (Exception e) {
        }
    }
    
    /**
     * Checks date, session, choice, the points format, positivity, the minimum and the maximum, in
     * that order. The first failure shows a toast or a field error and returns without touching
     * the list.
     */
    private void addBet() {
        if (date.getText() == null || date.getText().toString().trim().isEmpty()) {
            Toast.makeText(getContext(), "Please select date", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (bettype.isEmpty()) {
            Toast.makeText(getContext(), "Please select session (OPEN/CLOSE)", Toast.LENGTH_SHORT).show();
            return;
        }
        
        String choiceSelection = "";
        // When neither button is checked, choiceSelection stays empty and the next check rejects
        // the bet.
        if (odd.isChecked()) choiceSelection = "ODD";
        if (even.isChecked()) choiceSelection = "EVEN";
        
        if (choiceSelection.isEmpty()) {
            Toast.makeText(getContext(), "Please select Odd or Even", Toast.LENGTH_SHORT).show();
            return;
        }
        
        String pointsInput = edtPoints.getText().toString().trim();
        if (pointsInput.isEmpty()) {
            edtPoints.setError("Please enter points");
            return;
        }
        
        int pointsValue;
        // Text that is not numeric, or that is beyond int range, throws NumberFormatException and
        // is reported as invalid.
        try {
            pointsValue = Integer.parseInt(pointsInput);
        } catch (NumberFormatException e) {
            edtPoints.setError("Invalid points value");
            return;
        }
        
        if (pointsValue <= 0) {
            edtPoints.setError("Points must be greater than 0");
            return;
        }
        
        // Check minimum betting amount (regular markets use the market minimum, others the star line minimum)
        int minimum = (status != null && status.equalsIgnoreCase("market")) ? 
                minimumbettingamount : minimumstarlineamount;
        if (minimum > 0 && pointsValue < minimum) {
            edtPoints.setError("Minimum betting amount is " + minimum);
            return;
        }
        
        // Check maximum betting amount
        if (maximumbettingamount > 0 && pointsValue > maximumbettingamount) {
            edtPoints.setError("Maximum betting amount is " + maximumbettingamount);
            return;
        }
        
        // Clears any error left by an earlier failed attempt now that the input is valid.
        edtPoints.setError(null);
        
        // Add the 5 odd or even digits for the selected session
        int[] oddDigits = new int[]{1, 3, 5, 7, 9};
        int[] evenDigits = new int[]{0, 2, 4, 6, 8};
        
        // ODD maps to the digits 1, 3, 5, 7, 9 and EVEN to 0, 2, 4, 6, 8.
        int[] selectedDigits = choiceSelection.equals("ODD") ? oddDigits : evenDigits;
        
        // Replace any existing entries for the same session
        betListAdapter.removeBetsBySession(bettype);
        
        // Each of the five items carries the full points entered, not a share of it. For example,
        // 20 points on ODD gives five items of "20", for digits 1, 3, 5, 7 and 9.
        for (int digit : selectedDigits) {
            OddEvenBetItem bet = new OddEvenBetItem(
                String.valueOf(digit),
                String.valueOf(pointsValue),
                bettype
            );
            betListAdapter.addOrMergeBet(bet);
        }
        
        updateSummary();
        updateSubmitButton();
        // Clearing the choice forces a fresh Odd/Even pick for the next add. Styles are reapplied
        // so both buttons show as unselected.
        radioGroupChoice.clearCheck();
        applyChoiceStyles();
        edtPoints.setText("");
    }
    
    /**
     * Reads the bid count and total points from the adapter. txtTotalPoints is assumed to exist,
     * while the footer subtitle is optional and null-checked.
     */
    private void updateSummary() {
        int bids = betListAdapter.getTotalBids();
        int totalPoints = betListAdapter.getTotalPoints();
        
        txtTotalPoints.setText("₹" + totalPoints + "/-");
        if (txtFooterSubtitle != null) {
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), bids));
        }
    }
    
    private void updateSubmitButton() {
        // Submit is enabled exactly when the adapter reports at least one bet.
        submit.setEnabled(betListAdapter.hasBets());
    }
    
    /**
     * onClick disables Submit before calling this method. The later rejection paths re-enable it
     * so the user can retry after the problem is fixed.
     */
    private void submitBets() {
        if (!betListAdapter.hasBets()) {
            Toast.makeText(getContext(), "No bets to submit", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Check wallet balance
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        if (betListAdapter.getTotalPoints() > currentAmount) {
            Toast.makeText(getContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
            submit.setEnabled(true);
            return;
        }
        
        // Case-insensitive "Active" is required. An empty value, meaning the profile has not
        // loaded, is refused as well.
        if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "Your betting has been deactivated. Please contact admin to reactivate", Toast.LENGTH_LONG).show();
            submit.setEnabled(true);
            return;
        }
        
        // Check betting time
        boolean isBettingBlocked = false;
        String blockingMessage = "";
        
        // Each entry is checked only against its own session's time. An empty or null time skips
        // that check, and the first blocked entry stops the loop with its message.
        List<OddEvenBetItem> betList = betListAdapter.getBetList();
        for (OddEvenBetItem bet : betList) {
            String session = bet.getSession();
            if (session != null) {
                if (session.equalsIgnoreCase("OPEN")) {
                    if (marketOpenTime != null && !marketOpenTime.isEmpty() && BettingTimeUtils.isOpenBettingBlocked(marketOpenTime)) {
                        isBettingBlocked = true;
                        blockingMessage = "Open betting closed. Market opens at " + marketOpenTime;
                        break;
                    }
                } else if (session.equalsIgnoreCase("CLOSE")) {
                    if (marketCloseTime != null && !marketCloseTime.isEmpty() && BettingTimeUtils.isCloseBettingBlocked(marketCloseTime)) {
                        isBettingBlocked = true;
                        blockingMessage = "Close betting closed. Market closes at " + marketCloseTime;
                        break;
                    }
                }
            }
        }
        
        if (isBettingBlocked) {
            Toast.makeText(getActivity(), blockingMessage, Toast.LENGTH_LONG).show();
            submit.setEnabled(true);
            return;
        }
        
        // Determine if this is a star line market or regular market
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            placeBetStarLine();
        } else {
            placeBet();
        }
    }

    /**
     * Each adapter entry becomes an object with number, amount and type, and these go under
     * "openGame" together with member, market, game and total fields. The serialized string is
     * posted through setOpenGameDetails.
     */
    private void placeBet() {
        try {
            JsonArray betsArray = new JsonArray();
            List<OddEvenBetItem> betList = betListAdapter.getBetList();
            for (OddEvenBetItem bet : betList) {
                JsonObject betObject = new JsonObject();
                betObject.addProperty("number", bet.getChoice());
                betObject.addProperty("amount", bet.getPoints());
                betObject.addProperty("type", bet.getSession());
                betsArray.add(betObject);
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("openGame", betsArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            // The defaults apply only when the fragment was built without ids, for example through
            // the no-argument constructor.
            jsonObject.addProperty("GameId", gameId != null ? gameId : "1"); // Default odd/even ID
            jsonObject.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "9"); // Default odd/even choice ID
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("game_type", "ODD_EVEN");
            jsonObject.addProperty("date", date.getText().toString());
            // Uses the adapter's session summary when it is not empty. Otherwise both "session"
            // and "BetType" fall back to the current bettype.
            String sessionSummary = betListAdapter.getSessionSummary();
            jsonObject.addProperty("session", sessionSummary.isEmpty() ? bettype : sessionSummary);
            jsonObject.addProperty("total_bids", betListAdapter.getTotalBids());
            jsonObject.addProperty("total_points", betListAdapter.getTotalPoints());
            jsonObject.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            jsonObject.addProperty("BetType", sessionSummary.isEmpty() ? bettype : sessionSummary);

            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            // The dialog is shown just before enqueue. Both callbacks and the catch block hide it,
            // except when the fragment is no longer added.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Skips all UI work once the fragment is detached, because getContext and the
                    // views may no longer be usable.
                    if (!isAdded()) return;
                    progressBar.hideDiaolg();
                    // Re-enabled on every response. After a success, resetFields runs
                    // updateSubmitButton again using the emptied list.
                    submit.setEnabled(true);
                    
                    if (response.isSuccessful() && response.body() != null) {
                        String status = response.body().getStatus();
                        // On success the profile is refreshed through mutablelivedata to pick up
                        // the new wallet balance. The form is swapped for the success card, a
                        // sound plays, and the inputs are cleared.
                        if (status != null && status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            resetFields();
                            // Replaces this fragment as the Success button's listener, so after a
                            // successful bet the button also stops the sound before the activity
                            // finishes.
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                            });
                        } else if (status != null && status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                        } else {
                            String errorMsg = response.body().getMessage();
                            // Uses the server's message when one is given. Otherwise it builds one
                            // from the status, for example "Bet submission failed. Status: error".
                            if (errorMsg == null || errorMsg.isEmpty()) {
                                errorMsg = "Bet submission failed. Status: " + status;
                            }
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Covers both non-2xx responses and 2xx responses with no body.
                        Toast.makeText(getContext(), "Failed to submit bet. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.hideDiaolg();
            submit.setEnabled(true);
        }
    }

    /**
     * Same payload as placeBet, plus the star line market type from the static
     * StarLineMarketActivity field and the bet time passed to the constructor. It is posted
     * through setStarLineBid.
     */
    private void placeBetStarLine() {
        try {
            JsonArray betsArray = new JsonArray();
            List<OddEvenBetItem> betList = betListAdapter.getBetList();
            for (OddEvenBetItem bet : betList) {
                JsonObject betObject = new JsonObject();
                betObject.addProperty("number", bet.getChoice());
                betObject.addProperty("amount", bet.getPoints());
                betObject.addProperty("type", bet.getSession());
                betsArray.add(betObject);
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("openGame", betsArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", gameId != null ? gameId : "1"); // Default odd/even ID
            jsonObject.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "9"); // Default odd/even choice ID
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("game_type", "ODD_EVEN");
            jsonObject.addProperty("date", date.getText().toString());
            String sessionSummary = betListAdapter.getSessionSummary();
            jsonObject.addProperty("session", sessionSummary.isEmpty() ? bettype : sessionSummary);
            jsonObject.addProperty("total_bids", betListAdapter.getTotalBids());
            jsonObject.addProperty("total_points", betListAdapter.getTotalPoints());
            jsonObject.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            jsonObject.addProperty("BetType", sessionSummary.isEmpty() ? bettype : sessionSummary);
            // Read from a static field, so the value depends on what StarLineMarketActivity last
            // stored.
            jsonObject.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
            jsonObject.addProperty("star_line_bat_time", bettingTimeStarLine);

            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setStarLineBid(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (!isAdded()) return;
                    progressBar.hideDiaolg();
                    submit.setEnabled(true);
                    
                    if (response.isSuccessful() && response.body() != null) {
                        String status = response.body().getStatus();
                        if (status != null && status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            resetFields();
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                            });
                        } else {
                            String errorMsg = response.body().getMessage();
                            if (errorMsg == null || errorMsg.isEmpty()) {
                                errorMsg = "No Bet. Status: " + status;
                            }
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Prefers a message from the body. Otherwise it uses the HTTP code when
                        // the call failed, so a 500 with no body shows "Server error: 500".
                        // Failing both, the generic text is kept.
                        String errorMsg = "Failed to submit bet";
                        if (response.body() != null && response.body().getMessage() != null) {
                            errorMsg = response.body().getMessage();
                        } else if (!response.isSuccessful()) {
                            errorMsg = "Server error: " + response.code();
                        }
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.hideDiaolg();
            submit.setEnabled(true);
        }
    }
    
    /**
     * Clears the list and inputs, then recomputes the summary and the Submit state so the screen
     * matches an empty list.
     */
    private void resetFields() {
        betListAdapter.clearBets();
        edtPoints.setText("");
        radioGroupChoice.clearCheck();
        applyChoiceStyles();
        updateSummary();
        updateSubmitButton();
    }
    
    /**
     * The DataViewModel is fragment-scoped, so each call gets the same instance. The profile
     * observer follows the view lifecycle, while the admin and wallet observers follow the
     * activity.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                ProfileDetailListTable proTable = new ProfileDetailListTable(profileDetailsModals);
                // Stores the first profile row through Room, copies its wallet balance and betting
                // status into shared state and the toolbar, and pushes the balance to
                // walletbalance.
                noteViewModel.InsertProfileDetailList(proTable);
                HomePageActivity.wallet_amt = proTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                bettingstatus = proTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                // Posting to walletbalance triggers the wallet observer below, which rewrites the
                // toolbar with the rupee prefix.
                FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
            }
        });
        
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                try {
                    // Parsed in order: minimum, then star line minimum, then maximum. A
                    // non-numeric value throws and leaves that field and the later ones at their
                    // previous values, which is 0 on first load.
                    minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                    maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        // Updates the toolbar whenever the shared balance changes, including when the profile
        // observer above updates it.
        mainViewModel.getwalletbalance().observe(getActivity(), walletBalance -> {
            if (walletBalance != null) {
                wallet_balanceToolbar.setText("₹" + walletBalance);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAddOddEven) {
            addBet();
        } else if (id == R.id.submitOddEven) {
            // Disabling the button before submitting ignores repeated taps while one request is
            // being checked or sent.
            if (v.isEnabled()) {
                v.setEnabled(false);
                submitBets();
            }
        } else if (id == R.id.successBtnOddEven) {
            successCard.setVisibility(View.GONE);
            getActivity().finish();
        }
    }
}
