/*
 * Wraps every screen's base context in the member's chosen locale and offers one toolbar setup for
 * simple screens.
 */
package com.zenlaren.Base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlaren.R;
import com.zenlaren.Utils.LocaleHelper;

/**
 * The activity every screen extends: it shows the screen in the language the member chose.
 * setToolbar serves the screens that show just a title and a back arrow.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so resources loaded later already use the chosen
        // locale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, LocaleHelper.getLanguage(newBase)));
    }

    /** Sets up the layout's toolbar with the title and a back arrow, its wallet hidden. */
    protected void setToolbar(String title) {
        // Must be called after setContentView, and the layout must hold views with the ids
        // toolbar, toolbarTitle and wallet. setSupportActionBar makes getSupportActionBar non-null
        // for the lines that follow.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        // The built-in title is hidden so that the toolbarTitle text is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(title);
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
    }
}
