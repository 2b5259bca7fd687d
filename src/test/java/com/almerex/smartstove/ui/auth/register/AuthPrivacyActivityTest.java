/*
 * Checks that the registration screen's privacy text, its title and the checkbox itself each open
 * the policy screen for a result. Its accept button ticks the box and its close button leaves the
 * box as it was. Robolectric does not carry results between activities by itself, so returnResult
 * hands the policy screen's code and intent back by hand. A second test reads the policy under the
 * Italian locale qualifier.
 */
package com.almerex.smartstove.ui.auth.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.auth.AuthTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class AuthPrivacyActivityTest extends AuthTestBase {

    @Test
    public void acceptTicksThePrivacyBoxAndCloseLeavesIt() {
        AuthRegisterActivity register = Robolectric.buildActivity(AuthRegisterActivity.class).setup().get();
        CheckBox accepted = register.findViewById(R.id.accept_privacy);

        AuthPrivacyActivity privacy = openPrivacy(register, R.id.txt_privacy);
        assertTrue(text(privacy).startsWith("Privacy policy (placeholder text)."));
        click(privacy, R.id.btn_accept);
        returnResult(register, privacy, Activity.RESULT_OK);
        assertTrue(accepted.isChecked());

        // The box is cleared by hand so the close that follows can be seen to leave it unticked.
        accepted.setChecked(false);
        privacy = openPrivacy(register, R.id.txt_privacy_title);
        click(privacy, R.id.btn_close);
        returnResult(register, privacy, Activity.RESULT_CANCELED);
        assertFalse(accepted.isChecked());

        // The box itself opens the policy too
        privacy = openPrivacy(register, R.id.accept_privacy);
        click(privacy, R.id.btn_accept);
        returnResult(register, privacy, Activity.RESULT_OK);
        assertTrue(accepted.isChecked());
    }

    @Test
    @Config(qualifiers = "it")
    public void italianUsersReadTheItalianText() {
        AuthPrivacyActivity privacy = Robolectric.buildActivity(AuthPrivacyActivity.class).setup().get();
        assertTrue(text(privacy).startsWith("Privacy policy, Italian version"));
    }

    private static AuthPrivacyActivity openPrivacy(AuthRegisterActivity register, int clickedId) {
        click(register, clickedId);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(register).peekNextStartedActivityForResult();
        // peek leaves the started intent in place for next, which takes it and builds the policy
        // screen from it.
        assertEquals(9992, started.requestCode);
        return next(register, AuthPrivacyActivity.class);
    }

    private static void returnResult(AuthRegisterActivity register, AuthPrivacyActivity privacy, int expected) {
        assertTrue(privacy.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(privacy);
        assertEquals(expected, shadow.getResultCode());
        // Passing the intent that the register screen started lets the shadow match the stored
        // request and deliver onActivityResult with its request code.
        Shadows.shadowOf(register).receiveResult(privacy.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static String text(AuthPrivacyActivity privacy) {
        return ((TextView) privacy.findViewById(R.id.txt_privacy)).getText().toString();
    }
}
