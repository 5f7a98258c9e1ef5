/*
 * A betting screen for the double-pana game: the user picks numbers from a searchable dialog,
 * enters one stake that applies to each pick, and submits the bet to either the regular market or
 * the star-line market endpoint. Market details arrive through the constructors and are copied
 * into the fragment arguments, so onCreate can restore them after the system re-creates the
 * fragment. onCreateView wires the views in init and then subscribes to DataViewModel live data,
 * which supplies the number catalogue, the stake limits, the betting status and the wallet
 * balance. Selection, deletion and submit clicks share the single onClick, and submit runs
 * doublePanaValidation, which then calls openGame or openGameStartLine according to status.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DoublePanaFragment extends Fragment implements View.OnClickListener{
    View view;
    ImageView titleicon;
    public TextView toolbarTitle,wallet_balanceToolbar;
    RelativeLayout scrollview;
    Dialog dialog;
    RecyclerView listView, game_list_recycler;
    LinearLayout layout_2;
    NumberListAdapter numberListAdapter;
    RadioGroup radioGroup;
    RadioButton open, close;
    RelativeLayout ralativeLayoutGroupView;
    AppCompatButton submit;
    TextView okSingleDigit,date,textView,txtSecction,submitDoublePana,openGameTotalAmount;
    EditText points;
    private RoomViewModel noteViewModel;
    Button succesBtn;
    CardView success;
    MediaPlayer mediaPlayer;
    DataViewModel mainViewModel;
    String marketId,gameId,gameChoiceId,marketName,
            marketStatus,status=null,bettingTimeStarLine;
    /**
     * Empty by default, so a fragment built with the shorter constructor skips the open-time check
     * in doublePanaValidation.
     */
    String marketOpenTime = "";
    String marketCloseTime = "";
    /**
     * bettype stays empty until Open is preselected in init or a radio button is chosen; gameName
     * is both the toolbar title and the GameName sent with each bet.
     */
    String bettype="",number="",gameName="Double Pana/Bulk",memberId;
    View.OnClickListener onClickListener;
    /**
     * Full number catalogue from the view model; the selection dialog filters and selects from it.
     */
    List<GameNumberModel> gameNumberModels=new ArrayList<>();
    ProgressBar progressBar;
    List<Integer> numberarrray=new ArrayList<>();
    LinearLayoutManager llm;
    OpenGameListAdapter adapter;
    /**
     * Rebuilt on every submit, so numbers from an earlier attempt are not sent again.
     */
    JsonArray jsonArray=new JsonArray();
    /**
     * Stake text as typed; it becomes "-" when the field is empty and is passed to the
     * selected-list adapter in that form.
     */
    String amount="0";
    /**
     * Payload object kept across submits; Gson add and addProperty replace an existing member with
     * the same key, so a repeat submit overwrites the earlier values.
     */
    JsonObject jsonObject=new JsonObject();
    String DoublePanaPoints;
    /**
     * Numbers the user has selected; onClick replaces it with the adapter's current selection on
     * every pick.
     */
    List<GameNumberModel> list=new ArrayList<>();

    /**
     * Public no-argument constructor the framework uses when it re-creates the fragment; the
     * fields are then filled from the arguments in onCreate.
     */
    public DoublePanaFragment() {
    }

    /**
     * Open and close times stay empty here, so bets made through this constructor are never
     * blocked by the time-window checks.
     */
    public DoublePanaFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        keepArguments();
    }

    public DoublePanaFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine, String marketOpenTime, String marketCloseTime){
        super();
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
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

    /** Updates radio button drawable and text color based on selected state (modern red theme). */
    private void applyRadioStyles() {
        try {
            // The open state is read once and reused for both its background and its text colour,
            // while the close button reads its own checked state.
            boolean isOpen = open != null && open.isChecked();
            if (open != null) {
                open.setBackgroundResource(isOpen ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            }
            if (close != null) {
                close.setBackgroundResource(close.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            }
            if (open != null) {
                open.setTextColor(isOpen ? android.graphics.Color.parseColor("#DC2626") : android.graphics.Color.parseColor("#95A5A6"));
            }
            if (close != null) {
                close.setTextColor(close.isChecked() ? android.graphics.Color.parseColor("#DC2626") : android.graphics.Color.parseColor("#95A5A6"));
            }
        } catch (Exception ignored) { }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_double_pana, container, false);
        // Customer id stored in shared preferences; it defaults to "" when missing and is sent as
        // MemberId.
        memberId = getActivity().getSharedPreferences("CustomerDetails",Context.MODE_PRIVATE).getString("CustomerId","");
        // Set before init because init hands this listener to the selected-list adapter it
        // creates.
        onClickListener=this;
        init();
        // status must be non-null here. Star-line bets carry no open or close type, so the
        // bet-type radio group and its section label are hidden.
        if(status.equalsIgnoreCase("starLineMarket")){
            ralativeLayoutGroupView.setVisibility(View.GONE);
            txtSecction.setVisibility(View.GONE);
        }

        // Runs after init because the observers write into views and into noteViewModel, which
        // init creates.
        mutablelivedata();


        Calendar calendar = Calendar.getInstance();
        // Full, locale-dependent date style, shown only as a label and never sent with the bet.
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);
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

        scrollview=view.findViewById(R.id.scrollview);
        // Room view model scoped to this fragment; the profile observer uses it to cache profile
        // details.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        txtSecction=view.findViewById(R.id.txtSecction);
        date=view.findViewById(R.id.todayDateDoublePana);
        textView=view.findViewById(R.id.DoublePanaNumbertextView);
        points=view.findViewById(R.id.edtDoublePanaPoints);
        submitDoublePana=view.findViewById(R.id.submitDoublePana);
        radioGroup=view.findViewById(R.id.radioGroupDoublePana);
        open=view.findViewById(R.id.radioBtnOpenDoublePana);
        close=view.findViewById(R.id.radioBtnCloseDoublePana);
        success=view.findViewById(R.id.successDoublePanaBat);
        openGameTotalAmount=view.findViewById(R.id.openGameTotalAmount);
        success.setVisibility(View.GONE);
        succesBtn=view.findViewById(R.id.succesBtnDoublePana);
        layout_2=view.findViewById(R.id.parentDoublePana);
        ralativeLayoutGroupView=view.findViewById(R.id.ralativeLayoutGroupView);
        game_list_recycler = view.findViewById(R.id.game_list_recycler_double_pana);
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(llm);
        // The adapter shows the selected numbers with their stake and starts from the same list
        // object that onClick and the stake watcher later replace or push through setData.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        // For a market already in its Close phase, Open is disabled and nothing is preselected, so
        // bettype stays "" until Close is tapped and validation asks for a betting type.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }

        if (!marketStatus.equalsIgnoreCase("Close")) {
            open.setChecked(true);
            bettype = "Open";
        }
        applyRadioStyles();
        // Keeps bettype in step with the checked button and restyles both buttons on every change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioBtnOpenDoublePana) {
                    bettype = "Open";
                } else if (checkedId == R.id.radioBtnCloseDoublePana) {
                    bettype = "Close";
                }
                applyRadioStyles();
            }
        });

        // Checking through the group on every tap also restyles the buttons when the tapped one
        // was already checked.
        open.setOnClickListener(v -> {
            if (!open.isChecked()) open.setChecked(true);
            radioGroup.check(R.id.radioBtnOpenDoublePana);
            applyRadioStyles();
        });
        close.setOnClickListener(v -> {
            if (!close.isChecked()) close.setChecked(true);
            radioGroup.check(R.id.radioBtnCloseDoublePana);
            applyRadioStyles();
        });

