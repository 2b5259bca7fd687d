/*
 * Shows one stove's usage statistics as a line graph, either per hour for a chosen day or per day
 * for a chosen month. The launch intent built by getIntent supplies the stove id, name and air
 * flag, and initUi wires the pickers and requests the first data set. Choosing a type goes through
 * setChartUm and choosing a date goes through the picker callbacks. Both end in
 * updateUIForSelectedDate, which reformats the date label and calls getStatsData. The shared
 * statsDate calendar holds the selection, and each network response is copied into mStoveStats,
 * which the graph displays.
 */
package com.almerex.smartstove.ui.stats;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.StoveStatsResponse;
import com.almerex.smartstove.view.linegraph.LineGraphUtils;
import com.almerex.smartstove.view.linegraph.LineGraphView;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class StatsActivity extends AppCompatActivity {

    private static final String KEY_STOVE_NAME = "KEY_STOVE_NAME";
    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";
    private static final String KEY_IS_AIR = "KEY_IS_AIR";

    @BindView(R.id.menu_close_right)
    ImageButton mCloseMenuButton;

    @BindView(R.id.stove_name)
    TextView mStoveNameTextView;

    @BindView(R.id.tv_stat_type)
    TextView mTypeStatsTextView;

    @BindView(R.id.graph_sp_title_tv)
    TextView mDateStatsTitleTextView;

    @BindView(R.id.tv_stat_date)
    TextView mDateStatsTextView;

    @BindView(R.id.lg_stats)
    LineGraphView mStatsLineGraph;

    @BindView(R.id.type_sp_bkg_view)
    View mTypePickerView;

    @BindView(R.id.graph_sp_bkg_view)
    View mDatePickerView;

    @BindView(R.id.missing_stats_view)
    View mMissingDataView;

    @BindView(R.id.progress_bar_view)
    View mProgressBarView;

    @BindView(R.id.is_not_air_stove_view)
    View mNotAirStoveView;

    @BindView(R.id.date_picker_view)
    View mDatePickerLayuot;

    @BindView(R.id.type_picker_view)
    View mTypePickerLayuot;


    private Calendar statsDate;
    /**
     * Assigning statsDate inside this initializer gives both fields the current time when the
     * activity is constructed. statsDate must stay non-null because every picker and range
     * computation reads it.
     */
    private String statsDateString = (String) DateFormat.format("EEEE dd MMMM", statsDate = GregorianCalendar.getInstance());
    /**
     * Graph points rebuilt from each successful response; this same list instance is handed to the
     * graph and cleared on error.
     */
    private List<LineGraphUtils.Sample> mStoveStats = new ArrayList<>();
    private List<StoveStatsResponse> mStoveStatsResponse = new ArrayList<>();
    private String mStoveId;
    /**
     * Null until initUi calls setChartUm, which makes that first call count as a type change.
     */
    private ChartUm chartUm;
    private boolean isAirStove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        ButterKnife.bind(this);

        initUi();
    }

    /**
     * Builds the launch intent; initUi reads these three extras back and defaults the air flag to
     * true when it is absent.
     */
    public static Intent getIntent(Context context, String stoveId, String stoveName, boolean isAir) {
        Intent i = new Intent(context, StatsActivity.class);
        i.putExtra(KEY_STOVE_ID, stoveId);
        i.putExtra(KEY_STOVE_NAME, stoveName);
        i.putExtra(KEY_IS_AIR, isAir);

        return i;
    }

    private void initUi() {
        mStatsLineGraph.setColor(ContextCompat.getColor(this, R.color.chrono_red), ContextCompat.getColor(this, R.color.chrono_red), Color.argb(200, 178, 38, 29));

        mDateStatsTextView.setText(statsDateString);
        mStoveNameTextView.setText(getIntent().getStringExtra(KEY_STOVE_NAME));
        mStoveId = getIntent().getStringExtra(KEY_STOVE_ID);
        isAirStove = getIntent().getBooleanExtra(KEY_IS_AIR, true);

        mCloseMenuButton.setOnClickListener(v -> finish());

        mTypePickerView.setOnClickListener(v -> showTypePicker());
        mDatePickerView.setOnClickListener(v -> showDatePicker());

        // Non-air stoves get a notice and lose both pickers, but the code below still sets the
        // type and requests data.
        if (!isAirStove) {
            mNotAirStoveView.setVisibility(View.VISIBLE);
            mDatePickerLayuot.setVisibility(View.GONE);
            mTypePickerLayuot.setVisibility(View.GONE);
        }

        // init type
        setChartUm(ChartUm.HOURS);
        // init data
        getStatsData(statsDate, mStoveId);
    }

    /**
     * show chart um picker
     */
    private void showTypePicker() {

        // The day type is item 0 and the month type is item 1, matching both the preselected index
        // and the which check below.
        new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(true)
                .title(R.string.statistics_choosetype_popup_title)
                .content(R.string.statistics_choosetype_popup_subtitle)
                .items(getString(R.string.statistics_type_day), getString(R.string.statistics_type_month))
                .itemsCallbackSingleChoice(chartUm == ChartUm.HOURS ? 0 : 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                        if (which == 0) // day
                            setChartUm(ChartUm.HOURS);
                        else
                            setChartUm(ChartUm.DAYS);
                        // Returning true lets the chosen radio item become checked.
                        return true;
                    }
                })
                .negativeText(R.string.all_cancel)
                .show();
    }

    /**
     * set new chart um
     */
    public void setChartUm(ChartUm chartUm) {

        // On the first call chartUm is still null, so isNewType is true and the date is reset and
        // data fetched even though HOURS is passed.
        boolean isNewType = (this.chartUm != chartUm);
        this.chartUm = chartUm;

        if (chartUm == ChartUm.HOURS) {
            mTypeStatsTextView.setText(R.string.statistics_type_day);
            mDateStatsTitleTextView.setText(R.string.stove_stats_choose_day);
            // The hourly view labels the X axis with the device's short time format.
            mStatsLineGraph.setXAxisValueFormat(SimpleDateFormat.getTimeInstance(java.text.DateFormat.SHORT));
        } else {
            mTypeStatsTextView.setText(R.string.statistics_type_month);
            mDateStatsTitleTextView.setText(R.string.stove_stats_choose_month);
            final Locale mCurrentLocale;
            // API 24 and later expose a locale list, while older releases only have the single
            // locale field, so the first configured locale is used either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCurrentLocale = getResources().getConfiguration().getLocales().get(0);
            } else {
                mCurrentLocale = getResources().getConfiguration().locale;
            }
            // The daily view labels points with an abbreviated weekday and the day of the month,
            // such as "Mon 5".
            mStatsLineGraph.setXAxisValueFormat(new SimpleDateFormat("EEE d", mCurrentLocale));
        }

        if (isNewType) {
            // select today
            statsDate.setTime(new Date());
            updateUIForSelectedDate();
        }
    }

    /**
     * Shared path after any selection change: the label shows month and year for DAYS, or short
     * weekday, day and month for HOURS, and then data for the new range is requested.
     */
    private void updateUIForSelectedDate() {
        statsDateString = (String) (DateFormat.format(chartUm == ChartUm.DAYS ? "MMMM yyyy" : "EEE dd MMMM", statsDate));
        mDateStatsTextView.setText(statsDateString);

        getStatsData(statsDate, mStoveId);
    }

    /**
     * Result of the hourly date picker. It updates the existing calendar in place and keeps its
     * time of day. DatePicker months are zero-based like Calendar.MONTH, so they are stored
     * unchanged.
     */
    DatePickerDialog.OnDateSetListener dateSet = (view, year, month, day) -> {
        statsDate.set(Calendar.YEAR, year);
        statsDate.set(Calendar.MONTH, month);
        statsDate.set(Calendar.DAY_OF_MONTH, day);

        updateUIForSelectedDate();
    };

    public void showDatePicker() {

        if (chartUm == ChartUm.HOURS) {
            // The lower bound is the first day of the year set below, taken at the current time of
            // day. maxDate is now, so future days cannot be chosen.
            Date minDate = new Date();
            Date maxDate = new Date();
            Calendar cal = GregorianCalendar.getInstance();
            cal.set(Calendar.YEAR, 2018);
            cal.set(Calendar.DAY_OF_YEAR, 1);
            minDate.setTime(cal.getTimeInMillis());

            // The picker opens on the current selection; Calendar.DATE is the same field as
            // DAY_OF_MONTH.
            DatePickerDialog datePicker = new DatePickerDialog(
                    this,
                    dateSet,
                    statsDate.get(Calendar.YEAR),
                    statsDate.get(Calendar.MONTH),
                    statsDate.get(Calendar.DATE)
            );
            datePicker.getDatePicker().setMaxDate(maxDate.getTime());
            datePicker.getDatePicker().setMinDate(minDate.getTime());
            datePicker.show();
        } else {
            // The monthly view uses a spinner picker without a day column, bounded by today and
            // the first day of the fixed minimum year.
            Calendar curDate = GregorianCalendar.getInstance();
            SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                    .context(this)
                    .callback((view, year, monthOfYear, dayOfMonth) -> {
                        // Unlike dateSet, this replaces statsDate with a new calendar at midnight
                        // of the chosen day.
                        statsDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        updateUIForSelectedDate();
                    })
                    .showTitle(false)
                    .showDaySpinner(false)
                    .maxDate(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate.get(Calendar.DAY_OF_MONTH))
                    .minDate(2018, 0, 1)
                    .defaultDate(statsDate.get(Calendar.YEAR), statsDate.get(Calendar.MONTH), statsDate.get(Calendar.DAY_OF_MONTH));

            builder.build().show();
        }
    }

    /**
     * Shows the progress view, computes a millisecond range for the current type and asks the
     * network layer for stats; the callback fills or empties the graph.
     */
    private void getStatsData(Calendar date, String id) {

        mProgressBarView.setVisibility(View.VISIBLE);

        NetworkCallback callback = new NetworkCallback<NetworkResult<List<StoveStatsResponse>>>() {
            @Override
            public void onSuccess(NetworkResult<List<StoveStatsResponse>> response) {
                handleNewtorkResult(response);
            }

            @Override
            public void onError(int status, String errorBody) {
                // On failure the graph is emptied and the missing-data notice shown, so points
                // from an earlier range do not stay visible.
                mStoveStats.clear();
                refreshLineGraph(mStoveStats);
                mMissingDataView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // Hides the progress view that was made visible at the start of the request.
                mProgressBarView.setVisibility(View.INVISIBLE);
            }
        };

        if (chartUm == ChartUm.HOURS) {
            long sDate = getStartMinuteOfDay(date);
            // For a past day the range runs from midnight to 23:59:59 of that day. If the selected
            // instant is not before now, the end is the selected instant itself.
            long eDate = date.before(GregorianCalendar.getInstance()) ? getLastMinuteOfDay(date) : date.getTimeInMillis();

            // The end time is passed before the start time.
            NetworkFramework
                    .getInstance(this)
                    .stoveStats(id, eDate, sDate, callback);
        } else {
            long sDate = getStartDayOfMonth(date);
            // The month range runs from midnight on day 1 to 23:59:59 on the last day, or to the
            // selected instant when that is not in the past.
            long eDate = date.before(GregorianCalendar.getInstance()) ? getLastDayOfMonth(date) : date.getTimeInMillis();

            NetworkFramework
                    .getInstance(this)
                    .stoveMonthlyStats(id, eDate, sDate, callback);
        }
    }

    /**
     * Works on a copy so the caller's calendar is unchanged, then zeroes hour, minute and second.
     */
    private long getStartMinuteOfDay(Calendar dateIn) {
        Calendar date = GregorianCalendar.getInstance();
        date.setTime(new Date(dateIn.getTimeInMillis()));
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        long sDate = date.getTimeInMillis();
        return sDate;
    }

    /**
     * Same copy as above, moved to 23:59:59 of that day.
     */
    private long getLastMinuteOfDay(Calendar dateIn) {
        Calendar date = GregorianCalendar.getInstance();
        date.setTime(new Date(dateIn.getTimeInMillis()));
        date.set(Calendar.HOUR_OF_DAY, 23);
        date.set(Calendar.MINUTE, 59);
        date.set(Calendar.SECOND, 59);
        return date.getTimeInMillis();
    }

    /**
     * Moves a copy to day 1 and reuses getStartMinuteOfDay to get midnight.
     */
    private long getStartDayOfMonth(Calendar dateIn) {
        Calendar date = GregorianCalendar.getInstance();
        date.setTime(new Date(dateIn.getTimeInMillis()));
        date.set(Calendar.DAY_OF_MONTH, 1);
        return getStartMinuteOfDay(date);
    }

    private long getLastDayOfMonth(Calendar dateIn) {
        Calendar date = GregorianCalendar.getInstance();
        date.setTime(new Date(dateIn.getTimeInMillis()));
        // Adding a month, going to day 1 and stepping back one day gives the input month's last
        // day. From day 31 the add clamps to the next month's end, day 1 resets it, and the step
        // back still lands on the input month's last day, whatever its length.
        date.add(Calendar.MONTH, 1);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.add(Calendar.DATE, -1);
        return getLastMinuteOfDay(date);
    }

    private void handleNewtorkResult(NetworkResult<List<StoveStatsResponse>> response) {

        // A missing body leaves the previous graph and notice as they were.
        if (response == null || response.getData() == null)
            return;

        mStoveStatsResponse = response.getData();
        getResult(mStoveStatsResponse);
        refreshLineGraph(mStoveStats);

        // A successful but empty list also shows the missing-data notice.
        mMissingDataView.setVisibility(mStoveStats.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebuilds mStoveStats from scratch in response order, with one Sample per entry holding its
     * timestamp and value.
     */
    private void getResult(List<StoveStatsResponse> list) {
        mStoveStats.clear();
        for (StoveStatsResponse statsResponse : list) {
            mStoveStats.add(new LineGraphUtils.Sample(statsResponse.getWhen(), statsResponse.getDoubleVal()));
        }
    }

    private void refreshLineGraph(List<LineGraphUtils.Sample> stoveStats) {
        mStatsLineGraph.setSamples(stoveStats);
    }
}
