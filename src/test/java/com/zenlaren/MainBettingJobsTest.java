/*
 * Betting tests on BettingHost, one per game type. Each test starts from game(), which reaches
 * that game's screen for MORNING STAR. A bet picks numbers or types digits, enters points and
 * submits. assertBet then checks the confirmation toast, the server wallet lowered from the seeded
 * 5000 by the total, and the bid history's count plus one formatted entry. failsThenBetsOnce makes
 * one named server call fail and then succeed, and checks a single 10-point debit. The re-creation
 * test checks each screen keeps its title and market after the system rebuilds it.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main-market betting jobs from the app's start, one a game type: home, an open market, the game's icon,
 * its screen; each bet is confirmed, debited on the server and recorded in the member's bid history. Also a bet
 * the server answers with an HTTP error, on main and Star Line markets, and a betting screen the system re-creates.
 */
public class MainBettingJobsTest extends BettingHost {

    @Test
    public void singleDigitBet() {
        game(R.id.imgSingleDigit);
        click(R.id.SingleDigitetextView);
        // Picking 5 and 7 makes two bids, so 20 points each totals 2 × 20 = 40.
        pick("5");
        pick("7");
        click(R.id.okSingleDigit);
        type(R.id.edtSinglePoints, "20");
        click(R.id.submitSingleDigite);
        assertBet(40, 2, "MORNING STAR - SingleDigit - OPEN: 7");
    }

    @Test
    public void jodiBet() {
        game(R.id.imgJodiDigit);
        click(R.id.DoubleDigiteNumbertextView);
        pick("45");
        click(R.id.okSingleDigit);
        type(R.id.doubledigitPoints, "10");
        click(R.id.submitSingleDigite);
        assertBet(10, 1, "MORNING STAR - Double Digit - OPEN: 45");
    }

    @Test
    public void singlePanaBet() {
        game(R.id.imgSinglePanna);
        click(R.id.SinglePanaNumbertextView);
        pick("123");
        click(R.id.okSingleDigit);
        type(R.id.edtSinglePanaPoints, "10");
        click(R.id.submitSinglePana);
        assertBet(10, 1, "MORNING STAR - Single Pana/Bulk - OPEN: 123");
    }

    @Test
    public void doublePanaBet() {
        game(R.id.imgDoublePanna);
        click(R.id.DoublePanaNumbertextView);
        pick("112");
        click(R.id.okSingleDigit);
        type(R.id.edtDoublePanaPoints, "10");
        click(R.id.submitDoublePana);
        assertBet(10, 1, "MORNING STAR - Double Pana/Bulk - OPEN: 112");
    }

    @Test
    public void triplePanaBet() {
        game(R.id.imgTriplePanna);
        click(R.id.TriplePanaNumbertextView);
        pick("777");
        click(R.id.okSingleDigit);
        type(R.id.edtTriplePanaPoints, "10");
        click(R.id.submitTriplePana);
        assertBet(10, 1, "MORNING STAR - Triple Pana/Bulk - OPEN: 777");
    }

    @Test
    public void halfSangamBet() {
        game(R.id.imgHalfSangam);
        type(R.id.HalfSangamOpenDigite, "4");
        type(R.id.HalfSangmaClosePana, "123");
        type(R.id.halfSangamOpenPoints, "10");
        click(R.id.submitHalfSangam);
        // Half Sangam joins the open digit and the close pana with a dash; the toolbar then shows
        // 5000 - 10 = 4990.
        assertBet(10, 1, "MORNING STAR - Half Sangam - OPEN: 4-123");
        waitFor(() -> text(R.id.wallet_balanceToolbar).equals("₹4990"));
    }

    @Test
    public void fullSangamBet() {
        game(R.id.imgFullSangam);
        type(R.id.fullSangamOpenPana, "123");
        type(R.id.fullSangmaClosePana, "456");
        type(R.id.fullSangamPoints, "10");
        click(R.id.submitFullSangam);
        assertBet(10, 1, "MORNING STAR - Full Sangam - OPEN: 123-456");
    }

    @Test
    public void spMotorBet() {
        game(R.id.imgSPMotor);
        type(R.id.edtSPMotorDigits, "1234");
        type(R.id.edtSPMotorPoints, "10");
        // The digits 1234 are expected to generate four panas, 234 among them, one bid each: 4 ×
        // 10 = 40.
        click(R.id.btnGenerateSPPannas);
        click(R.id.submitSPMotor);
        assertBet(40, 4, "MORNING STAR - SP Motor - OPEN: 234");
    }

