/*
 * Lets the user type a string of digits and a stake per number, splits the digits into two-digit
 * bets, lists them with a running total, and posts them as one JSON request. Market details come
 * in through the constructors, are stored as fragment arguments and are read back in onCreate. Two
 * text watchers and the row delete handler keep the shared list, amount and totalAmountGame in
 * step with the adapter and the total label. View-model observers fill in the betting limits, the
 * member's betting status and the static wallet balance. The continue button checks all of these
 * before openGame sends the request and shows the success card.
 */
package com.zenlaren.TabFragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.AdapterClasses.OpenGameListAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;
import com.zenlaren.Utility.JsonDeserializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on list rows through onClick, because init gives this fragment to the adapter as
 * its listener.
 */
public class OpenGameFragment extends Fragment implements View.OnClickListener {
    DataViewModel mainViewModel;
    EditText number_betting;
    EditText number_amount;
    RecyclerView game_list_recycler;
    OpenGameListAdapter adapter;
    LinearLayoutManager llm;
    View.OnClickListener onClickListener;
    /**
     * Holds the current two-digit bets. The adapter gets this same instance, so clearing or
     * removing entries here changes what it shows once setData is called.
     */
    List<GameNumberModel> list = new ArrayList<>();
    TextView openGameContinue;
    ProgressBar progressBar;
    /**
     * Stake per number as typed. It becomes "-" or "0" when a box is cleared, so it is not always
     * numeric.
     */
    String amount = "";
    String memberId = "";
    /**
     * Stake times number of bets, e.g. a stake of 10 on 3 numbers gives 30. It is checked against
     * the wallet and sent in the payload.
     */
    int totalAmountGame = 0;
    /**
     * Reused on every call to openGame. Each add or addProperty replaces the earlier value under
     * the same key.
     */
    JsonObject jsonObject = new JsonObject();
    JsonArray jsonArray = new JsonArray();
    String market_status = "";
    View view;
    String gameName = "Open Game";
    String marketId = "";

    TextView openGameTotalAmount;
    CardView crad_view;
    RelativeLayout layoyParent;
    Button success_btn;
    private RoomViewModel noteViewModel;
    String gameId = "";
    /**
     * Sent as GamechoiceId with every request, alongside gameName as GameName.
     */
    String gameChoiceId = "2";
    String marketName = "";
    String marketStatus = "";
    String marketOpenTime = "";
    String marketCloseTime = "";
    /**
     * Both limits stay 0 until admin details arrive in mutablelivedata.
     */
    int minimumbettingamount = 0;
    int maximumbettingamount = 0;
    /**
     * Stays empty until profile details arrive. Only "Active", in any letter case, lets openGame
     * run.
     */
    String bettingstatus = "";

    public OpenGameFragment() {
    }

    /**
     * Stores the market in fields and then in the arguments so onCreate can restore it. The open
     * and close times stay empty.
     */
    public OpenGameFragment(String marketId, String gameId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        keepArguments();
    }

