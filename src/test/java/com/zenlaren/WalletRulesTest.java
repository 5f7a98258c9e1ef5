/*
 * Drives the wallet screens through refused deposits, withdrawals, transfers and payment-detail
 * saves, then reads the StubServer's in-memory records to show that no refusal changed a balance
 * or a saved detail. Each test starts a member session and waits for the admin limits to show on
 * screen before typing amounts. Some tests change server state partway through, such as the
 * withdrawal switch or a member's transfer status, and then reopen the screen before checking the
 * result.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenlaren.Activity.HomePageActivity;

import org.junit.Test;

/**
 * The rules the wallet jobs rest on: deposit limits and the UPI answer, withdrawal and transfer refusals, and
 * the checks before bank details and payment numbers are sent. Nothing refused moves any points.
 */
public class WalletRulesTest extends WalletHost {

    @Test
    public void addFundsKeepsToTheAdminLimitsAndNeedsAnInstalledApp() throws Exception {
        start(MOBILE);
        click(R.id.btnAddPoint);
        // The amounts typed below are checked against a ₹100 minimum, so the test waits until that
        // label is on screen before typing.
        waitFor(() -> text(R.id.txt_minamount).equals("Min amount: ₹100"));
        // 99 is one below the ₹100 minimum and 50001 is one above the ₹50000 maximum, so each
        // refusal sits right at a limit.
        type(R.id.wallet_amount_add, "99");
        click(R.id.addmoney);
        assertEquals(string(R.string.error_min_deposit, 100), toast());
        type(R.id.wallet_amount_add, "50001");
        click(R.id.addmoney);
        assertEquals(string(R.string.error_max_deposit, 50000), toast());
        // The quick ₹1000 amount is inside both limits, so the next two refusals come only from
        // the choice of payment app.
        click(R.id.quick_1000);
        click(R.id.addmoney);
        assertEquals(string(R.string.error_select_payment_app), toast());
        click(R.id.layoutPhonepe);
        click(R.id.addmoney);
        assertEquals(string(R.string.error_app_not_installed, "PhonePe"), toast());
        // 5000 is the starting balance this test expects for MOBILE, so an unchanged value shows
        // that no refused step credited anything.
        assertEquals(5000, server.walletOf(MOBILE));
    }

