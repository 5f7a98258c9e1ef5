/*
 * Drives the MORNING STAR game screens through the app and checks each refusal a bet can meet, and
 * the bets that still go through. Each check reads the toast or field error first, then the
 * server's wallet and bid list. Every test logs in as member 1, whose wallet starts at 5000, at
 * 09:00 unless it moves the clock, and reaches its screen through game(). submit() waits out the
 * screen's three-second lock before each tap, which is what lets one test submit several times in
 * a row. The retry helpers change the server's seed between two submits of the same screen,
 * turning a refusal into a success.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import java.util.Collections;

/**
 * The rules the main-market bets rest on: the cut-off per session, missing input, the admin limits, the wallet,
 * the member's betting status and a market the server has closed; a bet the server refuses, and screens the system
 * recreates.
 */
public class BettingBranchesTest extends BettingHost {

    @Test
    public void openSessionClosesThreeMinutesBeforeTheOpenTimeCloseSessionStillBets() {
        // 598 minutes is 09:58, inside the three minutes before the 10:00 AM open, so the Open
        // session is past its cut-off while the Close session is not.
        clockAt(9 * 60 + 58);
        singleDigit("5", "10");
        assertEquals("Open betting closed. Market opens at 10:00 AM", submit(R.id.submitSingleDigite));
        // The same number and points are kept; only the session changes, and the bid's title then
        // records CLOSE.
        click(R.id.radioBtnCloseSingleDigite);
        assertEquals("Bet Confirmed Successfully", submit(R.id.submitSingleDigite));
        assertEquals(Collections.singletonList("MORNING STAR - SingleDigit - CLOSE: 5"), bids());
    }

    @Test
    public void pickedNumbersScreenRefusesMissingInputAndPointsOutOfLimits() {
        game(R.id.imgSingleDigit);
        assertEquals("Please select number for betting", submit(R.id.submitSingleDigite));
        click(R.id.SingleDigitetextView);
        pick("5");
        click(R.id.okSingleDigit);
        // With a number picked but no points, the refusal is an error on the points field rather
        // than a toast, so the value submit returns is ignored here.
        submit(R.id.submitSingleDigite);
        assertEquals("Please enter amount", ((EditText) view(R.id.edtSinglePoints)).getError().toString());
        type(R.id.edtSinglePoints, "5");
        // The checks come in this order: below 10, above 10000, then the wallet; 10001 breaks only
        // the maximum, and 5001 breaks only the wallet.
        assertEquals("Minimum betting amount is 10", submit(R.id.submitSingleDigite));
        type(R.id.edtSinglePoints, "10001");
        assertEquals("maximum betting amount is 10000", submit(R.id.submitSingleDigite));
        type(R.id.edtSinglePoints, "5001");
        assertEquals("Insufficient Amount Wallet", submit(R.id.submitSingleDigite));
        // Every refusal comes before anything is sent, so the seeded 5000 is untouched and no bid
        // exists.
        assertEquals(5000, server.walletOf(MOBILE));
        assertTrue(bids().isEmpty());
    }

    @Test
    public void generatedListScreenRefusesPointsOutOfLimitsAndAboveTheWallet() {
        game(R.id.imgSPMotor);
        type(R.id.edtSPMotorDigits, "1234");
        // On this screen the limits are checked when the list is generated, on the points field,
        // and the maximum message starts with a capital M, unlike the picked-numbers screen.
        type(R.id.edtSPMotorPoints, "5");
        click(R.id.btnGenerateSPPannas);
        assertEquals("Minimum betting amount is 10", ((EditText) view(R.id.edtSPMotorPoints)).getError().toString());
        type(R.id.edtSPMotorPoints, "10001");
        click(R.id.btnGenerateSPPannas);
        assertEquals("Maximum betting amount is 10000", ((EditText) view(R.id.edtSPMotorPoints)).getError().toString());
        // The digits 1234 generate four pannas (40 points at 10 each in a later test), so 1500
        // each makes 6000, above the 5000 wallet; that refusal comes only at submit.
        type(R.id.edtSPMotorPoints, "1500");
        click(R.id.btnGenerateSPPannas);
        assertEquals("Insufficient wallet balance", submit(R.id.submitSPMotor));
        assertEquals(5000, server.walletOf(MOBILE));
    }

    @Test
    public void deactivatedBettingIsRefusedOnBothKindsOfScreen() {
        // Each kind of screen words the deactivation differently, and neither of them sends the
        // bet.
        server.member(MOBILE).addProperty("member_bettingstatus", "Inactive");
        singleDigit("5", "10");
        assertEquals("You Betting has been deactivated.Please Contact Admin to reactivate your Betting",
                submit(R.id.submitSingleDigite));
        back();
        click(R.id.imgOddEven);
        click(R.id.radioOdd);
        type(R.id.edtOddEvenPoints, "10");
        click(R.id.btnAddOddEven);
        assertEquals("Your betting has been deactivated. Please contact admin to reactivate", submit(R.id.submitOddEven));
        assertTrue(bids().isEmpty());
    }