    @Test
    public void dpMotorBet() {
        game(R.id.imgDPMotor);
        type(R.id.edtDPMotorDigits, "1234");
        type(R.id.edtDPMotorPoints, "10");
        // Twelve generated panas at 10 points each make 120, with 344 among them.
        click(R.id.btnGenerateDPPannas);
        click(R.id.submitDPMotor);
        assertBet(120, 12, "MORNING STAR - DP Motor - OPEN: 344");
    }

    @Test
    public void spDpTpBet() {
        game(R.id.imgSPDPTP);
        // With only TP checked, digit 1 is expected to give a single bid, 777.
        click(R.id.checkBoxTP);
        type(R.id.edtSPDPTPDigit, "1");
        type(R.id.edtSPDPTPPoints, "10");
        click(R.id.btnGenerateSPDPTP);
        click(R.id.submitSPDPTP);
        assertBet(10, 1, "MORNING STAR - SP DP TP - OPEN: 777");
    }

    @Test
    public void oddEvenBet() {
        game(R.id.imgOddEven);
        click(R.id.radioOdd);
        type(R.id.edtOddEvenPoints, "10");
        // Odd adds five bids, 9 among them: 5 × 10 = 50.
        click(R.id.btnAddOddEven);
        click(R.id.submitOddEven);
        assertBet(50, 5, "MORNING STAR - Odd/Even - OPEN: 9");
    }

    @Test
    public void panaFamilyBet() {
        game(R.id.imgPanaFamily);
        type(R.id.edtPanaFamilyPanna, "123");
        type(R.id.edtPanaFamilyPoints, "10");
        // The family of 123 is expected to give eight bids at 10 each, 80 in all, with 678 among
        // them.
        click(R.id.btnAddPanaFamily);
        click(R.id.submitPanaFamily);
        assertBet(80, 8, "MORNING STAR - Pana Family - OPEN: 678");
    }

    @Test
    public void numberPickerSearchesSelectsAndRemoves() {
        game(R.id.imgJodiDigit);
        // Points are typed before picking, so each picked number takes 10: two give ₹20, and
        // deleting one leaves ₹10.
        type(R.id.doubledigitPoints, "10");
        click(R.id.DoubleDigiteNumbertextView);
        type(R.id.editSearch, "4");
        settle();
        assertEquals(19, ((androidx.recyclerview.widget.RecyclerView) view(R.id.searchList)).getAdapter().getItemCount());
        pick("45");
        pick("54");
        click(R.id.okSingleDigit);
        assertEquals("₹20/-", text(R.id.openGameTotalAmount));
        click(R.id.deleteMultiList);
        assertEquals("₹10/-", text(R.id.openGameTotalAmount));
        // Either number may remain, depending on which one deleteMultiList removes.
        assertTrue(text(R.id.DoubleDigiteNumbertextView).matches("45|54"));
    }

    @Test
    public void serverErrorOnABetHidesTheSpinnerAndTheRetryBetsOnce() {
        game(R.id.imgSingleDigit);
        // Every main game posts through setOpenGameDetails, so failing that one call covers all
        // five screens; back() returns to the game list between them.
        failsThenBetsOnce("setOpenGameDetails", R.id.SingleDigitetextView, "5", R.id.edtSinglePoints, R.id.submitSingleDigite);
        back();
        click(R.id.imgJodiDigit);
        failsThenBetsOnce("setOpenGameDetails", R.id.DoubleDigiteNumbertextView, "45", R.id.doubledigitPoints, R.id.submitSingleDigite);
        back();
        click(R.id.imgSinglePanna);
        failsThenBetsOnce("setOpenGameDetails", R.id.SinglePanaNumbertextView, "123", R.id.edtSinglePanaPoints, R.id.submitSinglePana);
        back();
        click(R.id.imgDoublePanna);
        failsThenBetsOnce("setOpenGameDetails", R.id.DoublePanaNumbertextView, "112", R.id.edtDoublePanaPoints, R.id.submitDoublePana);
        back();
        click(R.id.imgTriplePanna);
        failsThenBetsOnce("setOpenGameDetails", R.id.TriplePanaNumbertextView, "777", R.id.edtTriplePanaPoints, R.id.submitTriplePana);
    }

