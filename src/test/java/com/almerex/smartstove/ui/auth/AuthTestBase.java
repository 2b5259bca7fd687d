package com.almerex.smartstove.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.CreateStoveNetworkCallback;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.response.AuthResponse;
import com.almerex.smartstove.data.network.response.CreateStove409Response;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.network.response.UserResponse;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.stubs.server.StandInServers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The auth screens' tests run against the stand-in servers, each test with its own accounts
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AuthTestBase {

    protected static final String PASSWORD = "secret123";

    protected static StandInServers servers;
    private static int accountCount;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new StandInServers();
        servers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void newNetworkFramework() {
        NetworkFramework.clearInstance();
    }

    protected static String newEmail() {
        return "auth" + (++accountCount) + "@example.com";
    }

    /**
     * Registers an account through the app's network layer, with one stove when asked, and leaves nobody logged in
     */
    protected static String account(boolean withStove) {
        String email = newEmail();
        NetworkFramework network = NetworkFramework.getInstance(RuntimeEnvironment.getApplication());
        Result<UserResponse> registered = new Result<>();
        network.register(email, PASSWORD, null, "Anna", "Rossi", true, registered);
        registered.await();
        if (withStove) {
            Result<AuthResponse> login = new Result<>();
            network.login(email, PASSWORD, login);
            UserDataManager.getInstance().setAccessToken(login.await().getToken());
            Result<NetworkResult<StoveResponse>> stove = new Result<>();
            network.createStove(new CreateStoveRequest("A1", "AA:00:00:00:00:" + accountCount, "S1", "1", "1234", "Kitchen", 1, "0"), stove);
            stove.await();
            UserDataManager.getInstance().doUserLogout();
        }
        return email;
    }

    /**
     * Idles the main looper, where the network callbacks arrive, until the condition holds
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("Timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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

    protected static void waitForDialog(int contentRes) {
        String content = RuntimeEnvironment.getApplication().getString(contentRes);
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && content.contentEquals(((MaterialDialog) dialog).getContentView().getText());
        });
    }

    public static class Result<T> extends CreateStoveNetworkCallback<T> {
        private T mBody;
        private boolean mDone;

        @Override
        public void onSuccess(T response) {
            mBody = response;
        }

        @Override
        public void onError(int errorCode, String message) {
            throw new AssertionError("Set-up call failed: " + errorCode);
        }

        @Override
        public void onError409(CreateStove409Response error409Response) {
            onError(409, null);
        }

        @Override
        public void onFinally() {
            mDone = true;
        }

        public T await() {
            waitFor(() -> mDone);
            return mBody;
        }
    }
}
