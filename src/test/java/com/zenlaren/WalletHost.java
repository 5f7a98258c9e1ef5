/*
 * Base for the wallet tests. start() logs in as a stub-server member and waits until the toolbar
 * balance equals the server's. install() registers a package with Robolectric's package manager so
 * the app finds that phone app. answerUpi() plays the UPI app, returning a result to the payment
 * request the app started.
 */
package com.zenlaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.zenlaren.Activity.HomePageActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * The wallet tests' part of the host: a logged-in start, the drawer, and the UPI app that answers AddFunds.
 */
public abstract class WalletHost extends AppHost {

    /**
     * MOBILE is the member with id 1; OTHER is the member that transfers go to.
     */
    static final String MOBILE = "9876543210", OTHER = "9876543211";

    /** Starts the app logged in as the member with that mobile and waits for the home page with the balance. */
    protected Activity start(String mobile) throws Exception {
        launchAs(server.member(mobile).get("memberId").getAsString());
        // The balance must read "₹" plus the server's wallet, such as "₹5000", so no test acts
        // before the home page's wallet request has returned.
        waitFor(() -> current() instanceof HomePageActivity
                && text(R.id.wallet_balanceToolbar).equals("₹" + server.walletOf(mobile)));
        return settle();
    }

    /** Installs a phone app by its package name. */
    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The UPI app's part: takes the payment request the app started for a result (inside a chooser or not) and
     * answers it with resultCode and, unless status is null, the UPI response text. Returns the upi:// request.
     */
    protected Uri answerUpi(int resultCode, String status) {
        Intent request = shadowOf(current()).getNextStartedActivityForResult().intent;
        Intent pay = Intent.ACTION_CHOOSER.equals(request.getAction())
                ? request.getParcelableExtra(Intent.EXTRA_INTENT) : request;
        Uri uri = pay.getData();
        // A null status returns no data at all. Otherwise the reply echoes the request's tr and
        // gives responseCode 00 only for SUCCESS, ZD for anything else; tr TXN42 with SUCCESS
        // gives "txnId=UPITXN42&responseCode=00&Status=SUCCESS&txnRef=TXN42".
        Intent answer = status == null ? null : new Intent().putExtra("response", "txnId=UPI" + uri.getQueryParameter("tr")
                + "&responseCode=" + ("SUCCESS".equals(status) ? "00" : "ZD") + "&Status=" + status
                + "&txnRef=" + uri.getQueryParameter("tr"));
        shadowOf(current()).receiveResult(request, resultCode, answer);
        settle();
        return uri;
    }

    /**
     * Formats a string resource of the current screen with the given arguments.
     */
    protected String string(int id, Object... args) {
        return current().getString(id, args);
    }
}
