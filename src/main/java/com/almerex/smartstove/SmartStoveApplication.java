/*
 * Sets up process-wide services at startup and keeps the app's chosen language applied to its
 * resources. onCreate enables Crashlytics collection, creates notification channels, initialises
 * the database and user-data singletons, and only then picks a language, because initLanguage
 * reads the stored language through UserDataManager. The chosen Locale is kept in a field so that
 * onConfigurationChanged can apply it again to the base context's resources each time the system
 * configuration changes.
 */
package com.almerex.smartstove;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.push.NotificationChannelManager;
import com.almerex.smartstove.utils.language.LanguageManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Locale;

import timber.log.Timber;

public class SmartStoveApplication extends Application {

    private Locale locale = null;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        NotificationChannelManager.createChannels(this);

        DatabaseManager.init(this);
        UserDataManager.init(this);

        initLanguage();
    }

    private static void logPushToken(Task<InstanceIdResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            Timber.d("Push token is %1$s", task.getResult().getToken());
        } else {
            Timber.d("Token unavailable");
        }

    }

    /**
     * Picks the language in this order: the stored user language, then the two-letter code of the
     * device locale, then "en" if LanguageManager reports that code unsupported. For example, with
     * no stored choice and an unsupported device language, this ends in changeLang("en").
     */
    private void initLanguage() {
        String lang = UserDataManager.getInstance().getUserLanguage();

        if (TextUtils.isEmpty(lang)) {
            LanguageManager languageManager = LanguageManager.getInstance(this);
            lang = LanguageManager.getISO639_1(getResources().getConfiguration().locale);
            if (!languageManager.isLocaleBetweenLanguagesSupported(lang)) {
                Timber.d("Lang %1$s is not supported, using en", lang);
                lang = "en";
            }
        }

        changeLang(lang);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // locale stays null until changeLang first runs, so before that the delivered
        // configuration is left untouched.
        if (locale != null) {
            Configuration config = new Configuration();
            config.locale = locale;

            Locale.setDefault(locale);

            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Returns true only when lang is non-empty and differs from the language in the current
     * configuration. When the language already matches, nothing is updated, but locale is still
     * filled in if it was null so that onConfigurationChanged has a value to apply.
     */
    public boolean changeLang(String lang) {
        Timber.d("Language change request to %1$s", lang);

        Configuration config = getBaseContext().getResources().getConfiguration();

        // Change only if lang is set and actual lang is not the same
        if (!TextUtils.isEmpty(lang) && !config.locale.getLanguage().equals(lang)) {
            // Get new Locale object for selected language name
            locale = new Locale(lang);
            // Set new Locale as default
            Locale.setDefault(locale);
            // Create a new configuration
            Configuration newConfig = new Configuration();
            // Set new locale for newly created config
            newConfig.locale = locale;

            // Update the config
            getBaseContext().getResources().updateConfiguration(newConfig,
                    getBaseContext().getResources().getDisplayMetrics());

            // Changed language
            return true;
        }

        // Check if locale for shared language is set
        if (locale == null) {
            // It's null, create new one
            locale = new Locale(lang);
        }

        // Did not change the language
        return false;
    }

    /**
     * Null until changeLang has run.
     */
    public Locale getCurrentLocale() {
        return locale;
    }
}
