/*
 * End-to-end tests of the home screen on HomeHost. Each test first sets up the fake server's
 * members, markets, settings or failing calls, then logs in or launches with a stored customer id.
 * It then acts on home and checks views, toasts, dialogs, started intents or the server's own
 * state. With the clock at noon, the market order and statuses asserted here follow from the
 * seeded open and close times. A null peekNextStartedActivity is how a test proves that a tap
 * opened nothing.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zenlaren.Activity.GameCategoriesActivity;
import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.LoginActivity;
import com.zenlaren.Activity.MarketChartListActivity;
import com.zenlaren.Activity.NotificationActivity;
import com.zenlaren.Chat.ChatActivity;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.RoomDatabase.MarketDetailsListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Home jobs from the app's start: the member's status, the market list and its taps, presence, notifications,
 * chat and Back. The clock stands at noon: MORNING STAR (closes 11:00 AM) is closed, the others run.
 */
public class HomeJobsTest extends HomeHost {

    @Test
    public void activeMemberGetsTheFullDrawerAndWalletBalance() {
        // The ₹5000 expected in the toolbar and in the balance line is ACTIVE's seeded wallet.
        login(ACTIVE);
        Menu menu = navView().getMenu();
        assertNotNull(menu.findItem(R.id.nav_addFunds));
        assertNotNull(menu.findItem(R.id.nav_Refer));
        assertEquals("₹5000", text(R.id.wallet_balanceToolbar));
        assertEquals(View.VISIBLE, view(R.id.wallet_balanceToolbar).getVisibility());
        assertEquals("Available Points: ₹5000", text(R.id.txtWalletBalance));
        assertEquals(View.VISIBLE, view(R.id.btnAddPoint).getVisibility());
    }

    @Test
    public void greetingShowsTheMemberLoggedInAfterAnotherLoggedOut() {
        login(ACTIVE);
        assertEquals("Demo Player", text(R.id.userNamee));
        // Logging out through the drawer and confirming must return to login; the second login's
        // greeting then has to show SECOND's name and mobile, not ACTIVE's.
        drawer(R.id.nav_logout);
        click(R.id.btn_yes);
        waitFor(() -> current() instanceof LoginActivity);
        login(SECOND);
        assertEquals("Second Player", text(R.id.userNamee));
        assertEquals(SECOND, text(R.id.userMobileNumber));
    }

