package com.almerex.smartstove.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.CreateStoveNetworkCallback;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.request.SetStovePositionRequest;
import com.almerex.smartstove.data.network.response.AuthResponse;
import com.almerex.smartstove.data.network.response.CreateStove409Response;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.stubs.server.StandInServers;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateFragment;
import com.almerex.smartstove.ui.dialog.AlertDialogActivity;
import com.almerex.smartstove.ui.pair.PairActivity;
import com.almerex.smartstove.view.PowerSeekBar;
import com.almerex.smartstove.view.ThermometerSeekBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.schedulers.Schedulers;

/**
 * The dashboard's stove jobs, from a logged-in account (as the login screen leaves it) against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private static StandInServers servers;
    private static int accounts;
    private NetworkFramework mNetwork;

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
    public void setUp() {
        NetworkFramework.clearInstance();
        mNetwork = NetworkFramework.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void seeMyStovesOwnedAndShared() {
        String friend = login();
        String shared = createStove("Living room", "0", "3", 2);
        String me = login();
        loginAs(friend);
        await(cb -> mNetwork.shareStoveWithUser(shared, me, cb));
        loginAs(me);
        String own = createStove("Kitchen", "1", "0", 0);

        DashboardActivity activity = startDashboard();
        waitUntil(() -> stoveFragment(activity, shared) != null && text(stoveFragment(activity, shared), R.id.stove_status_tv).length() > 0);
        Fragment sharedPage = stoveFragment(activity, shared);
        assertEquals("Living room", text(sharedPage, R.id.stove_name_tv));
        assertEquals("Shared with you", text(sharedPage, R.id.stove_share_tv));
        assertEquals("Off", text(sharedPage, R.id.stove_status_tv));
        assertEquals("Switch on", text(sharedPage, R.id.stove_status_action_bt));
        assertEquals("20.0 °C", text(sharedPage, R.id.target_temp_value_textview));
        assertEquals("1", text(sharedPage, R.id.target_power_value_textview));
        assertEquals("Off", text(sharedPage, R.id.vent_front_state_tv));
        assertEquals("2 off", text(sharedPage, R.id.vent_canal_off_count_tv));
        assertEquals(View.GONE, sharedPage.getView().findViewById(R.id.img_alert).getVisibility());
        waitUntil(() -> sharedPage.getView().findViewById(R.id.viewOffLine).getVisibility() == View.GONE);

        waitUntil(() -> stoveFragment(activity, own) != null && text(stoveFragment(activity, own), R.id.stove_status_tv).length() > 0);
        Fragment ownPage = stoveFragment(activity, own);
        assertEquals("Your stove", text(ownPage, R.id.stove_share_tv));
        assertEquals("65.0 °C", text(ownPage, R.id.target_temp_value_textview));
        assertEquals(View.GONE, ownPage.getView().findViewById(R.id.vent_title_tv).getVisibility());
    }

    @Test
    public void seeAnAlarmExplanation() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        StoveStateBean alarm = stoveState(stove);
        alarm.setAlarmCode(2);
        alarm.setMachineState(8);
        StoveHelper.saveStoveState(alarm, DatabaseManager.getDatabase()).subscribeOn(Schedulers.io()).blockingAwait();
        Fragment page = stoveFragment(activity, stove);
        waitUntil(() -> text(page, R.id.stove_status_tv).equals("Alarm"));
        assertEquals(View.GONE, page.getView().findViewById(R.id.stove_status_action_bt).getVisibility());

        page.getView().findViewById(R.id.img_alert).performClick();
        Intent alert = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
        AlertDialogActivity dialog = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
        assertEquals("Flame out", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Check the pellets and clean the burn pot, then acknowledge the alarm and switch on again.",
                ((TextView) dialog.findViewById(R.id.txt_solution)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void switchTheStoveOnThenOff() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);

        page.getView().findViewById(R.id.stove_status_action_bt).performClick();
        waitUntil(() -> "Command sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(1), stoveState(stove).getMachineState());
        // The state is read again 3 s after the command
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitUntil(() -> text(page, R.id.stove_status_tv).equals("Switching on"));

        page.getView().findViewById(R.id.stove_status_action_bt).performClick();
        waitUntil(() -> stoveState(stove).getMachineState() == 0);
    }

    @Test
    public void setThePower() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);

        page.getView().findViewById(R.id.current_power_seekbar).performClick();
        Fragment setPower = mainFragment(activity);
        waitUntil(() -> text(setPower, R.id.power_textview).equals("Level 1"));
        ((PowerSeekBar) setPower.getView().findViewById(R.id.power_seekbar)).setValue(4);
        assertEquals("Level 4", text(setPower, R.id.power_textview));
        setPower.getView().findViewById(R.id.save_btn).performClick();

        waitUntil(() -> mainFragment(activity) == null);
        assertEquals(Integer.valueOf(4), stoveState(stove).getTargetPower());
        waitUntil(() -> text(page, R.id.target_power_value_textview).equals("4"));
    }

    @Test
    public void setTheTargetTemperatureOfAnAirStove() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);

        page.getView().findViewById(R.id.current_temp_seekbar).performClick();
        Fragment setTemperature = mainFragment(activity);
        waitUntil(() -> text(setTemperature, R.id.temperature_textview).equals("20.0 °C"));
        ThermometerSeekBar seekBar = setTemperature.getView().findViewById(R.id.temperature_seekbar);
        // The ends of the air range read LOW-TA and HOT
        seekBar.setValue(0);
        assertEquals("LOW-TA", text(setTemperature, R.id.temperature_textview));
        seekBar.setValue(99);
        assertEquals("HOT", text(setTemperature, R.id.temperature_textview));
        seekBar.setValue(23);
        setTemperature.getView().findViewById(R.id.save_btn).performClick();

        waitUntil(() -> mainFragment(activity) == null);
        assertEquals(23.0, stoveState(stove).getTargetRoomTemp(), 0);
        assertEquals(65.0, stoveState(stove).getTargetWaterTemp(), 0);
        waitUntil(() -> text(page, R.id.target_temp_value_textview).equals("23.0 °C"));
    }

    @Test
    public void aWaterStoveSetsTheWaterTemperatureWithinItsRange() {
        login();
        String stove = createStove("Boiler", "1", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        stoveFragment(activity, stove).getView().findViewById(R.id.current_temp_seekbar).performClick();
        Fragment setTemperature = mainFragment(activity);
        waitUntil(() -> text(setTemperature, R.id.temperature_textview).equals("65.0 °C"));
        ThermometerSeekBar seekBar = setTemperature.getView().findViewById(R.id.temperature_seekbar);
        seekBar.setValue(99);
        assertEquals(80, seekBar.getValue());
        setTemperature.getView().findViewById(R.id.save_btn).performClick();

        waitUntil(() -> mainFragment(activity) == null);
        assertEquals(80.0, stoveState(stove).getTargetWaterTemp(), 0);
        assertEquals(20.0, stoveState(stove).getTargetRoomTemp(), 0);
    }

    @Test
    public void setTheVentilation() {
        login();
        String stove = createStove("Hall", "0", "3", 12);
        DashboardActivity activity = startDashboardShowing(stove);
        stoveFragment(activity, stove).getView().findViewById(R.id.vent_edit_ib).performClick();
        Fragment ventilation = mainFragment(activity);
        RecyclerView rows = ventilation.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> layout(rows).getChildCount() == 3);

        // Ducts of an always-on type have no off choice
        assertEquals(2, ((RadioGroup) rows.getChildAt(1).findViewById(R.id.options_rg)).getChildCount());
        choose(rows.getChildAt(0), "Auto");
        choose(rows.getChildAt(2), "Comfort");
        ventilation.getView().findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "Command sent".equals(ShadowToast.getTextOfLatestToast()));

        StoveStateBean state = stoveState(stove);
        assertEquals(Integer.valueOf(2), state.getMainFanSpeed());
        assertEquals(Integer.valueOf(0), state.getCan1FanMode());
        assertEquals(Integer.valueOf(1), state.getCan2FanMode());
    }

    @Test
    public void seeTheWeatherAtTheStoveOrWhyNot() {
        login();
        String placed = createStove("Hall", "0", "0", 0);
        await(cb -> mNetwork.setStovePosition(placed, new SetStovePositionRequest("IT", "33170", "Pordenone", 45.96, 12.66), cb));
        String unplaced = createStove("Cellar", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(placed);

        stoveFragment(activity, placed).getView().findViewById(R.id.weather_btn).performClick();
        Fragment weather = mainFragment(activity);
        waitUntil(() -> weather.getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("5", text(weather, R.id.meteo_temp));
        assertEquals("Pordenone", text(weather, R.id.meteo_city));
        weather.getView().findViewById(R.id.close_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(mainFragment(activity));

        waitUntil(() -> stoveFragment(activity, unplaced) != null);
        stoveFragment(activity, unplaced).getView().findViewById(R.id.weather_btn).performClick();
        Fragment failure = mainFragment(activity);
        waitUntil(() -> failure.getView().findViewById(R.id.load_failure).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backClosesSubScreensFirstAndAddStoveOpensPairing() {
        login();
        DashboardActivity activity = startDashboard();
        waitUntil(() -> activity.findViewById(R.id.empty_stoves_tv).getVisibility() == View.VISIBLE);
        shadowOf(activity).clickMenuItem(R.id.add_stove);
        assertEquals(PairActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity withStove = startDashboardShowing(stove);
        stoveFragment(withStove, stove).getView().findViewById(R.id.current_power_seekbar).performClick();
        mainFragment(withStove);
        withStove.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(mainFragment(withStove));
        assertFalse(withStove.isFinishing());
        withStove.onBackPressed();
        assertTrue(withStove.isFinishing());
    }

    @Test
    public void aStoveNoLongerReachableShowsOfflineAndRefusesTheCrono() {
        String owner = login();
        String stove = createStove("Hall", "0", "0", 0);
        String me = login();
        loginAs(owner);
        await(cb -> mNetwork.shareStoveWithUser(stove, me, cb));
        loginAs(me);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);
        waitUntil(() -> page.getView().findViewById(R.id.viewOffLine).getVisibility() == View.GONE);

        // The owner stops sharing it: the next poll finds it no longer reachable
        loginAs(owner);
        await(cb -> mNetwork.unshareStoveWithUser(stove, me, cb));
        loginAs(me);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitUntil(() -> page.getView().findViewById(R.id.viewOffLine).getVisibility() == View.VISIBLE);
        assertEquals(0.5f, page.getView().findViewById(R.id.chrono_btn).getAlpha(), 0);

        page.getView().findViewById(R.id.chrono_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // --- helpers ---

    private static final Map<String, String> tokens = new HashMap<>();

    private String login() {
        String email = "dash" + (++accounts) + "@example.com";
        await(cb -> mNetwork.register(email, "secret12", null, "Anna", "Rossi", true, cb));
        loginAs(email);
        return email;
    }

    private void loginAs(String email) {
        if (!tokens.containsKey(email)) {
            AuthResponse auth = (AuthResponse) await(cb -> mNetwork.login(email, "secret12", cb));
            tokens.put(email, auth.getToken());
        }
        UserDataManager.getInstance().setUserUsername(email);
        UserDataManager.getInstance().setUserPassword("secret12");
        UserDataManager.getInstance().setAccessToken(tokens.get(email));
    }

    private String createStove(String name, String type, String frontFan, int backFanNumber) {
        Object[] created = new Object[2];
        mNetwork.createStove(new CreateStoveRequest("A1", "AA:BB:" + System.nanoTime(), "S1", frontFan, "1234", name, backFanNumber, type),
                new CreateStoveNetworkCallback<NetworkResult<StoveResponse>>() {
                    @Override
                    public void onError409(CreateStove409Response error409Response) {
                    }

                    @Override
                    public void onSuccess(NetworkResult<StoveResponse> response) {
                        created[0] = response.getData().getId();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                    }

                    @Override
                    public void onFinally() {
                        created[1] = true;
                    }
                });
        waitUntil(() -> created[1] != null);
        return (String) created[0];
    }

    @SuppressWarnings("unchecked")
    private StoveStateBean stoveState(String stove) {
        return Assembler.stoveState(stove, ((NetworkResult<List<StoveParameterDataResponse>>) await(cb -> mNetwork.stoveParameters(stove, cb))).getData());
    }

    private DashboardActivity startDashboard() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        return controller.get();
    }

    private DashboardActivity startDashboardShowing(String stove) {
        DashboardActivity activity = startDashboard();
        waitUntil(() -> stoveFragment(activity, stove) != null && text(stoveFragment(activity, stove), R.id.stove_status_tv).length() > 0);
        return activity;
    }

    static Fragment stoveFragment(DashboardActivity activity, String stove) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoveStateFragment && stove.equals(fragment.getArguments().getString("KEY_STOVE_ID"))
                    && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    static Fragment mainFragment(DashboardActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static RecyclerView layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static void choose(View row, String option) {
        RadioGroup options = row.findViewById(R.id.options_rg);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton button = (RadioButton) options.getChildAt(i);
            if (button.getText().toString().equals(option)) button.performClick();
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object await(Consumer<NetworkCallback> call) {
        Object[] outcome = new Object[2];
        call.accept(new NetworkCallback() {
            @Override
            public void onSuccess(Object response) {
                outcome[0] = response;
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onFinally() {
                outcome[1] = true;
            }
        });
        waitUntil(() -> outcome[1] != null);
        return outcome[0];
    }
}
