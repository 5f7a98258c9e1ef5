/*
 * Lets a user enter a set of distinct digits and a point amount, builds a bet list of three-digit
 * pannas taken from a server-supplied list, and submits that list as one JSON request. Constructor
 * arguments fix the market context, onCreateView reads the member id and wires the views through
 * init, and mutablelivedata subscribes to view-model LiveData that fills the wallet balance,
 * betting status, bet limits and backendPannasList. The generate button flows through
 * generateAndAddPannas and filterPannasFromBackend into the adapter, and the submit button flows
 * through submitBets into placeBet and a Retrofit call. Fields written by observers and listeners
 * are only read when the user generates or submits, so checks use whatever values have arrived by
 * then.
 */
package com.zenlaren.BettingFramgnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.AdapterClasses.SPMotorBetListAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.Models.SPMotorBetItem;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the generate, submit and success buttons itself; the radio group, digit field
 * and adapter removal use their own listeners set up in init.
 */
public class SPMotorFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerBetList;
    TextView date, txtTotalPoints, txtFooterSubtitle;
    EditText edtDigits, edtPoints;
    RadioGroup radioGroup;
    RadioButton open, close;
    LinearLayoutManager llm;
    public TextView wallet_balanceToolbar;
    View view;
    AppCompatButton btnGeneratePannas;
    /**
     * bettype stays empty until onCreateView picks a default; it tags every generated item and is
     * sent as session and BetType. The market times default to empty, which makes submitBets skip
     * their time checks.
     */
    String marketId, gameChoiceId, gameId, marketName, status, marketStatus, marketOpenTime = "", marketCloseTime = "", bettype = "", memberId;
    RelativeLayout relativeLayoutGroupView, scrollview;
    AppCompatButton submit;
    CardView successCard;
    Button successBtn;
    ProgressBar progressBar;
    SPMotorBetListAdapter betListAdapter;
    MediaPlayer mediaPlayer;
    String gameName = "SP Motor";
    private RoomViewModel noteViewModel;
    TextView toolbarTitle, txtSection;
    /**
     * All three limits stay 0 until admin details arrive, and 0 disables the matching check in
     * generateAndAddPannas.
     */
    private int minimumbettingamount = 0;
    private int minimumstarlineamount = 0;
    int maximumbettingamount = 0;
    DataViewModel mainViewModel;
    /**
     * submitBets rejects any value other than "Active", so submitting fails until the profile
     * observer has filled this in.
     */
    String bettingstatus = "";

    /**
     * Leaves every market field null. A null status makes generateAndAddPannas apply the starline
     * minimum, and a null gameChoiceId makes placeBet send "8".
     */
    public SPMotorFragment() {
    }

    /**
     * Leaves marketOpenTime and marketCloseTime empty, so submitBets never blocks on betting times
     * for fragments built this way.
     */
    public SPMotorFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
    }

    /**
     * Same as the seven-argument form, but the open and close times it stores are later passed to
     * BettingTimeUtils in submitBets.
     */
    public SPMotorFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine, String marketOpenTime, String marketCloseTime) {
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

    String bettingTimeStarLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view field must be set before init runs, because init looks up every widget through
        // it.
        view = inflater.inflate(R.layout.fragment_sp_motor, container, false);

        SharedPreferences loginPref = getActivity().getSharedPreferences
                ("CustomerDetails", Context.MODE_PRIVATE);
        // memberId becomes an empty string when no customer id is stored, and is sent as-is in the
        // bet request.
        this.memberId = loginPref.getString("CustomerId", "");

        // Must come before the starline check below, since init assigns relativeLayoutGroupView
        // and txtSection.
        init();

        // Starline markets have no session selection
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            relativeLayoutGroupView.setVisibility(View.GONE);
            txtSection.setVisibility(View.GONE);
        }

        // generateAndAddPannas makes the same call again when backendPannasList is still empty at
        // generate time.
        FetchDataRepository.singleDigite();
        mutablelivedata();

        Calendar calendarLive = Calendar.getInstance();
        // The full, locale-formatted date shown here is also read back from the view and sent as
        // the request's "date" value.
        String todayCurrentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendarLive.getTime());
        date.setText(todayCurrentDate);

        // Set default radio button selection: OPEN, or CLOSE when init has disabled OPEN
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            close.setChecked(true);
            bettype = "CLOSE";
        } else {
            open.setChecked(true);
            bettype = "OPEN";
        }
        // Needed because the default selection above may not change the checked state, and only a
        // change runs the group listener that restyles.
        applyRadioStyles();

        return view;
    }

    private void init() {

        // Toolbar widgets are looked up through the toolbar itself; wallet_balanceToolbar is later
        // written by two observers in mutablelivedata.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        scrollview = view.findViewById(R.id.scrollview);
        txtSection = view.findViewById(R.id.txtSectionSPMotor);

        // Scoped to this fragment; the profile observer uses it to store each fetched profile list
        // in Room.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());

        date = view.findViewById(R.id.todayDateSPMotor);
        edtDigits = view.findViewById(R.id.edtSPMotorDigits);
        edtPoints = view.findViewById(R.id.edtSPMotorPoints);
        btnGeneratePannas = view.findViewById(R.id.btnGenerateSPPannas);
        submit = view.findViewById(R.id.submitSPMotor);
        successBtn = view.findViewById(R.id.successBtnSPMotor);
        recyclerBetList = view.findViewById(R.id.recyclerSPMotorBetList);
        txtFooterSubtitle = view.findViewById(R.id.txtFooterSubtitle);
        txtTotalPoints = view.findViewById(R.id.txtTotalPoints);
        // The footer starts at 0 bids until updateSummary runs with real totals.
        if (txtFooterSubtitle != null) {
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), 0));
        }

        successCard = view.findViewById(R.id.successSPMotorBat);
        // Hidden until placeBet receives a "success" status, which also hides the scroll view.
        successCard.setVisibility(View.GONE);

        radioGroup = view.findViewById(R.id.radioGroupSPMotor);
        open = view.findViewById(R.id.radioBtnOpenSPMotor);
        close = view.findViewById(R.id.radioBtnCloseSPMotor);

        relativeLayoutGroupView = view.findViewById(R.id.relativeLayoutGroupViewSPMotor);

        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        recyclerBetList.setLayoutManager(llm);
        // The removal callback runs after the adapter has dropped the item, so totals and the
        // submit button are recomputed from the shortened list.
        betListAdapter = new SPMotorBetListAdapter(getContext(), position -> {
            betListAdapter.removeBet(position);
            updateSummary();
            updateSubmitButton();
        });
        recyclerBetList.setAdapter(betListAdapter);
        // Nested scrolling is turned off so the list scrolls with the surrounding scroll view
        // instead of on its own.
        recyclerBetList.setNestedScrollingEnabled(false);

        // For a market marked Close, OPEN cannot be picked, so onCreateView's CLOSE default cannot
        // be switched back.
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }

        // Keep only unique digits 0-9 in the SP digits input (at most 10)
        edtDigits.addTextChangedListener(new TextWatcher() {
            private String lastValid = "";
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Keeps only the first copy of each digit and drops every other character. For
            // example, typing "1a2213" leaves "123". With ten possible digits the result never
            // exceeds ten characters.
            @Override public void afterTextChanged(Editable s) {
                String val = s.toString();
                boolean[] seen = new boolean[10];
                StringBuilder out = new StringBuilder();
                for (int i = 0; i < val.length(); i++) {
                    char c = val.charAt(i);
                    if (c < '0' || c > '9') continue;
                    int d = c - '0';
                    if (!seen[d]) {
                        seen[d] = true;
                        if (out.length() < 10) out.append(c);
                    }
                }
                String cleaned = out.toString();
                if (!cleaned.equals(val)) {
                    // The listener is detached while setText runs, since setText would otherwise
                    // call afterTextChanged again from inside itself. The cursor is then placed at
                    // the end of the cleaned text.
                    edtDigits.removeTextChangedListener(this);
                    edtDigits.setText(cleaned);
                    edtDigits.setSelection(cleaned.length());
                    edtDigits.addTextChangedListener(this);
                }
                lastValid = cleaned;
            }
        });

        // Radio group click listener
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioBtnOpenSPMotor) {
                bettype = "OPEN";
            } else if (checkedId == R.id.radioBtnCloseSPMotor) {
                bettype = "CLOSE";
            }
            applyRadioStyles();
        });

        btnGeneratePannas.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Stays disabled until updateSubmitButton sees at least one bet.
        submit.setEnabled(false);
        successBtn.setOnClickListener(this);

        updateSummary();
    }

    /**
     * Each button's background and text colour follow its own checked state: red text when
     * selected, grey when not. Callers are onCreateView after the default choice and the radio
     * group listener.
     */
    private void applyRadioStyles() {
        try {
            boolean isOpen = open.isChecked();
            open.setBackgroundResource(isOpen ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(close.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            open.setTextColor(isOpen ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
            close.setTextColor(close.isChecked() ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
        } catch (Exception e) {
            // Ignore styling errors
        }
    }

    /**
     * Each check returns at the first failure and shows an error on the field involved, so nothing
     * in the list changes until every input check passes.
     */
    private void generateAndAddPannas() {
        // Validate bet type selection
        if (bettype.isEmpty()) {
            Toast.makeText(getContext(), "Please select session (OPEN/CLOSE)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate digits input
        String digits = edtDigits.getText().toString().trim();
        if (digits.isEmpty()) {
            edtDigits.setError("Please enter digits");
            return;
        }
        // Because the text watcher removes repeated digits, this length is also the count of
        // distinct digits, so "4-10" means four to ten different digits.
        if (digits.length() < 4 || digits.length() > 10) {
            edtDigits.setError("Enter 4-10 digits");
            return;
        }

        // Validate digits are only 0-9
        boolean onlyDigits = true;
        for (char c : digits.toCharArray()) {
            if (!Character.isDigit(c)) {
                onlyDigits = false;
                break;
            }
        }
        if (!onlyDigits) {
            edtDigits.setError("Only digits 0-9 allowed");
            return;
        }

        // Validate points
        String pointsStr = edtPoints.getText().toString().trim();
        if (pointsStr.isEmpty()) {
            edtPoints.setError("Please enter points");
            return;
        }

        int points;
        try {
            points = Integer.parseInt(pointsStr);
        } catch (NumberFormatException e) {
            edtPoints.setError("Invalid points value");
            return;
        }

        if (points <= 0) {
            edtPoints.setError("Points must be greater than 0");
            return;
        }

        // Check minimum betting amount
        int minAmount = (status != null && status.equalsIgnoreCase("market"))
                ? minimumbettingamount : minimumstarlineamount;
        if (minAmount > 0 && points < minAmount) {
            edtPoints.setError("Minimum betting amount is " + minAmount);
            return;
        }

        // Check maximum betting amount
        if (maximumbettingamount > 0 && points > maximumbettingamount) {
            edtPoints.setError("Maximum betting amount is " + maximumbettingamount);
            return;
        }

        // Clear errors and clear existing bets
        edtDigits.setError(null);
        edtPoints.setError(null);
        // The list is emptied before new items are added, so each generate replaces the earlier
        // bets rather than adding to them.
        betListAdapter.clearBets();

        // Validate digits are unique (at least 3 unique digits required)
        Set<Character> uniqueDigits = new HashSet<>();
        for (char c : digits.toCharArray()) {
            uniqueDigits.add(c);
        }
        // Every accepted panna has three different digits, so fewer than three distinct input
        // digits could never match one.
        if (uniqueDigits.size() < 3) {
            edtDigits.setError("Need at least 3 different digits");
            return;
        }

        // Generate pannas by filtering backend data (backend generates pannas)
        if (backendPannasList != null && !backendPannasList.isEmpty()) {
            // For input "1234", backend entries such as "123", "124", "134" and "234" pass; "112"
            // fails for its repeated digit and "125" fails because 5 was not entered.
            List<String> generatedPannas = filterPannasFromBackend(digits, backendPannasList);
            
            if (generatedPannas.isEmpty()) {
                Toast.makeText(getContext(), "No valid SP pannas found for these digits", Toast.LENGTH_SHORT).show();
                return;
            }

            int addedCount = 0;
            int duplicateCount = 0;
            // The session is read once, so every item made by this generate has the same type.
            String type = bettype;

            for (String panna : generatedPannas) {
                SPMotorBetItem newItem = new SPMotorBetItem(panna, String.valueOf(points), type);
                
                // Items the adapter already holds are counted as duplicates instead of being
                // added; both counts are reported in separate toasts.
                if (!betListAdapter.containsBet(newItem)) {
                    betListAdapter.addBet(newItem);
                    addedCount++;
                } else {
                    duplicateCount++;
                }
            }

            if (addedCount > 0) {
                Toast.makeText(getContext(), "Added " + addedCount + " pannas to bet list", Toast.LENGTH_SHORT).show();
            }
            if (duplicateCount > 0) {
                Toast.makeText(getContext(), duplicateCount + " duplicates skipped", Toast.LENGTH_SHORT).show();
            }

            // Runs only on this branch; the early returns above leave the displayed totals as they
            // were.
            updateSummary();
            updateSubmitButton();
        } else {
            // Backend data not loaded yet - trigger fetch
            Toast.makeText(getContext(), "Loading pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            // Note: User needs to click generate again after data loads
        }
    }

    /**
     * Reads both totals from the adapter and writes them into the footer. For example, four bids
     * of 10 points show "₹40/-" with a count of 4.
     */
    private void updateSummary() {
        int totalBids = betListAdapter.getTotalBids();
        int totalPoints = betListAdapter.getTotalPoints();

        if (txtTotalPoints != null) {
            txtTotalPoints.setText("₹" + totalPoints + "/-");
        }

        if (txtFooterSubtitle != null) {
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), totalBids));
        }
    }

    /**
     * Submit is enabled exactly when the adapter holds at least one bid.
     */
    private void updateSubmitButton() {
        boolean hasItems = betListAdapter.getTotalBids() > 0;
        if (submit != null) {
            submit.setEnabled(hasItems);
        }
    }

    /**
     * onClick disables submit before calling this method, so every rejection here turns it back on
     * to let the user try again.
     */
    private void submitBets() {
        if (betListAdapter.getTotalBids() == 0) {
            Toast.makeText(getContext(), "No bets to submit", Toast.LENGTH_SHORT).show();
            return;
        }

        // Check wallet balance
        int walletAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        if (betListAdapter.getTotalPoints() > walletAmount) {
            Toast.makeText(getContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
            if (submit != null) submit.setEnabled(true);
            return;
        }

        // Check betting status
        if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "Your betting has been deactivated. Please contact admin to reactivate", Toast.LENGTH_LONG).show();
            if (submit != null) submit.setEnabled(true);
            return;
        }

        // Validate betting times client-side
        boolean shouldBlock = false;
        String blockMessage = "";
        List<SPMotorBetItem> betList = betListAdapter.getBetList();
        for (SPMotorBetItem item : betList) {
            String type = item.getType();
            if (type == null) continue;
            if (type.equalsIgnoreCase("OPEN")) {
                if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                    if (BettingTimeUtils.isOpenBettingBlocked(marketOpenTime)) {
                        shouldBlock = true;
                        blockMessage = "Open betting closed. Market opens at " + marketOpenTime;
                        break;
                    }
                }
            } else if (type.equalsIgnoreCase("CLOSE")) {
                if (marketCloseTime != null && !marketCloseTime.isEmpty()) {
                    if (BettingTimeUtils.isCloseBettingBlocked(marketCloseTime)) {
                        shouldBlock = true;
                        blockMessage = "Close betting closed. Market closes at " + marketCloseTime;
                        break;
                    }
                }
            }
        }
        if (shouldBlock) {
            Toast.makeText(getActivity(), blockMessage, Toast.LENGTH_LONG).show();
            if (submit != null) submit.setEnabled(true);
            return;
        }

        placeBet();
    }

    /**
     * Each bet becomes an entry in "openGame" with its panna, points and type. Session and BetType
     * take bettype at submit time, while each item's type was fixed when it was generated.
     */
    public void placeBet() {
        try {
            JsonArray playList = new JsonArray();
            List<SPMotorBetItem> betList = betListAdapter.getBetList();

            for (SPMotorBetItem item : betList) {
                JsonObject playListObj = new JsonObject();
                playListObj.addProperty("number", item.getPanna());
                playListObj.addProperty("amount", item.getPoints());
                playListObj.addProperty("type", item.getType());
                playList.add(playListObj);
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("openGame", playList);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", "1");
            // A null gameChoiceId, as left by the no-argument constructor, is sent as "8".
            jsonObject.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "8");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("game_type", "SP_MOTOR");
            jsonObject.addProperty("date", date.getText().toString());
            jsonObject.addProperty("session", bettype);
            jsonObject.addProperty("total_bids", betListAdapter.getTotalBids());
            jsonObject.addProperty("total_points", betListAdapter.getTotalPoints());
            jsonObject.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            jsonObject.addProperty("BetType", bettype);

            // The whole payload goes to setOpenGameDetails as one serialized string, and the
            // progress dialog stays up until a callback hides it.
            String jsonObj = JsonDeserializer.serializeJson(jsonObject);
            progressBar.showDialog();

            ApiConfig apiService = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiService.setOpenGameDetails(jsonObj);

            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Returns without touching views if the fragment is no longer attached when
                    // the reply arrives.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.hideDiaolg();
                        String res = response.body().getStatus();
                        // The server's status string chooses the outcome: "success" confirms,
                        // "closed" reports a closed market, and any other value is shown as a
                        // network failure.
                        if (res.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Runs mutablelivedata again, re-observing the view-model data after
                            // the bet is accepted.
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            // Clearing the list through resetFields also leaves submit disabled,
                            // because updateSubmitButton sees zero bids.
                            resetFields();
                            // Replaces the click handling set up in init for this button, so that
                            // closing the screen also stops the success sound.
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                            });
                        } else if (res.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        } else {
                            Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        }
                    } else {
                        Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                        progressBar.hideDiaolg();
                        if (submit != null) submit.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    if (submit != null) submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is printed and submit is turned
            // back on.
            e.printStackTrace();
            if (submit != null) submit.setEnabled(true);
        }
    }

    /**
     * Empties the bet list and both inputs, then refreshes the totals and the submit state to
     * match the empty list.
     */
    private void resetFields() {
        betListAdapter.clearBets();
        edtDigits.setText("");
        edtPoints.setText("");
        updateSummary();
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, because init registers this one listener on all
        // three.
        if (v.getId() == R.id.btnGenerateSPPannas) {
            generateAndAddPannas();
        } else if (v.getId() == R.id.submitSPMotor) {
            // Submit is disabled before submitBets runs, so further taps are ignored while a
            // submission is being checked or sent; each failure path in submitBets and placeBet
            // turns it back on.
            if (v.isEnabled()) {
                v.setEnabled(false);
                submitBets();
            }
        } else if (v.getId() == R.id.successBtnSPMotor) {
            successCard.setVisibility(View.GONE);
            getActivity().finish();
        }
    }

    /**
     * Starts empty, and is replaced whenever the getsinglepana observer receives a non-null list;
     * generateAndAddPannas reads it at each generate.
     */
    List<GameNumberModel> backendPannasList = new ArrayList<>();

    /**
     * Filters SP pannas from backend response based on input digits
     * @param inputDigits The digits entered by user (e.g., "123456")
     * @param backendPannas List of panna models from backend API
     * @return Filtered list of valid SP pannas (3 unique digits, all from input)
     */
    private List<String> filterPannasFromBackend(String inputDigits, List<GameNumberModel> backendPannas) {
        List<String> filteredPannas = new ArrayList<>();
        
        // A blank input or a missing list gives an empty result, which generateAndAddPannas
        // reports as no pannas found.
        if (inputDigits == null || inputDigits.trim().isEmpty() || backendPannas == null) {
            return filteredPannas;
        }

        // Build set of available digits from input
        Set<Character> inputDigitSet = new HashSet<>();
        // Non-digit characters are ignored here, so only the digits themselves limit which pannas
        // are allowed.
        for (char c : inputDigits.toCharArray()) {
            if (Character.isDigit(c)) {
                inputDigitSet.add(c);
            }
        }

        // Filter backend pannas: must be 3 digits, all digits must be in input set
        for (GameNumberModel model : backendPannas) {
            if (model == null || model.getNumber() == null) continue;
            
            String panna = model.getNumber().trim();
            // Entries are trimmed first, so " 123 " still counts as a three-digit panna.
            if (panna.length() != 3) continue;

            boolean allDigitsInInput = true;
            for (char c : panna.toCharArray()) {
                if (!inputDigitSet.contains(c)) {
                    allDigitsInInput = false;
                    break;
                }
            }

            if (allDigitsInInput) {
                // Check if all 3 digits are unique (SP Motor requirement)
                Set<Character> pannaDigitSet = new HashSet<>();
                for (char c : panna.toCharArray()) {
                    pannaDigitSet.add(c);
                }
                // Rejects repeated digits even when every digit was entered. For example, "121"
                // gives a set of size 2 and is dropped.
                if (pannaDigitSet.size() == 3) {
                    filteredPannas.add(panna);
                }
            }
        }

        // For three-digit strings, text order is the same as numeric order, so "045" comes before
        // "123".
        Collections.sort(filteredPannas);
        return filteredPannas;
    }

    /**
     * The profile and panna observers follow the view lifecycle, while the admin-detail and wallet
     * observers are tied to the activity.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            // Only the first profile entry supplies the wallet balance and betting status. The
            // whole list is also stored in Room and pushed to the shared wallet LiveData.
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                noteViewModel.InsertProfileDetailList(profileDetailListTable);
                HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
            }
        });

        mainViewModel.fetchadmindetailmodel().observe(getActivity(), adminDetaisModels -> {
                    if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                        try {
                            // The limits are parsed in order, so if one parse throws, the limits
                            // after it keep their earlier values (0 at first).
                            minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                            minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                            maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        // Observe wallet balance changes
        mainViewModel.getwalletbalance().observe(getActivity(), s -> {
            if (s != null) {
                wallet_balanceToolbar.setText("₹" + s);
            }
        });

        // Observe SP motor backend data - backend generates pannas
        mainViewModel.getsinglepana().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels) {
                // A null update keeps the previous list, so pannas already loaded stay usable.
                if (gameNumberModels != null) {
                    backendPannasList = gameNumberModels;
                }
            }
        });
    }
}
