/*
 * Shared base for the Star Line, Gali and chart tests: a @Before fixes the clock at noon, and the
 * helpers then start a logged-in session, poll until expected texts or toasts appear, reach views
 * inside list rows, drive the date picker and place bets straight through the API. Most helpers
 * end in settle() so the next step sees the screen after the app's pending work has run.
 * Subclasses' expectations about which markets are open or closed rest on the noon clock.
 */
package com.zenlaren;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Models.DataResponse;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The host for the Star Line, Gali and chart jobs: a member logged in, the clock at 12:00 in the default
 * time zone (the app and the server both read it), the success sound playable, and the taps those screens need.
 */
public abstract class StarGaliHost extends AppHost {

    @Before
    public void noon() {
        // 12 * 60 = 720 minutes past midnight, the time the closed and running market states in
        // the subclasses are reckoned from.
        clockAt(12 * 60);
    }

    /** yyyy-MM-dd of today plus the given days. */
    static String day(int plus) {
        // The L suffix makes plus * 86400000L a long product, so the millisecond offset can't
        // overflow int; for example, day(-3) is the date three days before today in the default
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + plus * 86400000L));
    }

    /** Starts the app as member 9876543210 (id 1) and waits for the home page. */
    protected Activity home() {
        launchAs("1");
        return waitFor(() -> current() instanceof HomePageActivity);
    }

    /** Waits until the screen shows all these texts (the app's requests answered). */
    protected List<String> see(String... texts) {
        waitFor(() -> screenTexts().containsAll(Arrays.asList(texts)));
        return screenTexts();
    }

    /** Waits for this toast. */
    protected void toastSays(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The child view of a list row, the row scrolled into view. */
    protected View row(int listId, int position, int childId) {
        RecyclerView list = (RecyclerView) view(listId);
        // Scrolling and then idling 100 ms lets the list bind and lay out the row, since
        // findViewHolderForAdapterPosition only finds holders that are currently laid out.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId);
    }

    protected Activity tap(View v) {
        v.performClick();
        return settle();
    }

    /** Opens the date picker behind a date field and sets the date (yyyy-MM-dd). */
    protected void pickDate(int id, String date) {
        view(id).performClick();
        // The newest dialog is taken to be the picker that the click on the date field just
        // opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] p = date.split("-");
        // DatePickerDialog months are zero-based, so "2025-01-06" becomes year 2025, month 0, day
        // 6.
        picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A bet placed straight at the server (form field betDetails) by another device of the member. */
    protected void postBet(String method, String json) throws Exception {
        // Only two endpoints are chosen between: any method name other than setStarLineBid goes to
        // setOpenGameDetails, and execute() runs the call synchronously.
        DataResponse reply = (method.equals("setStarLineBid") ? api().setStarLineBid(json) : api().setOpenGameDetails(json))
                .execute().body();
        // A refused bet fails the test here, so later history or wallet checks never run against a
        // bet the server didn't store.
        if (!"success".equals(reply.getStatus())) {
            throw new AssertionError("bet refused: " + json);
        }
    }
}
