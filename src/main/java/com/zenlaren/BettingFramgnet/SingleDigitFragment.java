/*
 * Lets a member pick one or more single-digit numbers, set one point amount for each, and submit
 * them as a bet on a regular market or a star-line market. Market details come in through a
 * constructor and are copied into the arguments bundle, and onCreate reads them back when the
 * system re-creates the fragment. onCreateView reads the member id, wires the views in init and
 * then subscribes to the view model's profile, number, limit and wallet data. Taps from the
 * fragment's own views, from the number dialog and from both list adapters all go to the one
 * onClick, which keeps the selected list, the per-number amount and the total in step. Submitting
 * runs singleValidation, which checks the selection, the account status, the amount limits and the
 * wallet before it calls openGame or openGameStartLine; these post the bet as JSON through
 * Retrofit and show a success card.
 */
package com.zenlaren.BettingFramgnet;

import static android.content.Context.MODE_PRIVATE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * A single onClick serves this fragment's buttons and the rows of both adapters, because each
 * adapter gets this fragment as its listener. Rows carry their position in the view tag.
 */
public class SingleDigitFragment extends Fragment implements View.OnClickListener {
    /**
     * Obtained with this fragment as the owner, so every call to mutablelivedata gets the same
     * DataViewModel instance.
     */
    DataViewModel mainViewModel;

    public TextView wallet_balanceToolbar;
    AutoCompleteTextView edt_SingleDigits;
    TextView openGameTotalAmount;
    RecyclerView game_list_recycler;
    LinearLayoutManager llm;
    OpenGameListAdapter adapter;
    LinearLayout parentSingleDigiteLayout;
    ProgressBar progressBar;
    View view;
    TextView okSingleDigit;
    private RoomViewModel noteViewModel;
    RelativeLayout ralativeLayoutGroupViewSingleDigite;
    /**
     * bettype starts empty, but init sets it to "Open". gameName is the toolbar title and is sent
     * as GameName in both request bodies.
     */
    String bettype = "", number = "", gameName = "SingleDigit", memberId;
    TextView SingleDigitetextView, layoutRadioSingle, toolbarTitle;
    ImageView titleicon;
    EditText edtSinglePoints;
    LinearLayout radioGroup;
    RadioButton open, close;
    List<String> listNumberSingleDigite;
    View.OnClickListener onClickListener;
    CardView successSingleDigiteBat, successdialog;
    Button done;
    MediaPlayer mediaPlayer;
    Dialog dialog;
    NumberListAdapter numberListAdapter;
    TextView todayDateSingleDigite;
    RelativeLayout scrollview;
    String marketOpenTime = "", marketCloseTime = "";

    /**
     * The full catalog of numbers, replaced whenever getsingledigit emits. The dialog's adapter
     * lists these numbers and filters them.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();

    List<Integer> numberarrray = new ArrayList<>();
    /**
     * Rebuilt from scratch on each submission, so an entry from an earlier attempt is never sent
     * twice.
     */
    JsonArray jsonArray = new JsonArray();
    /**
     * Holds the text of the points field, or "-" when the field is empty. Every number in the
     * request is sent with this same amount.
     */
    String amount = "0";
    /**
     * One request object is shared by both submit methods. A later submission writes the same keys
     * again instead of starting a new object.
     */
    JsonObject jsonObject = new JsonObject();
    String status;
    String marketId, gameId, gameChoiceId;
    String marketName, marketStatus, bettingTimeStarLine;
    /**
     * The numbers currently selected. This list fills game_list_recycler and is the count that the
     * total is multiplied by.
     */
    List<GameNumberModel> list = new ArrayList<>();
    /**
     * totalAmountGame is the amount times the number of selected numbers, kept as a string. For
     * example, "15" with 4 numbers gives "60", which singleValidation parses and compares against
     * the wallet.
     */
    String betPointString, betNumberString, totalAmountGame;
    TextView submitSingleDigite;
    /**
     * These limits stay 0 until the admin-detail observer fills them. A minimum of 0 lets any
     * positive amount through the minimum check.
     */
    int minimumbettingamount = 0, minimumstarlineamount = 0, minimumstarlineoneamount = 0, minimumstarlinetwoamount = 0;

    /**
     * Holds the last search text typed in the number dialog.
     */
    String lastsearchtext = "";
    int maximumbettingamount = 0;
    /**
     * Set from the member's profile. Only "Active", in any letter case, allows a submission.
     */
    String bettingstatus = "";
    /**
     * True until the number dialog is first built. After that, the same dialog and adapter are
     * shown again.
     */
    boolean isfirst = true;

