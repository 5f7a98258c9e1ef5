/*
 * Lets the user pick double-digit numbers from a searchable dialog, enter one stake per number,
 * and submit the bids to the server. The shared `list` of selected numbers drives everything else:
 * the dialog's NumberListAdapter fills it, OpenGameListAdapter shows it with the stake, and the
 * total shown is stake × list size. LiveData observers supply the number catalog, the betting
 * limits, the member's betting status and the wallet balance. A submit click runs jAnkValidation,
 * which calls openGame only when every check passes; openGame posts the bids through Retrofit and
 * shows a success card on a "success" status.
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

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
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
 * Implements View.OnClickListener so one onClick handles submit, dialog, selection and delete
 * clicks, including clicks raised inside adapters that are given this listener.
 */
public class DoubleDigitFragment extends Fragment implements View.OnClickListener {


    TextView date, okSingleDigit, submitSingleDigite, openGameTotalAmount, textView, submit;
    EditText points;
    CardView success;
    RadioGroup radio_group_jodi_ank_type;
    LinearLayout layout_2;
    RecyclerView game_list_recycler;
    NumberListAdapter numberListAdapter;

    Dialog dialog;
    RadioButton open, close;
    OpenGameListAdapter adapter;
    Button succesBtn;
    View.OnClickListener onClickListener;
    RelativeLayout scrollview;
    /**
     * The defaults stay empty when the five-argument constructor is used, so jAnkValidation skips
     * the open-time check.
     */
    String marketOpenTime = "";
    String marketCloseTime = "";

    String bettype = "";
    String number = "";
    String memberId;
    ProgressBar progressBar;
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;
    /**
     * Shown upper-cased in the toolbar and sent as GameName in the bid payload.
     */
    String gameName = "Double Digit";
    View view;
    MediaPlayer mediaPlayer;
    ImageView titleicon;
    TextView toolbarTitle;
    DataViewModel mainViewModel;

    private RoomViewModel noteViewModel;

    public TextView wallet_balanceToolbar;

    /**
     * Full number catalog from the double-digit LiveData; each emission replaces the reference,
     * and showDialog and the reopen path hand it to the dialog adapter.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    List<Integer> numberarrray = new ArrayList<>();

    /**
     * Holds the last search text; showDialog puts it back into the search box when it builds the
     * dialog.
     */
    String lastsearchtext = "";
    JsonArray jsonArray = new JsonArray();
    String totalAmountGame;
    /**
     * Per-number stake as typed, or "-" when the points field is empty; it is passed to the list
     * adapter for display and sent with each bid.
     */
    String amount = "0";

    /**
     * Reused across submissions; JsonObject.add and addProperty replace members with the same
     * name, so each openGame overwrites the previous keys.
     */
    JsonObject jsonObject = new JsonObject();
    String jodiPoints;

    /**
     * Currently selected numbers: selection clicks replace it with the dialog adapter's selection,
     * delete clicks remove from it directly, and the total and validation read it.
     */
    List<GameNumberModel> list = new ArrayList<>();
    /**
     * Both limits stay 0 until admin details parse; with a maximum of 0, any positive stake fails
     * the maximum check.
     */
    private int minimumbettingamount = 0;
    int maximumbettingamount = 0;
    /**
     * Empty until a profile arrives, so validation rejects bets as deactivated before then.
     */
    String bettingstatus = "";

    /**
     * The dialog is built on the first open and reused afterwards.
     */
    boolean isfirst = true;

    public DoubleDigitFragment() {
    }

