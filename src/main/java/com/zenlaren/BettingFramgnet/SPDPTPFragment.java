/*
 * Runs a betting screen where the user picks a session (open or close), one or more patti types
 * (SP, DP, TP), a single digit and a points value, then generates and submits a list of panna
 * bets. Generate takes the panna lists that LiveData observers in mutablelivedata fill from
 * FetchDataRepository, keeps those that SPDPTPChart lists for the digit, and loads them into
 * SPDPTPBetListAdapter. The adapter is the one shared store: the summary footer, the Submit button
 * state and the request body are all read from it. Submit checks the list, the wallet, the betting
 * status and the session time windows, then placeBet posts one JSON body through
 * ApiConfig.setOpenGameDetails. onCreateView must run init before mutablelivedata and before
 * setting the session, because both write to views that init looks up.
 */
package com.zenlaren.BettingFramgnet;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.zenlaren.AdapterClasses.SPDPTPBetListAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.Models.SPDPTPBetItem;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;
import com.zenlaren.Utility.BettingTimeUtils;
import com.zenlaren.Utility.JsonDeserializer;
import com.zenlaren.Utility.SPDPTPChart;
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
 * One onClick handles the Generate, Submit and success buttons and tells them apart by view id.
 */
public class SPDPTPFragment extends Fragment implements View.OnClickListener {

    private TextView toolbarTitle, date, txtSection, txtFooterSubtitle, txtTotalPoints;
    EditText edtDigit, edtPoints;
    AppCompatButton btnGenerate, submit;
    Button successBtn;
    public TextView wallet_balanceToolbar;
    private RoomViewModel noteViewModel;
    ProgressBar progressBar;
    CardView successCard;
    private CheckBox checkBoxSP, checkBoxDP, checkBoxTP;
    RadioGroup radioGroup;
    RadioButton open, close;
    MediaPlayer mediaPlayer;
    RelativeLayout relativeLayoutGroupView, scrollview;
    View view;
    String memberId;
    String marketOpenTime = "";
    String marketCloseTime = "";

    /**
     * Holds "OPEN" or "CLOSE". It is copied onto every generated bet and sent as both session and
     * BetType, and an empty value makes generateAndAddPannas refuse to run.
     */
    String bettype = "";
    /**
     * Shown uppercased in the toolbar and sent as GameName in the request.
     */
    String gameName = "SP DP TP";
    RecyclerView recyclerBetList;
    /**
     * These stay 0 until the admin-details observer parses them, and generateAndAddPannas skips a
     * limit whose value is 0.
     */
    private int minimumbettingamount = 0;
    private int minimumstarlineamount = 0;
    /**
     * Upper bound on points for one generation. Like the minimums, 0 means no upper limit is
     * checked.
     */
    int maximumbettingamount = 0;

    /**
     * Filled from the first profile row. submitBets refuses any value other than "Active"
     * (case-insensitive), so until profile data arrives every submit is refused.
     */
    String bettingstatus = "";

    // Data lists
    List<GameNumberModel> singlePanaList = new ArrayList<>();
    /**
     * The three lists start empty and are replaced, not appended to, by the observers in
     * mutablelivedata. Generate triggers a refetch while a checked type's list is still empty.
     */
    List<GameNumberModel> doublePanaList = new ArrayList<>();
    List<GameNumberModel> triplePanaList = new ArrayList<>();


    // RecyclerView
    LinearLayoutManager llm;
    /**
     * Holds the bets the user will submit. Totals, the delete callback and the placeBet payload
     * all read it.
     */
    SPDPTPBetListAdapter betListAdapter;
    /**
     * status separates "market" from "starLineMarket" and other values. A marketStatus of "Close"
     * disables the Open option and preselects Close.
     */
    String marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine;
    DataViewModel mainViewModel;

    /**
     * With this constructor every market field is null and both market times stay empty, so
     * submitBets never applies its time-window check.
     */
    public SPDPTPFragment() {
    }