    @Test
    public void pendingMemberGetsThePendingDrawerAndTheAdminsMessageInsteadOfPlay() throws Exception {
        // Status and message are set before login, so the app's first fetches already see a
        // pending member.
        server.setMemberStatus(SECOND, "pending");
        server.setSetting("admin", "pending_account_message", "Awaiting approval, call 9000000001");
        login(SECOND);
        assertNull(navView().getMenu().findItem(R.id.nav_addFunds));
        assertNotNull(navView().getMenu().findItem(R.id.nav_gameRate));
        assertEquals(View.GONE, view(R.id.wallet_balanceToolbar).getVisibility());
        // A pull refresh re-reads the status; for a pending member it only shows a toast, and no
        // progress or other dialog may be left showing.
        pull(R.id.homePageSwipe);
        assertEquals("Your account status: pending. Some features may be limited.", toast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        drain();
        // With the admin details loaded, the Star Line tile shows the admin's own message, while
        // the game-rate card shows a fixed text; neither one starts an activity.
        view(R.id.startLineLayout).performClick();
        assertEquals("Awaiting approval, call 9000000001", toast());
        drawer(R.id.nav_gameRate);
        view(R.id.cardPlayStarline).performClick();
        assertEquals("Your account is pending. Please contact support.", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Back home while the server is out of reach: the admin's details it already had stay.
        server.stop();
        back();
        view(R.id.startLineLayout).performClick();
        assertEquals("Awaiting approval, call 9000000001", toast());
    }

    @Test
    public void pendingMemberTappingBeforeTheAdminDetailsCameIsToldTheAccountIsPending() {
        // A fresh process whose admin details never come.
        ((MutableLiveData<?>) ReflectionHelpers.getStaticField(FetchDataRepository.class, "adminDetails")).setValue(null);
        // The static adminDetails LiveData was cleared above and the admin call now fails, so the
        // details never arrive and each tile can only fall back to the fixed pending text.
        server.failCall("getAdminDetails");
        server.setMemberStatus(SECOND, "pending");
        login(SECOND);
        // Each playing and add-points tile is tapped in turn; one toast per tap and an empty queue
        // of started activities show that every one of them refuses.
        for (int tile : new int[]{R.id.roulatteGame, R.id.startLineLayout, R.id.btn_starline2, R.id.galideshwar,
                R.id.layout_addpoint, R.id.btnAddPoint}) {
            view(tile).performClick();
            assertEquals("Your account is pending approval", toast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void bannedMemberIsLoggedOutBackToLogin() {
        // The stored CustomerId starts the app already logged in; id 2 is the member whose status
        // (SECOND's) is set to banned.
        prefs("CustomerDetails").edit().putString("CustomerId", "2").commit();
        server.setMemberStatus(SECOND, "banned");
        launch();
        waitFor(() -> screenTexts().contains("Your account has been banned. You will be logged out."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button must end on the login screen with the stored CustomerId emptied.
        assertTrue(settle() instanceof LoginActivity);
        assertEquals("", prefs("CustomerDetails").getString("CustomerId", ""));
    }

    @Test
    public void marketsComeSortedByOpenTimeWithStatusAndResultAndAreCached() {
        // Market 4 gets a 9:00 AM opening, earlier than all the others, so a list sorted by open
        // time must put it, NIGHT KING, first.
        server.market("4").addProperty("marketOpenTime", "09:00 AM");
        // A result for market 2 dated today in yyyy-MM-dd form, which DAY BAZAR's row is expected
        // to show as "128 - 1".
        server.declareResult("2", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), "128", null);
        login(ACTIVE);
        // Waits until NIGHT KING is first rather than for any rows, since login() returns as soon
        // as one market row is drawn.
        waitFor(() -> text(markets().getChildAt(0), R.id.market_name).equals("NIGHT KING"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < markets().getChildCount(); i++) {
            names.add(text(markets().getChildAt(i), R.id.market_name));
        }
        assertEquals(Arrays.asList("NIGHT KING", "MORNING STAR", "DAY BAZAR", "EVENING GOLD"), names);
        // At noon MORNING STAR, which closes at 11:00 AM, must read closed, while DAY BAZAR reads
        // running.
        assertEquals("Market Closed", text(row("MORNING STAR"), R.id.status_text));
        assertEquals("Market Running", text(row("DAY BAZAR"), R.id.status_text));
        assertEquals("128 - 1", text(row("DAY BAZAR"), R.id.market_winning_number));

        // The Room cache is read through a new RoomViewModel; Room's LiveData only loads while it
        // has an observer, so an empty one is attached and removed afterwards.
        LiveData<List<MarketDetailsListTable>> cache = new RoomViewModel(RuntimeEnvironment.getApplication()).getmAllMarketList();
        Observer<List<MarketDetailsListTable>> observer = rows -> { };
        cache.observeForever(observer);
        // The cache holds the whole list as one row, and the edited 09:00 AM opening shows that
        // row was written from this fetch.
        waitFor(() -> cache.getValue() != null && cache.getValue().size() == 1 && cache.getValue().get(0)
                .getMarketListModels().stream().anyMatch(m -> m.getMarketOpenTime().equals("09:00 AM")));
        cache.removeObserver(observer);
    }

    @Test
    public void marketTapsOpenTheGameOrChartAndRefuseClosedOrBettingMarkets() throws Exception {
        // Market 3, EVENING GOLD, is set to Betting, which the app must refuse just like a closed
        // market.
        server.market("3").addProperty("marketActiveStatus", "Betting");
        login(ACTIVE);
        View closed = row("MORNING STAR");
        // Tapping a closed market must show a toast, start the row's animation and vibrate for 500
        // ms.
        closed.findViewById(R.id.img_play).performClick();
        assertEquals("Market is closed", toast());
        assertNotNull(closed.findViewById(R.id.game_list_linear_layout).getAnimation());
        assertEquals(500, shadowOf((Vibrator) current().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        row("EVENING GOLD").findViewById(R.id.game_list_linear_layout).performClick();
        assertEquals("Betting is closed for this market", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The chart icon and the row body start different screens; both pass market 2's id and
        // name, but under different extra keys, MarketId and marketId.
        row("DAY BAZAR").findViewById(R.id.chart_icon_container).performClick();
        Intent chart = started();
        assertEquals(MarketChartListActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("2", chart.getStringExtra("MarketId"));
        assertEquals("DAY BAZAR", chart.getStringExtra("marketName"));

        row("DAY BAZAR").findViewById(R.id.game_list_linear_layout).performClick();
        Intent game = started();
        assertEquals(GameCategoriesActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2", game.getStringExtra("marketId"));
        assertEquals("DAY BAZAR", game.getStringExtra("marketName"));
        assertEquals("01:00 PM", game.getStringExtra("marketOpenTime"));
        assertEquals("02:00 PM", game.getStringExtra("marketCloseTime"));
        // open() really launches the game intent, showing the game screen starts with these
        // extras.
        assertTrue(open(game) instanceof GameCategoriesActivity);
    }

    @Test
    public void pullToRefreshReloadsTheMarkets() {
        login(ACTIVE);
        // The server's market 1 is renamed after login, so only a refresh can bring the new name.
        server.market("1").addProperty("marketName", "MORNING STAR DELUXE");
        pull(R.id.homePageSwipe);
        waitFor(() -> text(markets().getChildAt(0), R.id.market_name).equals("MORNING STAR DELUXE"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void presenceIsOnlineOnResumeAndOfflineOnStopAndTheTokenFailureIsHandled() {
        login(ACTIVE);
        // The token fetch fails under the test; the logged message shows the app handled the
        // failure and home carried on.
        waitFor(() -> ShadowLog.getLogsForTag("FCM").stream()
                .anyMatch(l -> l.msg.equals("Fetching FCM registration token failed")));
        // Leaving home for notifications stops it and reports Offline to the server; coming back
        // resumes it and reports Online.
        click(R.id.notification_icon);
        waitFor(() -> server.member(ACTIVE).get("loginStatus").getAsString().equals("Offline"));
        assertTrue(back() instanceof HomePageActivity);
        waitFor(() -> server.member(ACTIVE).get("loginStatus").getAsString().equals("Online"));
    }

    @Test
    public void notificationBadgeCountsUnreadAndClearsOnceRead() {
        server.addNotification(ACTIVE, "Result declared", "DAY BAZAR 128");
        server.addNotification(ACTIVE, "Bonus", "Deposit bonus today");
        login(ACTIVE);
        // The badge appears only once the unread count arrives, so the test waits for it to become
        // visible.
        waitFor(() -> view(R.id.notification_badge).getVisibility() == View.VISIBLE);
        assertEquals("2", text(R.id.notification_badge));
        assertTrue(click(R.id.notification_icon) instanceof NotificationActivity);
        waitFor(() -> screenTexts().contains("Result declared") && screenTexts().contains("Bonus"));
        // Opening the list marks both notifications read, so the badge must be hidden on return.
        assertTrue(back() instanceof HomePageActivity);
        assertEquals(View.GONE, view(R.id.notification_badge).getVisibility());
    }

    @Test
    public void chatLoadsTheConversationAndSendsATypedMessage() throws Exception {
        // A message sent through the app's API as customer 1 before login gives the chat an
        // existing conversation to load.
        assertEquals("success", api().sendMessage("1", "Is my deposit credited?").execute().body().getStatus());
        login(ACTIVE);
        assertTrue(click(R.id.fab) instanceof ChatActivity);
        waitFor(() -> screenTexts().contains("Is my deposit credited?"));
        type(R.id.et_message, "When is the DAY BAZAR result?");
        click(R.id.img_send);
        waitFor(() -> screenTexts().contains("When is the DAY BAZAR result?"));
        // The input field must be emptied after a send.
        assertEquals("", text(R.id.et_message));
    }

    @Test
    public void backGoesHomeFromAnotherPageThenAsksToExit() {
        login(ACTIVE);
        // Each drawer page must become the current destination, and Back from it must return to
        // nav_home.
        for (int page : new int[]{R.id.nav_support, R.id.nav_Refer, R.id.nav_RateApp, R.id.nav_logout}) {
            // The first row's countdown is taken while home is showing, so it can be checked again
            // after navigating away.
            CountDownTimer countdown = ReflectionHelpers.getField(markets().getChildViewHolder(markets().getChildAt(0)), "counttimer");
            drawer(page);
            assertEquals(page, nav().getCurrentDestination().getId());
            // The home page's view is gone, and with it the countdowns of its market rows.
            assertFalse(shadowOf(countdown).hasStarted());
            back();
            assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        }
        // Back on home itself does not leave the app but asks for confirmation.
        back();
        assertTrue(screenTexts().contains("Do you want to exit the app?"));
    }
}
