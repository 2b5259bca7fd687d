/*
 * Robolectric tests that drive the stove dashboard's crono and statistics buttons through to the
 * screens they open. Each test registers and logs in a fresh account, then creates a stove of a
 * given type over mNetwork. open() then starts the dashboard, waits for the stove page to load,
 * clicks a button and builds the activity from the intent it fires. Crono edits are checked
 * against the server by fetching the stove parameters again and parsing their crono settings. The
 * dialog helpers run the main looper before reading the latest dialog, so that posted dialog work
 * has already happened.
 */
package com.almerex.smartstove.ui.crono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.StandInServersTestBase;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.models.CronoSettingsModel;
import com.almerex.smartstove.data.models.StoveCronoModel;
import com.almerex.smartstove.data.network.GsonBuilderFactory;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.ui.crono.detail.CronoDetailsActivity;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateFragment;
import com.almerex.smartstove.ui.stats.StatsActivity;
import com.almerex.smartstove.view.SteppedTimePicker;
import com.almerex.smartstove.view.linegraph.LineGraphView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The dashboard's crono and statistics buttons and the screens they open, against the stand-in servers.
 */
public class CronosAndStatisticsTest extends StandInServersTestBase {

    /**
     * Runs before every test, so each test starts with its own newly registered account and no
     * stoves.
     */
    @Before
    public void logIn() {
        logIn(register("crono"));
    }

