/*
 * Each test drives the screens through AccountHost steps and then checks three things: what the
 * screen shows (field errors, toasts, texts), what the stub server holds for the member, and what
 * CustomerDetails keeps. The stub's seeded members are shared across the tests. Member id 1 is the
 * mobile whose password the change test alters, and id 2 is the one the good-login test uses; both
 * start with the same password.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.LoginActivity;
import com.zenlaren.Activity.ReplaceActivity;
import com.zenlaren.Fragments.RegistrationFragment;
import com.zenlaren.Utils.LocaleHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, login, forgotten and changed passwords and logout, from the app's start against the stub server. */
public class AccountJobsTest extends AccountHost {

    @Test
    public void registrationChecksTheFormCreatesTheAccountWelcomesAndOpensHomeInTheChosenLanguage() {
        // launch follows the splash to whatever activity it opens, which on a fresh install is
        // RegistrationFragment.
        assertTrue(launch() instanceof RegistrationFragment);
        // The splash's dynamic-link lookup failed as on a phone without Play services; its failure branch ran.
        assertFalse(prefs("ReferAppData").getBoolean("isReferal", true));
        // The form checks one thing per tap, in order: the name, then the phone, then the phone's
        // length by toast, then the password's length by field error.
        click(R.id.sendOtpRegistration);
        assertEquals(str(R.string.error_enter_name), error(R.id.nameRegistration).toString());
        type(R.id.nameRegistration, "Asha Rao");
        click(R.id.sendOtpRegistration);
        assertEquals(str(R.string.error_enter_phone), error(R.id.phone_num_registration).toString());
        // Nine digits pass the empty check but not the length check, which answers with a toast
        // instead of a field error.
        type(R.id.phone_num_registration, "912345678");
        type(R.id.pass_registration, "secret1");
        click(R.id.sendOtpRegistration);
        assertEquals(str(R.string.error_valid_phone), toast());
        type(R.id.phone_num_registration, "9123456780");
        type(R.id.pass_registration, "abc");
        click(R.id.sendOtpRegistration);
        assertEquals(str(R.string.error_password_limit), error(R.id.pass_registration).toString());
        // None of the refused taps created a member on the server.
        assertNull(server.member("9123456780"));

        type(R.id.pass_registration, "secret1");
        click(R.id.sendOtpRegistration);
        // Registration answers asynchronously, so the wait is on the welcome dialog's text.
        waitFor(() -> screenTexts().contains("Play safely and responsibly."));
        assertTrue(screenTexts().contains("Welcome"));
        assertEquals("secret1", server.member("9123456780").get("password").getAsString());
        // The customer id stored on the device is the one the server assigned.
        assertEquals(server.member("9123456780").get("memberId").getAsString(), prefs("CustomerDetails").getString("CustomerId", ""));
        assertEquals("Active", prefs("CustomerDetails").getString("CustomerStatus", ""));

        click(R.id.btnWelcomeOk);
        // The sixth row of the language dialog is the one stored as "ta"; applying it opens the
        // home page.
        Activity home = chooseLanguage(5);
        assertTrue(home instanceof HomePageActivity);
        assertEquals("ta", LocaleHelper.getLanguage(home));
        // The home page's texts appear in the chosen language.
        waitFor(() -> screenTexts().contains("ஸ்டார் லைன் விளையாடு"));
    }

    @Test
    public void registrationOfARegisteredMobileShowsTheServersMessage() {
        // Opens registration directly with the typeId extra set, without going through launch.
        open(new Intent(RuntimeEnvironment.getApplication(), RegistrationFragment.class).putExtra("typeId", "1"));
        type(R.id.nameRegistration, "Someone Else");
        type(R.id.phone_num_registration, "9876543210");
        type(R.id.pass_registration, "secret1");
        click(R.id.sendOtpRegistration);
        // The server's message is shown as it came.
        waitFor(() -> "Mobile number already exists".equals(toast()));
        assertEquals("123456", server.member("9876543210").get("password").getAsString());
        // A refused registration stores no customer id.
        assertEquals("", prefs("CustomerDetails").getString("CustomerId", ""));
    }

    @Test
    public void loginRefusesAnIncompleteFormWithItsMessagesAndNoRequest() {
        assertTrue(start(null) instanceof LoginActivity);
        // An empty form stops at the phone field.
        click(R.id.loginBtn);
        assertEquals(str(R.string.error_enter_phone), error(R.id.phone_num_login).toString());
        login("987654321", "123456");
        assertEquals(str(R.string.error_valid_phone), toast());
        // Reset so that the assertNull below proves the empty-password tap showed no toast.
        ShadowToast.reset();
        login("9876543210", "");
        assertEquals(str(R.string.error_enter_password), error(R.id.password_login).toString());
        assertNull(toast());
        assertTrue(current() instanceof LoginActivity);
    }

    @Test
    public void loginWithAGoodPairStoresTheMemberMarksItOnlineAndOpensHome() {
        start(null);
        login("9876543211", "123456");
        assertTrue(waitFor(() -> current() instanceof HomePageActivity) instanceof HomePageActivity);
        assertEquals(str(R.string.login_success), toast());
        // This member's id on the stub is 2.
        assertEquals("2", prefs("CustomerDetails").getString("CustomerId", ""));
        waitFor(() -> "Online".equals(server.member("9876543211").get("loginStatus").getAsString()));
    }

