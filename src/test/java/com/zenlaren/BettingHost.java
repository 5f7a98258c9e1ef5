/*
 * Sets up the shared starting point for the betting tests on top of the app host: the clock pinned
 * to 09:00 before each test, and helpers that walk the UI as a member does. Those helpers go from
 * login to a game screen, through the number picker, and back to the server for the bids placed.
 * game() and pick() find rows by their visible text and climb to the clickable parent, so they
 * depend on those layout ids.
 */
package com.zenlaren;

import android.app.Activity;
import android.view.View;

import com.zenlaren.Activity.ReplaceActivity;
import com.zenlaren.Models.TransectionHistoryModel;

import org.junit.Before;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host for the betting jobs: a clock fixed at an hour of the day (09:00 unless a test sets another), the
 * success sound playable, and the way a member reaches a game screen of a main market from home.
 */
public abstract class BettingHost extends AppHost {

    /**
     * Mobile number of seed member 1, the key under which the server keeps the wallet that tests
     * check.
     */
    static final String MOBILE = "9876543210";

    @Before
    public void fixTheHour() {
        // 540 minutes is 09:00, an hour before MORNING STAR's 10:00 AM open and outside its
        // three-minute cut-off.
        clockAt(9 * 60);
    }

    /** Logs in as the first seed member, taps MORNING STAR on home and the game's icon. */
    protected Activity game(int icon) {
        launchAs("1");
        waitFor(() -> find(current().getWindow().getDecorView(), "MORNING STAR") != null);
        // The list shown first may be the cached one; the server's list replaces it.
        settle();
        View row = find(current().getWindow().getDecorView(), "MORNING STAR");
        // The text found is a child of the market card; walking up the parents reaches the card,
        // which carries the click handler.
        while (row.getId() != R.id.game_list_linear_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> current().findViewById(icon) != null);
        click(icon);
        waitFor(() -> current() instanceof ReplaceActivity);
        return settle();
    }

    /** Searches the open number picker for the number and taps its row. */
    protected void pick(String number) {
        type(R.id.editSearch, number);
        // Settling lets the search filter redraw the list before the row is looked up.
        settle();
        View row = find(view(R.id.searchList), number);
        while (row.getId() != R.id.layout_Selection) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
    }

    /** The titles of the member's bids, read through the app's own API. */
    protected List<String> bids() {
        try {
            List<String> titles = new ArrayList<>();
            for (TransectionHistoryModel bid : api()
                    .getTransectionHistory("1", "", "").execute().body().getTransectionHistoryList()) {
                titles.add(bid.getTitle());
            }
            return titles;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

}
