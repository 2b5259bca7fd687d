/*
 * Exercises the dashboard end to end under Robolectric. Each test logs in an account, creates
 * stoves on the server through mNetwork, builds a DashboardActivity, then clicks through the stove
 * pages, the sub-screens in the main container and the drawer screens. The tests check both the
 * views and what the server then reports. Fragments are found through the support FragmentManager,
 * either by container id or by their KEY_STOVE_ID argument. Every UI step is followed by idling
 * the main looper or by a waitFor poll, because replies arrive asynchronously. Login tokens are
 * cached per e-mail in a static map, so switching between two accounts reuses them.
 */
package com.almerex.smartstove.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.StandInServersTestBase;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.request.SetStovePositionRequest;
import com.almerex.smartstove.data.network.response.AuthResponse;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.UserResponse;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.power.StoveSetPowerFragment;
import com.almerex.smartstove.ui.dashboard.user.change_password.ChangePasswordFragment;
import com.almerex.smartstove.ui.dashboard.user.details.UserDetailsFragment;
import com.almerex.smartstove.ui.dialog.AlertDialogActivity;
import com.almerex.smartstove.ui.pair.PairActivity;
import com.almerex.smartstove.ui.splash.SplashActivity;
import com.almerex.smartstove.view.PowerSeekBar;
import com.almerex.smartstove.view.ThermometerSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The dashboard's jobs (stoves and the user's own screens), from a logged-in account (as the login screen leaves it) against the stand-in servers.
 */
public class DashboardActivityTest extends StandInServersTestBase {

    /**
     * Builds one stove shared by another account and one owned stove, then checks both pages: the
     * share label, the status, the targets, the ventilation summary and the hidden offline
     * overlay.
     */
    @Test
    public void seeMyStovesOwnedAndShared() {
        // The first account created here becomes the owner of the stove that will be shared.
        String friend = login();
        String shared = createStove("Living room", "0", "3", 2);
        // login() registers a second account and leaves it logged in. loginAs(friend) then
        // switches back, so the share call is made by the owner.
        String me = login();
        loginAs(friend);
        await(cb -> mNetwork.shareStoveWithUser(shared, me, cb));
        loginAs(me);
        // Created only after switching back to this account, so this stove is owned rather than
        // shared.
        String own = createStove("Kitchen", "1", "0", 0);

        DashboardActivity activity = startDashboard();
        // stoveFragment returns null until the page's view exists, and the status text stays empty
        // until the stove state is shown, so both are awaited before any assertion.
        waitFor(() -> stoveFragment(activity, shared) != null && text(stoveFragment(activity, shared), R.id.stove_status_tv).length() > 0);
        Fragment sharedPage = stoveFragment(activity, shared);
        assertEquals("Living room", text(sharedPage, R.id.stove_name_tv));
        assertEquals("Shared with you", text(sharedPage, R.id.stove_share_tv));
        assertEquals("Off", text(sharedPage, R.id.stove_status_tv));
        assertEquals("Switch on", text(sharedPage, R.id.stove_status_action_bt));
        assertEquals("20.0 °C", text(sharedPage, R.id.target_temp_value_textview));
        assertEquals("1", text(sharedPage, R.id.target_power_value_textview));
        assertEquals("Off", text(sharedPage, R.id.vent_front_state_tv));
        // The shared stove was created with two back ducts, and the page counts them as "2 off".
        assertEquals("2 off", text(sharedPage, R.id.vent_canal_off_count_tv));
        assertEquals(View.GONE, sharedPage.getView().findViewById(R.id.img_alert).getVisibility());
        // The offline overlay is hidden asynchronously, so this waits for it rather than asserting
        // at once.
        waitFor(() -> sharedPage.getView().findViewById(R.id.viewOffLine).getVisibility() == View.GONE);

        // The pager may create the second page after the first one, so its lookup is awaited
        // separately.
        waitFor(() -> stoveFragment(activity, own) != null && text(stoveFragment(activity, own), R.id.stove_status_tv).length() > 0);
        Fragment ownPage = stoveFragment(activity, own);
        assertEquals("Your stove", text(ownPage, R.id.stove_share_tv));
        // Type "1" shows a target of 65.0 °C, where the type "0" stove above shows 20.0 °C.
        assertEquals("65.0 °C", text(ownPage, R.id.target_temp_value_textview));
        // A stove with front fan "0" and no back ducts hides the ventilation section.
        assertEquals(View.GONE, ownPage.getView().findViewById(R.id.vent_title_tv).getVisibility());
    }