    /** The server closes the market after the screen opened; once it reopens, the retry sends each number once. */
    @Test
    public void marketClosedByTheServerIsRefusedAndTheRetrySendsEachNumberOnce() {
        game(R.id.imgDoublePanna);
        retryAfterClosed(R.id.DoublePanaNumbertextView, "112", R.id.edtDoublePanaPoints, R.id.submitDoublePana);
        back();
        click(R.id.imgTriplePanna);
        retryAfterClosed(R.id.TriplePanaNumbertextView, "777", R.id.edtTriplePanaPoints, R.id.submitTriplePana);
        // Two numbers at 10 points make 5000 − 20 = 4980, and two bids rather than four show that
        // the refused attempt left nothing for the retry to send twice.
        assertEquals(4980, server.walletOf(MOBILE));
        assertEquals(2, bids().size());
    }

    /** The server refuses a listed bet (betting deactivated meanwhile); once reactivated, the same list is sent. */
    @Test
    public void generatedListScreensLetARefusedBetBeSentAgain() {
        game(R.id.imgDPMotor);
        retryAfterRefused(R.id.edtDPMotorDigits, "1234", R.id.edtDPMotorPoints, R.id.btnGenerateDPPannas, R.id.submitDPMotor);
        back();
        click(R.id.imgSPMotor);
        retryAfterRefused(R.id.edtSPMotorDigits, "1234", R.id.edtSPMotorPoints, R.id.btnGenerateSPPannas, R.id.submitSPMotor);
        back();
        click(R.id.imgSPDPTP);
        click(R.id.checkBoxTP);
        retryAfterRefused(R.id.edtSPDPTPDigit, "1", R.id.edtSPDPTPPoints, R.id.btnGenerateSPDPTP, R.id.submitSPDPTP);
        // DP Motor from 1234 gives twelve pannas (120), SP Motor four (40), and TP from 1 one
        // (10); each list is charged once, though each was submitted twice.
        assertEquals(5000 - 120 - 40 - 10, server.walletOf(MOBILE));
    }

    /** A rotation while the bet is on its way: the bet is placed once and the screen comes back for the market. */
    @Test
    public void generatedListScreenIsRecreatedWhileItsBetIsSent() {
        game(R.id.imgDPMotor);
        type(R.id.edtDPMotorDigits, "1234");
        type(R.id.edtDPMotorPoints, "10");
        click(R.id.btnGenerateDPPannas);
        // Tapped directly rather than through submit(), so the request is still pending when the
        // activity is recreated.
        view(R.id.submitDPMotor).performClick();
        stack.peek().recreate();
        settle();
        // 5000 − 120 for the twelve DP pannas: the bet reached the server exactly once despite the
        // recreation.
        assertEquals(4880, server.walletOf(MOBILE));
        // The rebuilt screen must still bet on MORNING STAR; 556 is one of the pannas generated
        // from 5678.
        type(R.id.edtDPMotorDigits, "5678");
        type(R.id.edtDPMotorPoints, "10");
        click(R.id.btnGenerateDPPannas);
        assertEquals("Bet Confirmed Successfully", submit(R.id.submitDPMotor));
        assertTrue(bids().contains("MORNING STAR - DP Motor - OPEN: 556"));
    }

    /** The game tabs rebuilt after a rotation open the games for the same market. */
    @Test
    public void gameTabsKeepTheMarketWhenRecreated() {
        game(R.id.imgOddEven);
        back();
        // Recreates the game tabs screen the member returned to after leaving Odd/Even.
        stack.peek().recreate();
        // The icons appear only once the recreated tabs are laid out again.
        waitFor(() -> current().findViewById(R.id.imgOddEven) != null);
        click(R.id.imgOddEven);
        click(R.id.radioOdd);
        type(R.id.edtOddEvenPoints, "10");
        click(R.id.btnAddOddEven);
        assertEquals("Bet Confirmed Successfully", submit(R.id.submitOddEven));
        assertTrue(bids().contains("MORNING STAR - Odd/Even - OPEN: 9"));
    }

    private void retryAfterRefused(int digits, String entered, int points, int generate, int submit) {
        type(digits, entered);
        type(points, "10");
        click(generate);
        server.member(MOBILE).addProperty("member_bettingstatus", "Inactive");
        // The server's refusal of a listed bet reaches the member as this toast, and the list
        // stays on screen for the second submit.
        assertEquals("Network Connection Failure", submit(submit));
        server.member(MOBILE).addProperty("member_bettingstatus", "Active");
        assertEquals("Bet Confirmed Successfully", submit(submit));
    }

    private void retryAfterClosed(int picker, String number, int points, int submit) {
        click(picker);
        pick(number);
        click(R.id.okSingleDigit);
        type(points, "10");
        // With the clock at 09:00 and the open time moved back to 08:00 AM, the Open session is
        // over; the screen already holds the number, so it is the server that refuses.
        server.market("1").addProperty("marketOpenTime", "08:00 AM");
        assertEquals("Market Betting closed", submit(submit));
        server.market("1").addProperty("marketOpenTime", "10:00 AM");
        assertEquals("Bet Confirmed Successfully", submit(submit));
    }

    private void singleDigit(String number, String points) {
        game(R.id.imgSingleDigit);
        click(R.id.SingleDigitetextView);
        pick(number);
        click(R.id.okSingleDigit);
        type(R.id.edtSinglePoints, points);
    }

    /** Taps submit once the screen has re-enabled it (3 s after a tap) and gives the toast shown. */
    private String submit(int id) {
        // Without this wait, a tap soon after the previous one finds the button still disabled.
        idle(3000);
        click(id);
        return toast();
    }
}
