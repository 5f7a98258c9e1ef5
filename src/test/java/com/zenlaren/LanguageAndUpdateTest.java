/*
 * Tests on AccountHost for the language picker and the version check. The language test picks the
 * second language, checks that home comes back as a new activity with Hindi texts in its views,
 * drawer and toolbar, then resets the default locale and qualifiers to English and checks that the
 * kept choice is still read. The update tests set the latest and minimum version strings on the
 * server and check which dialog appears, whether it can be dismissed and whether the activity
 * finishes.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.LoginActivity;
import com.zenlaren.Utils.LocaleHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Locale;

/** The language choice from the drawer, and the update check against the server's version file. */
public class LanguageAndUpdateTest extends AccountHost {

    @Test
    public void languageChosenInTheDrawerIsKeptAndTheScreensComeBackInIt() {
        Activity home = start("1");
        drawer(R.id.nav_language);
        assertTrue(screenTexts().containsAll(Arrays.asList("English", "Hindi", "Kannada", "Marathi", "Telugu", "Tamil")));
        // Index 1 in the listed order is Hindi; choosing it re-creates home, so the current
        // activity is no longer the one started.
        chooseLanguage(1);
        assertTrue(current() instanceof HomePageActivity);
        assertNotSame(home, current());
        assertEquals("भाषा सफलतापूर्वक बदल दी गई", toast());
        waitFor(() -> screenTexts().contains("स्टार लाइन खेलें"));
        // The drawer, the toolbar and home's own labels follow it too.
        assertEquals("लॉगआउट", menu().findItem(R.id.nav_logout).getTitle().toString());
        assertEquals("होम", ((AppCompatActivity) current()).getSupportActionBar().getTitle().toString());
        assertTrue(screenTexts().containsAll(Arrays.asList("पॉइंट्स जोड़ें", "गली गेम्स", "मार्केट्स", "स्वागत है")));

        // A later start, with the phone's language back to English, reads the kept choice.
        Locale.setDefault(Locale.ENGLISH);
        // Resetting both the JVM default and the resource qualifiers to English means a Hindi
        // login screen can only come from the kept choice.
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("hi", LocaleHelper.getLanguage(RuntimeEnvironment.getApplication()));
        open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(screenTexts().contains("खाता नहीं है? यहाँ रजिस्टर करें"));
    }

    @Test
    public void updateCheckOffersANewerVersionInADialogThatCanWait() {
        server.setSetting("apkVersion", "latest_version_code", "1.1");
        // start(null) begins logged out; a newer latest version with no minimum set gives the
        // optional dialog, which LATER dismisses without finishing the activity.
        Activity login = start(null);
        waitFor(() -> screenTexts().contains("Update Available"));
        tap("LATER");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void updateCheckBelowTheMinimumVersionForcesTheUpdateAndClosesTheApp() {
        server.setSetting("apkVersion", "latest_version_code", "1.2");
        server.setSetting("apkVersion", "min_supported_version_code", "1.1");
        Activity home = start("1");
        waitFor(() -> screenTexts().contains("Update Required"));
        // Back leaves the required dialog showing; only CLOSE gets out, and it finishes the
        // activity.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap("CLOSE");
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateCheckReadsTheMinorVersionAsAWholeNumber() {
        // The app's own version becomes 1.9, so 1.10 counts as newer only if the part after the
        // dot is compared as the number 10 rather than as text.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        server.setSetting("apkVersion", "latest_version_code", "1.10");
        start(null);
        waitFor(() -> screenTexts().contains("Update Available"));
    }

    @Test
    public void updateAnswerAfterTheScreenIsGoneShowsNoDialog() {
        start(null);
        settle();
        server.setSetting("apkVersion", "latest_version_code", "1.1");
        // The server holds its answer to the check of this resume until the screen is closed.
        synchronized (server) {
            // Both lifecycle steps run while the lock is held, so the check started by this resume
            // is still waiting for its answer when the screen is destroyed.
            stack.peek().pause().resume();
            stack.peek().pause().stop().destroy();
        }
        // Settled twice so the held answer arrives and its callback runs before the dialog is
        // checked.
        settle();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateCheckShowsNothingForTheCurrentVersion() {
        start(null);
        settle();
        settle();
        assertFalse(screenTexts().contains("Update Available") || screenTexts().contains("Update Required"));
    }

    private void tap(String text) {
        // find() locates the button by its label inside the latest dialog's window.
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        found.performClick();
        settle();
    }

}
