/*
 * Walks the Star Line and Jackpot screens on top of the noon clock set by the base class. Tests
 * mostly go home, then into the Star Line market list, then into a market, a game or a side
 * screen, seeding server state such as results or bets beforehand. Some tests move the clock or
 * make a server call fail to reach the refusal and error branches. Others open a screen directly
 * with intent extras to check what it passes on to the betting screen.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.navigation.Navigation;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.ReplaceActivity;
import com.zenlaren.Activity.StarLineCategoryActivity;
import com.zenlaren.Activity.StarLineChartActivity;
import com.zenlaren.Activity.StarLineMarketActivity;
import com.zenlaren.Activity.StarLineRateActivity;
import com.zenlaren.Activity.StarLineTransectionHistoryAcitvity;
import com.zenlaren.Activity.StarLineWinningHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Star Line and Jackpot jobs from the home page and the game-rate screen, at 12:00: Star Line's 10 AM market
 * is closed and its 1 PM market open; Jackpot's 11 AM closed, 3 PM open.
 */
public class StarLineJobsTest extends StarGaliHost {

    /**
     * Waits for the 01 PM market and a rate range, so the market rows and rate card are loaded
     * before any test taps them.
     */
    private void starLine() {
        home();
        click(R.id.startLineLayout);
        see("STAR LINE", "STAR 01 PM", "10 - 100");
    }

    @Test
    public void starLineMarketsShowTimesStatusResultsAndRatesAndPullReloads() throws Exception {
        starLine();
        // see() returns the whole list of screen texts, so index 0 is the toolbar title.
        List<String> texts = see("Star Line Game Rates", "Single Digit", "10 - 100", "Triple Pana", "10 - 10000",
                "STAR 10 AM", "10:00 AM", "Market Closed", "STAR 01 PM", "01:00 PM", "Market Running");
        assertEquals("STAR LINE", texts.get(0));
        assertFalse(texts.contains("128 - 1"));
        // Result 128 for market 101 today: 1 + 2 + 8 = 11, last digit 1, shown as "128 - 1"; it
        // appears only after the pull reloads from the server.
        server.declareResult("101", day(0), "128", null);
        pull(R.id.starLineMarketSwipe);
        see("128 - 1");
    }

    @Test
    public void closedStarLineMarketSaysBettingOpensSoon() {
        starLine();
        // Row 0 is the 10 AM market, already closed at noon.
        tap(row(R.id.starLineMarketRecyclerView, 0, R.id.img_play_starline));
        toastSays("Betting opens soon");
        assertTrue(current() instanceof StarLineMarketActivity);
    }

    @Test
    public void activeStarLineMarketTakesASingleDigitBidThatTheServerDebits() {
        starLine();
        // Row 1 is the 01 PM market, still running at noon.
        tap(row(R.id.starLineMarketRecyclerView, 1, R.id.img_play_starline));
        assertEquals("STARLINE 01:00 PM", screenTexts().get(0));
        click(R.id.imgstarLineSingelDigite);
        type(R.id.edtSinglePoints, "20");
        click(R.id.SingleDigitetextView);
        tap(row(R.id.searchList, 7, R.id.layout_Selection));
        click(R.id.okSingleDigit);
        click(R.id.submitSingleDigite);
        waitFor(() -> view(R.id.successSingleDigiteBat).getVisibility() == View.VISIBLE);
        // The wallet starts at 5000, so 4980 means exactly the 20 points bid were debited.
        assertEquals(4980, server.walletOf("9876543210"));
    }

    @Test
    public void starLineBidAfterTheMarketTimeIsRefusedWithNoBet() {
        starLine();
        tap(row(R.id.starLineMarketRecyclerView, 1, R.id.img_play_starline));
        click(R.id.imgstarLineSinglePana);
        // The clock moves to 13:30 after the game screen is open, past the 01:00 PM market time,
        // so the refusal must happen when the bid is submitted, not when the screen opens.
        clockAt(13 * 60 + 30);
        type(R.id.edtSinglePanaPoints, "20");
        click(R.id.SinglePanaNumbertextView);
        tap(row(R.id.searchList, 0, R.id.layout_Selection));
        click(R.id.submitSinglePana);
        toastSays("No Bet");
        // The unchanged 5000 shows the server made no debit.
        assertEquals(5000, server.walletOf("9876543210"));
    }

    @Test
    public void eachStarLineGameOpensItsBettingScreenInTheStarLineBranch() {
        // Opened directly with the extras a market row would pass; the title check shows this
        // market type is presented as Jackpot.
        open(new Intent(RuntimeEnvironment.getApplication(), StarLineCategoryActivity.class).putExtra("bettingTimeStarLine", "03:00 PM")
                .putExtra("MarketId", "202").putExtra("MarketType", "starline_market_one").putExtra("statusStarLine", "Active"));
        assertEquals("PLAY JACKPOT 03:00 PM", screenTexts().get(0));
        int[] games = {R.id.imgstarLineSingelDigite, R.id.imgstarLineSinglePana, R.id.imgstarLineDoublePana, R.id.imgstarLineTriplePana};
        String[] titles = {"SINGLEDIGIT", "SINGLE PANA/BULK", "DOUBLE PANA/BULK", "TRIPLE PANA/BULK"};
        for (int i = 0; i < games.length; i++) {
            click(games[i]);
            // Read after the click, this is the betting screen's intent, so its extras are what
            // the category screen passed on.
            Intent bet = current().getIntent();
            assertTrue(current() instanceof ReplaceActivity);
            assertEquals(titles[i], screenTexts().get(0));
            assertEquals("starLineMarket", bet.getStringExtra("status"));
            assertEquals("03:00 PM", bet.getStringExtra("bettingTimeStarLine"));
            assertEquals("202", bet.getStringExtra("marketId"));
            // Back returns to the category screen so the next game button can be tapped.
            back();
        }
        // The market type is held in a static field on StarLineMarketActivity, which must still
        // hold the type passed in after these screens.
        assertEquals("starline_market_one", StarLineMarketActivity.str_markettype);
    }