// Recomputes the total as stake times number of selections on every edit. For example, "10" with 3
// numbers selected gives totalAmountGame "30", shown as "₹30/-".
points.addTextChangedListener(new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
    @Override
    public void afterTextChanged(Editable editable) {
        if(!editable.toString().isEmpty()) {
            amount=editable.toString();
            // The typed text is parsed as an integer on each non-empty edit.
            totalAmountGame= String.valueOf(Integer.parseInt(amount) * list.size());
            openGameTotalAmount.setText("₹"+totalAmountGame+"/-");
            if (!editable.toString().equalsIgnoreCase("amount")) {
                // The adapter gets the new stake only when something is selected; with an empty
                // list only the total label changes.
                if (list.size() > 0) {
                    adapter.setData(list, editable.toString());
                }
            }
        }else{
            // An empty field shows a total of ₹0/- and sends "-" to the adapter, but
            // totalAmountGame keeps its last value; validation rejects the empty field before it
            // reads that value.
            amount="-";
            adapter.setData(list, amount);
            openGameTotalAmount.setText("₹0/-");
        }
    }
});
textView.setOnClickListener(this);
View selectBetNumberExpandIcon = view.findViewById(R.id.selectBetNumberExpandIcon);
// The expand icon may be absent from the layout, hence the null check; when present it opens the
// same dialog as the number field.
if (selectBetNumberExpandIcon != null) selectBetNumberExpandIcon.setOnClickListener(this);
submitDoublePana.setOnClickListener(this);
succesBtn.setOnClickListener(this);
    }
    /**
     * Registers the four observers against the view lifecycle, so they stop when the view is
     * destroyed. Both submit paths call it again after a successful bet.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only a non-empty profile list is used. Its first entry updates the Room cache,
                // the shared wallet amount, the betting status that validation checks for
                // "Active", and the wallet live data.
                if(profileDetailsModals!=null&&profileDetailsModals.size()>0){
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus=profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
                }
            }
        });

        mainViewModel.getdoublepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> singleDigitModels) {
                // The catalogue is replaced wholesale; the dialog adapter receives the new list
                // the next time the dialog is opened.
                if(gameNumberModels!=null){
                    gameNumberModels=singleDigitModels;
                }
            }
        });
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                // Stake limits come from the first admin entry. If parsing fails part-way, the
                // fields assigned before the failure keep their new values and the others keep
                // their previous ones, 0 at first. A maximum of 0 makes every positive stake fail
                // the maximum check.
                if(adminDetaisModels!=null&&adminDetaisModels.size()>0){
                    try {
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
                // A null balance leaves the toolbar text as it was.
                if(s!=null){
                    wallet_balanceToolbar.setText("₹"+s);
                }
            }
        });
    }

    /**
     * Minimum for the regular market; the star-line minimums are chosen by market type in
     * doublePanaValidation.
     */
    private int minimumbettingamount=0;
    String lastsearchtext="";
    int maximumbettingamount=0, minimumstarlineamount = 0, minimumstarlineoneamount = 0, minimumstarlinetwoamount = 0;
    /**
     * Total stake kept up to date by the stake watcher and by the selection and delete clicks;
     * validation compares it to the wallet without recomputing it.
     */
    String totalAmountGame;
    String bettingstatus="";
    /**
     * Checks run in a fixed order, and the first failure shows a message and stops: a selection
     * exists, a stake was entered, betting status is Active, the stake is positive, the stake is
     * within the minimum and maximum, and the total fits the wallet. For example, a stake of 10 on
     * 3 numbers gives a total of 30, which passes with a wallet of 50 and fails with 20 as
     * "Insufficient Amount Wallet".
     */
    public void doublePanaValidation() {
        int minimum = 0;
        if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
            return;
        } else if (status.equalsIgnoreCase("market")) {
            minimum = minimumbettingamount;
        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market")) {
            minimum = minimumstarlineamount;
        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_one")) {
            minimum = minimumstarlineoneamount;
        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_two")) {
            minimum = minimumstarlinetwoamount;
        }
        // The wallet is read from the static amount that the profile observer sets and parsed as
        // an integer.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        DoublePanaPoints = points.getText().toString().trim();
        
        if (DoublePanaPoints.isEmpty()) {
            points.setError("Please enter amount");
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(DoublePanaPoints) <= 0) {
            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(DoublePanaPoints) < minimum) {
            Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimum), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(DoublePanaPoints) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(totalAmountGame) <= currentAmount) {
            // Only the regular market needs a bet type and a time-window check; star-line bets go
            // straight to openGameStartLine.
            if (status.equalsIgnoreCase("market")) {
                if (bettype.isEmpty()) {
                    Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isBettingBlocked = false;
                    String blockingMessage = "";
                    
                    // Open bets are checked against the open time and close bets against the close
                    // time, and each check is skipped when its time is empty.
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
                    
                    if (isBettingBlocked) {
                        Toast.makeText(getContext(), blockingMessage, Toast.LENGTH_LONG).show();
                    } else {
                        openGame();
                    }
                }
            } else if (status.equalsIgnoreCase("starLineMarket")) {
                openGameStartLine();
            }
        } else {
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
        }
    }

    boolean isfirst=true;
    /**
     * Builds the selection dialog once; later opens reuse it through onClick. The number adapter
     * gets both the catalogue and the current selection list, so numbers already picked show as
     * selected.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so the dialog closes only through its two buttons, and both simply
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        EditText editText = dialog.findViewById(R.id.editSearch);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okSingleDigit =  dialog.findViewById(R.id.okSingleDigit);
        okSingleDigit.setOnClickListener(this);
        // Restores the last search text so a reopened dialog keeps its filter.
        editText.setText(lastsearchtext);
        RecyclerView listView = dialog.findViewById(R.id.searchList);
        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        listView.setAdapter(numberListAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saving the text on every keystroke is what lets a reopened dialog show the same
                // search.
                lastsearchtext=charSequence.toString();
                numberListAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // From here on onClick reopens this dialog rather than building a new one.
        isfirst=false;
    }

    /**
     * Sends one entry per selected number, each with the same stake, together with the market,
     * member, total and bet type. GameId "1" and GamechoiceId "4" are fixed values; the gameId and
     * gameChoiceId fields are not used here.
     */
    public void openGame()  {
        try {
            jsonArray = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("number", list.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            this. jsonObject.add("openGame",jsonArray );
            this. jsonObject.addProperty("MemberId",memberId);
            this. jsonObject.addProperty("MarketId", marketId);
            this. jsonObject.addProperty("GameId","1");
            this. jsonObject.addProperty("GamechoiceId", "4");
            this. jsonObject.addProperty("status", "Active");
            this. jsonObject.addProperty("MarketName", marketName);
            this. jsonObject.addProperty("GameName", gameName);
            this. jsonObject.addProperty("totalAmountGame", totalAmountGame);
            this. jsonObject.addProperty("BetType", bettype);
            String gameMainJson=JsonDeserializer.serializeJson(this.jsonObject);
            // The progress dialog shown here is hidden in each branch of the callback.
            progressBar.showDialog();
            ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse( Call<DataResponse> call, Response<DataResponse> response) {
                    if(response.isSuccessful()){
                        progressBar.hideDiaolg();
                        // Only a body status of "success" switches to the success card; "closed"
                        // shows a market-closed message and any other status shows nothing
                        // further.
                        String status=response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                        mutablelivedata();
                        success.setVisibility(View.VISIBLE);
                        scrollview.setVisibility(View.GONE);
                        mediaPlayer= MediaPlayer.create(getActivity(),R.raw.succes_sound);
                        mediaPlayer.start();
                        // Replaces the shared success handler so that leaving also stops and
                        // releases this player.
                        succesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                success.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                        });
                    } else if (status.equalsIgnoreCase("closed")|status.equalsIgnoreCase("closed")) {
                        Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                    }
                    } else {
                        progressBar.hideDiaolg();
                        Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure( Call<DataResponse> call, Throwable t) {
                      Toast.makeText(getContext(),"Network Connection Failure",Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    
    /**
     * Builds the same kind of payload as openGame, but takes the numbers from the dialog adapter's
     * selection and adds the star-line market type and bet time. It needs numberListAdapter, which
     * exists once showDialog has run; a non-empty selection can only come from that dialog.
     */
    public void openGameStartLine() {
        try {
            List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            this.jsonObject.add("openGame", jsonArray);
            this.jsonObject.addProperty("MemberId", memberId);
            this.jsonObject.addProperty("MarketId", marketId);
            this.jsonObject.addProperty("status", "Active");
            this.jsonObject.addProperty("GameName", gameName);
            this.jsonObject.addProperty("GamechoiceId", "4");
            // Both GameId and GamechoiceId are fixed at "4" for star-line bids.
            this.jsonObject.addProperty("GameId", "4");
            this.jsonObject.addProperty("totalAmountGame", totalAmountGame);
            this.jsonObject.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
            this.jsonObject.addProperty("star_line_bat_time", bettingTimeStarLine);
            String gameMainJson = JsonDeserializer.serializeJson(this.jsonObject);
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setStarLineBid(gameMainJson);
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
                                    scrollview.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        // The first tap builds the dialog; later taps reopen it and push the latest catalogue and
        // selection into its adapter, since the observer may have replaced the catalogue.
        if (v.getId() == R.id.DoublePanaNumbertextView || v.getId() == R.id.selectBetNumberExpandIcon) {
            if (isfirst) {
                showDialog();
            } else {
                dialog.show();
                numberListAdapter.setData(gameNumberModels, list);
            }
        } else if (v.getId() == R.id.submitDoublePana) {
            // Disable the button briefly to prevent double submission
            if (v.isEnabled()) {
                v.setEnabled(false);
                doublePanaValidation();
                new Handler().postDelayed(() -> v.setEnabled(true), 3000);
            }
        }else if(v.getId()==R.id.okSingleDigit){
            dialog.dismiss();
        }else if (v.getId() == R.id.succesBtnDoublePana) {
            success.setVisibility(View.GONE);
            getActivity().finish();
        } else if (v.getId() == R.id.layout_Selection) {
            int pos = (int) v.getTag();
            numberListAdapter.setselected(pos);
            list=numberListAdapter.getallSelectedItem();
            amount=points.getText().toString();
            if (amount.isEmpty()) {
                amount="-";
            }
            else {
                if (list.size() > 0) {
                    totalAmountGame= String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("₹"+totalAmountGame+"/-");
                }else{
                    // Deselecting the last number shows a total of ₹0/- and sends "-" as the
                    // stake.
                    amount="-";
                    openGameTotalAmount.setText("₹0/-");
                }
            }
            adapter.setData(list, amount);
            updateSelectedNumbersText();
        }else if (v.getId() == R.id.deleteMultiList) {
            try {
                int pos = (int) v.getTag();
                GameNumberModel model = list.get(pos);
                list.remove(pos);
                amount=points.getText().toString();
                if (amount.isEmpty()) {
                    amount="-";
                }else {
                    if (list.size() > 0) {
                        totalAmountGame= String.valueOf(Integer.parseInt(amount) * list.size());
                        openGameTotalAmount.setText("₹"+totalAmountGame+"/-");
                    }else{
                        amount="-";
                        openGameTotalAmount.setText("₹0/-");
                    }
                }
                adapter.setData(list,amount);
                updateSelectedNumbersText();
            }catch (Exception e){

            }
        }
    }
    
    /**
     * Joins the selected numbers with ", " and skips null numbers, so "113" and "224" become "113,
     * 224"; an empty selection clears the field.
     */
    private void updateSelectedNumbersText() {
        try {
            if (textView == null) return;
            if (list == null || list.size() == 0) {
                textView.setText("");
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
            textView.setText(sb.toString());
        } catch (Exception ignored) {}
    }
}
