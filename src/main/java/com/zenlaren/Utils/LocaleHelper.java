/*
 * getLanguage reads the stored code, and setLocale writes it, makes it the JVM default and sets it
 * on the context's resources.
 */
package com.zenlaren.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the chosen app language ("en", "hi", ...) in SharedPreferences and applies it to a context.
 */
public class LocaleHelper {

    private static final String PREFS = "LanguageSettings";
    private static final String KEY_LANGUAGE = "language";

    public static String getLanguage(Context context) {
        // Falls back to "en" when no language has been stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "en");
    }

    /**
     * Keeps the language and applies it; returns a context whose configuration carries it.
     */
    public static Context setLocale(Context context, String language) {
        // apply writes the preference in the background, but later reads in this process already
        // see the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        // Changes the default for the whole process, not only for this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // updateConfiguration changes the given context's resources in place, while the returned
        // context carries the locale for callers that wrap it.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
