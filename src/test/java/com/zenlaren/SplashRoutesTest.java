/*
 * Drives the app's launch in three states and checks where the splash screen hands over: a fresh
 * install, an install whose first-run flag is already cleared but with no login, and a login as
 * member id 1. Each test sets only the one preference its route depends on before launching.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.LoginActivity;
import com.zenlaren.Fragments.RegistrationFragment;

import org.junit.Test;

/**
 * The splash screen routes a first run to registration, a logged-out member to login and a logged-in one home.
 */
public class SplashRoutesTest extends AppHost {

    @Test
    public void firstRunOpensRegistrationAfterTheLinkLookupFails() {
        assertEquals(RegistrationFragment.class, launch().getClass());
        // The true default means the check passes only if the first launch really wrote
        // isFirstInstall as false.
        assertFalse(prefs("AppInstallPrefs").getBoolean("isFirstInstall", true));
        // No Play services here: the dynamic-link lookup fails and its failure branch resets the referral.
        assertEquals("", prefs("ReferAppData").getString("referid", null));
    }

    @Test
    public void loggedOutMemberGetsLogin() {
        // Clearing the flag before launch skips the first-run branch, so with no stored login the
        // only route left is login.
        prefs("AppInstallPrefs").edit().putBoolean("isFirstInstall", false).commit();
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void loggedInMemberGoesHome() {
        assertEquals(HomePageActivity.class, launchAs("1").getClass());
        assertTrue(screenTexts().contains("Home"));
    }
}
