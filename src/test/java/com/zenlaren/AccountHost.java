/*
 * Builds the account steps from AppHost's primitives: prefs to skip the first-install path, launch
 * and launchAs to start the app, view and click to drive forms, and waitFor on toasts to wait for
 * the server's answers.
 */
package com.zenlaren;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Activity.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host with the account steps the account and language tests share: a logged-in or logged-out start,
 * the drawer, the language dialog and the login form. Restores the JVM's default locale that a language
 * choice changes.
 */
public abstract class AccountHost extends AppHost {

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts the app as a returning user: logged in as the member id, or logged out when it is null. */
    Activity start(String memberId) {
        // Without this flag a fresh install lands on registration, as the first registration test
        // shows; commit writes it before launch reads it.
        prefs("AppInstallPrefs").edit().putBoolean("isFirstInstall", false).commit();
        if (memberId != null) {
            launchAs(memberId);
            // Waits until the drawer menu offers logout, then returns the activity that is current
            // at that moment.
            return waitFor(() -> menu().findItem(R.id.nav_logout) != null);
        }
        return launch();
    }

    android.view.Menu menu() {
        return ((NavigationView) view(R.id.nav_view)).getMenu();
    }

    /** Taps a row of the open language dialog, then Apply. */
    Activity chooseLanguage(int row) {
        RecyclerView list = (RecyclerView) view(R.id.rv_languages);
        // The row must already be laid out, because findViewHolderForAdapterPosition gives null
        // for a row that is off screen.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return click(R.id.btn_apply);
    }

    /** Fills the login form and taps login. */
    Activity login(String mobile, String password) {
        type(R.id.phone_num_login, mobile);
        type(R.id.password_login, password);
        return click(R.id.loginBtn);
    }

    /** Whether a fresh login screen lets this pair in. */
    boolean logsIn(String mobile, String password) {
        open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Cleared so that the wait below sees only this attempt's toast.
        ShadowToast.reset();
        login(mobile, password);
        // Any toast ends the wait; the attempt counts as a success only if the current activity at
        // that point is the home page.
        return waitFor(() -> toast() != null) instanceof HomePageActivity;
    }
}
