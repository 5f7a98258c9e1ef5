/*
 * Walks the Gali Deshawar screens from home: the market list with its countdowns and
 * pull-to-refresh, a Jodi bet through the game categories, the chart, and the two history screens.
 * It also covers the main markets' result chart page, which is built as HTML in a WebView. The
 * server's seed and declared results are changed before navigating, so each screen shows them on
 * first load. Some tests post GALI_BID straight to the API to give the histories a bid without
 * driving the bet screens.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlaren.Activity.ChartActivity;
import com.zenlaren.Activity.GaliDeshawarBidHistoryActivity;
import com.zenlaren.Activity.GaliDeshawarWinningHistoryActivity;
import com.zenlaren.Activity.GameCategoriesActivity;
import com.zenlaren.Activity.MarketChartListActivity;
import com.zenlaren.Activity.PlayGaliDeshawarActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The Gali Deshawar jobs (markets DELHI DAY 3 PM and DELHI NIGHT 11 PM, both open at 12:00) and the main
 * markets' result chart page.
 */
public class GaliChartJobsTest extends StarGaliHost {

    /**
     * A Jodi Digit bet of 10 points on 47 for market 11, DELHI DAY, posted directly by the history
     * tests.
     */
    private static final String GALI_BID = "{\"openGame\":[{\"number\":\"47\",\"amount\":\"10\"}],\"MemberId\":\"1\","
            + "\"MarketId\":\"11\",\"GameName\":\"Jodi Digit\"}";

    private void gali() {
        home();
        click(R.id.galideshwar);
        see("Gali Deshawar", "10 ka 950", "DELHI DAY");
    }

    /** DELHI DAY's play icon, then Jodi Digit: 47 for 10 points. */
    private void betJodi47() {
        gali();
        // Row 0 of the Gali list is DELHI DAY; its play icon opens the game categories for that
        // market.
        tap(row(R.id.recycleViewGaliDwshawar, 0, R.id.img_play));
        assertTrue(current() instanceof GameCategoriesActivity);
        see("DELHI DAY", "Jodi Digit");
        click(R.id.imgJodiDigit);
        type(R.id.doubledigitPoints, "10");
        click(R.id.DoubleDigiteNumbertextView);
        tap(row(R.id.searchList, 47, R.id.layout_Selection));
        click(R.id.okSingleDigit);
        // Points are typed before the pick, then OK closes the picker and submit sends the bet.
        click(R.id.submitSingleDigite);
    }

