/*
 * Builds a two-column grid of the hundred jodi labels and hands it to JantariAdapter with this
 * fragment as the TextWatcher; afterTextChanged keeps the total label current by rebuilding the
 * bets from every field in jantariViewmodels. Profile and admin details observed from
 * DataViewModel fill the wallet balance, the betting status and the per-jodi limits that
 * validation reads later. validation runs its checks in a fixed order, and only its last step,
 * openGame, touches the network.
 */
package com.zenlaren.TabFragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.AdapterClasses.JantariAdapter;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.JantariViewmodel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.Utility.JsonDeserializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The jantari board of a market: a points field for every jodi 00 to 99 through JantariAdapter. The
 * filled fields are sent together through setOpenGameDetails, with the checks of the open game tab.
 */
public class JantariFragment extends Fragment implements TextWatcher {

    /**
     * Filled by JantariAdapter, one entry per row holder.
     */
    public static List<JantariViewmodel> jantariViewmodels = new ArrayList<>();
    /**
     * bettingstatus starts empty, so validation refuses every bet until the profile observer has
     * stored the member's status.
     */
    String marketId, gameId, marketName, marketStatus, memberId, bettingstatus = "";
    /**
     * Both limits stay 0 until the admin details parse; with a maximum of 0, any filled jodi, say
     * 10 points, fails the maximum check.
     */
    int minimumbettingamount = 0, maximumbettingamount = 0;
    View view;
    TextView jan_total_amt;
    ProgressBar progressBar;

    public JantariFragment(String marketId, String gameId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jantari, container, false);
        // memberId is empty when no customer id is stored, and it is sent as it is in the bet.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());
        jan_total_amt = view.findViewById(R.id.jan_total_amt);
        // Hidden until the server confirms a bet.
        view.findViewById(R.id.jantari_card_view_success).setVisibility(View.GONE);
        view.findViewById(R.id.sucess_jantari_game_btn).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.openGameContinue).setOnClickListener(v -> validation());

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // Pads single digits, so 7 gives "07" and 42 gives "42", which makes the hundred
            // labels 00 to 99 in order.
            labels.add((i < 10 ? "0" : "") + i);
        }
        RecyclerView recyclerView = view.findViewById(R.id.countingRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new JantariAdapter(getContext(), labels, this));

        DataViewModel mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Observed with the view's lifecycle, so the callbacks stop once the view is destroyed;
        // the balance goes into the static HomePageActivity.wallet_amt, which validation parses.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                HomePageActivity.wallet_amt = profileDetailsModals.get(0).getMember_wallet_balance();
                bettingstatus = profileDetailsModals.get(0).getMember_bettingstatus();
            }
        });
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                // A limit that is not a whole number throws here and leaves that limit, and any
                // limit after it, at its earlier value, which is 0 at first.
                try {
                    minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * The filled fields by jodi, each once.
     */
    Map<String, String> bets() {
        // LinkedHashMap keeps the order of jantariViewmodels, and keying by label means a later
        // holder for the same jodi replaces an earlier one's points.
        Map<String, String> bets = new LinkedHashMap<>();
        for (JantariViewmodel row : jantariViewmodels) {
            // Trimmed, so a field holding only spaces counts as empty and is left out.
            String points = row.getJan_enumber().getText().toString().trim();
            if (!points.isEmpty()) {
                bets.put(row.getListCounting().getText().toString(), points);
            }
        }
        return bets;
    }

    /**
     * Sums the points, so {"07": "10", "42": "25"} gives 35; a value that is not a whole int makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    int total(Map<String, String> bets) {
        int total = 0;
        for (String points : bets.values()) {
            total += Integer.parseInt(points);
        }
        return total;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable does not say which jodi changed, so the total is rebuilt from all fields,
        // for example "₹35/-" for 10 and 25.
        jan_total_amt.setText("₹" + total(bets()) + "/-");
    }

    /**
     * The limits apply to each jodi's points, the wallet to the total.
     */
    public void validation() {
        Map<String, String> bets = bets();
        int total = total(bets);
        // With no bets these stay at MAX_VALUE and 0, which the limit checks never see, because
        // the total check refuses an empty map first.
        int smallest = Integer.MAX_VALUE, largest = 0;
        for (String points : bets.values()) {
            smallest = Math.min(smallest, Integer.parseInt(points));
            largest = Math.max(largest, Integer.parseInt(points));
        }
        // Only the first failing check shows its toast: closed market, no points, total over
        // wallet, smallest jodi under the minimum, largest jodi over the maximum, then betting
        // status; points of 10 and 25 with limits of 10 and 20 stop at the maximum.
        if (marketStatus.equalsIgnoreCase("Close")) {
            Toast.makeText(getContext(), "Betting has been close on today", Toast.LENGTH_SHORT).show();
        } else if (total <= 0) {
            Toast.makeText(getContext(), "please Enter Amount", Toast.LENGTH_SHORT).show();
        } else if (total > Integer.parseInt(HomePageActivity.wallet_amt)) {
            Toast.makeText(getContext(), "Insufficient Fund on Wallet", Toast.LENGTH_SHORT).show();
        } else if (smallest < minimumbettingamount) {
            Toast.makeText(getContext(), "Minimum betting amount is " + minimumbettingamount, Toast.LENGTH_SHORT).show();
        } else if (largest > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + maximumbettingamount, Toast.LENGTH_SHORT).show();
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        } else {
            openGame(bets, total);
        }
    }

    /**
     * The open game tab's JSON shape, one entry per filled jodi.
     */
    void openGame(Map<String, String> bets, int total) {
        // Each entry becomes {"number": label, "amount": points}, with the amount kept as the
        // typed string, while totalAmountGame goes as a number.
        JsonArray jsonArray = new JsonArray();
        for (Map.Entry<String, String> bet : bets.entrySet()) {
            JsonObject number = new JsonObject();
            number.addProperty("number", bet.getKey());
            number.addProperty("amount", bet.getValue());
            jsonArray.add(number);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("openGame", jsonArray);
        jsonObject.addProperty("MemberId", memberId);
        jsonObject.addProperty("MarketId", marketId);
        jsonObject.addProperty("GameId", gameId);
        // Fixed for every bet from this board, whatever marketStatus holds.
        jsonObject.addProperty("GamechoiceId", "2");
        jsonObject.addProperty("status", "Active");
        jsonObject.addProperty("MarketName", marketName);
        jsonObject.addProperty("GameName", "Jantari");
        jsonObject.addProperty("totalAmountGame", total);
        jsonObject.addProperty("BetType", "Open");

        // Both callbacks hide the dialog, so every finished request clears it.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // enqueue returns at once; Retrofit runs the callbacks on the main thread when the answer
        // or the failure arrives.
        apiConfig.setOpenGameDetails(JsonDeserializer.serializeJson(jsonObject)).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // A non-2xx answer or an empty body only hides the dialog and shows no message.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();
                    // The constant goes first, so a null status falls through to the failure
                    // message.
                    if ("success".equalsIgnoreCase(status)) {
                        Toast.makeText(getContext(), "Jantari Bet Success", Toast.LENGTH_SHORT).show();
                        // Hides the form layout and shows the card whose button finishes the
                        // activity.
                        view.findViewById(R.id.jantari_card_view_success).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.layoyParent).setVisibility(View.GONE);
                    } else if ("closed".equalsIgnoreCase(status)) {
                        Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Betting failed. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
