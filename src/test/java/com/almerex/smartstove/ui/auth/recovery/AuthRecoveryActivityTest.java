/*
 * Tests the password recovery screen. Reached from login, it sends the reset for a registered
 * address, shows a success toast and closes, while the login screen stays open. For an address the
 * server does not know, the screen stays open and shows a failure dialog.
 */
package com.almerex.smartstove.ui.auth.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.auth.AuthTestBase;
import com.almerex.smartstove.ui.auth.landing.AuthLandingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AuthRecoveryActivityTest extends AuthTestBase {

    @Test
    public void recoveryFromTheLoginScreenSendsTheResetAndReturns() {
        AuthLandingActivity landing = Robolectric.buildActivity(AuthLandingActivity.class).setup().get();
        click(landing, R.id.user_do_recovery);
        AuthRecoveryActivity recovery = next(landing, AuthRecoveryActivity.class);

        // Only a registered address reaches the success path, so a fresh account is made here.
        type(recovery, R.id.user_email, account(false));
        click(recovery, R.id.user_do_recovery);
        waitFor(recovery::isFinishing);
        assertEquals(recovery.getString(R.string.passwordforgotten_recover_success), ShadowToast.getTextOfLatestToast());
        assertFalse(landing.isFinishing());
    }

    @Test
    public void recoveryChecksTheAddressThenReportsAnUnknownOne() {
        AuthRecoveryActivity recovery = Robolectric.buildActivity(AuthRecoveryActivity.class).setup().get();

        click(recovery, R.id.user_do_recovery);
        assertEquals(recovery.getString(R.string.error_missing_email), errorOf(recovery, R.id.user_email));
        type(recovery, R.id.user_email, "anna@");
        click(recovery, R.id.user_do_recovery);
        assertEquals(recovery.getString(R.string.error_invalid_email), errorOf(recovery, R.id.user_email));

        // newEmail only counts up a new address and registers nothing, so the server does not know
        // it.
        type(recovery, R.id.user_email, newEmail("auth"));
        click(recovery, R.id.user_do_recovery);
        waitForDialog(R.string.passwordforgotten_recover_failure);
        assertFalse(recovery.isFinishing());
    }
}
