/*
 * Exercises the wallet features end to end against the stub server, starting logged in as member
 * 9876543210 with 5000 points. Each test drives screens from the home page or drawer, then checks
 * both the screen and the server's wallet or member record, so a debit the UI shows but the server
 * lacks fails. Several tests close a screen before its request answers, to check that the request
 * is still made and the app goes on. Seeded data goes straight into the server's member object or
 * through api() before start().
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.WalletPageActivity;
import com.zenlaren.Activity.WalletReplaceActivity;
import com.zenlaren.ManagePaymentActivity.ManagePaytmActivity;

import org.junit.Test;

import java.util.List;

/**
 * The wallet jobs from the app's start: the wallet page, add funds by UPI, withdraw, transfer, wallet history,
 * bank details and the saved payment numbers.
 */
public class WalletJobsTest extends WalletHost {

    @Test
    public void walletPageListsTheTransactionsAndOpensAddFundsHistoryAndBank() throws Exception {
        start(MOBILE);
        // Tapping the toolbar balance opens the wallet page, which first shows the empty-list
        // message.
        click(R.id.wallet_balanceToolbar);
        assertTrue(current() instanceof WalletPageActivity);
        assertTrue(screenTexts().contains(string(R.string.msg_no_wallet_transactions)));
        // Wallet history closed before its (empty) list arrives: the app goes on.
        leaveBeforeTheAnswer(() -> click(R.id.layout_wallethistory));
        assertTrue(current() instanceof WalletPageActivity);
        back();
        // A 700-point withdrawal made directly through the API for member 1, so reopening the
        // wallet page must list it as processing.
        api().withdrawPointRequest("1", "700").execute();
        click(R.id.wallet_balanceToolbar);
        assertTrue(screenTexts().contains("Withdrawal request - Processing"));
        assertTrue(screenTexts().contains("₹700"));
        int[] tiles = {R.id.layout_addFunds, R.id.layout_wallethistory, R.id.layout_bank};
        String[] titles = {"ADD FUND", "WALLET HISTORY", "MANAGE BANK DETAILS"};
        // The typeId each tile passes selects what WalletReplaceActivity shows: 1 for add funds, 4
        // for history, 5 for bank, confirmed by the toolbar title.
        String[] typeIds = {"1", "4", "5"};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            assertTrue(current() instanceof WalletReplaceActivity);
            assertEquals(typeIds[i], current().getIntent().getStringExtra("typeId"));
            assertEquals(titles[i], text(R.id.toolbarTitle));
            back();
        }
    }

    @Test
    public void addFundsFromTheDrawerPaysByUpiAndCreditsTheWallet() throws Exception {
        // Installs the Google Pay package so the app finds an app for its Google Pay option.
        install("com.google.android.apps.nbu.paisa.user");
        start(MOBILE);
        drawer(R.id.nav_addFunds);
        waitFor(() -> text(R.id.txt_minamount).equals("Min amount: ₹100"));
        // The rupee sign in the typed amount must be accepted; the request still carries am=500.0.
        type(R.id.wallet_amount_add, "₹500");
        click(R.id.layoutGooglePay);
        click(R.id.addmoney);
        Uri upi = answerUpi(Activity.RESULT_OK, "SUCCESS");
        assertEquals("upi", upi.getScheme());
        assertEquals("games@okaxis", upi.getQueryParameter("pa"));
        assertEquals("Zenlaren Games", upi.getQueryParameter("pn"));
        assertEquals("500.0", upi.getQueryParameter("am"));
        assertTrue(upi.getQueryParameter("tr").startsWith("TXN"));
        // 5000 + 500 = 5500, checked on the toolbar, on the server and in the success toast.
        waitFor(() -> text(R.id.wallet_balanceToolbar).equals("₹5500"));
        assertEquals(View.VISIBLE, view(R.id.successAddmoneyCard).getVisibility());
        assertEquals(5500, server.walletOf(MOBILE));
        assertTrue(toast().contains("₹500 successfully added"));
    }

    @Test
    public void withdrawFromTheHomePageRecordsTheRequestAndDebitsTheWallet() throws Exception {
        start(MOBILE);
        click(R.id.layout_withdraw);
        assertEquals("WITHDRAW POINT", text(R.id.toolbarTitle));
        // Waiting for the minimum first ensures the screen's server data has loaded before typing.
        waitFor(() -> text(R.id.txt_minamount).equals("Minimum Withdrawal Amount ₹500"));
        type(R.id.edt_withdrawPoints, "1200");
        click(R.id.withdrawBtn);
        assertEquals("Request Successfully Send", toast());
        assertEquals(View.VISIBLE, view(R.id.parentRelativeLayout).getVisibility());
        // 5000 - 1200 = 3800: the withdrawal is debited when requested, not when paid out.
        assertEquals(3800, server.walletOf(MOBILE));
        click(R.id.succesBtnWithdraw);
        assertEquals("₹3800", text(R.id.wallet_balanceToolbar));
        // A request whose answer comes after the screen was closed is made, and the app goes on.
        click(R.id.layout_withdraw);
        type(R.id.edt_withdrawPoints, "1200");
        leaveBeforeTheAnswer(() -> view(R.id.withdrawBtn).performClick());
        // The second request still reaches the server although its screen closed first: 3800 -
        // 1200 = 2600.
        assertEquals(2600, server.walletOf(MOBILE));
    }

    @Test
    public void transferFromTheDrawerMovesThePointsToTheOtherMember() throws Exception {
        start(MOBILE);
        drawer(R.id.nav_transferFunds);
        waitFor(() -> text(R.id.txt_minamount).equals("Minimum Transfer Amount ₹100"));
        type(R.id.transferMobileEdt, OTHER);
        type(R.id.transferPonitsEdt, "300");
        click(R.id.transferPointsBtn);
        assertEquals("Points Transfer Successfully", toast());
        assertEquals(View.VISIBLE, view(R.id.parentRelativeLayoutTransnfer).getVisibility());
        // The sender drops 5000 - 300 = 4700 and OTHER rises from 1000 to 1300.
        assertEquals(4700, server.walletOf(MOBILE));
        assertEquals(1300, server.walletOf(OTHER));
        drawer(R.id.nav_home);
        assertEquals("₹4700", text(R.id.wallet_balanceToolbar));
        drawer(R.id.nav_transferFunds);
        type(R.id.transferMobileEdt, OTHER);
        type(R.id.transferPonitsEdt, "300");
        leaveBeforeTheAnswer(() -> view(R.id.transferPointsBtn).performClick());
        // The second transfer also lands after its screen closed: 4700 - 300 = 4400.
        assertEquals(4400, server.walletOf(MOBILE));
    }

    @Test
    public void walletHistoryShowsEveryMovementNewestFirst() throws Exception {
        // A real transaction id is fetched first so the deposit can be recorded with it; the three
        // movements are then made in the order deposit, withdrawal, transfer.
        String txn = api().getTransectionId("1").execute().body().getTransection_id();
        api().addMoneyInfo("1", "200", txn, "Google Pay", "txnId=U1&Status=SUCCESS&txnRef=" + txn, "U1").execute();
        api().withdrawPointRequest("1", "600").execute();
        api().moneyTransfer("1", OTHER, "100").execute();
        start(MOBILE);
        drawer(R.id.nav_wallet_history);
        List<String> texts = screenTexts();
        int transfer = texts.indexOf("Transferred to " + OTHER);
        int withdrawal = texts.indexOf("Withdrawal request - Processing");
        int deposit = texts.indexOf("Deposit via Google Pay");
        // Newest first puts the transfer (made last) above the withdrawal, and that above the
        // deposit; the text list is the failure message.
        assertTrue(texts.toString(), transfer >= 0 && transfer < withdrawal && withdrawal < deposit);
    }

    @Test
    public void bankDetailsFromTheDrawerAreFilledAndSaved() throws Exception {
        // This is the server's live record: fields added here are what the form loads, and the
        // save writes back into it.
        JsonObject member = server.member(MOBILE);
        member.addProperty("accountHolderName", "Demo Player");
        member.addProperty("accountNum", "123456789012");
        member.addProperty("ifscCode", "BANK0001234");
        member.addProperty("bankName", "Example Bank");
        member.addProperty("branchName", "Old Branch");
        start(MOBILE);
        drawer(R.id.nav_manageBank);
        waitFor(() -> text(R.id.edt_ConfirmAccountNumber).equals("123456789012"));
        assertEquals("Demo Player", text(R.id.edt_HolderName));
        assertEquals("BANK0001234", text(R.id.edt_IFSCCode));
        type(R.id.edt_BranchAddress, "New Branch");
        click(R.id.btnSave);
        assertEquals("Bank Account Details Updated Successfully", toast());
        assertEquals("New Branch", member.get("branchName").getAsString());
        // bankName stays unchanged, showing the save sends the form's unedited fields as well.
        assertEquals("Example Bank", member.get("bankName").getAsString());

        // A second visit fills its own form; the first visit's form is left as it was.
        EditText first = (EditText) view(R.id.edt_HolderName);
        drawer(R.id.nav_home);
        member.addProperty("accountHolderName", "Demo Player Two");
        drawer(R.id.nav_manageBank);
        waitFor(() -> text(R.id.edt_HolderName).equals("Demo Player Two"));
        assertEquals("Demo Player", first.getText().toString());
        // A save whose answer comes after the form was closed is made, and the app goes on.
        type(R.id.edt_BranchAddress, "Later Branch");
        leaveBeforeTheAnswer(() -> view(R.id.btnSave).performClick());
        assertEquals("Later Branch", member.get("branchName").getAsString());
    }

    @Test
    public void addFundsAndWithdrawShowTheirNotesOnlyWhileOnScreen() throws Exception {
        start(MOBILE);
        for (int tile : new int[]{R.id.btnAddPoint, R.id.layout_withdraw}) {
            click(tile);
            TextView note = (TextView) view(R.id.notificationText);
            String shown = note.getText().toString();
            // stack.peek() is the controller of the top screen; stopped for 20 seconds, the note
            // must stay frozen, and after restart and resume, 4 seconds must change it.
            stack.peek().pause().stop();
            idle(20000);
            assertEquals(shown, note.getText().toString());
            stack.peek().restart().resume();
            idle(4000);
            assertNotEquals(shown, note.getText().toString());
            back();
        }
    }

    @Test
    public void paytmGooglePayAndPhonePeNumbersShowAndSave() throws Exception {
        String[] fields = {"paytmNum", "googlePayNum", "phonePayNum"};
        int[][] ids = {{R.id.txtManagePaytm, R.id.paytmEdit, R.id.paytmSaveBtn},
                {R.id.txtManageGooglePay, R.id.googlePayEdit, R.id.googlePaySaveBtn},
                {R.id.txtManagePhonePe, R.id.phonePeEdit, R.id.phonePeSaveBtn}};
        for (int i = 0; i < fields.length; i++) {
            // Seeds 9000000010, 9000000011 and 9000000012 for Paytm, Google Pay and PhonePe, so
            // each screen must load its own number.
            server.member(MOBILE).addProperty(fields[i], "900000001" + i);
        }
        start(MOBILE);
        drawer(R.id.nav_managePayment);
        for (int i = 0; i < fields.length; i++) {
            int edit = ids[i][1];
            String saved = "900000001" + i;
            click(ids[i][0]);
            assertTrue(current() instanceof ManagePaytmActivity);
            // edit and saved are effectively final copies, so the lambda can read them.
            waitFor(() -> text(edit).equals(saved));
            type(edit, "811111111" + i);
            click(ids[i][2]);
            assertEquals("Number saved", toast());
            // Saving returns to the home page, where the next payment option is tapped.
            assertTrue(current() instanceof HomePageActivity);
            assertEquals("811111111" + i, server.member(MOBILE).get(fields[i]).getAsString());
        }
    }
}