    /**
     * The framework uses this no-argument constructor when it re-creates the fragment. In that
     * case the fields are filled from the arguments in onCreate.
     */
    public SingleDigitFragment() {
    }

    /**
     * With this constructor, marketOpenTime and marketCloseTime stay "". singleValidation skips
     * the time checks for an empty time, so regular bets made through this path are never blocked
     * by time.
     */
    public SingleDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine) {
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
     * This constructor also takes the open and close times, which enable the time checks for Open
     * and Close bets in singleValidation.
     */
    public SingleDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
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
        // Called from the constructor, before the fragment is added, which is when the framework
        // still accepts arguments.
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system re-creates has only its arguments.
        if (marketId == null && getArguments() != null) {
            // When a constructor has already set marketId, this block is skipped and the bundle is
            // not read.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_single_digit, container, false);
        // Becomes "" when no customer id is stored. The value is sent as MemberId in both
        // requests.
        memberId = getActivity().getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        // Must be assigned before init, because init hands onClickListener to OpenGameListAdapter,
        // which would otherwise get null.
        onClickListener = this;
        init();

        // status must not be null here. Star-line bets send no BetType, so the Open and Close
        // chooser is hidden for them.
        if (status.equalsIgnoreCase("starLineMarket")) {
            ralativeLayoutGroupViewSingleDigite.setVisibility(View.GONE);
            layoutRadioSingle.setVisibility(View.GONE);
        }
        // Runs after init because the observers write to wallet_balanceToolbar and use
        // noteViewModel, both of which init sets up.
        mutablelivedata();
        Calendar calendar = Calendar.getInstance();
        // FULL style gives a long, locale-dependent date with the weekday and the month name.
        String currnetDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        todayDateSingleDigite.setText(currnetDate);
        return view;
    }

    public void init() {
        successIconWithdraw = view.findViewById(R.id.successIconWithdraw);
        progressBar = new ProgressBar(getActivity());
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The wallet text view lives inside the toolbar, so it is looked up from the toolbar
        // rather than from the root view.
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
        // Scoped to this fragment. The profile observer uses it to store incoming profile details.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        scrollview = view.findViewById(R.id.scrollview);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);
        SingleDigitetextView = view.findViewById(R.id.SingleDigitetextView);
        // Tapping the number field opens the number selection dialog
        SingleDigitetextView.setOnClickListener(this::onClick);
        // selectBetNumberExpandIcon is optional; guard against null to avoid crashes
        View selectBetExpand = view.findViewById(R.id.selectBetNumberExpandIcon);
        if (selectBetExpand != null) {
            selectBetExpand.setOnClickListener(this::onClick);
        }

        edtSinglePoints = view.findViewById(R.id.edtSinglePoints);
        layoutRadioSingle = view.findViewById(R.id.layoutRadioSingle);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        todayDateSingleDigite = view.findViewById(R.id.todayDateSingleDigite);
        radioGroup = view.findViewById(R.id.radioGroupSingleDigite);
        open = view.findViewById(R.id.radioBtnOpenSingleDigite);
        close = view.findViewById(R.id.radioBtnCloseSingleDigite);
        submitSingleDigite = view.findViewById(R.id.submitSingleDigite);
        parentSingleDigiteLayout = view.findViewById(R.id.parentSingleDigite);
        successSingleDigiteBat = view.findViewById(R.id.successSingleDigiteBat);
        done = view.findViewById(R.id.succesBtnSingleDigite);
        ralativeLayoutGroupViewSingleDigite = view.findViewById(R.id.ralativeLayoutGroupViewSingleDigite);


        // This is only an initial read. singleValidation reads the field again just before it
        // validates.
        betPointString = edtSinglePoints.getText().toString().trim();

        submitSingleDigite.setOnClickListener(this);
        done.setOnClickListener(this);
        // Open is the default bet type, so it starts with the selected background and the selected
        // text color.
        open.setBackgroundResource(R.drawable.modern_radio_button_selected);
        close.setBackgroundResource(R.drawable.modern_radio_button_unselected);

        // Selected -> betting_txt, unselected -> txt_color_other
        open.setTextColor(getResources().getColor(R.color.betting_txt));
        close.setTextColor(getResources().getColor(R.color.txt_color_other));
        bettype = "Open";
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);

        game_list_recycler = view.findViewById(R.id.game_list_recycler);
        llm = new LinearLayoutManager(getContext());
        game_list_recycler.setLayoutManager(llm);
        // The adapter starts with the same list object. Later changes reach it through setData,
        // because the list field gets replaced.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        // A market whose status is Close, in any letter case, cannot take Open bets.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }


        edtSinglePoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the total on each edit. For example, typing "25" with 4 numbers selected
            // shows "₹100/-" and passes "25" to the row adapter. The total is worked out even when
            // nothing is selected, and then it is 0.
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("\u20B9" + totalAmountGame + "/-");
                    // The row adapter is refreshed only when at least one number is selected and
                    // the text is not the word "amount".
                    if (!(s.toString().equalsIgnoreCase("amount")))
                        if (list.size() > 0)
                            adapter.setData(list, s.toString());
                } else {
                    // An empty field turns into "-" in the rows and "₹0/-" in the total.
                    // totalAmountGame keeps its previous value.
                    amount = "-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText("\u20B90/-");
                }
            }
        });

        // Use selector background for radios and set text colors accordingly
        open.setOnClickListener(v1 -> {
            // Sets the bet type and repaints both radios by hand, since the two buttons sit in a
            // LinearLayout and not in a RadioGroup.
            bettype = "Open";
            open.setChecked(true);
            close.setChecked(false);
            open.setBackgroundResource(R.drawable.modern_radio_button_selected);
            close.setBackgroundResource(R.drawable.modern_radio_button_unselected);
            open.setTextColor(getResources().getColor(R.color.betting_txt));
            close.setTextColor(getResources().getColor(R.color.txt_color_other));
        });
        close.setOnClickListener(v1 -> {
            bettype = "Close";
            close.setChecked(true);
            open.setChecked(false);
            close.setBackgroundResource(R.drawable.modern_radio_button_selected);
            open.setBackgroundResource(R.drawable.modern_radio_button_unselected);
            close.setTextColor(getResources().getColor(R.color.betting_txt));
            open.setTextColor(getResources().getColor(R.color.txt_color_other));
        });
        // With Open disabled on a closed market, the bet starts as Close.
        if (marketStatus.equalsIgnoreCase("Close")) {
            // performClick runs the Close listener above, so bettype, the checked states and the
            // colors all change together.
            close.performClick();
        }

    }

    /**
     * Called from onCreateView and again after each successful bet. Each call registers a new set
     * of observers on the view's lifecycle owner.
     */
    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile entry is read. An empty or null list changes nothing.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {

                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                    // The wallet balance goes into the static HomePageActivity.wallet_amt, which
                    // singleValidation parses as the available funds. The balance is also pushed
                    // to the repository's walletbalance.
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    // This status decides whether singleValidation lets the bet through.
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);


                }
            }
        });
        mainViewModel.getsingledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels != null) {
                    // The catalog is replaced only inside this null check. The dialog adapter
                    // reads gameNumberModels when it is built or refreshed.
                    gameNumberModels = gameNumberModels1;
                }
            }
        });
        // If any limit fails to parse, the catch leaves the remaining limits at their earlier
        // values, which start at 0. A maximumbettingamount of 0 makes every positive amount fail
        // the maximum check.
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        // The three star-line minimums take the server's one, two and three fields
                        // in that order. singleValidation picks one of them from the star-line
                        // market type.
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                        minimumstarlineoneamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_two());
                        minimumstarlinetwoamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_three());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    } catch (Exception e) {
                    }
                }
            }
        });
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Shows the balance with a rupee sign. Null emissions are ignored.
                if (s != null) {
                    wallet_balanceToolbar.setText("\u20B9" + s);
                }
            }
        });
    }

    /**
     * Each check runs in order, and the first one that fails shows its message and stops. Only a
     * bet that passes every check reaches openGame or openGameStartLine.
     */
    public void singleValidation() {
        // Stays 0 when the status is not "market" and the star-line type matches none of the three
        // names. In that case only the check for a positive amount applies.
        int minimum = 0;

        if (status.equalsIgnoreCase("market")) {
            minimum = minimumbettingamount;
        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market")) {
            minimum = minimumstarlineamount;
        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_one")) {
            minimum = minimumstarlineoneamount;
        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_two")) {
            minimum = minimumstarlinetwoamount;
        }


        // wallet_amt must hold a whole number at this point, or Integer.parseInt throws.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        betPointString = edtSinglePoints.getText().toString().trim();

        betNumberString = SingleDigitetextView.getText().toString().trim();
        // An empty selection is reported before anything else, so the amount fields are never
        // parsed when nothing is selected.
        if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();

        } else if (betPointString.isEmpty()) {
            edtSinglePoints.setError("Please enter amount");

        } else if (Integer.parseInt(betPointString) <= 0) {
            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(betPointString) < minimum) {
            Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimum), Toast.LENGTH_SHORT).show();

        } else if (Integer.parseInt(betPointString) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();

        } else if (Integer.parseInt(totalAmountGame) <= currentAmount) {


            // Only regular markets check the bet type and the time window. Star-line bets go
            // straight to openGameStartLine.
            if (status.equalsIgnoreCase("market")) {

                if (bettype.isEmpty()) {
                    Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();

                } else {
                    // Time validation for Open/Close bets

                    boolean isBettingBlocked = false;
                    String blockingMessage = "";

                    // A time is checked only when one was given. BettingTimeUtils decides from the
                    // open time for Open bets and from the close time for Close bets.
                    if (bettype.equalsIgnoreCase("Open")) {
                        if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                            isBettingBlocked = BettingTimeUtils.isOpenBettingBlocked(marketOpenTime);
                            if (isBettingBlocked) {
                                blockingMessage = "Open betting closed. Market opens at " + marketOpenTime;
                            }
                        }
                    } else if (bettype.equalsIgnoreCase("Close")) {
                        if (marketCloseTime != null && !marketCloseTime.isEmpty()) {
                            isBettingBlocked = BettingTimeUtils.isCloseBettingBlocked(marketCloseTime);
                            if (isBettingBlocked) {
                                blockingMessage = "Close betting closed. Market closes at " + marketCloseTime;
                            }
                        }
                    }

                    // Show feedback if betting is blocked, otherwise proceed
                    if (isBettingBlocked) {
                        Toast.makeText(getContext(), blockingMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // All OK - proceed with API call
                        openGame();
                    }
                }

            } else if (status.equalsIgnoreCase("starLineMarket")) {

                openGameStartLine();
            }


        } else
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds the number dialog once. Its adapter gets the catalog, the current selection and this
     * fragment as the listener, so a tap on a row arrives in onClick as layout_Selection.
     */
    public void showDialog() {

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        // The dialog window fills the screen width, wraps its height and has a transparent
        // background, so the layout's own shape shows.
        dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        EditText editText = dialog.findViewById(R.id.editSearch);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        // btn_ok and okSingleDigit both just close the dialog, and the selection made inside it is
        // kept.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okSingleDigit = dialog.findViewById(R.id.okSingleDigit);
        okSingleDigit.setOnClickListener(SingleDigitFragment.this);

        // Puts the saved search text back into the search field.
        editText.setText(lastsearchtext);
        RecyclerView listView = dialog.findViewById(R.id.searchList);
        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        listView.setAdapter(numberListAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The query is saved on each change and passed to the adapter's filter, which
                // narrows the list as the member types.
                lastsearchtext = s.toString();
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // After this point, onClick reuses the dialog instead of building a new one.
        isfirst = false;

    }

    /**
     * Reads the selection from the dialog adapter, so the dialog must have been opened first. In
     * singleValidation, a non-empty list only comes from that adapter.
     */
    public void openGame() {
        try {

            List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();

            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {

                // Each selected number gets its own entry with the shared amount. For example,
                // numbers "3" and "7" at "20" become two entries, each with amount "20".
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }

            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            // GameId and GamechoiceId are sent as the constant "1". The gameId and gameChoiceId
            // fields are not used in this request.
            jsonObject.addProperty("GameId", "1");
            jsonObject.addProperty("GamechoiceId", "1");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("BetType", bettype);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);

            // The whole object is serialized to one string, and that string is the argument of the
            // Retrofit call.
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            // The progress dialog stays up until a callback hides it in one of its branches.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                   // Re-enables submit as soon as any response arrives, sooner than the 3-second
                   // timer started in onClick.
                   submitSingleDigite.setEnabled(true);
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        // The server's status string decides the outcome. "success" confirms the
                        // bet, and "closed" reports that market betting has closed.
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Subscribes to the view model again so the profile, and with it the
                            // wallet balance, is read anew after the bet.
                            mutablelivedata();
                           // The success card takes the place of the form, and a sound is played.
                           successSingleDigiteBat.setVisibility(View.VISIBLE);

                          scrollview.setVisibility(View.GONE);
                           mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            // Replaces the fragment as the done button's listener, so this click
                            // also stops and releases the player before the activity finishes.
                            done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   successSingleDigiteBat.setVisibility(View.GONE);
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
                    submitSingleDigite.setEnabled(true);
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onClick(View v) {

        // Disables submit to stop double taps while validation runs. The Handler turns it back on
        // after 3000 ms, whatever the outcome.
        if (v.getId() == R.id.submitSingleDigite) {

            if (v.isEnabled()) {
                v.setEnabled(false);

                singleValidation();
                new android.os.Handler().postDelayed(() -> v.setEnabled(true), 3000);
            }

        } else if (v.getId() == R.id.succesBtnSingleDigite) {
            successSingleDigiteBat.setVisibility(View.GONE);
            getActivity().finish();
        } else if (v.getId() == R.id.SingleDigitetextView || v.getId() == R.id.selectBetNumberExpandIcon) {
            if (isfirst) {
                showDialog();
            } else {
                dialog.show();
                numberListAdapter.setData(gameNumberModels, list);
            }


        } else if (v.getId() == R.id.layout_Selection) {


            // The row's tag holds its position in the dialog adapter. The adapter toggles that
            // row, and its full selection becomes the new list.
            int pos = (int) v.getTag();

            numberListAdapter.setselected(pos);

            list = numberListAdapter.getallSelectedItem();
            amount = edtSinglePoints.getText().toString();
            if (amount.isEmpty()) {
                amount = "-";

            } else {
                // For example, with "10" in the points field, choosing a third number gives a
                // total of 30, shown as "₹30/-".
                if (list.size() > 0) {
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("\u20B9" + totalAmountGame + "/-");
                } else {
                    amount = "-";
                    openGameTotalAmount.setText("\u20B90/-");
                }
            }

            // The row list and the summary text are refreshed after every toggle, whether or not
            // an amount has been entered.
            adapter.setData(list, amount);
            updateSelectedNumbersText();
        } else if (v.getId() == R.id.okSingleDigit) {
            dialog.dismiss();
        } else if (v.getId() == R.id.deleteMultiList) {
            try {
                int pos = (int) v.getTag();
                GameNumberModel model = list.get(pos);
                list.remove(pos);
                amount = edtSinglePoints.getText().toString();
                if (amount.isEmpty()) {
                    amount = "-";

                } else {
                    if (list.size() > 0) {
                        // Recomputes the total for the shorter list. Removing the last number
                        // shows "₹0/-" and sets the amount to "-".
                        totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                        openGameTotalAmount.setText("\u20B9" + totalAmountGame + "/-");
                    } else {
                        amount = "-";
                        openGameTotalAmount.setText("\u20B90/-");
                    }
                }

                adapter.setData(list, amount);
                updateSelectedNumbersText();
            } catch (Exception e) {
            }
        }
    }

    ImageView successIconWithdraw;


    /**
     * Builds the bet the same way as openGame but posts it to setStarLineBid. It adds the
     * star-line market type and the bet slot, and it sends no BetType, MarketName or GamechoiceId.
     */
    public void openGameStartLine() {
        List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
        try {
            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("GameId", "1");
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            // Sends the same static market type that singleValidation used to choose the minimum.
            jsonObject.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
            jsonObject.addProperty("star_line_bat_time", bettingTimeStarLine);

            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setStarLineBid(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // This success path does not re-enable submit itself. The delayed re-enable
                    // set in onClick does that.
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {

                            mutablelivedata();
                            successSingleDigiteBat.setVisibility(View.VISIBLE);

                            scrollview.setVisibility(View.GONE);
                            // As in openGame, the sound player is released only when the member
                            // presses done.
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successSingleDigiteBat.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            });

                        } else {
                            // Any status other than "success" shows "No Bet", and the form stays
                            // as it is.
                            Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        progressBar.hideDiaolg();
                        Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    // On failure, submit is re-enabled right away and the progress dialog is
                    // hidden.
                    submitSingleDigite.setEnabled(true);
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    
    /**
     * Updates the SingleDigitetextView with selected numbers in a readable format
     */
    private void updateSelectedNumbersText() {
        // Joins the selected numbers with commas. Numbers "1", "5" and "9" give "1, 5, 9", and a
        // null number is skipped without leaving an extra separator.
        try {
            if (SingleDigitetextView == null) return;
            // An empty or null selection clears the field, so its hint shows again.
            if (list == null || list.size() == 0) {
                SingleDigitetextView.setText("");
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
            SingleDigitetextView.setText(sb.toString());
        } catch (Exception ignored) {
        }
    }
}