    @Test
    public void failedOrCancelledUpiPaymentsCreditNothing() throws Exception {
        start(MOBILE);
        click(R.id.btnAddPoint);
        waitFor(() -> text(R.id.txt_minamount).equals("Min amount: ₹100"));
        click(R.id.quick_1000);
        click(R.id.layoutOtherUpi);
        click(R.id.addmoney);
        // answerUpi hands back the Uri the app launched. By the UPI deep-link scheme its pa
        // parameter is the payee address.
        Uri upi = answerUpi(Activity.RESULT_OK, "FAILURE");
        assertEquals("games@upi", upi.getQueryParameter("pa"));
        assertEquals("Payment Failed or Cancelled", toast());
        click(R.id.addmoney);
        // The second attempt is answered as cancelled and carries no response data.
        answerUpi(Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.payment_cancelled), toast());
        // After both failures the add-funds form must still be shown and the success card hidden.
        assertEquals(View.VISIBLE, view(R.id.layout_addFunds).getVisibility());
        assertEquals(View.GONE, view(R.id.successAddmoneyCard).getVisibility());
        assertEquals(5000, server.walletOf(MOBILE));
    }

    @Test
    public void withdrawalIsRefusedWhenDisabledOutsideTheLimitsOrAboveTheWallet() throws Exception {
        // The server reads this flag with getAsBoolean, so the string "false" closes withdrawals.
        server.setSetting("admin", "iswithdrwaltenable", "false");
        start(OTHER);
        drawer(R.id.nav_withdrawFunds);
        waitFor(() -> text(R.id.txt_minamount).equals("Minimum Withdrawal Amount ₹500"));
        type(R.id.edt_withdrawPoints, "600");
        click(R.id.withdrawBtn);
        assertEquals("You can not withdrawal this time.Please try on withdrawal time", toast());
        server.setSetting("admin", "iswithdrwaltenable", "true");
        // The screen is left through home and opened again after the switch is turned back on.
        drawer(R.id.nav_home);
        drawer(R.id.nav_withdrawFunds);
        type(R.id.edt_withdrawPoints, "499");
        click(R.id.withdrawBtn);
        assertEquals("Minimum Withdrawal points 500", error(R.id.edt_withdrawPoints));
        type(R.id.edt_withdrawPoints, "50001");
        click(R.id.withdrawBtn);
        assertEquals("Maximum Withdrawal points 50000", error(R.id.edt_withdrawPoints));
        // 99999999999 does not fit in an int, yet the expected error is still the maximum one.
        type(R.id.edt_withdrawPoints, "99999999999");
        click(R.id.withdrawBtn);
        assertEquals("Maximum Withdrawal points 50000", error(R.id.edt_withdrawPoints));
        // 1001 is inside the limits but one above OTHER's 1000 balance, so only the balance check
        // refuses it.
        type(R.id.edt_withdrawPoints, "1001");
        click(R.id.withdrawBtn);
        assertEquals("Insufficient wallet balance. Available: ₹1000", toast());
        assertEquals(View.GONE, view(R.id.parentRelativeLayout).getVisibility());
        assertEquals(1000, server.walletOf(OTHER));
    }

    @Test
    public void transferNeedsAnActiveStatusARegisteredMobileAndPointsWithinTheLimits() throws Exception {
        start(MOBILE);
        drawer(R.id.nav_transferFunds);
        waitFor(() -> text(R.id.txt_minamount).equals("Minimum Transfer Amount ₹100"));
        // A nine-digit number must be refused before any server lookup.
        type(R.id.transferMobileEdt, "987654321");
        type(R.id.transferPonitsEdt, "500");
        click(R.id.transferPointsBtn);
        assertEquals("Enter valid phone number", toast());
        // Ten digits but not a member's mobile.
        type(R.id.transferMobileEdt, "9000000099");
        click(R.id.transferPointsBtn);
        assertEquals("Mobile number is not registered", toast());
        type(R.id.transferMobileEdt, OTHER);
        type(R.id.transferPonitsEdt, "99");
        click(R.id.transferPointsBtn);
        assertEquals("Minimum Transfer Amount is ₹100", toast());
        type(R.id.transferPonitsEdt, "10001");
        click(R.id.transferPointsBtn);
        assertEquals("Maximum Transfer Amount is ₹10000", toast());
        // The overflowing amount must give the same maximum message.
        type(R.id.transferPonitsEdt, "99999999999");
        click(R.id.transferPointsBtn);
        assertEquals("Maximum Transfer Amount is ₹10000", toast());
        // member() returns the live record, so this write changes the server's state directly. The
        // test then waits on HomePageActivity.transferstatus to know the app has read the new
        // value.
        server.member(MOBILE).addProperty("member_transferstatus", "Inactive");
        drawer(R.id.nav_home);
        waitFor(() -> "Inactive".equals(HomePageActivity.transferstatus));
        drawer(R.id.nav_transferFunds);
        type(R.id.transferMobileEdt, OTHER);
        type(R.id.transferPonitsEdt, "500");
        click(R.id.transferPointsBtn);
        // startsWith is used because the expected message goes on after this prefix.
        assertTrue(toast().startsWith("You transfer has been deactivated"));
        assertEquals(5000, server.walletOf(MOBILE));
        assertEquals(1000, server.walletOf(OTHER));
    }

    @Test
    public void bankDetailsAndPaymentNumbersAreCheckedBeforeSaving() throws Exception {
        start(MOBILE);
        click(R.id.wallet_balanceToolbar);
        click(R.id.layout_bank);
        type(R.id.edt_HolderName, "Demo Player");
        // Nine digits are refused as an account number.
        type(R.id.edt_AccountNumber, "123456789");
        click(R.id.btnSave);
        assertEquals("Enter Valid Account Number", toast());
        type(R.id.edt_AccountNumber, "123456789012");
        // The confirmation differs from the account number only in its last digit.
        type(R.id.edt_ConfirmAccountNumber, "123456789013");
        type(R.id.edt_IFSCCode, "BANK0001234");
        type(R.id.edt_BankName, "Example Bank");
        type(R.id.edt_BranchAddress, "Branch");
        click(R.id.btnSave);
        assertEquals("Account Num And Confirm Account Num Can't Match", toast());
        // Two back presses return from the bank screen before the drawer is used.
        for (int i = 0; i < 2; i++) {
            back();
        }
        drawer(R.id.nav_managePayment);
        click(R.id.txtManagePaytm);
        // A nine-digit number is refused as a payment number.
        type(R.id.paytmEdit, "900000001");
        click(R.id.paytmSaveBtn);
        assertEquals("Enter Valid Phone Number", toast());
        // fill() gives members without these fields an empty value, so empty strings show that
        // neither save reached the server.
        JsonObject member = server.member(MOBILE);
        assertEquals("", member.get("accountNum").getAsString());
        assertEquals("", member.get("paytmNum").getAsString());
    }
}