    @Test
    public void loginShowsTheServersRefusalsForAWrongPairAndASuspendedMember() {
        start(null);
        // A wrong password and then a suspended status are both refused on the same screen; the
        // status is changed on the stub between the two attempts.
        login("9876543210", "wrong1");
        waitFor(() -> str(R.string.error_invalid_details).equals(toast()));
        server.setMemberStatus("9876543210", "suspended");
        login("9876543210", "123456");
        waitFor(() -> str(R.string.account_suspended).equals(toast()));
        assertTrue(current() instanceof LoginActivity);
        // Neither refusal stores a customer id.
        assertEquals("", prefs("CustomerDetails").getString("CustomerId", ""));
    }

    @Test
    public void loginShowsAdminContactsTogglesThePasswordAndAsksBeforeLeaving() {
        start(null);
        // The admin contacts arrive from the server, so the test waits for one of them before
        // checking the rest.
        waitFor(() -> screenTexts().contains("919000000002"));
        assertTrue(screenTexts().containsAll(java.util.Arrays.asList("Games 9000000001", "Email: support@appserver.example", "9000000001")));
        EditText password = (EditText) view(R.id.password_login);
        // The toggle alternates: the first tap shows the password and the second hides it again.
        view(R.id.checkPassowrd).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view(R.id.checkPassowrd).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Uses performClick and a direct read of the next started activity instead of click,
        // because click's settle would open or drop that intent while it follows activities.
        view(R.id.imgLoginWhatsapp).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://api.whatsapp.com/send?phone=919000000002", chat.getDataString());

        // Back asks before leaving, and confirming starts a home-category intent.
        current().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(screenTexts().contains(str(R.string.exit_alert_message)));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the main looper is run, for the same reason as with the chat intent above.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownMobileAndResetsARegisteredOneWithTheSentCode() throws Exception {
        start(null);
        assertTrue(click(R.id.forgatePasswordTextView) instanceof ReplaceActivity);
        type(R.id.forgate_pass_mobile, "9999999999");
        click(R.id.sendOtp);
        waitFor(() -> "This phone number is not registered".equals(toast()));
        type(R.id.forgate_pass_mobile, "9876543211");
        click(R.id.sendOtp);
        // Once a code is sent, both the new-password fields and the OTP field are shown.
        waitFor(() -> view(R.id.layoutRePassword).isShown() && view(R.id.forgatePinOtp).isShown());
        type(R.id.forgatePassEdit, "fresh77");
        type(R.id.confirmPasswordEdit, "fresh77");
        // With the OTP field still empty, the server answers Invalid OTP and the password stays as
        // it was.
        click(R.id.verifyOtp);
        waitFor(() -> "Invalid OTP".equals(toast()));
        assertEquals("123456", server.member("9876543211").get("password").getAsString());
        // otpSentTo gives the code the stub recorded for that mobile.
        type(R.id.forgatePinOtp, server.otpSentTo("9876543211"));
        click(R.id.verifyOtp);
        assertTrue(waitFor(() -> current() instanceof LoginActivity) instanceof LoginActivity);
        assertEquals("Password reset successfully", toast());
        // Fresh login screens prove that the old password no longer works and the new one does.
        assertFalse(logsIn("9876543211", "123456"));
        assertTrue(logsIn("9876543211", "fresh77"));

        // A reset whose answer comes after its screen was closed is made, and the app goes on.
        open(new Intent(RuntimeEnvironment.getApplication(), ReplaceActivity.class).putExtra("typeId", "2"));
        type(R.id.forgate_pass_mobile, "9876543211");
        click(R.id.sendOtp);
        waitFor(() -> view(R.id.forgatePinOtp).isShown());
        type(R.id.forgatePinOtp, server.otpSentTo("9876543211"));
        type(R.id.forgatePassEdit, "later88");
        type(R.id.confirmPasswordEdit, "later88");
        leaveBeforeTheAnswer(() -> view(R.id.verifyOtp).performClick());
        // The password is checked after leaveBeforeTheAnswer has drained the late answer, so the
        // stub's record is final.
        assertEquals("later88", server.member("9876543211").get("password").getAsString());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndKeepsTheNewOne() throws Exception {
        // Member 1 starts logged in, and the first attempt uses a wrong old password.
        start("1");
        drawer(R.id.nav_changePassword);
        type(R.id.edt_OldPassword, "654321");
        type(R.id.edt_NewPassword, "better9");
        type(R.id.edt_ConfirmNewPassword, "better9");
        click(R.id.btnAddPoints);
        waitFor(() -> "Old password does not match".equals(toast()));
        type(R.id.edt_OldPassword, "123456");
        click(R.id.btnAddPoints);
        waitFor(() -> "Password change successfully".equals(toast()));
        assertEquals("better9", server.member("9876543210").get("password").getAsString());

        // A change whose answer comes after its screen was closed is made, and the app goes on.
        drawer(R.id.nav_changePassword);
        type(R.id.edt_OldPassword, "better9");
        type(R.id.edt_NewPassword, "later88");
        type(R.id.edt_ConfirmNewPassword, "later88");
        leaveBeforeTheAnswer(() -> view(R.id.btnAddPoints).performClick());
        assertEquals("later88", server.member("9876543210").get("password").getAsString());
    }

    @Test
    public void logoutMarksTheMemberOfflineClearsTheDetailsAndReturnsToLogin() {
        start("1");
        drawer(R.id.nav_logout);
        // Logout asks first, and btn_yes confirms it.
        click(R.id.btn_yes);
        assertTrue(waitFor(() -> current() instanceof LoginActivity) instanceof LoginActivity);
        // Every CustomerDetails key is removed, not only the id.
        assertTrue(prefs("CustomerDetails").getAll().isEmpty());
        waitFor(() -> "Offline".equals(server.member("9876543210").get("loginStatus").getAsString()));
    }
}
