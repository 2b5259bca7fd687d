package com.almerex.smartstove.ui.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.stubs.device.StoveWifiModule;
import com.almerex.smartstove.stubs.server.StandInServers;
import com.almerex.smartstove.ui.configuration.steps.choose_wifi.ChooseWifiStep;
import com.almerex.smartstove.ui.configuration.steps.completed.CompletedStep;
import com.almerex.smartstove.ui.configuration.steps.device_type.DeviceTypeStep;
import com.almerex.smartstove.ui.configuration.steps.finalization_error.FinalizationErrorStep;
import com.almerex.smartstove.ui.configuration.steps.product_name.ProductNameStep;
import com.almerex.smartstove.ui.configuration.steps.qr_code.QrCodeStep;
import com.almerex.smartstove.ui.configuration.steps.setup_wifi.SetupWifiStep;
import com.almerex.smartstove.ui.change_wifi.ChangeWifiActivity;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.pair.PairActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationWizardTest {

    private static StandInServers servers;
    private StoveWifiModule module;

    @BeforeClass
    public static void startServers() throws IOException {
        servers = new StandInServers();
        servers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @After
    public void stopModule() throws IOException {
        if (module != null) module.stop();
    }

    @Test
    public void pairNewStoveWithFirmware2() throws Exception {
        startModule(new StoveWifiModule.Builder().firmwareVersion(2).pollsBeforeJoined(1));
        String email = login();
        FragmentActivity pair = Robolectric.buildActivity(PairActivity.class, PairActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();

        waitForStep(pair, DeviceTypeStep.class);
        click(pair, R.id.wifi_btn);
        click(pair, R.id.next_btn);
        waitForStep(pair, QrCodeStep.class);
        type(pair, R.id.qr_code_part1_et, "123456789-001");
        type(pair, R.id.qr_code_part2_et, "s42");
        click(pair, R.id.next_btn);
        waitUntil(() -> ((TextView) view(pair, R.id.qr_code_part1_et)).getText().length() == 0);
        type(pair, R.id.qr_code_part1_et, "AA:BB:CC:00:00:01");
        type(pair, R.id.qr_code_part2_et, "1234");
        click(pair, R.id.next_btn);

        waitForStep(pair, ChooseWifiStep.class);
        ((RecyclerView) view(pair, R.id.ssid_list_rv)).getChildAt(0).performClick();
        waitForStep(pair, SetupWifiStep.class);
        assertEquals("Home", text(pair, R.id.etx_ssid));
        type(pair, R.id.etx_pwd, "wrong");
        click(pair, R.id.next_btn);
        // The module joins the network only at the state polls: the second one tells the password is wrong
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        waitForStep(pair, SetupWifiStep.class);
        assertEquals(View.VISIBLE, view(pair, R.id.connection_error_subtitle_tv).getVisibility());
        type(pair, R.id.etx_pwd, "secret");
        click(pair, R.id.next_btn);

        // The module does not know the stove type (-1): the user picks it
        waitForStep(pair, ProductNameStep.class);
        assertEquals(View.VISIBLE, view(pair, R.id.product_type_group).getVisibility());
        type(pair, R.id.productname_et, "Living room");
        assertFalse(view(pair, R.id.next_btn).isEnabled());
        click(pair, R.id.idro_layout);
        click(pair, R.id.next_btn);

        waitForStep(pair, CompletedStep.class);
        click(pair, R.id.end_btn);
        assertEquals(DashboardActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pair.isFinishing());
        String stoves = http("GET", "stoves", token(email), null);
        assertTrue(stoves, stoves.contains("\"macAddress\":\"AA:BB:CC:00:00:01\",\"owner\":true,\"name\":\"Living room\""));
        assertTrue(stoves, stoves.contains("\"type\":\"1\",\"frontFan\":\"1\""));
        assertEquals(Integer.valueOf(1), DatabaseManager.getDatabase().stoveDao().countAll().subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void changeHomeWifiWithFirmware1() throws Exception {
        startModule(new StoveWifiModule.Builder());
        FragmentActivity change = Robolectric.buildActivity(ChangeWifiActivity.class, ChangeWifiActivity.getIntent(RuntimeEnvironment.getApplication(), 1001, "")).setup().get();
        assertEquals("Change the stove's wifi", ((TextView) change.findViewById(R.id.title_tv)).getText().toString());

        // The network change skips the codes: the module's network list comes next
        waitForStep(change, ChooseWifiStep.class);
        RecyclerView ssids = view(change, R.id.ssid_list_rv);
        ssids.getChildAt(ssids.getChildCount() - 1).performClick();
        waitForStep(change, SetupWifiStep.class);
        assertEquals("", text(change, R.id.etx_ssid));
        type(change, R.id.etx_ssid, "Hone");
        type(change, R.id.etx_pwd, "secret");
        click(change, R.id.next_btn);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The stove cannot find this network", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        waitForStep(change, SetupWifiStep.class);
        type(change, R.id.etx_ssid, "Home");
        click(change, R.id.next_btn);

        waitForStep(change, CompletedStep.class);
        click(change, R.id.end_btn);
        assertEquals(DashboardActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replaceTheAccessory() throws Exception {
        String token = token(login());
        String stoveId = createStove(token, "AA:BB:CC:00:00:02");
        startModule(new StoveWifiModule.Builder().firmwareVersion(2).qr1("222222222-002", "S-NEW").qr2("AA:BB:CC:00:00:02", "9999"));
        FragmentActivity change = Robolectric.buildActivity(ChangeWifiActivity.class, ChangeWifiActivity.getIntent(RuntimeEnvironment.getApplication(), 1002, stoveId)).setup().get();

        // The module tells both codes: straight to the networks
        waitForStep(change, ChooseWifiStep.class);
        ((RecyclerView) view(change, R.id.ssid_list_rv)).getChildAt(0).performClick();
        waitForStep(change, SetupWifiStep.class);
        type(change, R.id.etx_pwd, "secret");
        click(change, R.id.next_btn);

        waitForStep(change, CompletedStep.class);
        assertTrue(http("GET", "stoves", token, null).contains("\"id\":\"" + stoveId + "\",\"resourceId\":\"S-NEW\""));
    }

    @Test
    public void replaceTheDisplayRetryingTheUpdate() throws Exception {
        String token = token(login());
        String stoveId = createStove(token, "AA:BB:CC:00:00:03");
        // The app's stored login no longer works: the update is refused
        UserDataManager.getInstance().setUserPassword("changed");
        startModule(new StoveWifiModule.Builder());
        FragmentActivity change = Robolectric.buildActivity(ChangeWifiActivity.class, ChangeWifiActivity.getIntent(RuntimeEnvironment.getApplication(), 1003, stoveId)).setup().get();

        // The module tells nothing: the display's codes are asked for
        waitForStep(change, QrCodeStep.class);
        type(change, R.id.qr_code_part1_et, "333333333-003");
        type(change, R.id.qr_code_part2_et, "S3");
        click(change, R.id.next_btn);
        waitUntil(() -> text(change, R.id.qr_code_part1_et).isEmpty());
        type(change, R.id.qr_code_part1_et, "AA:BB:CC:00:00:33");
        type(change, R.id.qr_code_part2_et, "3333");
        click(change, R.id.next_btn);
        waitForStep(change, ChooseWifiStep.class);
        ((RecyclerView) view(change, R.id.ssid_list_rv)).getChildAt(0).performClick();
        waitForStep(change, SetupWifiStep.class);
        type(change, R.id.etx_pwd, "secret");
        click(change, R.id.next_btn);

        waitForStep(change, FinalizationErrorStep.class);
        UserDataManager.getInstance().setUserPassword("pw");
        click(change, R.id.retry_btn);
        waitForStep(change, CompletedStep.class);
        assertTrue(http("GET", "stoves", token, null).contains("\"id\":\"" + stoveId + "\",\"resourceId\":\"OLD\",\"macAddress\":\"AA:BB:CC:00:00:33\""));
    }

    private void startModule(StoveWifiModule.Builder builder) throws IOException {
        module = builder.network("Home", "secret").build();
        module.start();
        System.setProperty("smartstove.device.port", String.valueOf(module.getPort()));
    }

    /** A new account whose credentials the app holds, as after a login. */
    private static String login() throws IOException {
        String email = "user" + System.nanoTime() + "@example.com";
        http("POST", "users", null, "{\"email\":\"" + email + "\",\"password\":\"pw\"}");
        UserDataManager.getInstance().setUserUsername(email);
        UserDataManager.getInstance().setUserPassword("pw");
        UserDataManager.getInstance().setAccessToken("");
        return email;
    }

    private static String createStove(String token, String macAddress) throws IOException {
        String stove = http("POST", "stoves", token, "{\"macAddress\":\"" + macAddress + "\",\"serial\":\"OLD\",\"name\":\"Hall\",\"type\":\"0\"}");
        return JsonParser.parseString(stove).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    private static String token(String email) throws IOException {
        String auth = http("POST", "auth", null, "{\"username\":\"" + email + "\",\"password\":\"pw\"}");
        return JsonParser.parseString(auth).getAsJsonObject().get("token").getAsString();
    }

    private static String http(String method, String path, String token, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServers.BACKEND_PORT + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("X-AUTH-TOKEN", token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Runs the main looper, its clock going on by 100 ms a turn (the steps wait 5 s between polls, 20 s after the setup). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("Timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The page the pager shows. */
    private static Fragment step(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) return fragment;
        }
        return null;
    }

    private static void waitForStep(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        waitUntil(() -> type.isInstance(step(activity)));
    }

    private static <T extends View> T view(FragmentActivity activity, int id) {
        return step(activity).getView().findViewById(id);
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    private static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