    /**
     * Like the four-argument form, but also keeps the open and close times. marketOpenTime drives
     * the open-betting time check.
     */
    public OpenGameFragment(String marketId, String gameId, String marketName, String marketStatus,
                            String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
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
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        args.putString("marketOpenTime", marketOpenTime);
        args.putString("marketCloseTime", marketCloseTime);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the no-argument constructor there are no arguments, so the field defaults stay in
        // place.
        if (getArguments() != null) {
            marketId = getArguments().getString("marketId");
            gameId = getArguments().getString("gameId");
            marketName = getArguments().getString("marketName");
            marketStatus = getArguments().getString("marketStatus");
            marketOpenTime = getArguments().getString("marketOpenTime");
            marketCloseTime = getArguments().getString("marketCloseTime");
        }
    }
    /**
     * Formats the amount with en-IN grouping, e.g. 1500 becomes "₹1,500/-" and 0 becomes "₹0/-".
     */
    private String formatINR(int amount) {
        java.text.NumberFormat nf =
                java.text.NumberFormat.getInstance(
                        new java.util.Locale("en", "IN"));
        nf.setGroupingUsed(true);
        return "₹" + nf.format(amount) + "/-";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_open_game, container, false);
        // Must be set before init, which passes it to the adapter.
        onClickListener = this;
        // init runs first because it creates noteViewModel and finds the views that the later
        // calls depend on.
        init();
        mutablelivedata();
        roomdatabase();
        openGameBetting();
        // Empty string when no customer id is stored. The value is sent as MemberId.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        // Replaces the marketId restored from the arguments with the extra on the hosting
        // activity's intent. getStringExtra returns null if that extra is absent.
        marketId = getActivity().getIntent().getStringExtra("marketId");
        return view;
    }

    /**
     * Builds the payload from the current list and amount, then posts it. It is called only from
     * the continue handler, after all of that handler's checks pass.
     */
    public void openGame() {
        try {
            // Start from an empty bet list so a retry does not resend earlier entries
            jsonArray = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                // Every entry carries the same stake string, e.g. numbers "12" and "34" at "10"
                // give two entries, each with amount "10".
                jsonObject.addProperty("number", list.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", gameId);
            jsonObject.addProperty("GamechoiceId", gameChoiceId);
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("BetType", "Open");

            // The request body is the serialized JSON text, not the object itself.
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);

            // The dialog is shown before enqueue. Both callbacks hide it and re-enable the
            // continue button while the fragment is attached.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Returns early if the fragment was detached while the call was running, so
                    // getContext and the views are never touched then.
                    if (!isAdded()) return;
                    progressBar.hideDiaolg();
                    openGameContinue.setEnabled(true);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            String status = response.body().getStatus();
                            if (status != null && status.equalsIgnoreCase("success")) {
                                // Success case
                                Toast.makeText(getContext(), "Open Game Bet Success", Toast.LENGTH_SHORT).show();
                                // Repeats the view-model lookups and registers the profile and
                                // admin observers again.
                                mutablelivedata();
                                // On success the betting form is swapped for the success card, and
                                // the card's button closes the hosting activity.
                                crad_view.setVisibility(View.VISIBLE);
                                layoyParent.setVisibility(View.GONE);
                                success_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        crad_view.setVisibility(View.GONE);
                                        getActivity().finish();
                                    }
                                });
                            } else if (status != null && (status.equalsIgnoreCase("closed") || status.equalsIgnoreCase("closed"))) {
                                Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "Betting failed. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Server response is empty", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressBar.hideDiaolg();
                    openGameContinue.setEnabled(true);
                    // Handle network errors with specific messages
                    if (t instanceof java.net.UnknownHostException) {
                        Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    } else if (t instanceof java.net.SocketTimeoutException) {
                        Toast.makeText(getContext(), "Request timeout. Please try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Connection error. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception exception) {
            // Exceptions while building or enqueuing the request are only printed, and no toast is
            // shown.
            exception.printStackTrace();
        }
    }

    public void init() {
        // These view models are scoped to the activity, so other fragments of the same activity
        // share them.
        noteViewModel = new ViewModelProvider(getActivity()).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        openGameContinue = view.findViewById(R.id.openGameContinue);
        number_betting = view.findViewById(R.id.number_betting);
        number_amount = view.findViewById(R.id.number_amount);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        crad_view = view.findViewById(R.id.open_game_success_layout);
        success_btn = view.findViewById(R.id.sucess_opne_game_btn);
        layoyParent = view.findViewById(R.id.layoyParent);
        // The success card starts hidden and is shown only after a successful response.
        crad_view.setVisibility(View.GONE);
        llm = new LinearLayoutManager(getContext());
        game_list_recycler.setLayoutManager(llm);
        // The adapter starts with the empty shared list.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        number_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Integer.parseInt below throws NumberFormatException for text that is not a whole
                // number, such as "1.5".
                if (!s.toString().isEmpty()) {
                    amount = s.toString();
                    // Example: 3 bets at "20" gives 60, and the label reads "₹60/-".
                    totalAmountGame = Integer.parseInt(amount) * list.size();
                    openGameTotalAmount.setText(formatINR(totalAmountGame));
                    // setData is skipped while there are no bets, but the total is still updated.
                    if (!s.toString().equalsIgnoreCase("amount") && list.size() > 0) {
                        adapter.setData(list, s.toString());
                    }
                } else {
                    // A cleared amount box shows "-" on each row and a zero total label.
                    amount = "-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText(formatINR(0));
                }
            }
        });

        number_betting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    // Rereads the stake from the amount box, and an empty box counts as "0", so
                    // the total becomes 0.
                    amount = number_amount.getText().toString();
                    if (amount.isEmpty()) amount = "0";

                    // Only an even number of digits rebuilds the list. An odd count, such as
                    // "123", leaves the earlier bets and total unchanged.
                    if (check(s.length())) {
                        // "123456" splits into "12", "34" and "56", and each becomes an unselected
                        // GameNumberModel.
                        List<String> temp = splitEqually(s.toString(), 2);
                        list.clear();
                        for (int i = 0; i < temp.size(); i++)
                            list.add(new GameNumberModel(temp.get(i), false));

                        totalAmountGame = Integer.parseInt(amount) * list.size();
                        openGameTotalAmount.setText(formatINR(totalAmountGame));
                        adapter.setData(list, amount);
                    }
                } else {
                    // Clearing the numbers box empties the bets and shows a zero total.
                    list.clear();
                    amount = "0";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText(formatINR(0));

                }
            }
        });

        openGameTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Registers the observers with the activity as lifecycle owner, so they follow the activity,
     * not this fragment's view.
     */
    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(getActivity()).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(getActivity(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    // Only the first profile's betting status is kept.
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    // Passes the wrapped list to noteViewModel for insertion.
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });

        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    // Limits that fail to parse are ignored, leaving the earlier values, which
                    // start at 0.
                    try {
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    } catch (Exception e) {

                    }
                }

            }
        });
    }
    /**
     * Copies the first stored profile's wallet balance into the static
     * HomePageActivity.wallet_amt, which the continue handler parses as an int.
     */
    public void roomdatabase() {
        noteViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                }

            }
        });
    }

    /**
     * Cuts the text into pieces of the given size, with a shorter last piece when the length is
     * not a multiple of it. For example, "12345" with size 2 gives "12", "34" and "5", and the
     * initial capacity is the rounded-up quotient, 3.
     */
    public List<String> splitEqually(String text, int size) {
        List<String> ret = new ArrayList<>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }

    /**
     * True for even lengths, including 0.
     */
    private boolean check(int l) {
        return l % 2 == 0;
    }
    /**
     * Checks run in this order: market closed, open-time block, both boxes filled, total not zero,
     * total within the wallet, stake within the limits, betting status Active.
     */
    private void openGameBetting() {
        openGameContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent rapid clicks
                if (!v.isEnabled()) {
                    return;
                }
                
                // The button stays disabled until a branch re-enables it, an openGame callback
                // does, or the delayed post at the end of this handler runs. That post fires three
                // seconds after every click, even while a request is still pending.
                v.setEnabled(false);

                // Check betting times
                boolean isOpenBettingBlocked = false;
                // Without an open time the time check is skipped, so betting is not blocked on
                // time.
                if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                    isOpenBettingBlocked = com.zenlaren.Utility.BettingTimeUtils.isOpenBettingBlocked(marketOpenTime);
                }

                // A market status of "Close", in any letter case, stops betting before any other
                // check.
                if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
                    Toast.makeText(getContext(), "Betting has been close on today", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                } else if (isOpenBettingBlocked) {
                    Toast.makeText(getContext(), "Open betting closed. Market opens at " + marketOpenTime, Toast.LENGTH_LONG).show();
                    v.setEnabled(true);
                } else if (!(number_betting.getText().toString().trim().isEmpty() | number_amount.getText().toString().trim().isEmpty())) {
                    if (number_betting.length() != 0 | !number_amount.getText().toString().isEmpty()) {
                        // The wallet balance must parse as an int, so a null or decimal value
                        // throws here.
                        int current_amount = Integer.parseInt(HomePageActivity.wallet_amt);
                        if (totalAmountGame != 0) {
                            // Example: a wallet of 500 and three numbers at 200 gives a total of
                            // 600, so the insufficient-fund toast shows.
                            if (!(totalAmountGame > current_amount)) {
                                // While both limits are still 0, any positive stake passes this
                                // check but fails the maximum check.
                                if (Double.parseDouble(amount) < minimumbettingamount) {
                                    Toast.makeText(getActivity(), "Minimum betting amount is " + String.valueOf(minimumbettingamount), Toast.LENGTH_SHORT).show();
                                } else if (Integer.parseInt(amount) > maximumbettingamount) {
                                    Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
                                }
                                else if (bettingstatus.equalsIgnoreCase("Active")) {
                                    // Reached only when the betting status is Active. An empty
                                    // status, before profile data arrives, leads to the
                                    // deactivated toast.
                                    openGame();
                                } else {
                                    Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "Insufficient Fund on Wallet", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "please Enter Amount", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Please Enter Fields", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Please enter valid details ", Toast.LENGTH_SHORT).show();
                }
                
                // Re-enable after 3 seconds
                new android.os.Handler().postDelayed(() -> v.setEnabled(true), 3000);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Row delete buttons carry their list position as the view tag.
        if (v.getId() == R.id.deleteMultiList) {
            try {
                // A non-integer tag or an out-of-range position throws here, and the catch ignores
                // it, leaving the list unchanged.
                int pos = (int) v.getTag();
                list.remove(pos);
                amount = number_amount.getText().toString();
                // With an empty amount box only the adapter gets "-", and the total label and
                // totalAmountGame stay as they were.
                if (amount.isEmpty()) amount = "-";
                else {
                    if (list.size() > 0) {
                        // Example: removing one of four bets at "25" leaves 3 bets and a total of
                        // 75.
                        totalAmountGame = Integer.parseInt(amount) * list.size();
                        openGameTotalAmount.setText(formatINR(totalAmountGame));
                    } else {
                        // Removing the last bet resets the stake shown to "-" and the total to 0.
                        amount = "-";
                        totalAmountGame = 0;
                        openGameTotalAmount.setText(formatINR(0));
                    }
                }
                adapter.setData(list, amount);
            } catch (Exception exception) {

            }
        }
    }
}
