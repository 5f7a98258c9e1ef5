/*
 * Tests of the information pages reached from the drawer and from home. Admin contact and content
 * settings are set on the fake server before login. Each tap is then checked by the intent it
 * queues, taken through started(), and assertOpens pairs one tap with the expected action and data
 * URI. The last test drives Back from Star Line by hand: it passes the returned intent to home as
 * a new intent, and counts game-rate entries in the back stack to check that only one is added.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.StarLineMarketActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Information jobs from the drawer and home: the admin's contacts open WhatsApp, Telegram and the dialer, invite
 * and rate hand the app url to other apps, game rates, how to play, and the return from Star Line.
 */
public class InformationJobsTest extends HomeHost {

    /** Admin contact details the operator set on the server. */
    private void contacts() {
        // Set under the "admin" group; the URIs the tests expect are built from these same values.
        server.setSetting("admin", "whatsappNumber", "919111111111");
        server.setSetting("admin", "telegram_id", "zen_help");
        server.setSetting("admin", "mobile", "9222222222");
    }

    /**
     * started() consumes the intent, so several calls in a row each check only their own tap.
     */
    private void assertOpens(int id, String action, String uri) throws Exception {
        view(id).performClick();
        Intent intent = started();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void supportOpensWhatsAppTelegramAndTheDialerWithTheAdminsContacts() throws Exception {
        contacts();
        login(ACTIVE);
        drawer(R.id.nav_support);
        // WhatsApp gets an http link with the number as the phone parameter, Telegram a
        // telegram.me link with the id, and the phone ACTION_DIAL with a tel: URI, which opens the
        // dialer without calling.
        assertOpens(R.id.layoutWhatsappSupport, Intent.ACTION_VIEW, "http://api.whatsapp.com/send?phone=919111111111");
        assertOpens(R.id.layoutTelegramSupport, Intent.ACTION_VIEW, "https://telegram.me/zen_help");
        assertOpens(R.id.layoutCallSupport, Intent.ACTION_DIAL, "tel:9222222222");
    }

    @Test
    public void contactUsOpensWhatsAppAndTheDialerWithTheAdminsNumbers() throws Exception {
        contacts();
        login(ACTIVE);
        drawer(R.id.nav_contactUs);
        assertOpens(R.id.adminWhatsappLayout, Intent.ACTION_VIEW, "http://api.whatsapp.com/send?phone=919111111111");
        assertOpens(R.id.adminPhoneNumberLayout, Intent.ACTION_DIAL, "tel:9222222222");
    }

    @Test
    public void homeContactButtonsOpenWhatsAppTelegramAndTheDialerWithTheAdminsContacts() throws Exception {
        contacts();
        login(ACTIVE);
        // Home also shows the raw numbers as text, besides opening them.
        assertEquals("919111111111", text(R.id.chatWhatsappNumber));
        assertEquals("9222222222", text(R.id.dailNumber));
        assertOpens(R.id.linear_layoutWhatsapp, Intent.ACTION_VIEW, "http://api.whatsapp.com/send?phone=919111111111");
        assertOpens(R.id.layoutTelegram, Intent.ACTION_VIEW, "https://telegram.me/zen_help");
        assertOpens(R.id.dailPhoneNumberLinearLayout, Intent.ACTION_DIAL, "tel:9222222222");
    }

    @Test
    public void inviteSharesTheAppUrlWithTheMembersReference() throws Exception {
        server.setSetting("admin", "app_url", "https://zen.example/get");
        login(ACTIVE);
        // performIdentifierAction runs the menu item as if it were tapped, without opening the
        // drawer.
        navView().getMenu().performIdentifierAction(R.id.nav_Refer, 0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app url plus ?ref=1, the logged-in member's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://zen.example/get?ref=1"));
        // A second visit shares once, not again for the details kept from the first.
        back();
        navView().getMenu().performIdentifierAction(R.id.nav_Refer, 0);
        // The second visit's share intent is taken; after drain() no further intent may be queued.
        started();
        drain();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rateAppOpensTheAppUrl() throws Exception {
        server.setSetting("admin", "app_url", "https://zen.example/get");
        login(ACTIVE);
        navView().getMenu().performIdentifierAction(R.id.nav_RateApp, 0);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://zen.example/get", intent.getDataString());
    }

    @Test
    public void gameRatesShowTheServersRatesAndTheCardsOpenStarLineAndJackpot() throws Exception {
        login(ACTIVE);
        drawer(R.id.nav_gameRate);
        // The test waits for all seven rate rows from the server to be laid out.
        waitFor(() -> ((RecyclerView) view(R.id.recyclerViewRateList)).getChildCount() == 7);
        assertTrue(screenTexts().contains("Full Sangam"));
        assertTrue(screenTexts().contains("10 - 100000"));
        view(R.id.cardPlayJackpot).performClick();
        Intent jackpot = started();
        assertEquals(StarLineMarketActivity.class.getName(), jackpot.getComponent().getClassName());
        // Jackpot and Star Line open the same activity, told apart only by the MarketType extra.
        assertEquals("starline_market_one", jackpot.getStringExtra("MarketType"));
        view(R.id.cardPlayStarline).performClick();
        Intent starLine = started();
        assertEquals("starline_market", starLine.getStringExtra("MarketType"));
        assertTrue(open(starLine) instanceof StarLineMarketActivity);
    }

    @Test
    public void howToPlayShowsTheAdminsContent() {
        server.setSetting("admin", "app_content", "Choose a market, pick numbers, submit before close.");
        login(ACTIVE);
        drawer(R.id.nav_howToPlay);
        assertEquals("Choose a market, pick numbers, submit before close.", text(R.id.txt_description));
    }

    private long gameRateEntries() {
        // Counts back-stack entries for the game-rate page, to see whether returning to it pushes
        // it once more.
        return nav().getBackStack().stream().filter(e -> e.getDestination().getId() == R.id.nav_gameRate).count();
    }

    @Test
    public void backFromStarLineShowsGameRatesOnce() throws Exception {
        login(ACTIVE);
        drawer(R.id.nav_gameRate);
        long rates = gameRateEntries();
        view(R.id.cardPlayStarline).performClick();
        settle();
        assertTrue(current() instanceof StarLineMarketActivity);
        // Back on Star Line queues an intent back to home, which started() then takes.
        current().onBackPressed();
        // The system brings the home page back (CLEAR_TOP | SINGLE_TOP) with the intent as its new intent.
        Intent back = started();
        // Robolectric does not deliver that intent by itself, so Star Line's controller is popped
        // and closed, and home is restarted with the intent passed to it as a new intent.
        stack.pop().close();
        stack.peek().restart().newIntent(back).resume();
        assertTrue(settle() instanceof HomePageActivity);
        assertEquals(R.id.nav_gameRate, nav().getCurrentDestination().getId());
        // Exactly one more game-rate entry: the return shows the page once, not again for each
        // delivery.
        assertEquals(rates + 1, gameRateEntries());
    }
}