    /**
     * Puts an alarm into the locally stored state rather than on the server, and expects the page
     * to follow it and to explain the alarm in AlertDialogActivity.
     */
    @Test
    public void seeAnAlarmExplanation() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        // Starts from the server's current parameters assembled into a bean, so only the alarm
        // code and machine state differ from what the page already shows.
        StoveStateBean alarm = stoveState(stove);
        alarm.setAlarmCode(2);
        alarm.setMachineState(8);
        // Runs the save on the io scheduler because Room refuses queries on the main thread.
        // blockingAwait makes sure the row is written before the wait below starts.
        StoveHelper.saveStoveState(alarm, DatabaseManager.getDatabase()).subscribeOn(Schedulers.io()).blockingAwait();
        Fragment page = stoveFragment(activity, stove);
        waitFor(() -> text(page, R.id.stove_status_tv).equals("Alarm"));
        assertEquals(View.GONE, page.getView().findViewById(R.id.stove_status_action_bt).getVisibility());

        click(page, R.id.img_alert);
        // Robolectric only records the started intent, so the dialog activity is built by hand
        // from that intent on the next line.
        Intent alert = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
        AlertDialogActivity dialog = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
        assertEquals("Flame out", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Check the pellets and clean the burn pot, then acknowledge the alarm and switch on again.",
                ((TextView) dialog.findViewById(R.id.txt_solution)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Lets the click's finish() run before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
    }

    /**
     * The status button acts as switch on, then switch off once the state has changed. The
     * server's machine state is checked after each click.
     */
    @Test
    public void switchTheStoveOnThenOff() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);

