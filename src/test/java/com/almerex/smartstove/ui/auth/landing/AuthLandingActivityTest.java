/*
 * Drives the login screen end to end. A login typed after the first start must carry the next
 * start straight to the dashboard. A bad form, a refused password and an unreachable server must
 * each keep the user on the login screen. Each test registers its own accounts through
 * AuthTestBase.account.
 */
package com.almerex.smartstove.ui.auth.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.stubs.server.StandInServers;
import com.almerex.smartstove.ui.auth.AuthTestBase;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthLandingActivityTest extends AuthTestBase {

    @Test
    public void loginFromTheStartOpensTheDashboardAndTheNextStartGoesStraightThere() {
        // The account gets a stove, so the login leads to the dashboard. The registration test
        // shows an account without a stove going to pairing instead.
        String email = account(true);

        AuthLandingActivity landing = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), AuthLandingActivity.class);
        type(landing, R.id.user_email, email);
        type(landing, R.id.user_password, PASSWORD);
        click(landing, R.id.user_do_login);
        // The login reply arrives on the main looper, so the test idles until the screen finishes
        // before it reads which activity was started.
        waitFor(landing::isFinishing);
        next(landing, DashboardActivity.class);
        assertEquals(email, UserDataManager.getInstance().getUserUsername());
        assertEquals(PASSWORD, UserDataManager.getInstance().getUserPassword());

        // A second start from the splash still passes through the login screen. That screen
        // finishes on its own with the stored credentials, without any typing.
        AuthLandingActivity restarted = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), AuthLandingActivity.class);
        waitFor(restarted::isFinishing);
        next(restarted, DashboardActivity.class);
    }

    @Test
    public void loginChecksTheFormThenReportsRefusalAndMissingNetwork() throws Exception {
        AuthLandingActivity landing = Robolectric.buildActivity(AuthLandingActivity.class).setup().get();

        // The checks follow the form order: the email comes first, and the password's error
        // appears only once the email is valid.
        click(landing, R.id.user_do_login);
        assertEquals(landing.getString(R.string.error_missing_email), errorOf(landing, R.id.user_email));
        type(landing, R.id.user_email, "anna.example.com");
        click(landing, R.id.user_do_login);
        assertEquals(landing.getString(R.string.error_invalid_email), errorOf(landing, R.id.user_email));
        type(landing, R.id.user_email, account(false));
        click(landing, R.id.user_do_login);
        assertNull(errorOf(landing, R.id.user_email));
        assertEquals(landing.getString(R.string.error_missing_password), errorOf(landing, R.id.user_password));

        type(landing, R.id.user_password, "wrong-password1");
        click(landing, R.id.user_do_login);
        waitForDialog(R.string.login_failure);
        // A refused login must leave no token stored.
        assertNull(UserDataManager.getInstance().getAccessToken());

        // Stopping the servers makes the next login fail to connect. servers is replaced in the
        // finally block because stopServers stops the static instance again after the class.
        servers.stop();
        try {
            type(landing, R.id.user_password, PASSWORD);
            click(landing, R.id.user_do_login);
            waitForDialog(R.string.error_network_unavailable);
        } finally {
            servers = new StandInServers();
            servers.start();
        }
        // Neither the refusal nor the network failure finishes the screen or starts another one.
        assertFalse(landing.isFinishing());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }
}