    /** The HTML that the chart screen loads into its WebView, once loaded. */
    private String chartPage() {
        // Robolectric keeps the last loadDataWithBaseURL call; once it exists, the page has been
        // built and handed to the WebView.
        waitFor(() -> shadowOf((WebView) view(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) view(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void galiListsTheDelhiMarketsAndRateFromBothHomeButtonsAndPullReloads() throws Exception {
        gali();
        // Before any result is declared, DELHI DAY shows its times and running state but no 47.
        assertFalse(see("03:00 PM", "Market Running", "DELHI NIGHT", "11:00 PM").contains("47"));
        server.declareResult("11", day(0), "4", "7");
        // counttimer is the row's private countdown, read by reflection so the test can check it
        // is stopped once its row is replaced.
        CountDownTimer countdown = ReflectionHelpers.getField(
                ((RecyclerView) view(R.id.recycleViewGaliDwshawar)).findViewHolderForAdapterPosition(0), "counttimer");
        pull(R.id.swipeRefreshLayout);
        see("47");
        // The rows of the list replaced stop their countdowns.
        assertFalse(shadowOf(countdown).hasStarted());
        countdown = ReflectionHelpers.getField(
                ((RecyclerView) view(R.id.recycleViewGaliDwshawar)).findViewHolderForAdapterPosition(0), "counttimer");
        back();
        // Leaving the list stops the countdowns of the rows it showed.
        assertFalse(shadowOf(countdown).hasStarted());
        click(R.id.roulatteGame);
        assertTrue(current() instanceof PlayGaliDeshawarActivity);
    }

    @Test
    public void galiPullThatFindsNoMarketsKeepsTheRowsShownWorking() {
        gali();
        // Empties the seed's delhiMarkets so the pull answers with no markets; the rows already
        // shown must stay and still open their market.
        JsonArray markets = server.seed().getAsJsonArray("delhiMarkets");
        while (markets.size() > 0) {
            markets.remove(0);
        }
        pull(R.id.swipeRefreshLayout);
        tap(row(R.id.recycleViewGaliDwshawar, 1, R.id.img_play));
        assertTrue(current() instanceof GameCategoriesActivity);
        see("DELHI NIGHT");
    }

    @Test
    public void activeGaliMarketTakesAJodiBetAsInTheMainMarket() {
        betJodi47();
        toastSays("Bet Confirmed Successfully");
        // 5000 − 10 points for the single Jodi number.
        assertEquals(4990, server.walletOf("9876543210"));
    }

    @Test
    public void galiBetStopsThreeMinutesBeforeTheMarketOpens() {
        // The cut-off is three minutes before the open, 11:59 AM for 12:02 PM; the refusal names
        // the open time and no points leave the wallet.
        server.market("11").addProperty("marketOpenTime", "12:02 PM");
        betJodi47();
        toastSays("Betting closed. Market opens at 12:02 PM");
        assertEquals(5000, server.walletOf("9876543210"));
    }

    @Test
    public void closedGaliMarketShakesAndSaysSo() {
        // A close time of 11:00 AM makes row 0 show Market Closed; tapping it stays on the list,
        // shows the toast and starts an animation on the card.
        server.market("11").addProperty("marketCloseTime", "11:00 AM");
        gali();
        see("Market Closed");
        View card = row(R.id.recycleViewGaliDwshawar, 0, R.id.game_list_linear_layout);
        tap(card);
        toastSays("Market is Closed");
        assertTrue(current() instanceof PlayGaliDeshawarActivity);
        assertNotNull(card.getAnimation());
    }

    @Test
    public void galiChartShowsTheMarketsResultsByDay() {
        server.declareResult("11", "2025-01-07", "2", "5");
        gali();
        tap(row(R.id.recycleViewGaliDwshawar, 0, R.id.img_graph));
        assertTrue(current() instanceof ChartActivity);
        see("25");
        // The chart lists each day's date and then its jodi, oldest first: the seeded 06 Jan
        // result 47, then 07 Jan's 2 and 5 shown as 25.
        assertEquals(Arrays.asList("GALI DESHAWAR CHART", "06 Jan 25", "47", "07 Jan 25", "25"), screenTexts());
    }

    @Test
    public void galiBidHistoryListsTheBidsBetweenTwoDates() throws Exception {
        postBet("setOpenGameDetails", GALI_BID);
        gali();
        click(R.id.historyGaliDeshawar);
        assertTrue(current() instanceof GaliDeshawarBidHistoryActivity);
        // A range from two days back to today includes the bid posted today.
        pickDate(R.id.dateFrom, day(-2));
        click(R.id.showBidHistoryBtn);
        see("DELHI DAY - Jodi Digit - OPEN: 47", "₹10", day(0));
        // Ending the range yesterday excludes today's bid, so the empty text replaces the list.
        pickDate(R.id.dateTo, day(-1));
        click(R.id.showBidHistoryBtn);
        waitFor(() -> view(R.id.txt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.bidHistoryRecycler).getVisibility());
    }

    @Test
    public void galiWinningHistoryListsTheWins() throws Exception {
        postBet("setOpenGameDetails", GALI_BID);
        server.declareResult("11", day(0), "4", "7");
        gali();
        click(R.id.galiDeshawarWinningHistory);
        assertTrue(current() instanceof GaliDeshawarWinningHistoryActivity);
        click(R.id.showBidHistoryBtn);
        // The result 4 and 7 makes jodi 47 a win; 10 points at the 10 ka 950 rate pay ₹950.
        see("GALI DESHAWAR WINNING HISTORY", "Won DELHI DAY - Jodi Digit - OPEN: 47", "₹950");
    }

    @Test
    public void marketChartPageHoldsTheResultsNewestFirst() {
        // A second result of the same day gets its own card.
        JsonObject again = new JsonObject();
        again.addProperty("marketId", "1");
        again.addProperty("date", "2025-01-07");
        again.addProperty("open", "133");
        again.addProperty("close", "");
        // Appended after the seeded 07 Jan result (459, 80, 226), it must follow that card rather
        // than merge into it.
        server.seed().getAsJsonArray("results").add(again);
        home();
        tap(row(R.id.marketListRecycler, 0, R.id.img_graph));
        assertTrue(current() instanceof MarketChartListActivity);
        String page = chartPage();
        assertTrue(page.contains("<div class='market-title'>MORNING STAR</div>"));
        int tue = page.indexOf("Tue (07 Jan 2025)</div><div class='day-data'><div class='data-left'>459</div>"
                + "<div class='data-middle'>80</div><div class='data-right'>226</div>");
        int mon = page.indexOf("Mon (06 Jan 2025)</div><div class='day-data'><div class='data-left'>128</div>"
                + "<div class='data-middle'>10</div><div class='data-right'>370</div>");
        // Newest first: the Tue card comes before the Mon card, and both must be found.
        assertTrue(tue > 0 && mon > tue);
        assertTrue(page.indexOf("Tue (07 Jan 2025)</div><div class='day-data'><div class='data-left'>133</div>") > tue);
    }

    @Test
    public void marketWithoutResultsGetsTheNoChartDataPage() {
        home();
        // Row 1 of the main market list has no results in the seed.
        tap(row(R.id.marketListRecycler, 1, R.id.img_graph));
        assertTrue(chartPage().contains("No Chart Data Available"));
    }
}
