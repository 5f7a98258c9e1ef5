package com.zenlaren.Base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlaren.Utils.LocaleHelper;

/**
 * The activity every screen extends: it shows the screen in the language the member chose.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase, LocaleHelper.getLanguage(newBase)));
    }
}