    // Constructor
    public SPDPTPFragment(String marketId, String gameId, String gameChoiceId,
                          String marketName, String marketStatus, String status, String bettingTimeStarLine) {
        // This constructor leaves marketOpenTime and marketCloseTime as empty strings, so bets
        // made through it also skip the time-window check in submitBets.
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
    }

    // Constructor with marketOpenTime and marketCloseTime
    public SPDPTPFragment(String marketId, String gameId, String gameChoiceId,
                          String marketName, String marketStatus, String status, String bettingTimeStarLine,
                          String marketOpenTime, String marketCloseTime) {
        // The two times given here are passed to BettingTimeUtils in submitBets to block open or
        // close bets outside their window.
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


    /**
     * Builds the screen in a fixed order: init looks up the views, the starline check hides
     * controls, mutablelivedata attaches observers, and then the date and the default session are
     * set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sp_dp_tp, container, false);
        // Reads the member id from the "CustomerDetails" preferences. If it is missing it is an
        // empty string, and it is sent as MemberId.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        init();
        // Starline markets hide the session selector and its label. bettype is still set below,
        // so the session check in generateAndAddPannas passes.
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            relativeLayoutGroupView.setVisibility(View.GONE);
            txtSection.setVisibility(View.GONE);
        }

        // Load the panna lists
        FetchDataRepository.singleDigite();

        // Needs init to have run first, because the observers write to wallet_balanceToolbar.
        mutablelivedata();

        Calendar c = Calendar.getInstance();
        // Formats the date in the device's full date style. The same displayed text is later sent
        // as the "date" field.
        String fmt = DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
        date.setText(fmt);

        // Set initial bettype to OPEN, or to CLOSE when init has disabled Open.
        // generateAndAddPannas rejects an empty bettype. Checking a button also fires the group
        // listener from init, which sets the same value.
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            close.setChecked(true);
            bettype = "CLOSE";
        } else {
            open.setChecked(true);
            bettype = "OPEN";
        }
        // Styles both buttons directly. If the chosen button was already checked, setChecked does
        // not change the state and the group listener does not fire.
        applyRadioStyles();

        return view;
    }


    /**
     * Looks up every view, builds the adapter with its delete callback and connects the listeners.
     * At the end the bet list is empty, Submit is disabled and all patti boxes are unchecked.
     */
    private void init() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");

        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Back arrow hands navigation to the host activity's back handling.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        scrollview = view.findViewById(R.id.scrollview);
        txtSection = view.findViewById(R.id.txtSectionSPDPTP);
        // Scoped to this fragment, and used only to store the profile rows that the profile
        // observer receives.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        date = view.findViewById(R.id.todayDateSPDPTP);
        edtDigit = view.findViewById(R.id.edtSPDPTPDigit);
        edtPoints = view.findViewById(R.id.edtSPDPTPPoints);
        btnGenerate = view.findViewById(R.id.btnGenerateSPDPTP);
        submit = view.findViewById(R.id.submitSPDPTP);
        successBtn = view.findViewById(R.id.successBtnSPDPTP);
        recyclerBetList = view.findViewById(R.id.recyclerSPDPTPBetList);
        txtFooterSubtitle = view.findViewById(R.id.txtFooterSubtitle);
        txtTotalPoints = view.findViewById(R.id.txtTotalPoints);

        // Initialize footer with default text
        if (txtFooterSubtitle != null) {
            // Footer starts with a count of 0, and the same format string is reused by
            // updateSummary.
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids, getString(R.string.label_total_amount), 0));
        }

        successCard = view.findViewById(R.id.successSPDPTPBat);
        // Stays hidden until the server confirms a bet.
        successCard.setVisibility(View.GONE);
        radioGroup = view.findViewById(R.id.radioGroupSPDPTP);
        open = view.findViewById(R.id.radioBtnOpenSPDPTP);
        close = view.findViewById(R.id.radioBtnCloseSPDPTP);
        checkBoxSP = view.findViewById(R.id.checkBoxSP);
        checkBoxDP = view.findViewById(R.id.checkBoxDP);
        checkBoxTP = view.findViewById(R.id.checkBoxTP);
        relativeLayoutGroupView = view.findViewById(R.id.relativeLayoutGroupViewSPDPTP);

        // Setup RecyclerView with LinearLayoutManager
        llm = new LinearLayoutManager(this.getContext());
        // Auto-measuring, together with turning off nested scrolling below, lets the list size
        // itself to its content and leaves scrolling to the enclosing layout.
        llm.setAutoMeasureEnabled(true);
        recyclerBetList.setLayoutManager(llm);
        // Deleting a row removes it by adapter position and then recomputes the totals and Submit
        // state, so deleting the last bet disables Submit again.
        betListAdapter = new SPDPTPBetListAdapter(getContext(), new SPDPTPBetListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                betListAdapter.removeBet(position);
                updateSummary();
                updateSubmitButton();
            }
        });
        recyclerBetList.setAdapter(betListAdapter);
        recyclerBetList.setNestedScrollingEnabled(false);

        // Disable Open option if market is closed
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            // Only Close can be chosen here, and onCreateView checks it and sets bettype to
            // "CLOSE".
            open.setEnabled(false);
        }

        // Setup RadioGroup for session selection
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioBtnOpenSPDPTP) {
                bettype = "OPEN";
            } else if (checkedId == R.id.radioBtnCloseSPDPTP) {
                bettype = "CLOSE";
            }
            applyRadioStyles();
        });

        // Setup CheckBoxes for patti type selection
        checkBoxSP.setChecked(false);
        checkBoxDP.setChecked(false);
        checkBoxTP.setChecked(false);
        applyCheckboxStyles();

        // Add listeners to checkboxes to update styles
        checkBoxSP.setOnCheckedChangeListener((buttonView, isChecked) -> applyCheckboxStyles());
        checkBoxDP.setOnCheckedChangeListener((buttonView, isChecked) -> applyCheckboxStyles());
        checkBoxTP.setOnCheckedChangeListener((buttonView, isChecked) -> applyCheckboxStyles());

        // Submit starts disabled. updateSubmitButton enables it once the adapter holds at least
        // one bet.
        btnGenerate.setOnClickListener(this);
        submit.setOnClickListener(this);
        submit.setEnabled(false); // Disable initially
        successBtn.setOnClickListener(this);

        // Run on the empty adapter, this shows zero points and zero bids.
        updateSummary();
    }

    /**
     * Gives the checked session button the selected background and accent text colour and the
     * other one the unselected look. Any exception here is swallowed, so a styling failure does
     * not stop the screen.
     */
    private void applyRadioStyles() {
        // Highlight the selected session button
        try {
            boolean openSelected = open.isChecked();
            open.setBackgroundResource(openSelected
                    ? R.drawable.modern_radio_button_selected
                    : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(close.isChecked()
                    ? R.drawable.modern_radio_button_selected
                    : R.drawable.modern_radio_button_unselected);

            open.setTextColor(openSelected
                    ? android.graphics.Color.parseColor("#DC2626")
                    : android.graphics.Color.parseColor("#95A5A6"));
            close.setTextColor(close.isChecked()
                    ? android.graphics.Color.parseColor("#DC2626")
                    : android.graphics.Color.parseColor("#95A5A6"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Styles each patti box on its own. A checked box gets the selected drawable, white text and
     * elevation 4, and an unchecked one gets the unselected drawable, grey text and elevation 2.
     */
    private void applyCheckboxStyles() {
        try {
            // SP Checkbox
            if (checkBoxSP.isChecked()) {
                checkBoxSP.setBackgroundResource(R.drawable.patti_button_selected_pressed);
                checkBoxSP.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
                checkBoxSP.setElevation(4f);
            } else {
                checkBoxSP.setBackgroundResource(R.drawable.patti_button_unselected_pressed);
                checkBoxSP.setTextColor(android.graphics.Color.parseColor("#6B7280"));
                checkBoxSP.setElevation(2f);
            }

            // DP Checkbox
            if (checkBoxDP.isChecked()) {
                checkBoxDP.setBackgroundResource(R.drawable.patti_button_selected_pressed);
                checkBoxDP.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
                checkBoxDP.setElevation(4f);
            } else {
                checkBoxDP.setBackgroundResource(R.drawable.patti_button_unselected_pressed);
                checkBoxDP.setTextColor(android.graphics.Color.parseColor("#6B7280"));
                checkBoxDP.setElevation(2f);
            }

            // TP Checkbox
            if (checkBoxTP.isChecked()) {
                checkBoxTP.setBackgroundResource(R.drawable.patti_button_selected_pressed);
                checkBoxTP.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
                checkBoxTP.setElevation(4f);
            } else {
                checkBoxTP.setBackgroundResource(R.drawable.patti_button_unselected_pressed);
                checkBoxTP.setTextColor(android.graphics.Color.parseColor("#6B7280"));
                checkBoxTP.setElevation(2f);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Validates the input in order: session, at least one patti type, digit, points, limits, then
     * loaded data. The first failure shows an error and returns before the bet list is touched, so
     * a rejected tap keeps the previous list.
     */
    private void generateAndAddPannas() {
        // Validate session selection (OPEN/CLOSE)
        if (bettype.isEmpty()) {
            Toast.makeText(getContext(), "Please select session (OPEN/CLOSE)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate at least one patti type is selected
        if (!checkBoxSP.isChecked() && !checkBoxDP.isChecked() && !checkBoxTP.isChecked()) {
            Toast.makeText(getContext(), "Please select at least one patti type (SP/DP/TP)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate digit (must be exactly 1 digit 0-9)
        String digitInput = edtDigit.getText().toString().trim();
        if (digitInput.isEmpty()) {
            edtDigit.setError("Please enter a digit");
            return;
        }
        if (digitInput.length() != 1) {
            edtDigit.setError("Enter exactly 1 digit (0-9)");
            return;
        }
        if (!Character.isDigit(digitInput.charAt(0))) {
            edtDigit.setError("Only digits 0-9 allowed");
            return;
        }
        char digit = digitInput.charAt(0);

        // Validate points
        String pointsInput = edtPoints.getText().toString().trim();
        if (pointsInput.isEmpty()) {
            edtPoints.setError("Please enter points");
            return;
        }

        int points;
        try {
            // A value outside the int range, such as "99999999999", throws here and is reported as
            // invalid.
            points = Integer.parseInt(pointsInput);
        } catch (NumberFormatException e) {
            edtPoints.setError("Invalid points value");
            return;
        }

        if (points <= 0) {
            edtPoints.setError("Points must be greater than 0");
            return;
        }

        // Validate points against minimum/maximum betting amounts
        int minAmount = (status != null && status.equalsIgnoreCase("market")) ? minimumbettingamount : minimumstarlineamount;
        if (minAmount > 0 && points < minAmount) {
            edtPoints.setError("Minimum betting amount is " + minAmount);
            return;
        }

        // With a maximum of 10000, 15000 points are rejected, and a maximum of 0 skips this check.
        if (maximumbettingamount > 0 && points > maximumbettingamount) {
            edtPoints.setError("Maximum betting amount is " + maximumbettingamount);
            return;
        }

        // Clears errors left by an earlier failed attempt.
        edtDigit.setError(null);
        edtPoints.setError(null);

        String sessionType = bettype;
        String digitStr = String.valueOf(digit);
        int addedCount = 0;
        int duplicateCount = 0;
        boolean hasEmptyChart = false;

        // Validate that data lists are not empty
        if (checkBoxSP.isChecked() && (singlePanaList == null || singlePanaList.isEmpty())) {
            Toast.makeText(getContext(), "Loading SP pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            return;
        }
        if (checkBoxDP.isChecked() && (doublePanaList == null || doublePanaList.isEmpty())) {
            Toast.makeText(getContext(), "Loading DP pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            return;
        }
        if (checkBoxTP.isChecked() && (triplePanaList == null || triplePanaList.isEmpty())) {
            Toast.makeText(getContext(), "Loading TP pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            return;
        }

        // Clear previous list
        betListAdapter.clearBets();

        // Get filtered pannas for each type that is checked
        List<String> spPannas = checkBoxSP.isChecked() ? filterSPPannasForDigit(digitStr, singlePanaList) : Collections.emptyList();
        List<String> dpPannas = checkBoxDP.isChecked() ? filterDPPannasForDigit(digitStr, doublePanaList) : Collections.emptyList();
        List<String> tpPannas = checkBoxTP.isChecked() ? filterTPPannasForDigit(digitStr, triplePanaList) : Collections.emptyList();

        // Create bet items for SP (only if SP is checked)
        if (checkBoxSP.isChecked()) {
            // An empty result for one type flags hasEmptyChart and shows a toast, but the other
            // checked types are still processed.
            if (spPannas == null || spPannas.isEmpty()) {
                hasEmptyChart = true;
                Toast.makeText(getContext(), "SP chart data not available for digit " + digitStr, Toast.LENGTH_SHORT).show();
            } else {
                for (String panna : spPannas) {
                    // Entries that are not three characters long are skipped and counted neither
                    // as added nor as duplicates.
                    if (panna != null && panna.length() == 3) {
                        // Every bet in one generation carries the same points, stored as a string,
                        // and the session chosen when Generate was tapped.
                        SPDPTPBetItem newBet = new SPDPTPBetItem(panna, String.valueOf(points), sessionType, "SP");
                        if (!betListAdapter.containsBet(newBet)) {
                            betListAdapter.addBet(newBet);
                            addedCount++;
                        } else {
                            duplicateCount++;
                        }
                    }
                }
            }
        }

        // Create bet items for DP (only if DP is checked)
        if (checkBoxDP.isChecked()) {
            if (dpPannas == null || dpPannas.isEmpty()) {
                hasEmptyChart = true;
                Toast.makeText(getContext(), "DP chart data not available for digit " + digitStr, Toast.LENGTH_SHORT).show();
            } else {
                for (String panna : dpPannas) {
                    if (panna != null && panna.length() == 3) {
                        SPDPTPBetItem newBet = new SPDPTPBetItem(panna, String.valueOf(points), sessionType, "DP");
                        if (!betListAdapter.containsBet(newBet)) {
                            betListAdapter.addBet(newBet);
                            addedCount++;
                        } else {
                            duplicateCount++;
                        }
                    }
                }
            }
        }

        // Create bet items for TP (only if TP is checked)
        if (checkBoxTP.isChecked()) {
            if (tpPannas == null || tpPannas.isEmpty()) {
                hasEmptyChart = true;
                Toast.makeText(getContext(), "TP chart data not available for digit " + digitStr, Toast.LENGTH_SHORT).show();
            } else {
                for (String panna : tpPannas) {
                    if (panna != null && panna.length() == 3) {
                        SPDPTPBetItem newBet = new SPDPTPBetItem(panna, String.valueOf(points), sessionType, "TP");
                        if (!betListAdapter.containsBet(newBet)) {
                            betListAdapter.addBet(newBet);
                            addedCount++;
                        } else {
                            duplicateCount++;
                        }
                    }
                }
            }
        }

        // Show summary message
        if (addedCount > 0) {
            Toast.makeText(getContext(), "Added " + addedCount + " pannas to bet list", Toast.LENGTH_SHORT).show();
        } else if (!hasEmptyChart) {
            Toast.makeText(getContext(), "All pannas already exist in bet list", Toast.LENGTH_SHORT).show();
        }
        if (duplicateCount > 0) {
            Toast.makeText(getContext(), duplicateCount + " duplicates skipped", Toast.LENGTH_SHORT).show();
        }

        // Refreshes the footer totals and enables Submit if the list is now non-empty.
        updateSummary();
        updateSubmitButton();
    }

    /**
     * Totals come from the adapter, so every change to the list must be followed by this call for
     * the footer to stay current.
     */
    private void updateSummary() {
        int totalBids = betListAdapter.getTotalBids();
        int totalPoints = betListAdapter.getTotalPoints();

        if (txtTotalPoints != null) {
            txtTotalPoints.setText("₹" + totalPoints + "/-");
        }

        if (txtFooterSubtitle != null) {
            txtFooterSubtitle.setText(
                    getString(R.string.footer_total_amount_bids, getString(R.string.label_total_amount), totalBids));
        }
    }

    /**
     * Only enables or disables Submit, and has no effect when the button is not found.
     */
    private void updateSubmitButton() {
        // Enable Submit button only if bet list is not empty
        boolean hasBets = betListAdapter.getTotalBids() > 0;
        if (submit != null) submit.setEnabled(hasBets);
    }

    /**
     * Called from onClick after Submit has been disabled. The checks run in order: non-empty list,
     * wallet, betting status, then time windows, and placeBet is reached only when all of them
     * pass.
     */
    private void submitBets() {
        // Validate: Check if bet list is empty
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

        // Check betting time status
        boolean shouldBlock = false;
        String blockMessage = "";

        // Checks each bet's session against its market time, and the first blocked bet ends the
        // loop and sets the message.
        List<SPDPTPBetItem> betList = betListAdapter.getBetList();
        for (SPDPTPBetItem bet : betList) {
            String betType = bet.getType();
            if (betType == null) continue;

            if (betType.equalsIgnoreCase("OPEN")) {
                // An empty or null time skips the check for that session, so fragments built
                // without times are never blocked here.
                if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                    if (BettingTimeUtils.isOpenBettingBlocked(marketOpenTime)) {
                        shouldBlock = true;
                        blockMessage = "Open betting closed. Market opens at " + marketOpenTime;
                        break;
                    }
                }
            } else if (betType.equalsIgnoreCase("CLOSE")) {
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
     * Turns every bet into an object holding number, amount, type and patti_type, wraps them in a
     * request with market, member and total fields, and sends it asynchronously. The outcome is
     * handled only in the callbacks.
     */
    public void placeBet() {
        try {
            JsonArray jsonArray = new JsonArray();
            List<SPDPTPBetItem> betList = betListAdapter.getBetList();

            for (SPDPTPBetItem item : betList) {
                JsonObject obj = new JsonObject();
                obj.addProperty("number", item.getPanna());
                obj.addProperty("amount", item.getPoints());
                obj.addProperty("type", item.getType());
                obj.addProperty("patti_type", item.getPattiType());
                jsonArray.add(obj);
            }
            JsonObject json = new JsonObject();
            json.add("openGame", jsonArray);
            json.addProperty("MemberId", memberId);
            json.addProperty("MarketId", marketId);
            // GameId is always "1" whatever the gameId field holds, and GamechoiceId falls back to
            // "10" when none was given.
            json.addProperty("GameId", "1");
            json.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "10");
            json.addProperty("status", "Active");
            json.addProperty("MarketName", marketName);
            json.addProperty("GameName", gameName);
            json.addProperty("game_type", "SP_DP_TP");
            // Sends the displayed date text exactly as shown, in the device's locale format.
            json.addProperty("date", date.getText().toString());
            json.addProperty("session", bettype);
            json.addProperty("total_bids", betListAdapter.getTotalBids());
            json.addProperty("total_points", betListAdapter.getTotalPoints());
            // Sends the same total points again, this time as a string.
            json.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            json.addProperty("BetType", bettype);

            // The endpoint takes the whole body as one serialized string, not as a JSON object.
            String str = JsonDeserializer.serializeJson(json);

            // The dialog is shown before the call is queued and is hidden in the response and
            // failure branches that get past the isAdded check.
            progressBar.showDialog();
            ApiConfig mainInterface = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> startBiddingCall = mainInterface.setOpenGameDetails(str);

            startBiddingCall.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Skips all UI work if the fragment has left its activity before the response
                    // arrives.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.hideDiaolg();
                        String sts = response.body().getStatus();
                        // "success" confirms the bet, "closed" reports that the market is closed,
                        // and any other status is shown as a network failure. Only the last two
                        // re-enable Submit.
                        if (sts.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Calls mutablelivedata again, which attaches new observers to the
                            // view-model's profile, admin, wallet and panna data.
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            // The player is kept in the mediaPlayer field so the success button
                            // below can stop it.
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            // Clears the form while the success card is showing, and leaves the
                            // selected session as it is.
                            resetFields();
                            // Replaces the onClick registration for this button, so tapping it now
                            // also stops the sound after finishing the activity.
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                            });
                        } else if (sts.equalsIgnoreCase("closed")) {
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
            // Any exception while building or queuing the request re-enables Submit so the user
            // can try again.
            e.printStackTrace();
            if (submit != null) submit.setEnabled(true);
        }
    }

    /**
     * Empties the bet list, both inputs and all patti boxes, then restyles the boxes and
     * recomputes the totals. Submit ends up disabled because the list is empty.
     */
    private void resetFields() {
        betListAdapter.clearBets();
        edtDigit.setText("");
        edtPoints.setText("");
        checkBoxSP.setChecked(false);
        checkBoxDP.setChecked(false);
        checkBoxTP.setChecked(false);
        applyCheckboxStyles();
        updateSummary();
        updateSubmitButton();
    }

    /**
     * Filters SP pannas (single pannas) for the given digit.
     */
    private List<String> filterSPPannasForDigit(String digit, List<GameNumberModel> backendPannasList) {
        // Returns the backend pannas that SPDPTPChart lists as SP for the digit, sorted. A backend
        // panna that appears twice appears twice in the result. If the chart gives {"128","137"}
        // and the backend holds "137", " 128 " and "999", the result is ["128","137"].
        List<String> filtered = new ArrayList<>();
        // A missing or non-digit input, or a null backend list, gives an empty list rather than an
        // exception.
        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) return filtered;
        if (backendPannasList == null) return filtered;

        // Get SP pannas for the digit from the chart utility
        List<String> pannasForDigit = SPDPTPChart.getSpPannasForDigit(digit);
        if (pannasForDigit == null || pannasForDigit.isEmpty()) return filtered;

        // Convert to Set for faster lookup
        Set<String> validPannas = new HashSet<>(pannasForDigit);

        // Filter backend data: only keep 3-digit pannas that exist in the digit's panna list
        for (GameNumberModel item : backendPannasList) {
            if (item != null && item.getNumber() != null) {
                // Trimming lets padded backend numbers such as " 128 " match the chart entries.
                String panna = item.getNumber().trim();
                if (panna.length() == 3 && validPannas.contains(panna)) {
                    filtered.add(panna);
                }
            }
        }

        // Sort the filtered list
        Collections.sort(filtered);
        return filtered;
    }

    /**
     * Filters DP pannas (double pannas) for the given digit.
     */
    private List<String> filterDPPannasForDigit(String digit, List<GameNumberModel> backendPannasList) {
        // Uses the same intersect-and-sort steps as the SP filter, with SPDPTPChart's DP list for
        // the digit.
        List<String> filtered = new ArrayList<>();
        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) return filtered;
        if (backendPannasList == null) return filtered;

        // Get DP pannas for the digit from the chart utility
        List<String> pannasForDigit = SPDPTPChart.getDpPannasForDigit(digit);
        // Without chart data for the digit, an empty list is returned, which generateAndAddPannas
        // reports as DP chart data not available.
        if (pannasForDigit == null || pannasForDigit.isEmpty()) return filtered;

        // Convert to Set for faster lookup
        Set<String> validPannas = new HashSet<>(pannasForDigit);

        // Filter backend data: only keep 3-digit pannas that exist in the digit's panna list
        for (GameNumberModel item : backendPannasList) {
            if (item != null && item.getNumber() != null) {
                String panna = item.getNumber().trim();
                if (panna.length() == 3 && validPannas.contains(panna)) {
                    filtered.add(panna);
                }
            }
        }

        // Sort the filtered list
        Collections.sort(filtered);
        return filtered;
    }

    /**
     * Filters TP pannas (triple panna) for the given digit.
     */
    private List<String> filterTPPannasForDigit(String digit, List<GameNumberModel> backendPannasList) {
        // Uses the same intersect-and-sort steps, with SPDPTPChart's TP list for the digit.
        List<String> filtered = new ArrayList<>();
        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) return filtered;
        if (backendPannasList == null) return filtered;

        // Get TP pannas for the digit from the chart utility
        List<String> pannasForDigit = SPDPTPChart.getTpPannasForDigit(digit);
        // An empty chart result leaves the TP list empty, and the caller then shows its
        // chart-unavailable toast.
        if (pannasForDigit == null || pannasForDigit.isEmpty()) return filtered;

        // Convert to Set for faster lookup
        Set<String> validPannas = new HashSet<>(pannasForDigit);

        // Filter backend data: only keep 3-digit pannas that exist in the digit's panna list
        for (GameNumberModel item : backendPannasList) {
            if (item != null && item.getNumber() != null) {
                String panna = item.getNumber().trim();
                if (panna.length() == 3 && validPannas.contains(panna)) {
                    filtered.add(panna);
                }
            }
        }

        // Sort the filtered list
        Collections.sort(filtered);
        return filtered;
    }

    /**
     * Attaches observers that copy server data into fields. Profile and panna observers follow the
     * view's lifecycle, while admin and wallet observers follow the activity's lifecycle. Each
     * call attaches a further set of observers.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // Uses only the first profile row. It is stored through Room, copied into the static
        // wallet amount and bettingstatus, shown in the toolbar, and pushed into
        // FetchDataRepository.walletbalance.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                ProfileDetailListTable table = new ProfileDetailListTable(profileDetailsModals);
                noteViewModel.InsertProfileDetailList(table);
                HomePageActivity.wallet_amt = table.getProfileDetailsModals().get(0).getMember_wallet_balance();
                bettingstatus = table.getProfileDetailsModals().get(0).getMember_bettingstatus();
                wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
            }
        });

        mainViewModel.fetchadmindetailmodel().observe(getActivity(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                try {
                    // The three values are parsed one after another, so if a later value fails to
                    // parse, the values already assigned keep their new numbers and the rest keep
                    // their old ones.
                    minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                    maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shows the wallet with a rupee prefix whenever this LiveData emits a non-null value.
        mainViewModel.getwalletbalance().observe(getActivity(), s -> {
            if (s != null) {
                wallet_balanceToolbar.setText("₹" + s);
            }
        });


        // Subscribe to pannas data
        mainViewModel.getsinglepana().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels) {
                if (gameNumberModels != null) {
                    singlePanaList = gameNumberModels;
                }
            }
        });

        // Replaces the DP list that generateAndAddPannas filters against.
        mainViewModel.getdoublepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels) {
                if (gameNumberModels != null) {
                    doublePanaList = gameNumberModels;
                }
            }
        });

        // Replaces the TP list that generateAndAddPannas filters against.
        mainViewModel.gettriplepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels) {
                if (gameNumberModels != null) {
                    triplePanaList = gameNumberModels;
                }
            }
        });
    }

    /**
     * Routes the three registered buttons by view id, and other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGenerateSPDPTP) {
            generateAndAddPannas();
        } else if (v.getId() == R.id.submitSPDPTP) {
            // Prevent double-submission / rapid taps
            if (!v.isEnabled()) return;
            v.setEnabled(false);
            submitBets();
        } else if (v.getId() == R.id.successBtnSPDPTP) {
            // Used while the success button still has its init listener, and closes the host
            // activity.
            successCard.setVisibility(View.GONE);
            getActivity().finish();
        }
    }
}
