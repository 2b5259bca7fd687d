/*
 * Base for Robolectric tests that talk to the servers StandInServers runs. The servers start once
 * per test class and stop after it, while each test gets a NetworkFramework made anew. The set-up
 * helpers register accounts, log in, keep logins and create or list stoves through that framework.
 * Each helper blocks through call and Result until the callback's onFinally has run on the main
 * looper. accountCount is static, so the addresses newEmail makes stay distinct across the tests
 * of a class.
 */
package com.almerex.smartstove;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Tests against the stand-in servers: each test has a new NetworkFramework and makes its own accounts through it
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServersTestBase {

    protected static final String PASSWORD = "secret123";

    protected static StandInServers servers;
    protected static int accountCount;

    protected NetworkFramework mNetwork;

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
        // The instance is cleared before getInstance, which is what gives each test its own
        // NetworkFramework as the class comment requires.
        NetworkFramework.clearInstance();
        mNetwork = NetworkFramework.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static String newEmail(String emailPrefix) {
        // The counter is incremented before use. With accountCount at 2, the prefix auth gives
        // auth followed by 3 and the fixed domain, and the counter is left at 3.
        return emailPrefix + (++accountCount) + "@example.com";
    }

    /**
     * Registers a new account through the app's network layer; nobody is logged in by it
     */
    protected String register(String emailPrefix) {
        String email = newEmail(emailPrefix);
        // Any error ends the test through Result.onError, so a returned address is known to be
        // registered, always with PASSWORD.
        this.<UserResponse>call(cb -> mNetwork.register(email, PASSWORD, null, "Anna", "Rossi", true, cb));
        return email;
    }

    protected String loginToken(String email) {
        // Only the token is returned. Nothing is stored, unlike logIn, which also keeps the
        // credentials.
        return this.<AuthResponse>call(cb -> mNetwork.login(email, PASSWORD, cb)).getToken();
    }

    /**
     * Keeps the credentials and the token as the login screen does
     */
    protected static void keepLogin(String email, String token) {
        UserDataManager.getInstance().setUserUsername(email);
        UserDataManager.getInstance().setUserPassword(PASSWORD);
        UserDataManager.getInstance().setAccessToken(token);
    }

    protected String logIn(String email) {
        keepLogin(email, loginToken(email));
        return email;
    }

    protected StoveResponse createStove(CreateStoveRequest request) {
        return this.<NetworkResult<StoveResponse>>call(cb -> mNetwork.createStove(request, cb)).getData();
    }

    /**
     * Makes a set-up call, which has to succeed, and waits for its answer
     */
    protected <T> T call(Consumer<Result<T>> request) {
        // The lambda must hand the given Result to one network call. await then idles until that
        // call's onFinally fires and returns what onSuccess stored, which stays null if no success
        // callback came.
        Result<T> result = new Result<>();
        request.accept(result);
        return result.await();
    }

    /**
     * How long a wait may take before the test fails
     */
    protected long waitMillis() {
        return 10000;
    }

    /**
     * Idles the main looper, where the network callbacks arrive, until the condition holds
     */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is checked before each idle, so a condition that already holds returns at
        // once without idling. Otherwise idling alternates with 5 ms sleeps so the network threads
        // can post their callbacks.
        long end = System.currentTimeMillis() + waitMillis();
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

    /**
     * Extends CreateStoveNetworkCallback so that the one class serves every network call the
     * helpers make, including the 409 case of creating a stove. As an inner class it waits with
     * the enclosing test's waitFor, and so with its waitMillis.
     */
    public class Result<T> extends CreateStoveNetworkCallback<T> {
        private T mBody;
        private boolean mDone;

        @Override
        public void onSuccess(T response) {
            mBody = response;
        }

        @Override
        public void onError(int errorCode, String message) {
            // Set-up calls have to succeed, so any error fails the test and reports its code.
            throw new AssertionError("Set-up call failed: " + errorCode);
        }

        @Override
        public void onError409(CreateStove409Response error409Response) {
            // A 409 is folded into the general error path with code 409 and no message.
            onError(409, null);
        }

        @Override
        public void onFinally() {
            // mDone is set only here, so await waits for onFinally even after onSuccess has
            // already stored the body.
            mDone = true;
        }

        public T await() {
            waitFor(() -> mDone);
            return mBody;
        }
    }
}
