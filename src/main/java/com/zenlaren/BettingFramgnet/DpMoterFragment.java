/*
 * A screen that only inflates the fragment_dp_moter layout; it wires no views and loads no data.
 */
package com.zenlaren.BettingFramgnet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenlaren.R;

public class DpMoterFragment extends Fragment {

    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;

    public DpMoterFragment() {
    }

    /**
     * Stores the market and game details in fields; the layout inflation below does not read them.
     */
    public DpMoterFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dp_moter, container, false);
    }
}
