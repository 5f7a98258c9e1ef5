/*
 * onCreateView inflates the layout named by the id fields, fills the toolbar and date, wires the
 * submit button to validation, calls init, and starts watching the profile, the admin details and
 * the wallet. validation reads the bet through bet(), checks both numbers with valid and checks
 * the points against market status, betting status, limits and wallet; only then does openGame
 * post it. A success reply swaps the form for the success panel, whose button closes the activity.
 * FullSangamFragment overrides the ids, init and bet, which are the hooks this flow exposes.
 */
package com.zenlaren.BettingFramgnet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;
import com.zenlaren.Utility.JsonDeserializer;
import com.zenlaren.Utility.SPDPTPChart;

import java.text.DateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Half sangam bet: an open digit with a close panna ("Open"), or an open panna with a close digit
 * ("Close"), and points. It is checked and sent through setOpenGameDetails as the other betting
 * screens do, with the number as "open-close" and the game choice from the categories screen (6).
 * FullSangamFragment reuses it for two pannas.
 */
public class HalfSangamFragment extends Fragment {

    /**
     * View ids that the shared code looks up; a subclass replaces them in its constructor before
     * onCreateView runs.
     */
    int layoutId = R.layout.fragment_half_sangam, dateId = R.id.todayDateHalfSangam, submitId = R.id.submitHalfSangam,
            parentId = R.id.parentHalfSangam, successId = R.id.successHalfSangamBat, successBtnId = R.id.succesBtnHalfSangam;
    /**
     * Shown upper-cased as the toolbar title and sent as GameName.
     */
    String gameName = "Half Sangam";
    /**
     * bettingstatus is "" until the profile arrives, so until then validation rejects the bet as
     * not Active.
     */
    String marketId, gameId, gameChoiceId, marketName, marketStatus, memberId, bettingstatus = "";
    /**
     * Until the admin details parse, the maximum is 0, so every positive amount fails the maximum
     * check: 100 gives "maximum betting amount is 0".
     */
    int minimumbettingamount = 0, maximumbettingamount = 0;
    View view;
    RadioGroup radioGroup;
    ProgressBar progressBar;

    public HalfSangamFragment() {
    }

