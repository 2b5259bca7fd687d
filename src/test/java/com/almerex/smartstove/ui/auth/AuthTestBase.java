package com.almerex.smartstove.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.StandInServersTestBase;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.preferences.UserDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The auth screens' tests run against the stand-in servers, each test with its own accounts
 */
public abstract class AuthTestBase extends StandInServersTestBase {

    /**
     * Registers an account through the app's network layer, with one stove when asked, and leaves nobody logged in
     */
    protected String account(boolean withStove) {
        String email = register("auth");
        if (withStove) {
            UserDataManager.getInstance().setAccessToken(loginToken(email));
            createStove(new CreateStoveRequest("A1", "AA:00:00:00:00:" + accountCount, "S1", "1", "1234", "Kitchen", 1, "0"));
            UserDataManager.getInstance().doUserLogout();
        }
        return email;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static CharSequence errorOf(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Clicks and lets ButterKnife's debouncing listener take clicks again
     */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The screen the activity started: its class is checked, then it is created as the app would
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected void waitForDialog(int contentRes) {
        String content = RuntimeEnvironment.getApplication().getString(contentRes);
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && content.contentEquals(((MaterialDialog) dialog).getContentView().getText());
        });
    }
}
