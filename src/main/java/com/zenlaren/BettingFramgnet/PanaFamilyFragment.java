/*
 * Lets a user type a three-digit panna and a point amount, expands it through PanaFamilyChart into
 * its family of pannas, lists one bet per family member in PanaFamilyBetListAdapter, and sends the
 * whole list to the server as one JSON request. onCreateView reads the member id from shared
 * preferences, wires the views in init, registers the profile, admin and wallet observers in
 * mutablelivedata, and then picks the default session. The adapter is the only store of pending
 * bets: addBet fills it, while the row delete callback and resetFields shrink it, and
 * updateSummary and updateSubmitButton must run after each change. submitBets checks the list, the
 * wallet balance, the betting status and the session timing, then sends through placeBet or
 * placeBetStarLine depending on the status field.
 */
package com.zenlaren.BettingFramgnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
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
import com.zenlaren.AdapterClasses.PanaFamilyBetListAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.PanaFamilyBetItem;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;
import com.zenlaren.Utility.BettingTimeUtils;
import com.zenlaren.Utility.JsonDeserializer;
import com.zenlaren.Utility.PanaFamilyChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the add, submit and success buttons; onClick dispatches on
 * the view id.
 */
public class PanaFamilyFragment extends Fragment implements View.OnClickListener {
    Button successBtn;
    private RoomViewModel noteViewModel;
    TextView txtSection;
    /**
     * These three limits are filled from the first admin-details record in mutablelivedata and
     * start at 0 until that record arrives.
     */
    private int minimumbettingamount = 0;
    private int minimumstarlineamount = 0;
    int maximumbettingamount = 0;
    RecyclerView recyclerBetList;
    LinearLayoutManager llm;
    View view;
    DataViewModel mainViewModel;
    ProgressBar progressBar;
    TextView date, txtFooterSubtitle, txtTotalPoints, toolbarTitle;
    EditText edtPanna, edtPoints;
    RadioGroup radioGroupSession;
    RadioButton open, close;

    AppCompatButton btnAdd, submit;
    RelativeLayout scrollview;
    CardView successCard;
    MediaPlayer mediaPlayer;
    /**
     * Written by two observers: the profile observer sets the raw balance text, and the wallet
     * observer sets it with a ₹ prefix.
     */
    public TextView wallet_balanceToolbar;
    RelativeLayout relativeLayoutGroupView;
    /**
     * bettype holds the session for new bets, OPEN or CLOSE. onCreateView and the radio listener
     * set it, and the submit payload sends it as session and BetType. gameName is fixed and
     * becomes the toolbar title and the GameName field.
     */
    String marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettype = "", memberId, gameName = "Pana Family";
    /**
     * These stay empty unless the nine-argument constructor fills them. When a time is empty,
     * submitBets skips the time check for that session.
     */
    String marketOpenTime = "", marketCloseTime = "";
    /**
     * bettingstatus starts empty, so submitBets rejects every submission until the profile
     * observer supplies a value equal to "Active" in any case.
     */
    String bettingTimeStarLine, bettingstatus = "";
    PanaFamilyBetListAdapter betListAdapter;

    /**
     * Leaves every market field null. A null status takes the regular placeBet path, and a null
     * marketStatus makes OPEN the default session.
     */
    public PanaFamilyFragment() {
    }

