/*
 * Drives registration from the login screen: the language spinner, the field checks in order, the
 * privacy checkbox, the success screen, and a first login. That login leads to pairing because the
 * new account has no stove. The first test then asks the backend for the user details to confirm
 * the names and the chosen language were kept. The second test walks through each field's error in
 * turn and ends on a refusal for an address already registered.
 */
package com.almerex.smartstove.ui.auth.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.response.UserResponse;
import com.almerex.smartstove.ui.auth.AuthTestBase;
import com.almerex.smartstove.ui.auth.landing.AuthLandingActivity;
import com.almerex.smartstove.ui.pair.PairActivity;
import com.almerex.smartstove.utils.Constants;
import com.almerex.smartstove.utils.language.Language;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class AuthRegisterActivityTest extends AuthTestBase {

    @Test
    public void registerFromTheLoginScreenThenLogInToPairTheFirstStove() {
        AuthLandingActivity landing = Robolectric.buildActivity(AuthLandingActivity.class).setup().get();
        click(landing, R.id.user_do_registration);
        AuthRegisterActivity register = next(landing, AuthRegisterActivity.class);
        Spinner language = register.findViewById(R.id.user_lang);
        // English is preselected. The loop then selects whichever position holds the Italian
        // locale, so the test does not depend on the order of the list.
        assertEquals("en", ((Language) language.getSelectedItem()).getLocale());
        for (int i = 0; i < language.getCount(); i++) {
            if ("it".equals(((Language) language.getItemAtPosition(i)).getLocale())) language.setSelection(i);
        }

        String email = newEmail("auth");
        fill(register, "Anna", "Rossi", email, PASSWORD, PASSWORD);
        ((CheckBox) register.findViewById(R.id.accept_privacy)).setChecked(true);
        // Registering does not log in. The success screen's button leads to a new login screen,
        // where the new credentials are typed.
        click(register, R.id.user_do_registration);
        waitFor(register::isFinishing);
        AuthRegisterSuccessActivity success = next(register, AuthRegisterSuccessActivity.class);

        click(success, R.id.button_ok);
        Intent toLogin = Shadows.shadowOf(success).peekNextStartedActivity();
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the register and landing screens
        // behind it are dropped.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogin.getFlags());
        AuthLandingActivity login = next(success, AuthLandingActivity.class);
        type(login, R.id.user_email, email);
        type(login, R.id.user_password, PASSWORD);
        click(login, R.id.user_do_login);
        waitFor(login::isFinishing);
        Intent toPairing = Shadows.shadowOf(login).peekNextStartedActivity();
        // An account with no stove goes to pairing with BUNDLE_START_DASHBOARD set.
        assertTrue(toPairing.getBooleanExtra(Constants.BUNDLE_START_DASHBOARD, false));
        next(login, PairActivity.class);

        // Result is the base class's inner callback, so the user details call is awaited like a
        // set-up call and fails the test on any error.
        Result<UserResponse> user = new Result<>();
        NetworkFramework.getInstance(login).userDetails(user);
        UserResponse details = user.await();
        assertEquals("Anna", details.getFirstName());
        assertEquals("Rossi", details.getLastName());
        assertEquals("it", details.getAppLanguage());
    }

    @Test
    public void registrationChecksTheFieldsInOrderThenReportsRefusal() {
        AuthRegisterActivity register = Robolectric.buildActivity(AuthRegisterActivity.class).setup().get();
        View privacyError = register.findViewById(R.id.accept_privacy_error);

        // Each click shows one error in this order: first name, last name, empty email, email
        // format, password format, password match, then privacy. fill rewrites all five fields
        // before every click.
        click(register, R.id.user_do_registration);
        assertEquals(register.getString(R.string.errors_emptyfield_firstname), errorOf(register, R.id.user_name));
        fill(register, "Anna", "", "", "", "");
        // Typing into the first name clears its error before any click.
        assertNull(errorOf(register, R.id.user_name));
        click(register, R.id.user_do_registration);
        assertEquals(register.getString(R.string.errors_emptyfield_lastname), errorOf(register, R.id.user_surname));
        fill(register, "Anna", "Rossi", "", "", "");
        click(register, R.id.user_do_registration);
        assertEquals(register.getString(R.string.errors_emptyfield_email), errorOf(register, R.id.user_email));
        fill(register, "Anna", "Rossi", "anna.example.com", "", "");
        click(register, R.id.user_do_registration);
        assertEquals(register.getString(R.string.errors_format_email), errorOf(register, R.id.user_email));
        // An address that is already registered makes the final request be refused, which the test
        // expects as a dialog at the end.
        String email = account(false);
        fill(register, "Anna", "Rossi", email, "letters-only", "");
        click(register, R.id.user_do_registration);
        // The value letters-only has no digit, so the password format check rejects it.
        assertEquals(register.getString(R.string.errors_format_newpassword), errorOf(register, R.id.user_password));
        fill(register, "Anna", "Rossi", email, PASSWORD, "secret124");
        click(register, R.id.user_do_registration);
        assertEquals(register.getString(R.string.errors_match_passwords), errorOf(register, R.id.user_password_confirm));
        fill(register, "Anna", "Rossi", email, PASSWORD, PASSWORD);
        click(register, R.id.user_do_registration);
        // The privacy error is its own view rather than an EditText error, and editing the first
        // name hides it again.
        assertEquals(View.VISIBLE, privacyError.getVisibility());
        type(register, R.id.user_name, "Anne");
        assertEquals(View.GONE, privacyError.getVisibility());

        ((CheckBox) register.findViewById(R.id.accept_privacy)).setChecked(true);
        click(register, R.id.user_do_registration);
        // Even with every field valid and the box ticked, the server refuses the duplicate address
        // and the screen stays open.
        waitForDialog(R.string.signup_failure);
        assertFalse(register.isFinishing());
    }

    private static void fill(AuthRegisterActivity register, String name, String surname, String email, String password, String confirmation) {
        type(register, R.id.user_name, name);
        type(register, R.id.user_surname, surname);
        type(register, R.id.user_email, email);
        type(register, R.id.user_password, password);
        type(register, R.id.user_password_confirm, confirmation);
    }
}
