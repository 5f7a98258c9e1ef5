/*
 * Shows one message naming the market in place of a game board, and holds no state but the name it
 * was built with.
 */
package com.zenlaren.TabFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlaren.R;

/**
 * The tab of a market that offers no games (market game id "0").
 */
public class NoGamesFragment extends Fragment {

    String marketName;

    public NoGamesFragment(String marketName) {
        this.marketName = marketName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; a null marketName shows as "null" in the message, because
        // string concatenation writes it that way.
        View view = inflater.inflate(R.layout.fragment_no_games, container, false);
        ((TextView) view.findViewById(R.id.noGamesMessage)).setText("No games available for " + marketName);
        return view;
    }
}