    @Test
    public void starLineMarketsOpenedWithoutATypeShowTheStarLineScreen() {
        // Only the customer id is stored, and the screen is opened with no MarketType extra, so it
        // must fall back to the Star Line title.
        prefs("CustomerDetails").edit().putString("CustomerId", "1").commit();
        open(new Intent(RuntimeEnvironment.getApplication(), StarLineMarketActivity.class));
        settle();
        assertEquals("STAR LINE GAME", screenTexts().get(0));
    }

    @Test
    public void starLineRateAndBidHistoryServerErrorsCloseTheSpinnerAndSaySo() {
        starLine();
        // The stub server fails the rate request, and the test needs both the toast and a
        // dismissed spinner, so a progress dialog left showing fails it.
        server.failCall("getStarLineRate");
        click(R.id.starLineRate);
        toastSays("List Can't Fetch");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        back();
        server.failCall("getStarLineHistory");
        click(R.id.historyStarLineBid);
        click(R.id.showBidHistoryBtn);
        toastSays("Network Connection Failure");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void starLineRatesListTheTypesRates() {
        starLine();
        click(R.id.starLineRate);
        assertTrue(current() instanceof StarLineRateActivity);
        see("Star Line GAME RATE", "Single Pana", "10 - 1500", "Double Pana", "10 - 3000");
    }

    @Test
    public void todaysResultsShowEachTimesNumber() {
        server.declareResult("101", day(0), "128", null);
        starLine();
        click(R.id.starLineWinningNumberHistory);
        assertTrue(current() instanceof StarLineWinningHistoryActivity);
        List<String> texts = see("Star Line TODAY'S RESULTS", "128-1");
        // The four texts starting at "10:00 AM" are that time, its result, the next time, and
        // "***" for the 01 PM market with no result yet.
        assertEquals(Arrays.asList("10:00 AM", "128-1", "01:00 PM", "***"), texts.subList(texts.indexOf("10:00 AM"), texts.indexOf("10:00 AM") + 4));
    }

    @Test
    public void starLineBidHistoryListsTheBidsBetweenTwoDates() throws Exception {
        // The bet for market 103 is placed before the app starts, so the history query finds it
        // dated today.
        postBet("setStarLineBid", "{\"openGame\":[{\"number\":\"5\",\"amount\":\"30\"}],\"MemberId\":\"1\",\"MarketId\":\"103\","
                + "\"GameName\":\"Single Digit\",\"starline_market_type\":\"starline_market\",\"star_line_bat_time\":\"04:00 PM\"}");
        starLine();
        click(R.id.historyStarLineBid);
        assertTrue(current() instanceof StarLineTransectionHistoryAcitvity);
        // A range starting three days back includes today's bet; ending the range yesterday then
        // excludes it, and the empty-list text shows.
        pickDate(R.id.dateFrom, day(-3));
        click(R.id.showBidHistoryBtn);
        see("STAR 04 PM - Single Digit: 5", "₹30", "5", day(0));
        pickDate(R.id.dateTo, day(-1));
        click(R.id.showBidHistoryBtn);
        waitFor(() -> view(R.id.noListText).getVisibility() == View.VISIBLE);
        assertFalse(screenTexts().contains("STAR 04 PM - Single Digit: 5"));
    }

    @Test
    public void starLineChartShowsEachDaysResultsByTime() {
        // 370 gives 3 + 7 + 0 = 10, so "370-0"; market 102's 459 gives 4 + 5 + 9 = 18, so "459-8",
        // under 01:00 PM. On 06 Jan 25 only the 10 AM result exists, so its 01 PM cell shows
        // "***".
        server.declareResult("101", "2025-01-06", "370", null);
        server.declareResult("102", day(0), "459", null);
        starLine();
        click(R.id.chartStarline);
        assertTrue(current() instanceof StarLineChartActivity);
        List<String> texts = see("STARLINE CHART", "06 Jan 25 10:00 AM", "370-0", "06 Jan 25 01:00 PM", "***");
        // Chart rows are labelled "dd MMM yy time", so today's 01:00 PM result is the text
        // straight after that label.
        String today = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH).format(new Date());
        assertEquals("459-8", texts.get(texts.indexOf(today + " 01:00 PM") + 1));
    }

    @Test
    public void jackpotFromGameRateListsItsMarketsAndBackReturnsToGameRate() {
        home();
        // Entering from the drawer's game-rate page means back must land on that destination, not
        // on home.
        drawer(R.id.nav_gameRate);
        click(R.id.cardPlayJackpot);
        assertTrue(current() instanceof StarLineMarketActivity);
        see("PLAY JACKPOT", "Kolkata Game Rates", "10 - 9000", "JACKPOT 11 AM", "Market Closed", "JACKPOT 03 PM", "Market Running");
        back();
        assertTrue(current() instanceof HomePageActivity);
        assertEquals(R.id.nav_gameRate, Navigation.findNavController(current(), R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
