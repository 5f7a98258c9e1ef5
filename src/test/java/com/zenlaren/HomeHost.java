package com.zenlaren;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Connection.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Deque;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The home page in its host: a clock at noon (so market status does not depend on the hour), a login through the
 * login screen, the drawer, the intents for other apps, and the app's activities closed after each test.
 */
public abstract class HomeHost extends AppHost {

    static final String ACTIVE = "9876543210", SECOND = "9876543211";
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void noon() throws InterruptedException {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone((12 * 60 - minutes) * 60000, "noon"));
        // The view models' factory is a static singleton: it would build DataViewModel with a former test's app.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        drain();
    }

    @After
    public void closeActivities() throws Exception {
        while (!controllers().isEmpty()) {
            controllers().pop().close();
        }
        drain();
        TimeZone.setDefault(zone);
    }

    /** Lets the requests still running finish and their answers arrive (none reaches another test). */
    protected static void drain() throws InterruptedException {
        Dispatcher requests = ((OkHttpClient) AppConfig.getRetrofit().callFactory()).dispatcher();
        for (int i = 0; i < 250 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The host's activities, newest first. */
    @SuppressWarnings("unchecked")
    protected Deque<ActivityController<?>> controllers() throws ReflectiveOperationException {
        Field field = AppHost.class.getDeclaredField("stack");
        field.setAccessible(true);
        return (Deque<ActivityController<?>>) field.get(this);
    }

    protected SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Logs in on the login screen, as after an install, and waits for home to show the member and the markets. */
    protected HomePageActivity login(String mobile) {
        prefs("AppInstallPrefs").edit().putBoolean("isFirstInstall", false).commit();
        launch();
        type(R.id.phone_num_login, mobile);
        type(R.id.password_login, "123456");
        click(R.id.loginBtn);
        String status = server.member(mobile).get("memberStatus").getAsString();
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

    /** Pulls the home page down: the gesture ends in the layout's refresh listener. */
    protected void pullToRefresh() {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view(R.id.homePageSwipe), "mListener")).onRefresh();
    }

    /** Chooses a drawer item. */
    protected Activity drawer(int item) {
        navView().getMenu().performIdentifierAction(item, 0);
        return settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The market row showing this name. */
    protected View row(String name) {
        for (int i = 0; i < markets().getChildCount(); i++) {
            if (text(markets().getChildAt(i), R.id.market_name).equals(name)) {
                return markets().getChildAt(i);
            }
        }
        throw new AssertionError("no market " + name);
    }

    /** Runs the main looper (not following activities) until the app starts one, and takes its intent. */
    protected Intent started() throws InterruptedException {
        for (int i = 0; i < 150 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started on " + current().getClass().getSimpleName() + ": " + screenTexts());
        }
        return next;
    }
}