    /**
     * Leaves marketOpenTime and marketCloseTime empty, so submitBets does no time-based blocking
     * for bets placed from a fragment built this way.
     */
    public PanaFamilyFragment(String marketId, String gameId, String gameChoiceId, String marketName,
                            String marketStatus, String status, String bettingTimeStarLine) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
    }

    // Constructor with market times for time-based validation
    public PanaFamilyFragment(String marketId, String gameId, String gameChoiceId, String marketName,
                            String marketStatus, String status, String bettingTimeStarLine,
                            String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        // These two strings go to BettingTimeUtils as given and also appear in the blocking
        // message shown to the user.
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }

    /**
     * The order of steps matters. init must run first so the views used by the starline hiding,
     * mutablelivedata and the session default exist. Checking a radio button at the end also fires
     * the listener attached in init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pana_family, container, false);

        // An absent CustomerId becomes an empty string, which is sent unchanged as MemberId.
        SharedPreferences prefs = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = prefs.getString("CustomerId", "");

        init();

        // Starline markets hide the session selector, so their bets keep the default session set
        // below.
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            relativeLayoutGroupView.setVisibility(View.GONE);
            txtSection.setVisibility(View.GONE);
        }

        mutablelivedata();

        // The full locale-formatted date is shown here and is also read back from this TextView as
        // the payload's date field, so its text depends on the device locale.
        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);

        // Set default session: OPEN, or CLOSE when init has disabled OPEN
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            // CLOSE is chosen whenever init has disabled OPEN, so bettype never starts as an
            // unavailable session. For example, a marketStatus of "close" in any case gives CLOSE.
            close.setChecked(true);
            bettype = "CLOSE";
        } else {
            open.setChecked(true);
            bettype = "OPEN";
        }
        // Called explicitly so the initial background and text color match the checked state that
        // was just set.
        applySessionStyles();
        return view;
    }

    /**
     * Looks up every view and attaches all listeners. It must run after the layout is inflated,
     * because every other method uses the fields it assigns.
     */
    private void init() {
        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Back navigation goes through the activity's back handling instead of removing this
        // fragment directly.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        scrollview = view.findViewById(R.id.scrollview);
        // This Room view model is scoped to this fragment, and the profile observer uses it to
        // store the fetched profile list.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        // This is the app's own ProgressBar class, not the Android widget. showDialog and
        // hideDiaolg bracket each network request.
        progressBar = new ProgressBar(getActivity());

        date = view.findViewById(R.id.todayDatePanaFamily);
        edtPanna = view.findViewById(R.id.edtPanaFamilyPanna);
        edtPoints = view.findViewById(R.id.edtPanaFamilyPoints);
        btnAdd = view.findViewById(R.id.btnAddPanaFamily);
        submit = view.findViewById(R.id.submitPanaFamily);
        successBtn = view.findViewById(R.id.successBtnPanaFamily);
        recyclerBetList = view.findViewById(R.id.recyclerPanaFamilyBetList);
        txtFooterSubtitle = view.findViewById(R.id.txtFooterSubtitle);
        txtTotalPoints = view.findViewById(R.id.txtTotalPoints);
        // Shows a bid count of zero until updateSummary runs at the end of init.
        if (txtFooterSubtitle != null) {
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), 0));
        }

        successCard = view.findViewById(R.id.successPanaFamilyBat);
        successCard.setVisibility(View.GONE);

        radioGroupSession = view.findViewById(R.id.radioGroupPanaFamilySession);
        open = view.findViewById(R.id.radioBtnOpenPanaFamily);
        close = view.findViewById(R.id.radioBtnClosePanaFamily);
        txtSection = view.findViewById(R.id.txtSectionPanaFamily);
        relativeLayoutGroupView = view.findViewById(R.id.relativeLayoutGroupViewPanaFamily);

        // Setup RecyclerView
        llm = new LinearLayoutManager(getContext());
        // Lets the list measure its full height, which suits the disabled nested scrolling below,
        // where the outer layout does the scrolling.
        llm.setAutoMeasureEnabled(true);
        recyclerBetList.setLayoutManager(llm);
        // The delete callback gets the row position. After the adapter removes that row, the
        // summary and the submit state are refreshed, so the button disables once the last row is
        // gone.
        betListAdapter = new PanaFamilyBetListAdapter(getContext(), position -> {
            betListAdapter.removeBet(position);
            updateSummary();
            updateSubmitButton();
        });
        recyclerBetList.setAdapter(betListAdapter);
        recyclerBetList.setNestedScrollingEnabled(false);

        // Disable open option if market is closed
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            // Only OPEN is disabled. onCreateView then checks CLOSE to match.
            open.setEnabled(false);
        }

        // Setup radio group
        radioGroupSession.setOnCheckedChangeListener((group, checkedId) -> {
            // Only these two ids change bettype, so any other checked id keeps the previous
            // session. Items already in the list keep the session they were created with.
            if (checkedId == R.id.radioBtnOpenPanaFamily) {
                bettype = "OPEN";
            } else if (checkedId == R.id.radioBtnClosePanaFamily) {
                bettype = "CLOSE";
            }
            // Update visual styling
            applySessionStyles();
        });

        // Setup button listeners
        if (btnAdd != null) {
            btnAdd.setOnClickListener(this);
            btnAdd.setClickable(true);
            btnAdd.setEnabled(true);
        } else {
            // Only reached when the layout lacks the add button. The screen still loads, but bets
            // cannot be added.
            Toast.makeText(getContext(), "Add button not found", Toast.LENGTH_SHORT).show();
        }
        if (submit != null) {
            submit.setOnClickListener(this);
            submit.setEnabled(false); // Disabled until bets are added
        }
        if (successBtn != null) {
            successBtn.setOnClickListener(this);
        }

        // Initialize summary
        updateSummary();
    }

    /**
     * Apply visual styling to radio buttons (selected/unselected states)
     */
    private void applySessionStyles() {
        // Any exception, for example a missing radio button, is swallowed so that styling never
        // stops the screen from loading or a session from changing.
        try {
            boolean openChecked = open.isChecked();
            open.setBackgroundResource(openChecked ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(close.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            // Color text to match selection
            open.setTextColor(openChecked ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
            close.setTextColor(close.isChecked() ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
        } catch (Exception ignored) {}
    }

    /**
     * Add a bet: Get panna, points, session, generate family, and add to list
     */
    private void addBet() {
        // Validation runs in this order: panna, points, session. The first failure shows a toast,
        // focuses the field where there is one, and returns with the bet list unchanged.
        try {
            // Get and validate panna
            String basePanna = edtPanna != null ? edtPanna.getText().toString().trim() : "";
            String points = edtPoints != null ? edtPoints.getText().toString().trim() : "";

            // The regex alone requires exactly three digits. For example, "12" and "1a3" are
            // rejected, while "007" passes.
            if (basePanna.length() != 3 || !basePanna.matches("\\d{3}")) {
                Toast.makeText(getContext(), "Enter valid 3-digit panna", Toast.LENGTH_SHORT).show();
                if (edtPanna != null) edtPanna.requestFocus();
                return;
            }

            if (points.isEmpty()) {
                Toast.makeText(getContext(), "Enter points", Toast.LENGTH_SHORT).show();
                if (edtPoints != null) edtPoints.requestFocus();
                return;
            }

            int pointsValue;
            try {
                // Text outside the int range, such as "99999999999", throws here and gets the same
                // message as an empty field.
                pointsValue = Integer.parseInt(points);
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Enter points", Toast.LENGTH_SHORT).show();
                if (edtPoints != null) edtPoints.requestFocus();
                return;
            }

            // Zero and negative values such as "-5" parse successfully but are rejected here.
            if (pointsValue <= 0) {
                Toast.makeText(getContext(), "Points must be greater than 0", Toast.LENGTH_SHORT).show();
                if (edtPoints != null) edtPoints.requestFocus();
                return;
            }

            if (bettype == null || bettype.isEmpty()) {
                Toast.makeText(getContext(), "Select session", Toast.LENGTH_SHORT).show();
                return;
            }

            // Get family pannas for the base panna
            List<String> familyPannas = PanaFamilyChart.getFamilyForPanna(basePanna);
            // Logs only the family size and members; the logging has no effect on the list.
            Log.d("PANA_FAMILY", "Input " + basePanna + " family size = " + (familyPannas != null ? familyPannas.size() : 0));
            if (familyPannas != null && !familyPannas.isEmpty()) {
                Log.d("PANA_FAMILY", "Family pannas: " + familyPannas.toString());
            }
            // A null or empty family stops here before clearBets, so the list built by the
            // previous Add stays intact.
            if (familyPannas == null || familyPannas.isEmpty()) {
                Toast.makeText(getContext(), "No family found for panna " + basePanna, Toast.LENGTH_SHORT).show();
                return;
            }

            // Clear existing bets and add all family pannas with the entered points
            betListAdapter.clearBets();

            // addedCount counts the calls made to addOrMergeBet for entries that normalized. It is
            // not necessarily the number of rows the adapter ends up holding.
            int addedCount = 0;
            for (String familyPanna : familyPannas) {
                // Normalize to 3-digit string to avoid mismatches like "5" vs "005"
                String normalized;
                try {
                    // For example, "5" becomes "005". An entry that is not an integer throws, is
                    // logged and skipped, so the rest of the family is still added.
                    normalized = String.format("%03d", Integer.parseInt(familyPanna));
                } catch (Exception ex) {
                    Log.e("PANA_FAMILY", "Error normalizing panna " + familyPanna + ": " + ex.getMessage());
                    continue;
                }
                // Each item stores the typed base panna, the normalized family member, the points
                // as text, and the session at the moment of Add. Changing the radio button later
                // does not change items already in the list.
                PanaFamilyBetItem betItem = new PanaFamilyBetItem(basePanna, normalized, String.valueOf(pointsValue), bettype);
                betListAdapter.addOrMergeBet(betItem);
                addedCount++;
                Log.d("PANA_FAMILY", "Added panna: " + normalized);
            }

            // This is zero only when every family entry failed to normalize, and in that case the
            // list is already empty after clearBets.
            if (addedCount > 0) {
                // Update summary and submit button
                updateSummary();
                updateSubmitButton();

                // Clear input fields
                if (edtPanna != null) {
                    // The inputs are cleared only after a successful add, so after any rejection
                    // the user can correct what they typed.
                    edtPanna.setText("");
                }
                if (edtPoints != null) {
                    edtPoints.setText("");
                }

                Toast.makeText(getContext(), "Added " + addedCount + " panna(s) from family " + basePanna, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Failed to add pannas. Please try again.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any unexpected exception, including one from the adapter or the chart lookup,
            // becomes a toast that shows the exception message.
            e.printStackTrace();
            Toast.makeText(getContext(), "Error adding bet: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateSummary() {
        // Both totals come from the adapter, so this must run after every list change. For
        // example, 8 bids worth 80 points show "₹80/-", and the footer is formatted with 8.
        int total_bids = betListAdapter.getTotalBids();
        int total_points = betListAdapter.getTotalPoints();

        txtTotalPoints.setText("₹" + total_points + "/-");
        if (txtFooterSubtitle != null) {
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), total_bids));
        }
    }

    private void updateSubmitButton() {
        // The button is enabled exactly when the adapter holds at least one bet.
        submit.setEnabled(betListAdapter.hasBets());
    }

    private void submitBets() {
        // onClick has already disabled the submit button. This early return leaves it disabled,
        // which matches an empty list.
        if (!betListAdapter.hasBets()) {
            Toast.makeText(getContext(), "No bets to submit", Toast.LENGTH_SHORT).show();
            return;
        }

        // Parses the static balance string that the profile observer stored. It must be
        // whole-number text for parseInt to succeed.
        int wallet_rs = Integer.parseInt(HomePageActivity.wallet_amt);
        // For example, a total of 80 against a balance of 50 is rejected, while a total equal to
        // the balance passes.
        if (betListAdapter.getTotalPoints() > wallet_rs) {
            Toast.makeText(getContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
            submit.setEnabled(true);
            return;
        }

        // This fails until the profile observer has set bettingstatus, because its initial empty
        // value never equals "Active".
        if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "Your betting has been deactivated. Please contact admin to reactivate", Toast.LENGTH_LONG).show();
            submit.setEnabled(true);
            return;
        }

        // Check betting time for each bet's session
        boolean isBettingBlocked = false;
        String blockingMessage = "";

        List<PanaFamilyBetItem> betList = betListAdapter.getBetList();
        // addBet clears the list before filling it, so all items share one session and this loop
        // in effect checks that session. The check is skipped for a null type, an unknown type, or
        // a session whose market time is empty.
        for (PanaFamilyBetItem bet : betList) {
            String session = bet.getType();
            if (session == null) continue;

            if (session.equalsIgnoreCase("OPEN")) {
                if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                    if (BettingTimeUtils.isOpenBettingBlocked(marketOpenTime)) {
                        isBettingBlocked = true;
                        blockingMessage = "Open betting closed. Market opens at " + marketOpenTime;
                        break;
                    }
                }
            } else if (session.equalsIgnoreCase("CLOSE")) {
                if (marketCloseTime != null && !marketCloseTime.isEmpty()) {
                    // The first blocked bet ends the loop, and its message is the one shown.
                    if (BettingTimeUtils.isCloseBettingBlocked(marketCloseTime)) {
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

        // The same status value that hid the session selector in onCreateView decides which
        // endpoint receives the bets.
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            placeBetStarLine();
        } else {
            placeBet();
        }
    }

    /**
     * Builds the regular-market payload from the current list and sends it asynchronously. The
     * progress dialog and the submit button are restored on every callback path while the screen
     * is attached, and when building the request throws.
     */
    private void placeBet() {
        try {
            JsonArray bets = new JsonArray();
            List<PanaFamilyBetItem> betList = betListAdapter.getBetList();

            // number and panna both carry the family member, and base_panna repeats the typed
            // panna on every row.
            for (PanaFamilyBetItem bet : betList) {
                JsonObject betJson = new JsonObject();
                betJson.addProperty("base_panna", bet.getBasePanna());
                betJson.addProperty("number", bet.getPanna());
                betJson.addProperty("panna", bet.getPanna());
                betJson.addProperty("amount", bet.getPoints());
                betJson.addProperty("type", bet.getType());
                bets.add(betJson);
            }

            JsonObject mainObj = new JsonObject();
            // The array is sent under openGame whatever the session. session and BetType carry
            // bettype as it is at submit time, which can differ from each item's type if the radio
            // changed after Add.
            mainObj.add("openGame", bets);
            mainObj.addProperty("MemberId", memberId);
            mainObj.addProperty("MarketId", marketId);
            // These fallback values are sent when the ids are null, as they are with the
            // no-argument constructor.
            mainObj.addProperty("GameId", gameId != null ? gameId : "1");
            mainObj.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "12");
            mainObj.addProperty("status", "Active");
            mainObj.addProperty("MarketName", marketName);
            mainObj.addProperty("GameName", gameName);
            mainObj.addProperty("game_type", "PANA_FAMILY");
            mainObj.addProperty("date", date.getText().toString());
            mainObj.addProperty("session", bettype);
            // The total is sent three ways: the bid count, the points as a number, and the points
            // again as text in totalAmountGame.
            mainObj.addProperty("total_bids", betListAdapter.getTotalBids());
            mainObj.addProperty("total_points", betListAdapter.getTotalPoints());
            mainObj.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            mainObj.addProperty("BetType", bettype);

            // The payload goes to the API as one serialized JSON string, not as an object body.
            String gameMainJson = JsonDeserializer.serializeJson(mainObj);

            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            // enqueue returns at once. Retrofit on Android delivers the callbacks later on the
            // main thread, where the view updates below are allowed.
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Once the fragment is detached, getContext and the view fields can no longer
                    // be used, so the callback returns before touching them.
                    if (!isAdded()) return;
                    progressBar.hideDiaolg();
                    // The button is re-enabled on every response. After a success, resetFields
                    // below disables it again because the list is then empty.
                    submit.setEnabled(true);
                    if (response.isSuccessful() && response.body() != null) {
                        DataResponse dataResponse = response.body();
                        // This local variable shadows the fragment's status field within the
                        // callback.
                        String status = dataResponse.getStatus();

                        if (status != null && status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Calls mutablelivedata again so the profile observer can refresh
                            // wallet_amt, the toolbar balance and bettingstatus.
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            // The player is kept in a field so that the success button's listener
                            // can stop it later.
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            resetFields();

                            // This replaces the fragment as the success button's listener, so
                            // after a success onClick's success branch no longer handles that
                            // button. This listener also stops the sound after finishing the
                            // activity.
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                            });
                        } else if (status != null && status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                        } else {
                            String errorMsg = dataResponse.getMessage();
                            if (errorMsg == null || errorMsg.isEmpty()) {
                                errorMsg = "Bet submission failed. Status: " + status;
                            }
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // For example, HTTP 500 with no body shows "Server error: 500". A
                        // successful code with a null body keeps the default text.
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
                    // This covers failures where no HTTP response was read, such as a lost
                    // connection.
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
     * Builds the same payload as placeBet plus two starline fields and posts it to the starline
     * endpoint. The response handling mirrors placeBet, except that a "closed" status falls into
     * the generic message.
     */
    private void placeBetStarLine() {
        try {
            JsonArray bets = new JsonArray();
            List<PanaFamilyBetItem> betList = betListAdapter.getBetList();

            for (PanaFamilyBetItem bet : betList) {
                JsonObject betJson = new JsonObject();
                betJson.addProperty("base_panna", bet.getBasePanna());
                betJson.addProperty("number", bet.getPanna());
                betJson.addProperty("panna", bet.getPanna());
                betJson.addProperty("amount", bet.getPoints());
                betJson.addProperty("type", bet.getType());
                bets.add(betJson);
            }

            JsonObject mainObj = new JsonObject();
            mainObj.add("openGame", bets);
            mainObj.addProperty("MemberId", memberId);
            mainObj.addProperty("MarketId", marketId);
            mainObj.addProperty("GameId", gameId != null ? gameId : "1");
            mainObj.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "12");
            mainObj.addProperty("status", "Active");
            mainObj.addProperty("MarketName", marketName);
            mainObj.addProperty("GameName", gameName);
            mainObj.addProperty("game_type", "PANA_FAMILY");
            mainObj.addProperty("date", date.getText().toString());
            mainObj.addProperty("session", bettype);
            mainObj.addProperty("total_bids", betListAdapter.getTotalBids());
            mainObj.addProperty("total_points", betListAdapter.getTotalPoints());
            mainObj.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            mainObj.addProperty("BetType", bettype);
            // The market type comes from a static field on StarLineMarketActivity, so it reflects
            // whatever that screen last stored. The bet time comes from the constructor argument.
            mainObj.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
            mainObj.addProperty("star_line_bat_time", bettingTimeStarLine);

            String gameMainJson = JsonDeserializer.serializeJson(mainObj);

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
                        DataResponse dataResponse = response.body();
                        String status = dataResponse.getStatus();

                        if (status != null && status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            resetFields();
                            // As in placeBet, this replaces the fragment's own handler for the
                            // success button.
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                            });
                        } else {
                            String errorMsg = dataResponse.getMessage();
                            if (errorMsg == null || errorMsg.isEmpty()) {
                                // The server's message is preferred, and the status text is used
                                // only when that message is null or empty.
                                errorMsg = "No Bet. Status: " + status;
                            }
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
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
     * Empties the list and both inputs and refreshes the summary. Because the list is now empty,
     * updateSubmitButton leaves submit disabled.
     */
    private void resetFields() {
        betListAdapter.clearBets();
        edtPanna.setText("");
        edtPoints.setText("");
        updateSummary();
        updateSubmitButton();
    }

    /**
     * Registers three observers on the view model: the profile observer updates the shared wallet
     * state and betting status, the admin observer sets the amount limits, and the wallet observer
     * refreshes the toolbar.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // This observer is tied to the view lifecycle, so it stops delivering once the view is
        // destroyed. Only the first profile record is read.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                noteViewModel.InsertProfileDetailList(profileDetailListTable);

                // wallet_amt is a static on HomePageActivity that submitBets parses. The same
                // value is then pushed into the static FetchDataRepository.walletbalance LiveData.
                HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
            }
        });

        // This observer uses the activity as its lifecycle owner, so it stays registered for the
        // activity's lifetime rather than the view's.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                try {
                    // A non-numeric value makes parseInt throw, which is caught below. Any limits
                    // assigned before the failing field keep their new values.
                    minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                    maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mainViewModel.getwalletbalance().observe(getActivity(), s -> {
            if (s != null) {
                // The ₹ prefix is added here, while the profile observer above writes the balance
                // without it.
                wallet_balanceToolbar.setText("₹" + s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap on Add runs the full validation and replaces the current list with the new
        // family.
        if (id == R.id.btnAddPanaFamily) {
            addBet();
        } else if (id == R.id.submitPanaFamily) {
            // The button disables itself before submitBets runs, so a second tap cannot send the
            // bets twice. Every rejection and every network callback enables it again.
            if (v.isEnabled()) {
                v.setEnabled(false);
                submitBets();
            }
        } else if (id == R.id.successBtnPanaFamily) {
            // This finishes the whole hosting activity rather than just removing this fragment.
            successCard.setVisibility(View.GONE);
            getActivity().finish();
        }
    }
}
