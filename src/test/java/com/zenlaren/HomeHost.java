/*
 * Base for the home-page tests: every test starts with the clock at noon, and login() drives the
 * login screen for a member the fake server knows, then polls until home shows that member's
 * mobile in the drawer header, the member's status and at least one market row. The view getters
 * always look up the current activity, so they still work after navigation or re-creation. row()
 * searches the market rows, and started() polls the application's queue of started activities and
 * takes the first intent it finds.
 */
package com.zenlaren;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zenlaren.Activity.HomePageActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The home page in its host: a clock at noon (so market status does not depend on the hour), a login through the
 * login screen, the markets list and the intents for other apps.
 */
public abstract class HomeHost extends AppHost {

    /**
     * The two member mobiles the tests log in with; login() looks each one up with server.member,
     * so it must be a number the server holds.
     */
    static final String ACTIVE = "9876543210", SECOND = "9876543211";

    @Before
    public void noon() {
        // 12 * 60 = 720 minutes past midnight; with the time fixed, each market's open or closed
        // status is the same on every run.
        clockAt(12 * 60);
    }

    /** Logs in on the login screen, as after an install, and waits for home to show the member and the markets. */
    protected HomePageActivity login(String mobile) {
        // Clearing the first-install flag before launch() makes the start behave like one after
        // the app was already opened; commit() writes it synchronously, so launch() reads the new
        // value.
        prefs("AppInstallPrefs").edit().putBoolean("isFirstInstall", false).commit();
        launch();
        type(R.id.phone_num_login, mobile);
        type(R.id.password_login, "123456");
        click(R.id.loginBtn);
        // Read before waiting, so the condition can compare the app's static
        // HomePageActivity.member_status with the server's value, ignoring case.
        String status = server.member(mobile).get("memberStatus").getAsString();
        // All four must hold at once; the header count is checked before getHeaderView(0), so that
        // call is never made on a drawer without a header.
        return (HomePageActivity) waitFor(() -> current() instanceof HomePageActivity && navView().getHeaderCount() > 0
                && text(navView().getHeaderView(0), R.id.headerMemberMobileNumber).equals(mobile)
                && status.equalsIgnoreCase(HomePageActivity.member_status) && markets().getChildCount() > 0);
    }

    protected NavigationView navView() {
        return current().findViewById(R.id.nav_view);
    }

    protected RecyclerView markets() {
        return current().findViewById(R.id.marketListRecycler);
    }

    protected NavController nav() {
        return Navigation.findNavController(current(), R.id.nav_host_fragment);
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The market row showing this name. */
    protected View row(String name) {
        // Only rows the RecyclerView currently has as children are searched, so a row scrolled out
        // of view is not found.
        for (int i = 0; i < markets().getChildCount(); i++) {
            if (text(markets().getChildAt(i), R.id.market_name).equals(name)) {
                return markets().getChildAt(i);
            }
        }
        throw new AssertionError("no market " + name);
    }

    /** Runs the main looper (not following activities) until the app starts one, and takes its intent. */
    protected Intent started() throws InterruptedException {
        // At most 150 rounds, each of 100 ms of looper time plus a 20 ms real sleep, and the loop
        // stops as soon as an intent is queued; peek leaves the intent in the queue.
        for (int i = 0; i < 150 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // getNextStartedActivity removes the intent, so the next started() call waits for a newer
        // one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started on " + current().getClass().getSimpleName() + ": " + screenTexts());
        }
        return next;
    }
}
