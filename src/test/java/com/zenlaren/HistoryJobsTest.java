/*
 * Checks the bid and winning history screens against bets posted straight through the app's API.
 * Each test posts a bet, opens home as member 1, reaches the screen from the drawer and taps show;
 * the date helper drives the platform date picker the screens open. The last step of each test
 * stops the server and leaves the screen before the failure arrives, so the failure callback must
 * cope with a screen that is gone.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The member's bid and winning histories, opened from the drawer.
 */
public class HistoryJobsTest extends BettingHost {

    @Test
    public void bidHistoryShowsTheBidsBetweenTheTwoDates() throws Exception {
        bet("6");
        home();
        drawer(R.id.nav_bidHistory);
        click(R.id.showBidHistoryBtn);
        assertNotNull(find(current().getWindow().getDecorView(), "MORNING STAR - SingleDigit - OPEN: 6"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        date(R.id.dateFrom, day);
        date(R.id.dateTo, day);
        click(R.id.showBidHistoryBtn);
        // With both ends two days back, today's bid falls outside the range and its title
        // disappears.
        assertNull(find(current().getWindow().getDecorView(), "MORNING STAR - SingleDigit - OPEN: 6"));
        // The server gone, the screen closes before the failure arrives: the app goes on.
        server.stop();
        leaveBeforeTheAnswer(() -> view(R.id.showBidHistoryBtn).performClick());
    }

    @Test
    public void winningHistoryShowsTheWinAfterTheResultAndTheWalletHasIt() throws Exception {
        bet("6");
        // An open result of 123 today on market 1 makes the Open bet on 6 a win.
        server.declareResult("1", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), "123", null);
        home();
        // 5000 − 10 for the bet + 95 for the win is 5085, the balance the toolbar must show.
        assertEquals("₹5085", text(R.id.wallet_balanceToolbar));
        drawer(R.id.nav_winning_history);
        click(R.id.showBidHistoryBtn);
        assertNotNull(find(current().getWindow().getDecorView(), "Won MORNING STAR - SingleDigit - OPEN: 6"));
        assertNotNull(find(current().getWindow().getDecorView(), "₹95"));
        // The server gone, the screen closes before the failure arrives: the app goes on.
        server.stop();
        leaveBeforeTheAnswer(() -> view(R.id.showBidHistoryBtn).performClick());
    }

    /** A single-digit Open bet of 10 points on MORNING STAR, sent as its screen sends it. */
    private void bet(String number) throws Exception {
        String json = "{\"openGame\":[{\"number\":\"" + number + "\",\"amount\":\"10\"}],\"MemberId\":\"1\",\"MarketId\":\"1\","
                + "\"GameId\":\"1\",\"GamechoiceId\":\"1\",\"status\":\"Active\",\"MarketName\":\"MORNING STAR\","
                + "\"GameName\":\"SingleDigit\",\"BetType\":\"Open\",\"totalAmountGame\":\"10\"}";
        // Posting through the API skips the game screen; the status must be success, or the
        // histories would have nothing to show.
        assertEquals("success", api().setOpenGameDetails(json).execute().body().getStatus());
    }

    private void home() {
        launchAs("1");
        settle();
    }

    private void date(int button, Calendar day) {
        click(button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar's zero-based month goes straight into updateDate, which uses the same base.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the chosen date to the screen's date field before the next
        // show.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
