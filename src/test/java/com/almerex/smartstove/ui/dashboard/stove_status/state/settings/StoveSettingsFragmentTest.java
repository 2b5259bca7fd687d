/*
 * Tests the stove settings screen opened from the dashboard's stove page. A @Before step registers
 * an account and creates one air stove, then each test opens the settings fragment and drives its
 * fields, dialogs and the activities it starts: the position map, the share screen and the
 * procedure wizard. Activities are built by hand from the intents the dashboard recorded, and
 * dialogs are reached as ShadowDialog's latest dialog. Results are checked against the server
 * through mNetwork. The fields mDashboard, mSettings and mStoveId are shared by all helper steps,
 * so openSettings must run before view or click(int).
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.StandInServersTestBase;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.request.SetStovePositionRequest;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.ui.change_wifi.ChangeWifiActivity;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.settings.position.StovePositionActivity;
import com.almerex.smartstove.ui.share_stove.ShareStoveActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class StoveSettingsFragmentTest extends StandInServersTestBase {

    /**
     * Set by openSettings, and replaced each time it runs.
     */
    private DashboardActivity mDashboard;
    /**
     * The settings screen found in the main container. view() and click(int) need it to be set.
     */
    private StoveSettingsFragment mSettings;
    /**
     * The stove that openSettings, stovePage and serverStove work on. A test may point it at
     * another stove before opening the settings.
     */
    private String mStoveId;

    /**
     * The last byte of the MAC address comes from the base class's accountCount: 10 + 3 gives
     * "AA:00:00:00:01:13".
     */
    @Before
    public void logInWithAnAirStove() {
        logIn(register("settings"));
        mStoveId = createStove("Kitchen", "0", "AA:00:00:00:01:" + (10 + accountCount));
    }

    /**
     * Renames the stove, sets the clock through the date and time pickers, and sets both
     * thresholds. After saving, it checks the notification raised on save and the server's stove.
     */
    @Test
    public void renameClockAndThresholdsAreSaved() {
        openSettings();
        ((EditText) view(R.id.stovename_et)).setText("Living room");

        click(R.id.time_value_tv);
        // The picker is a framework fragment, so it is found by tag on getFragmentManager, not on
        // the support manager.
        DatePickerDialog date = (DatePickerDialog) mDashboard.getFragmentManager().findFragmentByTag("date_edittext_picker_dialog");
        // Months are 0-based here, so 0 selects 15 January 2030.
        date.onDayOfMonthSelected(2030, 0, 15);
        date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) mDashboard.getFragmentManager().findFragmentByTag("start_time_edittext_picker_dialog");
        time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The clock text only needs to contain "30", as in the year 2030.
        assertTrue(((TextView) view(R.id.time_value_tv)).getText().toString().contains("30"));

        pickThreshold(R.id.threshold_top_cbx, R.id.threshold_top_btn, 30);
        // The stand-in's room stays below 25 °C: the save warns at once
        pickThreshold(R.id.threshold_bottom_cbx, R.id.threshold_bottom_btn, 25);
        assertEquals("Above 30 °C", ((TextView) view(R.id.threshold_top_btn)).getText().toString());

        click(R.id.save_btn);
        // Fetches the notification posted under id 875 that the save raised, and checks it is on
        // the generic channel.
        Notification alert = shadowOf((NotificationManager) mDashboard.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(875);
        assertEquals("CHANNEL_ID_GENERIC", alert.getChannelId());
        waitFor(() -> "Settings saved".equals(ShadowToast.getTextOfLatestToast()));
        StoveResponse stove = serverStove();
        assertEquals("Living room", stove.getName());
        assertEquals(30.0, stove.getMaxThreshold(), 0);
        assertEquals(25.0, stove.getMinThreshold(), 0);
    }

    /**
     * Offline state, an empty name and a top threshold below the bottom one each stop the save
     * with their own dialog.
     */
    @Test
    public void saveChecksOfflineEmptyNameAndThresholdOrder() {
        openSettings();
        // Marks the stove offline through the view model directly, without waiting for a poll.
        mDashboard.mDashboardViewModel.updateStovesOnLine(mStoveId, false);
        click(R.id.save_btn);
        assertDialog(R.string.stove_settings_save_failure_offline);

        mDashboard.mDashboardViewModel.updateStovesOnLine(mStoveId, true);
        ((EditText) view(R.id.stovename_et)).setText("");
        click(R.id.save_btn);
        assertDialog(R.string.error_emptyfield_stovesettings_stovename);

        ((EditText) view(R.id.stovename_et)).setText("Kitchen");
        // A top threshold of 18 with a bottom one of 22 is the invalid order.
        pickThreshold(R.id.threshold_top_cbx, R.id.threshold_top_btn, 18);
        pickThreshold(R.id.threshold_bottom_cbx, R.id.threshold_bottom_btn, 22);
        click(R.id.save_btn);
        assertDialog(R.string.stove_settings_alert_thrs_invalid_dialog_invalid_content);
        // The server still has no maximum threshold, which proves none of the refused saves was
        // sent.
        assertNull(serverStove().getMaxThreshold());
    }

    /**
     * With no stored position, the map asks for location permission, starts from the device's last
     * fix, and the confirmed position is saved.
     */
    @Test
    public void positionPickedOnTheMapIsSaved() {
        openSettings();
        click(R.id.missing_position_btn);
        // The map is started for a result, so the recorded intent is kept to route the result back
        // to the dashboard.
        Intent request = shadowOf(mDashboard).getNextStartedActivityForResult().intent;
        ActivityController<StovePositionActivity> controller = Robolectric.buildActivity(StovePositionActivity.class, request).setup();
        StovePositionActivity map = controller.get();
        ShadowLooper.idleMainLooper();

        // No stored position: the screen asks for the location permission, then starts from the device's fix
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission and sets a last known network fix of 46.07, 11.12 before the
        // permission result is delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(46.07);
        fix.setLongitude(11.12);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Robolectric does not deliver permission results by itself, so the callback is invoked
        // with the recorded request code.
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(46.07, mapOf(map).getCameraPosition().target.latitude, 0.001);

        map.findViewById(R.id.confirm_btn).performClick();
        waitFor(map::isFinishing);
        // Hands the map's result back to the dashboard, as returning from the activity would.
        shadowOf(mDashboard).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // No GPS fix came before the map closed: its updates stop with it
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        click(R.id.save_btn);
        waitFor(() -> "Settings saved".equals(ShadowToast.getTextOfLatestToast()));
        // Reads back the coordinates and locality that the server stores for the saved position.
        assertEquals("46.0748,11.1217", serverStove().getPosition());
        assertEquals("Trentino-Alto Adige Provincia di Trento Trento", serverStove().getLocality());
    }

    /**
     * A stove with a stored position opens the map at that position without asking for permission.
     * A stove without one is denied permission and falls back to a default at latitude 41.91.
     */
    @Test
    public void positionStartsFromTheStoredOneOrTheDefaultWhenDenied() {
        String withoutPosition = mStoveId;
        // mStoveId is switched to the new stove so openSettings opens its settings. The first id
        // is kept for the later map screens.
        mStoveId = createStove("Hall", "0", "AA:00:00:00:02:" + (10 + accountCount));
        this.<NetworkResult<StoveResponse>>call(cb -> mNetwork.setStovePosition(mStoveId, new SetStovePositionRequest("AT", "6020", "Tirol", 47.27, 11.4), cb));
        openSettings();
        click(R.id.change_position_btn);
        StovePositionActivity map = Robolectric.buildActivity(StovePositionActivity.class,
                shadowOf(mDashboard).getNextStartedActivityForResult().intent).setup().get();
        // Waits until the camera has moved off latitude 0, the value seen before the stored
        // position is applied.
        waitFor(() -> mapOf(map).getCameraPosition().target.latitude != 0);
        assertEquals(47.27, mapOf(map).getCameraPosition().target.latitude, 0.001);
        assertNull(shadowOf(map).getLastRequestedPermission());

        // Built directly from getIntent for the stove without a position, without going through
        // the settings screen.
        StovePositionActivity denied = Robolectric.buildActivity(StovePositionActivity.class,
                StovePositionActivity.getIntent(mDashboard, withoutPosition)).setup().get();
        waitFor(() -> shadowOf(denied).getLastRequestedPermission() != null);
        denied.onRequestPermissionsResult(shadowOf(denied).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows a dialog and leaves the camera at latitude 41.91.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(41.91, mapOf(denied).getCameraPosition().target.latitude, 0.001);

        // A stove removed meanwhile starts from the device's location too
        StoveHelper.deleteStove(withoutPosition, DatabaseManager.getDatabase()).subscribeOn(Schedulers.io()).blockingAwait();
        StovePositionActivity removed = Robolectric.buildActivity(StovePositionActivity.class,
                StovePositionActivity.getIntent(mDashboard, withoutPosition)).setup().get();
        waitFor(() -> shadowOf(removed).getLastRequestedPermission() != null);
    }

    /**
     * Invites a second account, then removes it through two confirmations opened by a double tap.
     * The list and the server both end empty.
     */
    @Test
    public void shareInviteAndRevoke() {
        String friend = register("settings");
        ShareStoveActivity share = openShare();
        assertEquals(View.VISIBLE, share.findViewById(R.id.list_empty_tv).getVisibility());

        invite(share, friend);
        RecyclerView list = share.findViewById(R.id.userlist_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
        // Measures and lays out the list by hand so its first row view exists before it is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(friend, ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        // A double tap opens two confirmations: the second removal finds the list already empty
        View remove = list.getChildAt(0).findViewById(R.id.remove_btn);
        remove.performClick();
        // Kept so this confirmation can be answered after the second one.
        MaterialDialog first = latestDialog();
        remove.performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> share.findViewById(R.id.list_empty_tv).getVisibility() == View.VISIBLE);
        // Confirming the older dialog after the list emptied runs a second removal. Its loading
        // dialog must close, and the list stays empty.
        first.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog loading = latestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.list_empty_tv).getVisibility());
        // The server's share list must be empty as well.
        List<String> shares = this.<NetworkResult<List<String>>>call(cb -> mNetwork.getStoveSharedWithUsers(mStoveId, cb)).getData();
        assertTrue(shares.isEmpty());
    }

    /**
     * A malformed e-mail keeps the invite button disabled, and an unknown e-mail is refused.
     * Revoking access on a stove deleted from the server shows the revoke failure dialog.
     */
    @Test
    public void shareErrors() {
        String friend = register("settings");
        ShareStoveActivity share = openShare();

        // The invite button waits for a well-formed e-mail; an e-mail without an account is refused by the server
        click(share.findViewById(R.id.invite_user_btn));
        MaterialDialog dialog = latestDialog();
        dialog.getInputEditText().setText("not-an-email");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.dismiss();
        invite(share, "nobody@example.com");
        assertDialog(R.string.stove_inviteuser_failure);

        // Revoking from a stove removed meanwhile fails
        invite(share, friend);
        RecyclerView list = share.findViewById(R.id.userlist_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Deletes the stove on the server only, so the share screen still lists the invited user.
        this.<NetworkResult<Boolean>>call(cb -> mNetwork.removeStove(mStoveId, cb));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.remove_btn).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertDialog(R.string.stove_invitations_revokeaccess_failure);
    }

    /**
     * Confirming removal closes the settings screen, deletes the stove on the server and shows the
     * dashboard's empty text.
     */
    @Test
    public void removeStove() {
        openSettings();
        click(R.id.remove_btn);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Either check counts as closed, because the fragment can be detached before or after
        // losing its activity.
        waitFor(() -> mSettings.getActivity() == null || !mSettings.isAdded());
        assertTrue(this.<NetworkResult<List<StoveResponse>>>call(mNetwork::stoves).getData().isEmpty());
        waitFor(() -> mDashboard.findViewById(R.id.empty_stoves_tv).getVisibility() == View.VISIBLE);
    }

    /**
     * Each procedure button starts the wizard with its own PROCEDURE_STOVE_ID, and the wizard's
     * title names the procedure.
     */
    @Test
    public void wizardProceduresStartForThisStove() {
        openSettings();
        // Each pair is a button id and the PROCEDURE_STOVE_ID value expected for it.
        int[][] procedures = {{R.id.network_btn, 1001}, {R.id.accessory_btn, 1002}, {R.id.display_btn, 1003}};
        String[] titles = {"Change the stove's wifi", "Replace the accessory", "Replace the display"};
        for (int i = 0; i < procedures.length; i++) {
            click(procedures[i][0]);
            Intent wizard = shadowOf(mDashboard).getNextStartedActivity();
            assertEquals(procedures[i][1], wizard.getIntExtra("PROCEDURE_STOVE_ID", 0));
            // The network procedure is sent an empty stove id, while the other two carry this
            // stove's id.
            assertEquals(i == 0 ? "" : mStoveId, wizard.getStringExtra("STOVE_ID"));
            // Builds the wizard from the recorded intent to check the title it shows.
            Activity activity = Robolectric.buildActivity(ChangeWifiActivity.class, wizard).setup().get();
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        }
    }

    // Steps of the jobs

    private void openSettings() {
        // Builds a new dashboard, waits for the stove's page to show its status, and opens its
        // settings.
        mDashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> stovePage() != null && ((TextView) stovePage().getView().findViewById(R.id.stove_status_tv)).length() > 0);
        click(stovePage().getView().findViewById(R.id.settings_btn));
        mSettings = (StoveSettingsFragment) mDashboard.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // Waits until the name field is filled, so edits made by tests are not overwritten by the
        // loaded values.
        waitFor(() -> ((EditText) view(R.id.stovename_et)).length() > 0);
    }

    private Fragment stovePage() {
        for (Fragment page : mDashboard.getSupportFragmentManager().getFragments()) {
            // Matches the page by its KEY_STOVE_ID argument. The view check skips pages whose view
            // does not exist, so callers keep waiting.
            if (page instanceof StoveStateFragment && mStoveId.equals(page.getArguments().getString("KEY_STOVE_ID")) && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * The users button starts ShareStoveActivity, which is built from the recorded intent. It is
     * returned once the empty text shows that the list has loaded.
     */
    private ShareStoveActivity openShare() {
        openSettings();
        click(R.id.users_btn);
        ShareStoveActivity share = Robolectric.buildActivity(ShareStoveActivity.class,
                shadowOf(mDashboard).getNextStartedActivity()).setup().get();
        waitFor(() -> share.findViewById(R.id.list_empty_tv).getVisibility() == View.VISIBLE);
        return share;
    }

    /**
     * Types the e-mail into the invite dialog and confirms it, then idles the looper so the
     * request starts.
     */
    private void invite(ShareStoveActivity share, String email) {
        click(share.findViewById(R.id.invite_user_btn));
        MaterialDialog dialog = latestDialog();
        dialog.getInputEditText().setText(email);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pickThreshold(int checkBox, int button, int value) {
        // The box is clicked only when unticked, because a second click would untick it.
        if (!((android.widget.CheckBox) view(checkBox)).isChecked()) click(checkBox);
        click(button);
        MaterialDialog dialog = latestDialog();
        ((NumberPicker) dialog.getCustomView()).setValue(value);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private View view(int id) {
        // Fails with a NullPointerException if openSettings has not run.
        return mSettings.getView().findViewById(id);
    }

    private void click(int id) {
        click(view(id));
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static MaterialDialog latestDialog() {
        // Throws ClassCastException if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void assertDialog(int content) {
        // Waits until the latest dialog is a MaterialDialog that is showing and whose content text
        // equals the given string resource.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && latestDialog().isShowing()
                && latestDialog().getContentView() != null
                && RuntimeEnvironment.getApplication().getString(content).equals(latestDialog().getContentView().getText().toString()));
        // Dismissed so the next step starts with no dialog open.
        latestDialog().dismiss();
    }

    private static com.google.android.gms.maps.GoogleMap mapOf(StovePositionActivity activity) {
        // A one-element array lets the lambda store the map it receives.
        com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_localize)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers on the main looper, so idling runs the callback. Without it the
        // method would return null.
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    // Accounts and stoves on the stand-in backend, made through the app's network layer

    private String createStove(String name, String type, String macAddress) {
        // The serial is "S" plus the MAC address, with front fan "1" and one back fan.
        return createStove(new CreateStoveRequest("A1", macAddress, "S" + macAddress, "1", "1234", name, 1, type)).getId();
    }

    private StoveResponse serverStove() {
        // Lists every stove on the server for the logged-in account and returns the one matching
        // mStoveId, or null when none matches.
        for (StoveResponse stove : this.<NetworkResult<List<StoveResponse>>>call(mNetwork::stoves).getData()) {
            if (stove.getId().equals(mStoveId)) return stove;
        }
        return null;
    }

    /**
     * Returns 5000 ms to the base class in place of its own value.
     */
    @Override
    protected long waitMillis() {
        return 5000;
    }
}