    @Test
    public void cronoListSwitchesTheWeeklyProgrammeAndOpensACrono() {
        String stoveId = stove("0");
        CronoListActivity list = open(CronoListActivity.class, R.id.chrono_btn);
        ViewGroup rows = list.findViewById(R.id.crono_list);
        // The list fills asynchronously, and a new stove has four cronos, so row index 3 is the
        // last one.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("Crono 4", text(rows.getChildAt(3), R.id.crono_name));

        list.findViewById(R.id.week_crono_switch).performClick();
        waitFor(() -> "Command sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverState(stoveId).isWeekChronoEnabled());
        // Checks the local database as well as the server, running the read on Schedulers.io() and
        // blocking until it returns.
        assertTrue(DatabaseManager.getDatabase().stoveStateDao().getStoveStateSingle(stoveId).subscribeOn(Schedulers.io()).blockingGet().isWeekChronoEnabled());

        // A stove gone from the server refuses the command: the switch goes back
        this.<NetworkResult<Boolean>>call(cb -> mNetwork.removeStove(stoveId, cb));
        Switch weekly = list.findViewById(R.id.week_crono_switch);
        weekly.performClick();
        waitFor(() -> "The command could not be sent".equals(ShadowToast.getTextOfLatestToast()));
        // The first click left the switch checked, so still being checked after a second click
        // shows the failed command reverted it.
        assertTrue(weekly.isChecked());

        rows.getChildAt(1).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CronoDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row index 1 opens the crono whose id is 1, so the row position and the crono id match
        // here.
        assertEquals(1, details.<StoveCronoModel>getParcelableExtra("KEY_CRONO_MODEL").getId());
    }

    @Test
    public void editedCronoReachesTheStoveAndTheList() {
        String stoveId = stove("0");
        CronoListActivity list = open(CronoListActivity.class, R.id.chrono_btn);
        ViewGroup rows = list.findViewById(R.id.crono_list);
        CronoDetailsActivity details = details(list, 0);
        // Stove type "0" shows the power row; the type "10" stove in the next test hides it.
        assertEquals(View.VISIBLE, details.findViewById(R.id.power_layout).getVisibility());

        details.findViewById(R.id.crono_enabled).performClick();
        details.findViewById(R.id.thermostat).performClick();
        NumberPicker temperature = dialog().findViewById(R.id.number_picker);
        assertEquals(6, temperature.getMinValue());
        // The maximum is not fixed here, but the server later reports 38.0, so that is the
        // picker's top value.
        temperature.setValue(temperature.getMaxValue());
        ok();
        details.findViewById(R.id.power).performClick();
        ((NumberPicker) dialog().findViewById(R.id.number_picker)).setValue(4);
        ok();
        // Times are sent in ten-minute slots: 6:30 becomes 6*6+3 = 39 and 8:00 becomes 8*6 = 48,
        // as the asserts below expect.
        setTime(details, R.id.start_time, 6, 30);
        setTime(details, R.id.end_time, 8, 0);
        details.findViewById(R.id.days).performClick();
        // Item 0 is Monday and item 2 is Wednesday, so the days are sent as the bitmask 0b101 (bit
        // 0 and bit 2).
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        shadowOf((AlertDialog) dialog()).clickOnItem(2);
        ok();
        assertEquals("Mon, Wed", text(details.getWindow().getDecorView(), R.id.days));

        details.findViewById(R.id.update).performClick();
        waitFor(details::isFinishing);
        // Reads the crono back from the server, so the asserts cover the request that was sent and
        // not only the screen.
        StoveCronoModel sent = cronos(serverState(stoveId)).get(0);
        assertTrue(sent.isEnabled());
        assertEquals(38.0, sent.getTemp(), 0);
        assertEquals(4, sent.getPower());
        assertEquals(39, sent.getStartTime());
        assertEquals(48, sent.getEndTime());
        assertEquals(0b101, sent.getDays());
        // The list row is rebuilt after saving, so the check waits for its summary to show the new
        // times, days and state.
        waitFor(() -> "06:30 – 08:00 · Mon, Wed · On".equals(text(rows.getChildAt(0), R.id.crono_summary)));
    }

    @Test
    public void cronoWithoutPowerOffTimesAndNoDay() {
        String stoveId = stove("10");
        CronoDetailsActivity details = details(open(CronoListActivity.class, R.id.chrono_btn), 2);
        View screen = details.getWindow().getDecorView();
        assertEquals(View.GONE, details.findViewById(R.id.power_layout).getVisibility());
        assertEquals("No day selected", text(screen, R.id.days));

        details.findViewById(R.id.ckb_off_start).performClick();
        details.findViewById(R.id.ckb_off_end).performClick();
        assertEquals("OFF", text(screen, R.id.start_time));
        assertEquals("OFF", text(screen, R.id.end_time));
        // Clearing the end checkbox restores a real time, 23:50, while the start stays OFF.
        details.findViewById(R.id.ckb_off_end).performClick();
        assertEquals("23:50", text(screen, R.id.end_time));

        details.findViewById(R.id.update).performClick();
        waitFor(details::isFinishing);
        StoveCronoModel sent = cronos(serverState(stoveId)).get(2);
        // OFF is sent as 144, one past the last slot, and 23:50 is slot 23*6+5 = 143.
        assertEquals(144, sent.getStartTime());
        assertEquals(143, sent.getEndTime());
        assertEquals(0, sent.getDays());
    }

    @Test
    public void cronoSavedWithoutItsStoredStateClosesTheScreen() {
        stove("0");
        CronoDetailsActivity details = details(open(CronoListActivity.class, R.id.chrono_btn), 1);
        // Drops the stored stove state table before saving, so saving must still close the screen
        // without it.
        Completable.fromAction(() -> DatabaseManager.getDatabase().stoveStateDao().dropTable()).subscribeOn(Schedulers.io()).blockingAwait();

        details.findViewById(R.id.update).performClick();
        waitFor(details::isFinishing);
    }

    @Test
    public void statisticsOfAChosenDayAndMonth() {
        stove("0");
        StatsActivity stats = open(StatsActivity.class, R.id.stats_btn);
        assertEquals("Kitchen", text(stats.getWindow().getDecorView(), R.id.stove_name));
        LineGraphView graph = stats.findViewById(R.id.lg_stats);
        waitFor(() -> !graph.lineGraphUtils.getSamples().isEmpty());

        stats.findViewById(R.id.graph_sp_bkg_view).performClick();
        ((DatePickerDialog) dialog()).updateDate(2024, 1, 10);
        ok();
        waitFor(() -> firstSample(graph) == new GregorianCalendar(2024, 1, 10).getTimeInMillis());
        // One sample per hour gives 24 samples for a day.
        assertEquals(24, graph.lineGraphUtils.getSamples().size());
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.missing_stats_view).getVisibility());