    @Test
    public void starLineServerErrorOnABetHidesTheSpinnerAndTheRetryBetsOnce() {
        // Starts logged in as customer 1; Star Line rows are then found by their label text.
        launchAs("1");
        waitFor(() -> current().findViewById(R.id.startLineLayout) != null);
        click(R.id.startLineLayout);
        // Star Line's 10 AM market, open at 9:00.
        waitFor(() -> find(current().getWindow().getDecorView(), "STAR 10 AM") != null);
        View row = find(current().getWindow().getDecorView(), "STAR 10 AM");
        // Walks up from the label's view to the ancestor row that holds the play button.
        while (row.findViewById(R.id.img_play_starline) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_play_starline).performClick();
        waitFor(() -> current().findViewById(R.id.imgstarLineSingelDigite) != null);
        click(R.id.imgstarLineSingelDigite);
        // Star Line games post through setStarLineBid instead.
        failsThenBetsOnce("setStarLineBid", R.id.SingleDigitetextView, "5", R.id.edtSinglePoints, R.id.submitSingleDigite);
        back();
        click(R.id.imgstarLineSinglePana);
        failsThenBetsOnce("setStarLineBid", R.id.SinglePanaNumbertextView, "123", R.id.edtSinglePanaPoints, R.id.submitSinglePana);
        back();
        click(R.id.imgstarLineDoublePana);
        failsThenBetsOnce("setStarLineBid", R.id.DoublePanaNumbertextView, "112", R.id.edtDoublePanaPoints, R.id.submitDoublePana);
        back();
        click(R.id.imgstarLineTriplePana);
        failsThenBetsOnce("setStarLineBid", R.id.TriplePanaNumbertextView, "777", R.id.edtTriplePanaPoints, R.id.submitTriplePana);
    }

    @Test
    public void aBettingScreenTheSystemRecreatesKeepsItsMarket() {
        game(R.id.imgSingleDigit);
        int[] games = {R.id.imgJodiDigit, R.id.imgSinglePanna, R.id.imgTriplePanna, R.id.imgDoublePanna};
        String[] titles = {"SINGLEDIGIT", "DOUBLE DIGIT", "SINGLE PANA/BULK", "TRIPLE PANA/BULK"};
        for (int i = 0; i < games.length; i++) {
            // Each game screen is re-created and its title, the first screen text, checked before
            // moving on; the loop ends on Double Pana, which is re-created and then bet on.
            stack.peek().recreate();
            settle();
            assertEquals(titles[i], screenTexts().get(0));
            back();
            click(games[i]);
        }
        stack.peek().recreate();
        settle();
        click(R.id.DoublePanaNumbertextView);
        pick("112");
        click(R.id.okSingleDigit);
        type(R.id.edtDoublePanaPoints, "10");
        click(R.id.submitDoublePana);
        assertBet(10, 1, "MORNING STAR - Double Pana/Bulk - OPEN: 112");
    }

    /**
     * The server fails the bet with HTTP 500: the spinner goes and the failure shows; once it answers again, the
     * submit (after its 3 s) places the bet once.
     */
    private void failsThenBetsOnce(String call, int picker, String number, int points, int submit) {
        // The wallet is read first, so the check is a 10-point drop regardless of earlier bets in
        // the same test.
        int wallet = server.walletOf(MOBILE);
        click(picker);
        pick(number);
        click(R.id.okSingleDigit);
        type(points, "10");
        server.failCall(call);
        click(submit);
        // The progress dialog must be gone after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Network Connection Failure", toast());
        // failCall(null) lets every call through again.
        server.failCall(null);
        // 3000 ms of idle time passes the submit's 3 s wait; the final check allows one debit
        // only, not one for the failed try as well.
        idle(3000);
        click(submit);
        assertEquals(wallet - 10, server.walletOf(MOBILE));
    }

    /** The confirmation, the wallet on the server, and the member's bids as the app reads them. */
    private void assertBet(int total, int count, String oneBid) {
        assertEquals("Bet Confirmed Successfully", toast());
        // Every test starts from the seeded 5000, so the server wallet must be lower by exactly
        // the total.
        assertEquals(5000 - total, server.walletOf(MOBILE));
        assertEquals(count, bids().size());
        // The bid list itself is the failure message when the entry is missing.
        assertTrue(bids().toString(), bids().contains(oneBid));
    }
}
