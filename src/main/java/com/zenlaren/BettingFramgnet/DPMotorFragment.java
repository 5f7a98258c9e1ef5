/*
 * Screen for building and placing DP Motor bets. The user enters 4 to 10 distinct digits and a
 * point amount, and the fragment picks from the backend list every three-digit panna made only of
 * those digits that has exactly two equal digits. It adds one bet per panna to the list adapter.
 * Betting limits, wallet balance, betting status and the panna list arrive through LiveData
 * observers registered in mutablelivedata and are kept in fields that generateAndAddPannas and
 * submitBets read later. Submitting runs balance, status and session-time checks before placeBet
 * posts one JSON request through Retrofit.
 */
package com.zenlaren.BettingFramgnet;

import android.content.Context;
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
import com.zenlaren.AdapterClasses.DPMotorBetListAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DPMotorBetItem;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameNumberModel;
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
 * One onClick handles the generate, submit and success buttons by view id, because each of them
 * registers this fragment as its listener.
 */
public class DPMotorFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView wallet_balanceToolbar, date, txtTotalPoints, txtFooterSubtitle, txtSection;
    EditText edtDigits, edtPoints;
    AppCompatButton btnGeneratePannas, submit;
    Button successBtn;
    CardView successCard;
    RecyclerView recyclerBetList;
    DPMotorBetListAdapter betListAdapter;
    private RoomViewModel noteViewModel;
    RelativeLayout scrollview;
    ProgressBar progressBar;
    /**
     * memberId comes from shared preferences and the rest from a constructor. status picks the
     * minimum amount and hides the session picker for "starLineMarket".
     */
    String memberId, marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine;
    /**
     * These stay empty with the seven-argument constructor, so submitBets then skips the time
     * checks for both sessions.
     */
    String marketOpenTime = "", marketCloseTime = "";
    /**
     * bettype holds the session, "OPEN" or "CLOSE". generateAndAddPannas checks it for emptiness,
     * and placeBet sends it as both "session" and "BetType".
     */
    String bettype = "", gameName = "DP Motor";
    /**
     * A value of 0 means the limit has not been loaded from admin details, and
     * generateAndAddPannas skips that limit check.
     */
    private int minimumbettingamount = 0, minimumstarlineamount = 0;
    int maximumbettingamount = 0;
    //Mvvm
    DataViewModel mainViewModel;
    MediaPlayer mediaPlayer;
    TextView toolbarTitle;
    /**
     * This stays empty until the profile observer fills it, and submitBets rejects anything other
     * than "Active".
     */
    String bettingstatus = "";
    RadioGroup radioGroup;
    RadioButton open, close;
    RelativeLayout relativeLayoutGroupView;
    LinearLayoutManager llm;
    /**
     * The getdoublepanamodel observer replaces this list. Until then it is empty, and generating
     * only asks the user to wait.
     */
    List<GameNumberModel> backendPannasList = new ArrayList<>();

    /**
     * With this constructor every market field is null. The starline hiding is skipped, and the
     * payload falls back to the default game choice id.
     */
    public DPMotorFragment() {
    }

    /**
     * Takes no open or close time, so those fields keep their empty defaults.
     */
    public DPMotorFragment(String marketId, String gameId, String gameChoiceId,
            String marketName, String marketStatus, String status, String bettingTimeStarLine) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
    }

    public DPMotorFragment(String marketId, String gameId, String gameChoiceId,
            String marketName, String marketStatus, String status, String bettingTimeStarLine,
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dp_motor, container, false);
        // Falls back to an empty id when no customer id is stored, and the empty id is sent as
        // MemberId.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE)
                .getString("CustomerId", "");

        // Must run before the starline check below, because init assigns relativeLayoutGroupView
        // and txtSection.
        init();

        // Starline markets hide the session picker, but init has already set bettype to OPEN or
        // CLOSE from marketStatus.
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            relativeLayoutGroupView.setVisibility(View.GONE);
            txtSection.setVisibility(View.GONE);
        }

        // Fetch game numbers from backend when fragment is created
        FetchDataRepository.singleDigite();
        mutablelivedata();

        Calendar calendar = Calendar.getInstance();
        // The full-style locale date is shown here, and placeBet later sends this same text as the
        // payload's "date".
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);

        return view;
    }

    private void init() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // gameName is fixed at "DP Motor", so the title reads "DP MOTOR".
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        scrollview = view.findViewById(R.id.scrollview);
        txtSection = view.findViewById(R.id.txtSectionDPMotor);

        // Scoped to this fragment and used only to store profile detail lists received by the
        // profile observer.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());

        date = view.findViewById(R.id.todayDateDPMotor);
        edtDigits = view.findViewById(R.id.edtDPMotorDigits);
        edtPoints = view.findViewById(R.id.edtDPMotorPoints);
        btnGeneratePannas = view.findViewById(R.id.btnGenerateDPPannas);
        submit = view.findViewById(R.id.submitDPMotor);
        // Submit starts disabled, and updateSubmitButton enables it once the adapter holds at
        // least one bid.
        submit.setEnabled(false);
        successBtn = view.findViewById(R.id.successBtnDPMotor);
        recyclerBetList = view.findViewById(R.id.recyclerDPMotorBetList);

        txtFooterSubtitle = view.findViewById(R.id.txtFooterSubtitle);
        txtTotalPoints = view.findViewById(R.id.txtTotalPoints);

        if (txtFooterSubtitle != null) {
            // Shows the footer with 0 bids before any list exists. updateSummary rewrites it with
            // the adapter's count.
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), 0));
        }

        successCard = view.findViewById(R.id.successDPMotorBat);
        successCard.setVisibility(View.GONE);
        radioGroup = view.findViewById(R.id.radioGroupDPMotor);
        open = view.findViewById(R.id.radioBtnOpenDPMotor);
        close = view.findViewById(R.id.radioBtnCloseDPMotor);
        relativeLayoutGroupView = view.findViewById(R.id.relativeLayoutGroupViewDPMotor);

        // Setup RecyclerView
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        recyclerBetList.setLayoutManager(llm);

        // On delete, the callback removes the row and then refreshes totals and submit state. The
        // betListAdapter field is already assigned by the time a row can be clicked.
        betListAdapter = new DPMotorBetListAdapter(getContext(), position -> {
            betListAdapter.removeBet(position);
            updateSummary();
            updateSubmitButton();
        });

        recyclerBetList.setAdapter(betListAdapter);
        recyclerBetList.setNestedScrollingEnabled(false);

        // A closed market disables the OPEN choice, so only CLOSE can be picked.
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }

        // Keep only unique digits 0-9, at most 10 of them
        edtDigits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String current = s.toString();
                boolean[] seen = new boolean[10];
                StringBuilder filtered = new StringBuilder();

                for (int i = 0; i < current.length() && filtered.length() < 10; i++) {
                    char c = current.charAt(i);
                    if (c >= '0' && c <= '9') {
                        int idx = c - '0';
                        if (!seen[idx]) {
                            seen[idx] = true;
                            filtered.append(c);
                        }
                    }
                }

                String result = filtered.toString();
                // The text is rewritten only when filtering changed it, so normal typing keeps its
                // cursor position.
                if (!result.equals(current)) {
                    // The watcher is detached so that its own setText does not trigger it again.
                    // It is reattached after the cursor moves to the end.
                    edtDigits.removeTextChangedListener(this);
                    edtDigits.setText(result);
                    edtDigits.setSelection(result.length());
                    edtDigits.addTextChangedListener(this);
                }
            }
        });

        // A closed market sets bettype to CLOSE directly. Otherwise OPEN is checked before the
        // change listener is attached, so bettype is set here rather than by the listener.
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            bettype = "CLOSE";
        } else {
            open.setChecked(true);
            bettype = "OPEN";
        }

        // Styles the radios from the checked state set just above.
        applyRadioStyles();

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioBtnOpenDPMotor) {
                bettype = "OPEN";
            } else if (checkedId == R.id.radioBtnCloseDPMotor) {
                bettype = "CLOSE";
            }
            applyRadioStyles();
        });

        btnGeneratePannas.setOnClickListener(this);
        submit.setOnClickListener(this);
        successBtn.setOnClickListener(this);

        updateSummary();
    }

    /**
     * Each radio gets the selected background and highlight colour when checked, and the
     * unselected ones otherwise. Any exception is swallowed, so styling cannot stop the screen.
     */
    private void applyRadioStyles() {
        try {
            boolean isOpen = open.isChecked();
            open.setBackgroundResource(
                    isOpen ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(
                    close.isChecked() ? R.drawable.modern_radio_button_selected
                            : R.drawable.modern_radio_button_unselected);
            open.setTextColor(isOpen ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
            close.setTextColor(
                    close.isChecked() ? Color.parseColor("#DC2626") : Color.parseColor("#95A5A6"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks run in order: session, digits present, length 4 to 10, digits only, points present,
     * points parse, above 0, minimum, maximum. Each failure shows an error and returns before the
     * bet list changes.
     */
    private void generateAndAddPannas() {
        if (bettype.isEmpty()) {
            Toast.makeText(getContext(), "Please select session (OPEN/CLOSE)", Toast.LENGTH_SHORT).show();
            return;
        }

        String digitsInput = edtDigits.getText().toString().trim();

        if (digitsInput.isEmpty()) {
            edtDigits.setError("Please enter digits");
            return;
        }

        // The watcher already removes repeats, so this length is the number of distinct digits.
        // For example, "123" is rejected.
        if (digitsInput.length() < 4 || digitsInput.length() > 10) {
            edtDigits.setError("Enter 4-10 digits");
            return;
        }

        for (char c : digitsInput.toCharArray()) {
            if (!Character.isDigit(c)) {
                edtDigits.setError("Only digits 0-9 allowed");
                return;
            }
        }

        String pointsInput = edtPoints.getText().toString().trim();

        if (pointsInput.isEmpty()) {
            edtPoints.setError("Please enter points");
            return;
        }

        int pointsValue;
        try {
            pointsValue = Integer.parseInt(pointsInput);
        } catch (NumberFormatException e) {
            edtPoints.setError("Invalid points value");
            return;
        }

        // Only status "market" uses the regular minimum. Any other status, including null and
        // "starLineMarket", uses the starline minimum.
        int minimum = (status != null && status.equalsIgnoreCase("market")) ? minimumbettingamount : minimumstarlineamount;

        if (pointsValue <= 0) {
            edtPoints.setError("Points must be greater than 0");
            return;
        }

        // Example: with a minimum of 10, an entry of 5 points is rejected, and an entry of 10
        // passes.
        if (minimum > 0 && pointsValue < minimum) {
            edtPoints.setError("Minimum betting amount is " + minimum);
            return;
        }

        if (maximumbettingamount > 0 && pointsValue > maximumbettingamount) {
            edtPoints.setError("Maximum betting amount is " + maximumbettingamount);
            return;
        }

        // Each generate replaces the previous list instead of appending to it. The clearing
        // happens before the panna-list check below, so earlier bets are dropped even on that
        // early return.
        betListAdapter.clearBets();

        // Filter pannas from backend that match entered digits
        if (backendPannasList == null || backendPannasList.isEmpty()) {
            Toast.makeText(getContext(), "Loading pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            return;
        }

        List<String> filteredPannas = filterPannasFromBackend(digitsInput, backendPannasList);

        if (filteredPannas.isEmpty()) {
            Toast.makeText(getContext(), "No valid DP pannas found for these digits", Toast.LENGTH_SHORT).show();
            updateSummary();
            updateSubmitButton();
            return;
        }

        int addedCount = 0;
        // The session is captured once, so every generated item carries the session that was
        // selected at generate time.
        String sessionType = bettype;

        // Add all filtered pannas to bet list
        for (String panna : filteredPannas) {
            // Points are stored as a string, and the same amount is used for every panna.
            DPMotorBetItem betItem = new DPMotorBetItem(panna, String.valueOf(pointsValue), sessionType);
            betListAdapter.addBet(betItem);
            addedCount++;
        }

        if (addedCount > 0) {
            Toast.makeText(getContext(), "Added " + addedCount + " pannas to bet list", Toast.LENGTH_SHORT).show();
        }

        updateSummary();
        updateSubmitButton();
    }

    /**
     * Recomputes both figures from the adapter, so it must follow every add, remove or clear of
     * bets.
     */
    private void updateSummary() {
        int bids = betListAdapter.getTotalBids();
        int totalPoints = betListAdapter.getTotalPoints();

        if (txtTotalPoints != null) {
            txtTotalPoints.setText("₹" + totalPoints + "/-");
        }

        if (txtFooterSubtitle != null) {
            txtFooterSubtitle.setText(getString(R.string.footer_total_amount_bids,
                    getString(R.string.label_total_amount), bids));
        }
    }

    private void updateSubmitButton() {
        // Enables submit only while at least one bid exists.
        boolean hasBets = betListAdapter.getTotalBids() > 0;
        if (submit != null) {
            submit.setEnabled(hasBets);
        }
    }

    /**
     * onClick has already disabled submit. The empty-list path keeps it disabled, and every other
     * rejection enables it again so the user can retry.
     */
    private void submitBets() {
        if (betListAdapter.getTotalBids() == 0) {
            Toast.makeText(getContext(), "No bets to submit", Toast.LENGTH_SHORT).show();
            if (submit != null) {
                submit.setEnabled(false);
            }
            return;
        }

        // wallet_amt is the static balance string set by the profile observer. Example: 500 total
        // points against a balance of 300 is rejected.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        if (betListAdapter.getTotalPoints() > currentAmount) {
            Toast.makeText(getContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
            if (submit != null) {
                submit.setEnabled(true);
            }
            return;
        }

        // This also rejects submission before the profile has loaded, because bettingstatus is
        // still empty then.
        if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(),
                    "Your betting has been deactivated. Please contact admin to reactivate",
                    Toast.LENGTH_LONG).show();
            if (submit != null) {
                submit.setEnabled(true);
            }
            return;
        }

        // Check betting time constraints for each bet based on its type
        boolean isBettingBlocked = false;
        String blockingMessage = "";
        List<DPMotorBetItem> betList = betListAdapter.getBetList();
        // The loop stops at the first bet whose session time is reported as blocked. Bets with a
        // null type, or whose market time is empty, skip the check.
        for (DPMotorBetItem bet : betList) {
            String betType = bet.getType();
            if (betType == null) continue;
            
            if (betType.equalsIgnoreCase("OPEN")) {
                if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                    if (BettingTimeUtils.isOpenBettingBlocked(marketOpenTime)) {
                        isBettingBlocked = true;
                        blockingMessage = "Open betting closed. Market opens at " + marketOpenTime;
                        break;
                    }
                }
            } else if (betType.equalsIgnoreCase("CLOSE")) {
                if (marketCloseTime != null && !marketCloseTime.isEmpty()) {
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
            if (submit != null) {
                submit.setEnabled(true);
            }
            return;
        }

        placeBet();
    }

    /**
     * Each bet becomes an object with number, amount and type inside the "openGame" array. The
     * session fields are taken from the current bettype at submit time, not from the items.
     */
    private void placeBet() {
        try {
            JsonArray betsArray = new JsonArray();
            List<DPMotorBetItem> betList = betListAdapter.getBetList();

            for (DPMotorBetItem bet : betList) {
                JsonObject betObject = new JsonObject();
                betObject.addProperty("number", bet.getPanna());
                betObject.addProperty("amount", bet.getPoints());
                betObject.addProperty("type", bet.getType());
                betsArray.add(betObject);
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("openGame", betsArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", "1");
            // When no game choice id was passed in, a fixed default is sent.
            jsonObject.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "11");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("game_type", "DP_MOTOR");
            jsonObject.addProperty("date", date.getText().toString());
            jsonObject.addProperty("session", bettype);
            jsonObject.addProperty("total_bids", betListAdapter.getTotalBids());
            jsonObject.addProperty("total_points", betListAdapter.getTotalPoints());
            // The total is sent twice, once as a number under total_points and once as a string
            // under totalAmountGame.
            jsonObject.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            jsonObject.addProperty("BetType", bettype);

            // The payload travels as a serialized JSON string passed to setOpenGameDetails.
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            // The dialog is shown before the call is enqueued and is hidden inside the callbacks.
            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call,
                        Response<DataResponse> response) {
                    // The callback can arrive after the fragment is detached, and then getContext
                    // would return null. In that case it returns without touching the views.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        // "success" and "closed" are handled separately. Any other status is
                        // reported as a network failure, and submit is enabled again.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully",
                                    Toast.LENGTH_SHORT).show();
                            // Registers the observers again so that the profile, and with it the
                            // wallet balance, refreshes after the bet.
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);

                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();

                            // Clearing the list disables submit, since no bids remain after a
                            // confirmed bet.
                            resetFields();

                            // Replaces the fragment's onClick for this button, so after a success
                            // the button also stops the success sound.
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                            });
                        } else if (status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed",
                                    Toast.LENGTH_SHORT).show();
                            if (submit != null) {
                                submit.setEnabled(true);
                            }
                        } else {
                            Toast.makeText(getContext(), "Network Connection Failure",
                                    Toast.LENGTH_SHORT).show();
                            if (submit != null) {
                                submit.setEnabled(true);
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "Network Connection Failure",
                                Toast.LENGTH_SHORT).show();
                        progressBar.hideDiaolg();
                        if (submit != null) {
                            submit.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Network Connection Failure",
                            Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    if (submit != null) {
                        submit.setEnabled(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (submit != null) {
                submit.setEnabled(true);
            }
        }
    }

    /**
     * The empty setText passes through the digit watcher unchanged, so it is not rewritten.
     */
    private void resetFields() {
        betListAdapter.clearBets();
        edtDigits.setText("");
        edtPoints.setText("");
        updateSummary();
        updateSubmitButton();
    }

    /**
     * Filters DP Motor pannas from the backend game numbers list.
     * Keeps three-digit pannas made only of the entered digits in which
     * exactly two digits are equal, sorted ascending.
     * 
     * @param motorDigits User-entered digits
     * @param backendPannasList List of pannas from backend
     * @return List of matching DP pannas as strings
     */
    private List<String> filterPannasFromBackend(String motorDigits, List<GameNumberModel> backendPannasList) {
        List<String> filteredPannas = new ArrayList<>();

        // A null or blank digit string, or a null list, gives an empty result.
        if (motorDigits == null || motorDigits.trim().isEmpty() || backendPannasList == null) {
            return filteredPannas;
        }

        // Extract unique digits from motorDigits
        Set<Character> availableDigits = new HashSet<>();
        // Only digit characters enter the set, and repeats collapse into one entry.
        for (char c : motorDigits.toCharArray()) {
            if (Character.isDigit(c)) {
                availableDigits.add(c);
            }
        }

        // Filter pannas from backend list that match
        for (GameNumberModel model : backendPannasList) {
            if (model != null && model.getNumber() != null) {
                String panna = model.getNumber().trim();
                // After trimming, entries that are not exactly three characters long are ignored.
                if (panna.length() == 3) {
                    // Check if all digits in panna are in availableDigits
                    boolean allDigitsMatch = true;
                    for (char digit : panna.toCharArray()) {
                        if (!availableDigits.contains(digit)) {
                            allDigitsMatch = false;
                            break;
                        }
                    }
                    
                    if (allDigitsMatch) {
                        // Keep only DP pannas: exactly two equal digits
                        char[] digits = panna.toCharArray();
                        // Example with digits "1235": "112" and "225" are kept. "123" is dropped
                        // because it has no pair, "111" because all three digits match, and "119"
                        // because 9 was not entered.
                        if ((digits[0] == digits[1] && digits[0] != digits[2]) || 
                            (digits[0] == digits[2] && digits[0] != digits[1]) || 
                            (digits[1] == digits[2] && digits[1] != digits[0])) {
                            filteredPannas.add(panna);
                        }
                    }
                }
            }
        }

        // All entries are three-digit strings, so sorting them as text gives the same order as
        // sorting by number.
        Collections.sort(filteredPannas);
        return filteredPannas;
    }

    /**
     * Registers four observers and is called from onCreateView and after each successful bet. The
     * profile and panna observers follow the view lifecycle, while the admin and wallet observers
     * follow the activity.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(getViewLifecycleOwner(),
                profileDetailsModals -> {
                    // Only the first profile entry is read, and an empty or null list is ignored.
                    if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                        ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(
                                profileDetailsModals);
                        noteViewModel.InsertProfileDetailList(profileDetailListTable);
                        // The static balance read by submitBets is updated, then shown in the
                        // toolbar without the currency prefix, and then pushed to walletbalance.
                        HomePageActivity.wallet_amt = profileDetailListTable
                                .getProfileDetailsModals().get(0).getMember_wallet_balance();
                        bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0)
                                .getMember_bettingstatus();
                        wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                        FetchDataRepository.walletbalance
                                .setValue(HomePageActivity.wallet_amt);
                    }
                });

        mainViewModel.fetchadmindetailmodel().observe(getActivity(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                // The limits are parsed in order, so a parse failure leaves that limit and any
                // later ones at their earlier values, which are 0 at first.
                try {
                    minimumbettingamount = Integer
                            .parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    minimumstarlineamount = Integer.parseInt(
                            adminDetaisModels.get(0).getMin_starlinebetting_one());
                    maximumbettingamount = Integer
                            .parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mainViewModel.getwalletbalance().observe(getActivity(), s -> {
            if (s != null) {
                // Unlike the profile observer, this one shows the balance with the currency
                // prefix.
                wallet_balanceToolbar.setText("₹" + s);
            }
        });

        // Observe DP Motor pannas data
        mainViewModel.getdoublepanamodel().observe(getViewLifecycleOwner(),
                new Observer<List<GameNumberModel>>() {
                    @Override
                    public void onChanged(List<GameNumberModel> gameNumberModels) {
                        // A null list is ignored, and the last received pannas are kept.
                        if (gameNumberModels != null) {
                            backendPannasList = gameNumberModels;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGenerateDPPannas) {
            generateAndAddPannas();
        } else if (v.getId() == R.id.submitDPMotor) {
            // Disabling at once blocks a second submission from repeated taps while the checks or
            // the request are still pending.
            if (v.isEnabled()) {
                v.setEnabled(false);
                submitBets();
            }
        } else if (v.getId() == R.id.successBtnDPMotor) {
            // Closes the whole host activity, not just this fragment.
            successCard.setVisibility(View.GONE);
            getActivity().finish();
        }
    }
}
