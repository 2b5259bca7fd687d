/*
 * Keeps the login credentials, the access token and the language in a private SharedPreferences
 * file. init creates one process-wide instance, and getInstance throws until init has run, so init
 * must come before any other use. Each setter writes with apply, which updates the in-memory
 * values at once and the file in the background.
 */
package com.almerex.smartstove.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserDataManager {

    private static final String PREFERENCES_NAME = "user_data";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_LANGUAGE = "language";

    /**
     * Written only by init and read by getInstance.
     */
    private static UserDataManager instance;

    private final SharedPreferences mPreferences;

    private UserDataManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Holds the application context, so no activity is kept alive by the singleton. Calling
        // init again replaces the instance, and both instances read the same preferences file.
        instance = new UserDataManager(context.getApplicationContext());
    }

    public static UserDataManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("You should init UserDataManager using init() method prior to get it");
        }
        return instance;
    }

    /**
     * Each getter returns null when its key was never set or was removed by doUserLogout.
     */
    public String getUserUsername() {
        return mPreferences.getString(KEY_USERNAME, null);
    }

    public void setUserUsername(String username) {
        mPreferences.edit().putString(KEY_USERNAME, username).apply();
    }

    public String getUserPassword() {
        return mPreferences.getString(KEY_PASSWORD, null);
    }

    public void setUserPassword(String password) {
        mPreferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getAccessToken() {
        return mPreferences.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        mPreferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public String getUserLanguage() {
        return mPreferences.getString(KEY_LANGUAGE, null);
    }

    public void setUserLanguage(String language) {
        mPreferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * Forgets the credentials and the token; the language stays for the next login screen
     */
    public void doUserLogout() {
        // All three removals go into one edit, so they are applied together.
        mPreferences.edit()
                .remove(KEY_USERNAME)
                .remove(KEY_PASSWORD)
                .remove(KEY_ACCESS_TOKEN)
                .apply();
    }
}