    /**
     * Arguments live only in fields, as in the other betting fragments.
     */
    public HalfSangamFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because text, init and the success handling search it later.
        view = inflater.inflate(layoutId, container, false);
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(gameName.toUpperCase());
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        ((TextView) view.findViewById(dateId)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
        // The success panel starts hidden and is shown only by a success reply.
        view.findViewById(successId).setVisibility(View.GONE);
        view.findViewById(successBtnId).setOnClickListener(v -> getActivity().finish());
        view.findViewById(submitId).setOnClickListener(v -> validation());
        // Must come after the inflate, since init searches view.
        init();

        // As in the other betting screens: the wallet and betting status from the profile, the
        // limits from the admin details (0 until they arrive or when they do not parse).
        DataViewModel mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                // Written to the shared static that validation parses as the balance.
                HomePageActivity.wallet_amt = profileDetailsModals.get(0).getMember_wallet_balance();
                bettingstatus = profileDetailsModals.get(0).getMember_bettingstatus();
            }
        });
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                try {
                    // If the minimum parses and the maximum does not, the minimum is kept and the
                    // maximum stays at its earlier value.
                    minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                }
            }
        });
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), s -> {
            if (s != null) {
                wallet_balanceToolbar.setText("₹" + s);
            }
        });
        return view;
    }

    /**
     * The radio buttons show the fields of the chosen kind; "Open" is chosen at start.
     */
    protected void init() {
        radioGroup = view.findViewById(R.id.radioGroupHalfSangam);
        View openLayout = view.findViewById(R.id.halfSangamOpenLayout);
        View closeLayout = view.findViewById(R.id.halfSangamCloseLayout);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked id decides which layout is visible; any id other than the open button
            // shows the close layout.
            openLayout.setVisibility(checkedId == R.id.radioBtnOpnHalfSangam ? View.VISIBLE : View.GONE);
            closeLayout.setVisibility(checkedId == R.id.radioBtnOpnHalfSangam ? View.GONE : View.VISIBLE);
        });
        // Checking fires the listener, so the open layout shows and the close layout hides before
        // the first tap.
        radioGroup.check(R.id.radioBtnOpnHalfSangam);
    }

    /**
     * The bet on screen: open number, close number, points, BetType, and the kind of each number
     * ("D" digit, "P" panna).
     */
    protected String[] bet() {
        // For example, Open with digit "5", panna "140" and points "100" gives {"5", "140", "100",
        // "Open", "DP"}. Close reads the other pair of number fields and its own points field.
        if (radioGroup.getCheckedRadioButtonId() == R.id.radioBtnOpnHalfSangam) {
            return new String[]{text(R.id.HalfSangamOpenDigite), text(R.id.HalfSangmaClosePana), text(R.id.halfSangamOpenPoints), "Open", "DP"};
        }
        return new String[]{text(R.id.HalfSangmaOpenPana), text(R.id.HalfSangamCloseDigite), text(R.id.halfSangamClosePoints), "Close", "PD"};
    }

    String text(int id) {
        // The value is trimmed, so " 5 " is checked and sent as "5".
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    /**
     * A digit is one of 0-9; a panna is one of the single, double or triple pannas of its digit sum.
     */
    static boolean valid(String number, char kind) {
        if (kind == 'D') {
            // Must be exactly one character, so "05" fails.
            return number.matches("[0-9]");
        }
        if (!number.matches("[0-9]{3}")) {
            return false;
        }
        // The chars are summed as codes and 3 × '0' is removed, leaving the digit sum, whose last
        // digit picks the lists. For example, "140" sums to 5, giving "5", and "550" sums to 10,
        // giving "0".
        String digit = String.valueOf((number.charAt(0) + number.charAt(1) + number.charAt(2) - 3 * '0') % 10);
        return SPDPTPChart.getSpPannasForDigit(digit).contains(number) || SPDPTPChart.getDpPannasForDigit(digit).contains(number)
                || SPDPTPChart.getTpPannasForDigit(digit).contains(number);
    }

    /**
     * Checks run in this order and only the first failing one is reported. wallet_amt must hold an
     * integer string, or parseInt throws before any check.
     */
    public void validation() {
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        String[] bet = bet();
        // bet[4] gives the kind of each side: its first letter for the open number and its second
        // for the close number.
        if (!valid(bet[0], bet[4].charAt(0)) || !valid(bet[1], bet[4].charAt(1))) {
            Toast.makeText(getContext(), "Please enter valid numbers for betting", Toast.LENGTH_SHORT).show();
        } else if (marketStatus.equalsIgnoreCase("Close")) {
            // Reached for a market status of "Close" in any case, before the points are read.
            Toast.makeText(getActivity(), "This Market Betting has been closed", Toast.LENGTH_LONG).show();
        } else if (bet[2].isEmpty()) {
            Toast.makeText(getContext(), "Please enter amount", Toast.LENGTH_SHORT).show();
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(bet[2]) <= 0) {
            // Each check parses the points again, so all of them see the same value.
            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(bet[2]) < minimumbettingamount) {
            Toast.makeText(getContext(), "Minimum betting amount is " + minimumbettingamount, Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(bet[2]) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + maximumbettingamount, Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(bet[2]) > currentAmount) {
            // Example with minimum 10, maximum 5000 and a balance of 500: 5 fails the minimum,
            // 6000 fails the maximum, 800 fails the balance, and 300 is sent.
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
        } else {
            openGame(bet);
        }
    }

    /**
     * Sends the bet in the JSON shape of the other classic betting screens.
     */
    void openGame(String[] bet) {
        JsonObject number = new JsonObject();
        // The two numbers are joined with a dash, so "5" and "140" become "5-140"; this single
        // entry holds the whole bet.
        number.addProperty("number", bet[0] + "-" + bet[1]);
        number.addProperty("amount", bet[2]);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(number);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("openGame", jsonArray);
        jsonObject.addProperty("MemberId", memberId);
        jsonObject.addProperty("MarketId", marketId);
        jsonObject.addProperty("GamechoiceId", gameChoiceId);
        jsonObject.addProperty("GameId", gameId);
        jsonObject.addProperty("status", "Active");
        jsonObject.addProperty("MarketName", marketName);
        jsonObject.addProperty("GameName", gameName);
        jsonObject.addProperty("BetType", bet[3]);
        // Equals the single entry's amount, since the bet has only one number.
        jsonObject.addProperty("totalAmountGame", bet[2]);

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.setOpenGameDetails(JsonDeserializer.serializeJson(jsonObject)).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // An error code or a null body only hides the spinner and shows no message.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();
                    if ("success".equalsIgnoreCase(status)) {
                        Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                        // Reloads the profile so the toolbar balance follows the new bet, as the
                        // other betting screens do.
                        new ViewModelProvider(HalfSangamFragment.this).get(DataViewModel.class).profileDetails();
                        // The form stays hidden after success; the success button then finishes
                        // the activity.
                        view.findViewById(successId).setVisibility(View.VISIBLE);
                        view.findViewById(parentId).setVisibility(View.GONE);
                    } else if ("closed".equalsIgnoreCase(status)) {
                        Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status shows the server's own message.
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
