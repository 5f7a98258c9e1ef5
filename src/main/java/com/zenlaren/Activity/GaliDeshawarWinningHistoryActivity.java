/*
 * Lists the member's Gali Deshawar wins by reusing the whole date-range flow of its parent,
 * changing only the layout, the title and the request.
 */
package com.zenlaren.Activity;

import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.R;

import retrofit2.Call;

/**
 * The member's Gali Deshawar wins between two dates, as WinningHistoryFrgment lists the main market
 * wins: GaliDeshawarBidHistoryActivity with its own layout and call.
 */
public class GaliDeshawarWinningHistoryActivity extends GaliDeshawarBidHistoryActivity {

    /**
     * Runs after the parent's field initializers and before onCreate, so these values are the ones
     * onCreate uses.
     */
    public GaliDeshawarWinningHistoryActivity() {
        layoutId = R.layout.activity_gali_deshawar_winning_history;
        title = "GALI DESHAWAR WINNING HISTORY";
    }

    @Override
    protected Call<DataResponse> historyCall(ApiConfig apiConfig, String fromDate, String toDate) {
        return apiConfig.getGaliDeshawarWinningHistory(memberId, fromDate, toDate);
    }
}