        click(page, R.id.stove_status_action_bt);
        waitFor(() -> "Command sent".equals(ShadowToast.getTextOfLatestToast()));
        // Read from the server, not from the page: machine state 1 is what the server holds once
        // the command toast has appeared.
        assertEquals(Integer.valueOf(1), stoveState(stove).getMachineState());
        // The state is read again 3 s after the command
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> text(page, R.id.stove_status_tv).equals("Switching on"));

        // By now the page shows "Switching on", so the same button sends the switch-off command.
        click(page, R.id.stove_status_action_bt);
        // Polls the server until the machine state reads 0.
        waitFor(() -> stoveState(stove).getMachineState() == 0);
    }

    /**
     * Opens the power screen from the page's seek bar, moves it from level 1 to 4, saves, and
     * checks the server and the page.
     */
    @Test
    public void setThePower() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);

        click(page, R.id.current_power_seekbar);
        // The click put the power screen into the main container. mainFragment runs the pending
        // transaction so the lookup finds it.
        Fragment setPower = mainFragment(activity);
        // Level 1 is the stove's current target, loaded asynchronously before the seek bar is
        // moved.
        waitFor(() -> text(setPower, R.id.power_textview).equals("Level 1"));
        ((PowerSeekBar) setPower.getView().findViewById(R.id.power_seekbar)).setValue(4);
        assertEquals("Level 4", text(setPower, R.id.power_textview));
        saveAndClose(activity, setPower);
        assertEquals(Integer.valueOf(4), stoveState(stove).getTargetPower());
        waitFor(() -> text(page, R.id.target_power_value_textview).equals("4"));
    }

    /**
     * For an air stove (type "0") the temperature screen edits the room target, starting from 20.0
     * °C.
     */
    @Test
    public void setTheTargetTemperatureOfAnAirStove() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);

        click(page, R.id.current_temp_seekbar);
        Fragment setTemperature = mainFragment(activity);
        waitFor(() -> text(setTemperature, R.id.temperature_textview).equals("20.0 °C"));
        ThermometerSeekBar seekBar = setTemperature.getView().findViewById(R.id.temperature_seekbar);
        // The ends of the air range read LOW-TA and HOT
        seekBar.setValue(0);
        assertEquals("LOW-TA", text(setTemperature, R.id.temperature_textview));
        seekBar.setValue(99);
        assertEquals("HOT", text(setTemperature, R.id.temperature_textview));
        // A value of 23 is saved as a 23.0 °C room target, while the water target stays at its
        // 65.0 °C value.
        seekBar.setValue(23);
        saveAndClose(activity, setTemperature);
        assertEquals(23.0, stoveState(stove).getTargetRoomTemp(), 0);
        assertEquals(65.0, stoveState(stove).getTargetWaterTemp(), 0);
        waitFor(() -> text(page, R.id.target_temp_value_textview).equals("23.0 °C"));
    }

    /**
     * For type "1" the same screen edits the water target instead.
     */
    @Test
    public void aWaterStoveSetsTheWaterTemperatureWithinItsRange() {
        login();
        String stove = createStove("Boiler", "1", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        click(stoveFragment(activity, stove), R.id.current_temp_seekbar);
        Fragment setTemperature = mainFragment(activity);
        waitFor(() -> text(setTemperature, R.id.temperature_textview).equals("65.0 °C"));
        ThermometerSeekBar seekBar = setTemperature.getView().findViewById(R.id.temperature_seekbar);
        // Asking for 99 leaves the seek bar at 80, so 80.0 °C is the value saved as the water
        // target. The room target stays at 20.0 °C.
        seekBar.setValue(99);
        assertEquals(80, seekBar.getValue());
        saveAndClose(activity, setTemperature);
        assertEquals(80.0, stoveState(stove).getTargetWaterTemp(), 0);
        assertEquals(20.0, stoveState(stove).getTargetRoomTemp(), 0);
    }

    /**
     * A stove with front fan "3" and back fan number 12 lists three rows in the ventilation
     * screen. The chosen options are checked on the server after saving.
     */
    @Test
    public void setTheVentilation() {
        login();
        String stove = createStove("Hall", "0", "3", 12);
        DashboardActivity activity = startDashboardShowing(stove);
        click(stoveFragment(activity, stove), R.id.vent_edit_ib);
        Fragment ventilation = mainFragment(activity);
        RecyclerView rows = ventilation.getView().findViewById(R.id.recycler_view);
        // layout() forces a measure and layout pass so the RecyclerView creates its row views.
        // getChildCount is polled until all three exist.
        waitFor(() -> layout(rows).getChildCount() == 3);

        // Ducts of an always-on type have no off choice
        assertEquals(2, ((RadioGroup) rows.getChildAt(1).findViewById(R.id.options_rg)).getChildCount());
        // Rows are addressed by position: 0 is given "Auto", 2 is given "Comfort", and row 1 is
        // left as it is.
        choose(rows.getChildAt(0), "Auto");
        choose(rows.getChildAt(2), "Comfort");
        click(ventilation, R.id.btn_save);
        waitFor(() -> "Command sent".equals(ShadowToast.getTextOfLatestToast()));

        StoveStateBean state = stoveState(stove);
        // The server holds main fan speed 2, canal 1 mode 0 and canal 2 mode 1 after this save.
        assertEquals(Integer.valueOf(2), state.getMainFanSpeed());
        assertEquals(Integer.valueOf(0), state.getCan1FanMode());
        assertEquals(Integer.valueOf(1), state.getCan2FanMode());
    }

    /**
     * Without a local stove state, saving the ventilation sends nothing. Once a later poll has
     * stored the state, the same save sends the command.
     */
    @Test
    public void ventilationSavedBeforeTheStoveStateCameSendsNothing() {
        login();
        String stove = createStove("Hall", "0", "3", 12);
        DashboardActivity activity = startDashboardShowing(stove);
        // As before the stove's first state has come from the server
        Completable.fromAction(() -> DatabaseManager.getDatabase().stoveStateDao().dropTable()).subscribeOn(Schedulers.io()).blockingAwait();
        click(stoveFragment(activity, stove), R.id.vent_edit_ib);
        Fragment ventilation = mainFragment(activity);
        click(ventilation, R.id.btn_save);
        // No toast at all proves that the save sent no command, not even one that failed.
        assertNull(ShadowToast.getLatestToast());

        // The next poll brings the state, and the save sends it
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The rows reappear only once the polled state is stored again, so they are awaited before
        // the second save.
        waitFor(() -> layout(ventilation.getView().findViewById(R.id.recycler_view)).getChildCount() == 3);
        click(ventilation, R.id.btn_save);
        waitFor(() -> "Command sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Three stoves: one with a position, one without, one at a second position. The weather screen
     * shows the data or a failure view, and a reply is handled while another screen covers it.
     */
    @Test
    public void seeTheWeatherAtTheStoveOrWhyNot() {
        login();
        String placed = createStove("Hall", "0", "0", 0);
        // Only this stove and the "cloudy" one get a position, so the "Cellar" stove has none.
        await(cb -> mNetwork.setStovePosition(placed, new SetStovePositionRequest("IT", "33170", "Pordenone", 45.96, 12.66), cb));
        String unplaced = createStove("Cellar", "0", "0", 0);
        String cloudy = createStove("Kitchen", "0", "0", 0);
        await(cb -> mNetwork.setStovePosition(cloudy, new SetStovePositionRequest("IT", "38122", "Trento", 46.07, 11.12), cb));
        DashboardActivity activity = startDashboardShowing(placed);

        click(stoveFragment(activity, placed), R.id.weather_btn);
        Fragment weather = mainFragment(activity);
        waitFor(() -> weather.getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("5", text(weather, R.id.meteo_temp));
        assertEquals("Pordenone", text(weather, R.id.meteo_city));
        click(weather, R.id.close_btn);
        // Closing the weather screen leaves the main container empty.
        assertNull(mainFragment(activity));

        // Another screen replaces the weather's view while its reply is on the way: the reply is dropped, and back shows the weather again
        stoveFragment(activity, placed).getView().findViewById(R.id.weather_btn).performClick();
        Fragment covered = mainFragment(activity);
        ((TextView) covered.getView().findViewById(R.id.meteo_city)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable city) {
                activity.replaceMainFragment(StoveSetPowerFragment.getInstance(placed));
            }
        });
        // Uses a wall-clock deadline that waitFor polls, which gives the reply 500 ms to arrive
        // while the other screen covers the weather.
        long replied = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > replied);
        // Back pops the power screen, and the same weather fragment gets a new view, which must
        // show its content again.
        activity.onBackPressed();
        waitFor(() -> covered.getView() != null && covered.getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
        click(covered, R.id.close_btn);

        waitFor(() -> stoveFragment(activity, unplaced) != null);
        click(stoveFragment(activity, unplaced), R.id.weather_btn);
        Fragment failure = mainFragment(activity);
        // A stove with no position shows the failure view instead of the content.
        waitFor(() -> failure.getView().findViewById(R.id.load_failure).getVisibility() == View.VISIBLE);
        click(failure, R.id.close_btn);

        // A few clouds show as clouds
        ((ViewPager) activity.findViewById(R.id.stoves_pager)).setCurrentItem(2);
        // Moving the pager creates the third stove's page, which stoveFragment can only find once
        // its view exists.
        waitFor(() -> stoveFragment(activity, cloudy) != null);
        click(stoveFragment(activity, cloudy), R.id.weather_btn);
        Fragment clouds = mainFragment(activity);
        waitFor(() -> clouds.getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // The check compares the text colour with the weather_clouds colour resource.
        assertEquals(activity.getColor(R.color.weather_clouds), ((TextView) clouds.getView().findViewById(R.id.meteo_temp)).getCurrentTextColor());
        click(clouds, R.id.close_btn);

        // A stove removed meanwhile has no weather either
        ((ViewPager) activity.findViewById(R.id.stoves_pager)).setCurrentItem(0);
        waitFor(() -> stoveFragment(activity, placed) != null);
        // Deletes only the local row. The page stays on screen, so its weather button can still be
        // clicked.
        StoveHelper.deleteStove(placed, DatabaseManager.getDatabase()).subscribeOn(Schedulers.io()).blockingAwait();
        click(stoveFragment(activity, placed), R.id.weather_btn);
        Fragment removed = mainFragment(activity);
        waitFor(() -> removed.getView().findViewById(R.id.load_failure).getVisibility() == View.VISIBLE);
    }

    /**
     * With no stoves, the empty text shows and the add-stove menu item starts PairActivity. With a
     * stove, the first back closes the sub-screen and the second finishes the activity.
     */
    @Test
    public void backClosesSubScreensFirstAndAddStoveOpensPairing() {
        login();
        DashboardActivity activity = startDashboard();
        waitFor(() -> activity.findViewById(R.id.empty_stoves_tv).getVisibility() == View.VISIBLE);
        // clickMenuItem invokes the options item handler directly.
        shadowOf(activity).clickMenuItem(R.id.add_stove);
        assertEquals(PairActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String stove = createStove("Hall", "0", "0", 0);
        // A fresh activity is built so that it loads the stove created after the first one
        // started.
        DashboardActivity withStove = startDashboardShowing(stove);
        click(stoveFragment(withStove, stove), R.id.current_power_seekbar);
        mainFragment(withStove);
        withStove.onBackPressed();
        // Lets the pop of the back stack run before the main container is checked.
        ShadowLooper.idleMainLooper();
        assertNull(mainFragment(withStove));
        assertFalse(withStove.isFinishing());
        withStove.onBackPressed();
        assertTrue(withStove.isFinishing());
    }

    /**
     * A shared stove is unshared by its owner while it is open. Commands then fail, the next poll
     * marks the page offline, and the chrono button only shows a dialog.
     */
    @Test
    public void aStoveNoLongerReachableFailsCommandsShowsOfflineAndRefusesTheCrono() {
        String owner = login();
        String stove = createStove("Hall", "0", "0", 0);
        String me = login();
        loginAs(owner);
        await(cb -> mNetwork.shareStoveWithUser(stove, me, cb));
        loginAs(me);
        DashboardActivity activity = startDashboardShowing(stove);
        Fragment page = stoveFragment(activity, stove);
        waitFor(() -> page.getView().findViewById(R.id.viewOffLine).getVisibility() == View.GONE);
        // The ventilation screen is opened while the stove is still reachable, so its save runs
        // only after the unshare.
        click(page, R.id.vent_edit_ib);

        // The owner stops sharing it: commands fail, and the next poll finds it no longer reachable
        loginAs(owner);
        await(cb -> mNetwork.unshareStoveWithUser(stove, me, cb));
        loginAs(me);
        click(mainFragment(activity), R.id.btn_save);
        waitFor(() -> "The command could not be sent".equals(ShadowToast.getTextOfLatestToast()));
        click(mainFragment(activity), R.id.close_btn);
        // The power screen leaves its progress once the command failed
        click(page, R.id.current_power_seekbar);
        Fragment setPower = mainFragment(activity);
        // A failed power command makes the screen show its content container again, instead of
        // leaving it on progress.
        click(setPower, R.id.save_btn);
        waitFor(() -> setPower.getView().findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        click(setPower, R.id.close_btn);
        // Advances the looper by ten seconds so the next state poll runs and finds the stove
        // unreachable.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> page.getView().findViewById(R.id.viewOffLine).getVisibility() == View.VISIBLE);
        // An offline page dims the chrono button to alpha 0.5.
        assertEquals(0.5f, page.getView().findViewById(R.id.chrono_btn).getAlpha(), 0);

        click(page, R.id.chrono_btn);
        // The click starts no activity and shows a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the user details from the menu, changes the name and the language, and expects the
     * server to hold both and the app to restart from the splash screen.
     */
    @Test
    public void seeAndEditTheNameAndLanguage() {
        String email = login();
        DashboardActivity activity = startDashboard();
        shadowOf(activity).clickMenuItem(R.id.user);
        Fragment details = drawerFragment(activity);
        // Waits for the e-mail field to match the logged-in account.
        waitFor(() -> text(details, R.id.user_email).equals(email));
        // The details come again once the server's copy is saved in Room: let that land before editing
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("Anna", text(details, R.id.user_name));
        assertEquals("English", ((Spinner) details.getView().findViewById(R.id.user_lang)).getSelectedItem().toString());

        ((EditText) details.getView().findViewById(R.id.user_name)).setText("Maria");
        ((Spinner) details.getView().findViewById(R.id.user_lang)).setSelection(0);
        click(details, R.id.user_change_details);

        // A new language restarts the app from the splash screen
        waitFor(() -> activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reads the details back from the server to check what was actually saved.
        UserResponse user = (UserResponse) await(cb -> mNetwork.userDetails(cb));
        assertEquals("Maria", user.getFirstName());
        assertEquals("it", user.getAppLanguage());
    }

    /**
     * An empty first name is refused with a field error and nothing is sent. A save that keeps the
     * language shows a toast and does not restart the app.
     */
    @Test
    public void userDetailsNeedBothNamesAndKeepTheAppWhenTheLanguageStays() {
        login();
        DashboardActivity activity = startDashboard();
        // The drawer container already holds the details screen without the menu click.
        Fragment details = drawerFragment(activity);
        waitFor(() -> text(details, R.id.user_name).equals("Anna"));
        EditText name = details.getView().findViewById(R.id.user_name);
        name.setText("");
        click(details, R.id.user_change_details);
        assertEquals("Enter your first name", name.getError().toString());

        name.setText("Anna");
        click(details, R.id.user_change_details);
        waitFor(() -> "Changes saved".equals(ShadowToast.getTextOfLatestToast()));
        // With the language unchanged, the activity neither finishes nor starts the splash screen.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Changes the password from the drawer, then checks that the stored password was updated and
     * that the server accepts the new password for login.
     */
    @Test
    public void changeThePassword() {
        String email = login();
        DashboardActivity activity = startDashboard();
        shadowOf(activity).clickMenuItem(R.id.user);
        click(drawerFragment(activity), R.id.user_change_password);
        Fragment change = drawerFragment(activity);
        fill(change, R.id.old_password, PASSWORD);
        fill(change, R.id.new_password, "newpass34");
        fill(change, R.id.new_password_confirm, "newpass34");
        click(change, R.id.save_button);

        // Saving closes the change-password screen once the reply has arrived.
        waitFor(() -> !(drawerFragment(activity) instanceof ChangePasswordFragment));
        assertEquals("newpass34", UserDataManager.getInstance().getUserPassword());
        assertTrue(await(cb -> mNetwork.login(email, "newpass34", cb)) instanceof AuthResponse);
    }

    /**
     * The save reply arrives only after the activity has been recreated, and must still update the
     * stored password.
     */
    @Test
    public void aPasswordChangeAnsweredAfterARotationIsKept() {
        login();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.user);
        click(drawerFragment(controller.get()), R.id.user_change_password);
        Fragment change = drawerFragment(controller.get());
        fill(change, R.id.old_password, PASSWORD);
        fill(change, R.id.new_password, "newpass34");
        fill(change, R.id.new_password_confirm, "newpass34");
        // performClick without idling the looper, so the request is still pending when recreate()
        // runs.
        change.getView().findViewById(R.id.save_button).performClick();

        controller.recreate();
        // The stored password changes only if the reply was handled after the recreation.
        waitFor(() -> "newpass34".equals(UserDataManager.getInstance().getUserPassword()));
    }

    /**
     * Each field rule shows its own error and the server password stays unchanged. Back then
     * returns to the details screen, and a second back closes the open drawer instead of the
     * activity.
     */
    @Test
    public void changePasswordChecksTheFieldsAndBackClosesItThenTheDrawer() {
        String email = login();
        DashboardActivity activity = startDashboard();
        shadowOf(activity).clickMenuItem(R.id.user);
        click(drawerFragment(activity), R.id.user_change_password);
        Fragment change = drawerFragment(activity);

        EditText old = fill(change, R.id.old_password, "wrong123");
        click(change, R.id.save_button);
        // A wrong old password reports "The passwords do not match" on the old-password field.
        assertEquals("The passwords do not match", old.getError().toString());
        fill(change, R.id.old_password, PASSWORD);
        EditText newPassword = fill(change, R.id.new_password, "letters");
        click(change, R.id.save_button);
        // "letters" has no digit and only 7 characters, so it fails the 8-character rule.
        assertEquals("The password needs 8 characters or more, with a letter and a digit", newPassword.getError().toString());
        fill(change, R.id.new_password, "newpass34");
        EditText confirm = fill(change, R.id.new_password_confirm, "newpass35");
        click(change, R.id.save_button);
        assertEquals("The passwords do not match", confirm.getError().toString());
        // Logging in with the original password still works, which proves that none of the failed
        // saves reached the server.
        assertTrue(await(cb -> mNetwork.login(email, PASSWORD, cb)) instanceof AuthResponse);

        click(change, R.id.back_button);
        assertTrue(drawerFragment(activity) instanceof UserDetailsFragment);
        // Robolectric does not run the drawer's slide: open it at once, as the menu leaves it on a device
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    /**
     * Logging out through the confirmation dialog restarts from the splash screen, clears the
     * access token and leaves no stoves in the local database.
     */
    @Test
    public void logOutDropsTheLocalData() {
        login();
        String stove = createStove("Hall", "0", "0", 0);
        DashboardActivity activity = startDashboardShowing(stove);
        // The logout button is on the details screen that the drawer container shows by default.
        click(drawerFragment(activity), R.id.user_logout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserDataManager.getInstance().getAccessToken());
        // Counts the local stove table off the main thread and blocks until the count returns.
        assertEquals(Integer.valueOf(0), DatabaseManager.getDatabase().stoveDao().countAll().subscribeOn(Schedulers.io()).blockingGet());
    }

    // --- helpers ---

    private static final Map<String, String> tokens = new HashMap<>();

    /**
     * Registers a fresh account through register("dash"), logs it in, and returns its e-mail,
     * which callers keep in order to switch back to it later.
     */
    private String login() {
        String email = register("dash");
        loginAs(email);
        return email;
    }

    /**
     * computeIfAbsent calls loginToken only the first time an e-mail is seen. Later switches hand
     * the cached token to keepLogin without a new login call.
     */
    private void loginAs(String email) {
        keepLogin(email, tokens.computeIfAbsent(email, this::loginToken));
    }

    private String createStove(String name, String type, String frontFan, int backFanNumber) {
        // The MAC address ends with System.nanoTime(), so each stove created in a run gets a
        // different one.
        return createStove(new CreateStoveRequest("A1", "AA:BB:" + System.nanoTime(), "S1", frontFan, "1234", name, backFanNumber, type)).getId();
    }

    private StoveStateBean stoveState(String stove) {
        // Reads the parameters from the server and assembles them with Assembler.stoveState, so
        // assertions see what the server holds, not the local database.
        return Assembler.stoveState(stove, this.<NetworkResult<List<StoveParameterDataResponse>>>call(cb -> mNetwork.stoveParameters(stove, cb)).getData());
    }

    private DashboardActivity startDashboard() {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        return controller.get();
    }

    private DashboardActivity startDashboardShowing(String stove) {
        DashboardActivity activity = startDashboard();
        // Returns only after the stove's page exists and its status text is filled.
        waitFor(() -> stoveFragment(activity, stove) != null && text(stoveFragment(activity, stove), R.id.stove_status_tv).length() > 0);
        return activity;
    }

    /** Saves the screen on the main container and waits until it is closed */
    private void saveAndClose(DashboardActivity activity, Fragment screen) {
        // The wait ends when the main container is empty, which the screen reaches only after it
        // handles the save.
        click(screen, R.id.save_btn);
        waitFor(() -> mainFragment(activity) == null);
    }

    static Fragment stoveFragment(DashboardActivity activity, String stove) {
        // Scans every fragment in the support manager, which includes the pager's stove pages.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The view check skips pages whose view has not been made or has been destroyed.
            // Callers get null and keep waiting.
            if (fragment instanceof StoveStateFragment && stove.equals(fragment.getArguments().getString("KEY_STOVE_ID"))
                    && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    static Fragment mainFragment(DashboardActivity activity) {
        // Runs transactions queued by a click first, so a screen just opened is found rather than
        // null.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Returns null when nothing is in the main container, which tests use to tell that a
        // sub-screen has closed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    static Fragment drawerFragment(DashboardActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.drawer_fragment_container);
    }

    static EditText fill(Fragment fragment, int id, String value) {
        // Returns the field so callers can read its error after a save.
        EditText field = fragment.getView().findViewById(id);
        field.setText(value);
        return field;
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static RecyclerView layout(RecyclerView view) {
        // Forces an exact 480 by 800 measure and layout so the RecyclerView binds its rows before
        // children are counted.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** Clicks as a user does: ButterKnife takes the next click only after the main looper ran */
    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Idling runs the posted work that re-enables the next click, and whatever the click
        // queued on the main thread.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks each radio button whose text equals the option. An option that is not in the row
     * leaves the group unchanged.
     */
    private static void choose(View row, String option) {
        RadioGroup options = row.findViewById(R.id.options_rg);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton button = (RadioButton) options.getChildAt(i);
            if (button.getText().toString().equals(option)) button.performClick();
        }
    }

    /**
     * Returns 15000 ms to the base class in place of its own value.
     */
    @Override
    protected long waitMillis() {
        return 15000;
    }

    /**
     * The callback is passed as a raw NetworkCallback, hence the suppressed warnings. Callers cast
     * the returned Object to the reply type they expect.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object await(Consumer<NetworkCallback> call) {
        Result result = new Result();
        // The request is sent with the Result as its callback, and Result.await returns what that
        // callback received.
        call.accept(result);
        return result.await();
    }
}