    /**
     * Stores the market and game details; no open or close times are set, so the time-based block
     * in validation is not applied.
     */
    public DoubleDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;

    }

    /**
     * Same as the five-argument form, plus the market times; marketOpenTime enables the
     * open-betting block check.
     */
    public DoubleDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_double_digit, container, false);
        // Falls back to "" when no customer id is stored.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        // Keeps this fragment as the listener handed to both adapters, so their item clicks reach
        // onClick.
        onClickListener = this;

        // init must run before mutablelivedata, because the observers write to views that init
        // looks up.
        init();
        mutablelivedata();

        // Show today's date in full format
        Calendar calendar = Calendar.getInstance();
        // Uses the device locale's full date style, including the weekday.
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);


        return view;
    }

    /**
     * Finds the views, wires the click handlers, binds the selected-bids RecyclerView and
     * recomputes the total as the stake changes.
     */
    private void init() {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = (TextView) toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        scrollview = (RelativeLayout) view.findViewById(R.id.scrollview);
        // Room-backed ViewModel scoped to this fragment; used to store profile details.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        date = (TextView) view.findViewById(R.id.todayDateDoubleDigite);
        textView = (TextView) view.findViewById(R.id.DoubleDigiteNumbertextView);
        points = (EditText) view.findViewById(R.id.doubledigitPoints);
        success = (CardView) view.findViewById(R.id.successDoubleDigiteBat);
        success.setVisibility(View.GONE);
        succesBtn = (Button) view.findViewById(R.id.succesBtnDoubleDigite);
        layout_2 = (LinearLayout) view.findViewById(R.id.parentDoubleDigite);
        submitSingleDigite = (TextView) view.findViewById(R.id.submitSingleDigite);
        submitSingleDigite.setOnClickListener(this::onClick);
        openGameTotalAmount = (TextView) view.findViewById(R.id.openGameTotalAmount);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(llm);
        // The adapter starts with the current list object; later reassignments of list reach it
        // only through setData.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);

        textView.setOnClickListener(this::onClick);
        View selectBetExpand = view.findViewById(R.id.selectBetNumberExpandIcon);
        // The expand icon may be missing from the layout, so it is wired only when found.
        if (selectBetExpand != null) {
            selectBetExpand.setOnClickListener(this::onClick);
        }
        adapter.notifyDataSetChanged();

        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a stake of 10 with 3 selected numbers gives totalAmountGame "30", shown
                // as "₹30/-".
                if (!s.toString().isEmpty()) {
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                    // The adapter is refreshed only when numbers are selected and the text is not
                    // the literal "amount".
                    if (!(s.toString().equalsIgnoreCase("amount"))) {
                        if (list.size() > 0) {
                            adapter.setData(list, s.toString());
                        }
                    }
                } else {
                    // An empty field shows "-" as the per-row amount and resets the total display,
                    // but totalAmountGame keeps its last value.
                    amount = "-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText("₹0/-");
                }
            }
        });
    }

    /**
     * Subscribes to the profile, number catalog, admin limits and wallet LiveData. It is called
     * from onCreateView and again after a confirmed bet, and each call fetches the ViewModel and
     * adds these observers again.
     */
    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile entry is used: it is stored in Room, and its wallet
                // balance and betting status are copied into shared state.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    // Publishes the new balance through the repository's static walletbalance
                    // LiveData.
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);

                }
            }
        });
        mainViewModel.getdoubledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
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
                        try {
                            // A parse failure is swallowed, leaving the limits at their earlier
                            // values, which start at 0.
                            minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                            maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        // Shows each non-null wallet value with a rupee sign in the toolbar.
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });

    }


    /**
     * Builds the number-picker dialog once: full width, centred, transparent background. The
     * NumberListAdapter gets the catalog and the current selection, and setting isfirst to false
     * makes later opens reuse this dialog and adapter.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // Routes the OK button through onClick, which dismisses the dialog.
        okSingleDigit.setOnClickListener(this);
        editText.setText(lastsearchtext);

        RecyclerView listView = dialog.findViewById(R.id.searchList);
        // Clicks on catalog rows come back to onClick with the layout_Selection id, through
        // onClickListener.
        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(numberListAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastsearchtext = s.toString();
                // Re-filters the catalog on every keystroke and remembers the text for the next
                // build.
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        isfirst = false;


    }


    /**
     * Sends one bid per selected number, all with the same stake. Example: numbers 12 and 45 with
     * stake 10 give two entries of amount "10" and totalAmountGame "20". The payload is serialized
     * to one string and posted asynchronously while the progress dialog shows.
     */
    public void openGame() {

        try {
            // Start from an empty bid list so a retried submission does not resend earlier bids
            jsonArray = new JsonArray();
            // Reads the selection from the dialog adapter, which exists only after showDialog has
            // run.
            List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            this.jsonObject.add("openGame", jsonArray);
            this.jsonObject.addProperty("MemberId", memberId);
            this.jsonObject.addProperty("MarketId", marketId);
            this.jsonObject.addProperty("GamechoiceId", "2");
            this.jsonObject.addProperty("GameId", "1");
            this.jsonObject.addProperty("status", "Active");
            this.jsonObject.addProperty("MarketName", marketName);
            this.jsonObject.addProperty("GameName", gameName);
            this.jsonObject.addProperty("totalAmountGame", totalAmountGame);
            String gameMainJson = JsonDeserializer.serializeJson(this.jsonObject);

            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);

            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Any HTTP success hides the progress dialog; statuses other than "success" or
                    // "closed" show no message.
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Re-subscribes so the profile and wallet balance refresh after the
                            // bet.
                            mutablelivedata();
                            success.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            // Plays the success sound; the player is stopped and released when the
                            // success button closes the activity.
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

                        } else if (status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.hideDiaolg();
                        Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    }
                }

                // Covers transport failures such as no connectivity or timeouts; HTTP error codes
                // go to the else branch above.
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
     * Runs the checks in order and stops at the first that fails, showing its message: numbers
     * selected, market open, stake entered, betting active, stake positive, within minimum and
     * maximum, enough wallet balance, and not blocked by open time. Example: wallet 100 and stake
     * 25 with 4 numbers gives a total of 100, which passes; 5 numbers gives 125, which is
     * insufficient.
     */
    public void jAnkValidation() {
        // Needs HomePageActivity.wallet_amt to hold an integer string; parseInt throws otherwise,
        // before any check runs.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        jodiPoints = points.getText().toString().trim();
        if (list.size() <= 0) {

            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else if (marketStatus.equalsIgnoreCase("Close")) {

            Toast.makeText(getActivity(), "This Market Betting has been closed", Toast.LENGTH_LONG).show();
        } else if (jodiPoints.isEmpty()) {
            points.setError("Please enter amount");
        } else if (!(bettingstatus.equalsIgnoreCase("Active"))) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(jodiPoints) <= 0) {
            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(jodiPoints) < minimumbettingamount) {
            Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimumbettingamount), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(jodiPoints) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
        } else if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(totalAmountGame) <= currentAmount) {
            boolean shouldBlock = false;
            // The time-based block is checked only when an open time was passed to the
            // constructor.
            if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                shouldBlock = BettingTimeUtils.isOpenBettingBlocked(marketOpenTime);
            }
            if (shouldBlock) {
                Toast.makeText(getContext(), "Betting closed. Market opens at " + marketOpenTime, Toast.LENGTH_LONG).show();
            } else {
                openGame();
            }
        } else {
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Handles clicks by view id: submit, success, dialog OK, opening the picker, selecting a
     * number and deleting a selected bid.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitSingleDigite) {
            if (v.isEnabled()) {
                // Disables the submit view for 3 seconds to absorb repeated taps; it is re-enabled
                // on the timer whatever the validation result.
                v.setEnabled(false);
                jAnkValidation();
                new Handler().postDelayed(() -> v.setEnabled(true), 3000);
            }
        } else if (v.getId() == R.id.succesBtnSingleDigite) {
            success.setVisibility(View.GONE);
            getActivity().finish();

        } else if (v.getId() == R.id.okSingleDigit) {
            dialog.dismiss();

        } else if (v.getId() == R.id.DoubleDigiteNumbertextView || v.getId() == R.id.selectBetNumberExpandIcon) {
            if (isfirst) {
                showDialog();
            } else {
                // Reopens the existing dialog and refreshes it with the current catalog and
                // selection.
                dialog.show();
                numberListAdapter.setData(gameNumberModels, list);
            }

        } else if (v.getId() == R.id.layout_Selection) {
            // The tag holds the row position in the dialog adapter; after marking it, list is
            // replaced with the adapter's full selection.
            int pos = (int) v.getTag();
            numberListAdapter.setselected(pos);
            list = numberListAdapter.getallSelectedItem();
            amount = points.getText().toString();
            if (amount.isEmpty()) {
                // With no stake entered, only the per-row amount becomes "-"; the total text is
                // left as it was.
                amount = "-";
            } else if (list.size() > 0) {
                // Example: stake "5" with 4 selected numbers gives "₹20/-".
                totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                openGameTotalAmount.setText("₹" + totalAmountGame + "/-");

            } else {
                amount = "-";
                openGameTotalAmount.setText("₹0/-");

            }
            adapter.setData(list, amount);
            updateSelectedNumbersText();


        } else if (v.getId() == R.id.deleteMultiList) {
            try {

                // The tag holds the index into list; a missing tag or bad index throws and is
                // ignored by the empty catch.
                int pos = (int) v.getTag();
                GameNumberModel model = list.get(pos);
                list.remove(pos);
                amount = points.getText().toString();
                if (amount.isEmpty()) {
                    amount = "-";
                } else if (list.size() > 0) {
                    // Recomputes the total from the remaining count, for example stake 10 with 2
                    // numbers left gives "₹20/-".
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");

                } else {
                    amount = "-";
                    openGameTotalAmount.setText("₹0/-");


                }
                adapter.setData(list, amount);
                updateSelectedNumbersText();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the selected numbers in the picker field, joined by ", " and skipping null numbers.
     * For example, "05" and "17" give "05, 17", and an empty selection clears the field.
     */
    private void updateSelectedNumbersText() {
        try {
            if (textView == null) {
                return;
            }
            if (list == null || list.size() == 0) {
                textView.setText("");
                return;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String num = list.get(i).getNumber();
                if (num != null) {
                    if (builder.length() > 0) builder.append(", ");
                    builder.append(num);
                }
            }
            textView.setText(builder.toString());
        } catch (Exception ignored) {
        }
    }

}