        stats.findViewById(R.id.type_sp_bkg_view).performClick();
        ((MaterialDialog) dialog()).getRecyclerView().getChildAt(1).performClick();
        GregorianCalendar today = new GregorianCalendar();
        waitFor(() -> firstSample(graph) == new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1).getTimeInMillis());
        stats.findViewById(R.id.graph_sp_bkg_view).performClick();
        ((DatePicker) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).updateDate(2024, 1, 1);
        ok();
        waitFor(() -> firstSample(graph) == new GregorianCalendar(2024, 1, 1).getTimeInMillis());
        // February 2024 is a leap month, so one sample per day gives 29 samples.
        assertEquals(29, graph.lineGraphUtils.getSamples().size());
    }

    @Test
    public void statisticsOfAWaterStoveAreNotShown() {
        stove("1");
        StatsActivity stats = open(StatsActivity.class, R.id.stats_btn);
        // Stove type "1" is not an air stove, so the notice shows and both pickers are hidden.
        assertEquals(View.VISIBLE, stats.findViewById(R.id.is_not_air_stove_view).getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.date_picker_view).getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.type_picker_view).getVisibility());
    }

    /**
     * Opens a time dialog with the given button, sets the stepped picker and confirms it with OK.
     */
    private static void setTime(CronoDetailsActivity details, int id, int hour, int minute) {
        details.findViewById(id).performClick();
        SteppedTimePicker picker = dialog().findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        ok();
    }

    private static Dialog dialog() {
        // Runs pending main-looper work first, so a dialog opened by a click is shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the looper again so the dialog's result reaches the screen before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static long firstSample(LineGraphView graph) {
        return graph.lineGraphUtils.getSamples().get(0).getTimestamp();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The MAC address ends in 10 + accountCount, so each account gets a different address; with
     * accountCount 3 it ends in "13". The type string is the last argument, and the server's stove
     * id is returned.
     */
    private String stove(String type) {
        return this.<NetworkResult<StoveResponse>>call(cb -> mNetwork.createStove(
                new CreateStoveRequest("A1", "AA:00:00:00:00:" + (10 + accountCount), "S1", "1", "1234", "Kitchen", 1, type), cb)).getData().getId();
    }

    /**
     * The screen a button of the stove's dashboard page opens
     */
    private <T extends Activity> T open(Class<T> screen, int button) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A non-empty stove status means the dashboard page has loaded its stove, and only then is
        // its button clicked.
        waitFor(() -> page(dashboard) != null && ((TextView) page(dashboard).findViewById(R.id.stove_status_tv)).length() > 0);
        page(dashboard).findViewById(button).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the target screen from the intent the dashboard fired, so it gets the same
        // extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Returns the view of the first StoveStateFragment that has one, or null while none has been
     * created yet.
     */
    private static View page(DashboardActivity dashboard) {
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoveStateFragment && fragment.getView() != null) return fragment.getView();
        }
        return null;
    }

    private CronoDetailsActivity details(CronoListActivity list, int crono) {
        ViewGroup rows = list.findViewById(R.id.crono_list);
        waitFor(() -> rows.getChildCount() == 4);
        rows.getChildAt(crono).performClick();
        // Starts the details screen from the list's own intent, then waits for the crono name to
        // fill.
        CronoDetailsActivity details = Robolectric.buildActivity(CronoDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) details.findViewById(R.id.crono_name)).length() > 0);
        return details;
    }

    private StoveStateBean serverState(String stoveId) {
        // Fetches the stove parameters from the server again and assembles them, so local state
        // cannot hide a missing update.
        return Assembler.stoveState(stoveId, this.<NetworkResult<List<StoveParameterDataResponse>>>call(cb -> mNetwork.stoveParameters(stoveId, cb)).getData());
    }

    private static List<StoveCronoModel> cronos(StoveStateBean state) {
        // The crono settings are stored as JSON, parsed with the app's Gson and turned into a list
        // indexed by crono position.
        return Assembler.stoveCrono(GsonBuilderFactory.getGson().fromJson(state.getCronoSettings(), CronoSettingsModel.class));
    }

    /**
     * Overrides the base class's waiting hook; as its name gives, 15000 is milliseconds, that is
     * fifteen seconds.
     */
    @Override
    protected long waitMillis() {
        return 15000;
    }
}
