/*
 * Shows one stove's live state on the dashboard and turns the main action button into a
 * machine-state command. onCreateView binds the views with ButterKnife and then attaches LiveData
 * observers. The view model's stove and stove-with-state streams feed updateStoveUi and
 * updateStateUi, and the dashboard activity's shared online map toggles a touch-blocking offline
 * overlay. Between onStart and onStop, a Handler-driven runnable polls the stove's online flag and
 * parameters every 10 seconds and saves the parsed state through StoveHelper. A successful command
 * schedules one extra poll 3 seconds later.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.DataConstants;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.models.StoveOpState;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.StoveOnLineResponse;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.ui.crono.CronoListActivity;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.dashboard.DashboardFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.power.StoveSetPowerFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.settings.StoveSettingsFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.temperature.StoveSetTemperatureFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.ventilation.StoveVentilationFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.weather.StoveWeatherFragment;
import com.almerex.smartstove.ui.dialog.AlertDialogActivity;
import com.almerex.smartstove.ui.stats.StatsActivity;
import com.almerex.smartstove.utils.Constants;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.almerex.smartstove.view.PowerSeekBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import timber.log.Timber;

/**
 * Dashboard page for a single stove whose id comes from the fragment arguments; detail pages open
 * through replaceMainFragment inherited from DashboardFragment, and other screens open as
 * activities.
 */
public class StoveStateFragment extends DashboardFragment {

    @BindView(R.id.current_power_seekbar)
    PowerSeekBar mCurrentPowerSeekbar;
    @BindView(R.id.current_temp_seekbar)
    ImageView mCurrentTempSeekbar;
    @BindView(R.id.current_power_value_textview)
    TextView mCurrentPowerValueTextview;
    @BindView(R.id.current_temp_value_textview)
    TextView mCurrentTempValueTextview;
    @BindView(R.id.stove_status_tv)
    TextView mStoveStatusTv;
    @BindView(R.id.stove_status_action_bt)
    Button mStoveStatusActionBt;
    @BindView(R.id.target_power_value_textview)
    TextView mTargetPowerValueTextview;
    @BindView(R.id.target_temp_value_textview)
    TextView mTargetTempValueTextview;
    @BindView(R.id.ventilation_full_group)
    Group mVentFullGroup;
    @BindView(R.id.ventilation_front_group)
    Group mVentFrontGroup;
    @BindView(R.id.vent_front_state_tv)
    TextView mVentFrontStateTv;
    @BindView(R.id.vent_front_separator_vw)
    View mVentFronSeparatorVw;
    @BindView(R.id.ventilation_back_group)
    Group mVentBackGroup;
    @BindView(R.id.vent_canal_off_count_tv)
    TextView mVentCanalOffCountTv;
    @BindView(R.id.vent_canal_comfort_count_tv)
    TextView mVentCanalComfortCountTv;
    @BindView(R.id.vent_canal_auto_count_tv)
    TextView mVentCanalAutoCountTv;

    // STOVE IMAGE / CHRONO
    @BindView(R.id.stove_share_iv)
    ImageView mStoveShareIv;
    @BindView(R.id.stove_share_tv)
    TextView mStoveShareTv;
    @BindView(R.id.stove_name_tv)
    TextView mStoveNameTv;

    @BindView(R.id.img_alert)
    ImageView imageViewAlert;

    @BindView(R.id.viewOffLine)
    LinearLayout viewOffLine;

    @BindView(R.id.chrono_btn)
    ImageButton buttonChrono;

    @BindView(R.id.stats_btn)
    ImageButton buttonStats;

    /**
     * Millisecond constants chained from one second: 1000, then 60,000 for a minute, 3,600,000 for
     * an hour and 86,400,000 for a day.
     */
    long SECONDS_IN_MILLIS = 1000;
    long MINUTES_IN_MILLIS = SECONDS_IN_MILLIS * 60;
    long HOURS_IN_MILLIS = MINUTES_IN_MILLIS * 60;
    long DAYS_IN_MILLIS = HOURS_IN_MILLIS * 24;

    Unbinder unbinder;
    /**
     * The looped instance reposts itself every 10 seconds until stopLoop is called; the one-shot
     * instance runs once after a command succeeds; both are posted on mUpdateStateUIHandler.
     */
    private final StoveStateRunnable mStoveStateRunnableLooped = new StoveStateRunnable(false);
    private final StoveStateRunnable mStoveStateRunnableOneShot = new StoveStateRunnable(true);


    // stove to monitor
    private String mStoveId;
    private StoveStateViewModel mStoveStateViewModel;
    /**
     * Last known room temperature, kept only for air stoves with a non-null reading; it stays 0.0
     * until one arrives and is handed to the settings page.
     */
    private double mCurrentRoomTemp;

    /**
     * Created in init with the no-argument constructor, so it uses the looper of the thread
     * running onCreateView; both runnables are posted and removed through it.
     */
    private Handler mUpdateStateUIHandler;

    /**
     * True only until the first onStart, which polls at once; every later start waits 2 seconds
     * before the first poll.
     */
    private boolean mIsFirstStart = true;

    /**
     * Refreshed on every state update; it chooses room or water temperatures and is passed on to
     * the stats screen.
     */
    private boolean isAirStove;

    public StoveStateFragment() {
        super();
    }

    /**
     * The id goes into the arguments bundle, so it survives fragment recreation; onCreateView
     * reads it back.
     */
    public static StoveStateFragment newInstance(String stoveId) {
        StoveStateFragment fragment = new StoveStateFragment();

        Bundle bundle = new Bundle();

        bundle.putString(Constants.KEY_STOVE_ID, stoveId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id must be set here before loadData hands it to the view model and the online-map
        // lookup.
        mStoveId = getArguments().getString(Constants.KEY_STOVE_ID);
        View v = inflater.inflate(R.layout.fragment_stove_state, container, false);

        // init must run before anything posts to the handler, and initUI binds the views before
        // loadData attaches observers that write to them.
        init();
        initUI(v);

        return v;
    }

    private void init() {
        mUpdateStateUIHandler = new Handler();
    }

    private void initUI(View v) {
        unbinder = ButterKnife.bind(this, v);

        // Hidden until updateStateUi sees an alarm code above zero.
        imageViewAlert.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Alarm codes index three parallel string arrays, so code 3 reads entry 2 of titles, texts and
     * solutions; code 0 or a code past the titles array opens nothing. The texts and solutions
     * arrays need at least as many entries as the titles array.
     */
    private void showAlert(int alarmCode) {
        if (getContext() == null || getActivity() == null)
            return;

        String[] alarmCodeTitles = getContext().getResources().getStringArray(R.array.alarm_code_titles);
        String[] alarmCodeTexts = getContext().getResources().getStringArray(R.array.alarm_code_texts);
        String[] alarmCodeSolutions = getContext().getResources().getStringArray(R.array.alarm_code_solutions);

        // alarm codes are 1-based
        int index = alarmCode - 1;

        if (index < 0 || index >= alarmCodeTitles.length)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(Constants.BUNDLE_ALERT_TITLE, alarmCodeTitles[index]);
        bundle.putString(Constants.BUNDLE_ALERT_TEXT, alarmCodeTexts[index]);
        bundle.putString(Constants.BUNDLE_ALERT_SOLUTION, alarmCodeSolutions[index]);

        // The alert is a separate activity that receives the title, text and solution as extras.
        Intent i = new Intent(getActivity(), AlertDialogActivity.class);
        i.putExtras(bundle);

        getActivity().startActivity(i);
    }

    private void loadData() {
        // ViewModelProviders.of(this) scopes the view model to the fragment, so it outlives view
        // recreation; init is called again each time the view is built.
        mStoveStateViewModel = ViewModelProviders.of(this).get(StoveStateViewModel.class);
        mStoveStateViewModel.init(mStoveId);

        // Observers use the view lifecycle, so they stop before onDestroyView unbinds the views
        // they write to.
        mStoveStateViewModel.getStoveBeanLiveData().observe(getViewLifecycleOwner(), stoveBean -> {
            if (stoveBean != null) {
                updateStoveUi(stoveBean);
            }
        });

        // pair.first is the stove and pair.second its state; updateStateUi returns early when the
        // state is null.
        mStoveStateViewModel.getStoveWithStateLiveData()
                .observe(getViewLifecycleOwner(), pair -> updateStateUi(pair.first, pair.second));

        // The online map lives in DashboardActivity's view model and is shared with the polling
        // runnable; the host activity must be a DashboardActivity for the cast.
        if(getActivity() != null)
            ((DashboardActivity) getActivity()).mDashboardViewModel.getStovesOnLine().observe(getViewLifecycleOwner(), stringBooleanHashMap -> {
                boolean isOnLine = false;

                try {
                    isOnLine = stringBooleanHashMap.get(mStoveId);
                } catch (NullPointerException exception) {
                    // unknown stove: treat as offline
                }

                Timber.d("getStovesOnLine - isOnLine: %s", isOnLine);

                // When offline, the overlay is shown and its listener returns true, so it swallows
                // every touch meant for the controls underneath; when online the listener is
                // cleared.
                if (isOnLine) {
                    viewOffLine.setVisibility(View.GONE);
                    viewOffLine.setOnTouchListener(null);
                } else {
                    viewOffLine.setVisibility(View.VISIBLE);
                    viewOffLine.setOnTouchListener((v, event) -> true);
                }

                // The chrono button is only dimmed to half alpha and stays clickable;
                // onChronoBtnClicked makes the offline check itself.
                buttonChrono.setAlpha(isOnLine ? 1.0f : 0.5f);
            });
    }

    private void updateStoveUi(StoveBean stoveBean) {

        mStoveNameTv.setText(stoveBean.getName());
        // Owned stoves get the own icon and the owned label; every other stove gets the shared
        // pair.
        mStoveShareIv.setImageResource(stoveBean.isOwner() ? R.drawable.all_stove_own_circular : R.drawable.all_stove_shared_circular);
        mStoveShareTv.setText(stoveBean.isOwner() ? R.string.stovedashboard_possession_owned : R.string.stovedashboard_possession_shared);
    }

    /**
     * Three switches on the same machine state set the status text, the action text and the action
     * visibility. Then the temperatures, power and ventilation views are filled from the stove's
     * capabilities.
     */
    private void updateStateUi(StoveBean stoveBean, StoveStateBean stoveStateBean) {
        if (!isAdded())
            return;

        if (stoveStateBean == null)
            return;

        // The listener captures this state bean, so a tap shows the alarm from the latest update.
        imageViewAlert.setVisibility(stoveStateBean.getAlarmCodeSafe() > 0 ? View.VISIBLE : View.GONE);
        imageViewAlert.setOnClickListener(v -> showAlert(stoveStateBean.getAlarmCodeSafe()));

        // The default branch covers UNKNOWN and any state not listed, such as an unmapped value.
        switch (StoveOpState.valueOf(stoveStateBean.getMachineState())) {
            case OFF:
                mStoveStatusTv.setText(R.string.stove_machinestate_off);
                break;
            case START:
                mStoveStatusTv.setText(R.string.stove_machinestate_on);
                break;
            case IGNITION:
                mStoveStatusTv.setText(R.string.stove_machinestate_starting);
                break;
            case PREPARATION:
                mStoveStatusTv.setText(R.string.stove_machinestate_preparing);
                break;
            case WORKING:
                mStoveStatusTv.setText(R.string.stove_machinestate_working);
                break;
            case CLEANING:
                mStoveStatusTv.setText(R.string.stove_machinestate_cleaning);
                break;
            case FINAL_CLEANING:
                mStoveStatusTv.setText(R.string.stove_machinestate_finalcleaning);
                break;
            case STANDBY:
                mStoveStatusTv.setText(R.string.stove_machinestate_standby);
                break;
            case ALARM:
                mStoveStatusTv.setText(R.string.stove_machinestate_alarm);
                break;
            case ALARM_MEMORY:
                mStoveStatusTv.setText(R.string.stove_machinestate_memoryalarm);
                break;
            default:
                mStoveStatusTv.setText(R.string.stove_state_unknown);
                break;
        }

        // Labels mirror the next-state table in onStatusActionBtClicked: OFF turns on, START stops
        // opening, running states turn off, FINAL_CLEANING reopens, and ALARM_MEMORY acknowledges.
        // Change both together.
        switch (StoveOpState.valueOf(stoveStateBean.getMachineState())) {
            case OFF:
                mStoveStatusActionBt.setText(R.string.stove_machinestateaction_turnon);
                break;
            case START:
                mStoveStatusActionBt.setText(R.string.stove_machinestateaction_stopopening);
                break;
            case IGNITION:
            case PREPARATION:
            case WORKING:
            case CLEANING:
            case STANDBY:
                mStoveStatusActionBt.setText(R.string.stove_machinestateaction_turnoff);
                break;
            case FINAL_CLEANING:
                mStoveStatusActionBt.setText(R.string.stove_machinestateaction_reopen);
                break;
            case ALARM_MEMORY:
                mStoveStatusActionBt.setText(R.string.stove_machinestateaction_ok);
                break;
            default:
                mStoveStatusActionBt.setText(R.string.stove_action_unknown);
                break;
        }

        // The button is hidden for ALARM and unlisted states, which are exactly the states where a
        // click would leave nextState UNKNOWN.
        switch (StoveOpState.valueOf(stoveStateBean.getMachineState())) {
            case OFF:
            case START:
            case IGNITION:
            case PREPARATION:
            case WORKING:
            case CLEANING:
            case FINAL_CLEANING:
            case STANDBY:
            case ALARM_MEMORY:
                mStoveStatusActionBt.setVisibility(View.VISIBLE);
                break;
            default:
                mStoveStatusActionBt.setVisibility(View.GONE);
                break;
        }

        // Air stoves show room temperatures and the air icon; all other stoves show water
        // temperatures and the water icon.
        isAirStove = stoveBean.isAirStove();

        if (isAirStove) {
            mCurrentTempSeekbar.setImageResource(R.drawable.ic_temp_air_fixed);

            // A null reading leaves the previous value in place instead of resetting it.
            if (stoveStateBean.getRoomTemp() != null)
                mCurrentRoomTemp = stoveStateBean.getRoomTemp();

        } else {
            mCurrentTempSeekbar.setImageResource(R.drawable.ic_temp_water_fixed);
        }

        // Both temperature texts go through SmartStoveUiUtils with the placeholder format and the
        // stove type, using the target or current value picked by isAirStove.
        mTargetTempValueTextview.setText(
                SmartStoveUiUtils.getValueOrPlaceholderTemp(
                        getContext(),
                        R.string.all_placeholder_temperature,
                        isAirStove ? stoveStateBean.getTargetRoomTempSafe() : stoveStateBean.getTargetWaterTempSafe(),
                        stoveBean.getType()));
        mCurrentTempValueTextview.setText(
                SmartStoveUiUtils.getValueOrPlaceholderTemp(
                        getContext(),
                        R.string.all_placeholder_temperature,
                        isAirStove ? stoveStateBean.getRoomTempSafe() : stoveStateBean.getWaterTempSafe(),
                        stoveBean.getType()));


        // The seekbar moves only when a target power is present; the two text fields use the Safe
        // getters and the missing-value string instead.
        if (stoveStateBean.getTargetPower() != null)
            mCurrentPowerSeekbar.setValue(stoveStateBean.getTargetPower());
        mTargetPowerValueTextview.setText(SmartStoveUiUtils.getValueOrPlaceholder(getContext(), R.string.all_placeholder_int, stoveStateBean.getTargetPowerSafe(), R.string.all_missing_value));
        mCurrentPowerValueTextview.setText(SmartStoveUiUtils.getValueOrPlaceholder(getContext(), R.string.all_placeholder_int, stoveStateBean.getPowerSafe(), R.string.all_missing_value));


        // BEGIN VENTILATION SPECIFIC UI
        if (stoveBean.hasVentilation()) {
            // The outer group is shown first; the front and back groups below are then switched
            // one by one.
            mVentFullGroup.setVisibility(View.VISIBLE);


            if (stoveBean.hasFrontVentilation()) {
                mVentFrontGroup.setVisibility(View.VISIBLE);
                // For the two always-on fan types, speed 1 or 2 reads as on and any other speed
                // reads as off, with null treated as 0; for example, speed 3 shows off. Other fan
                // types use the fan mode instead, where null or 0 is off and any other value is
                // on.
                switch (stoveBean.getFrontFan()) {
                    case DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_ALWAYS_ON:
                    case DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_ALWAYS_ON_WITH_OFF:
                        int mainFanSpeed = stoveStateBean.getMainFanSpeed() != null
                                ? stoveStateBean.getMainFanSpeed()
                                : 0;

                        if (mainFanSpeed == 1 || mainFanSpeed == 2)
                            mVentFrontStateTv.setText(R.string.stove_fanmode_on);
                        else
                            mVentFrontStateTv.setText(R.string.stove_fanmode_off);

                        break;
                    default:
                        if (stoveStateBean.getMainFanMode() == null || stoveStateBean.getMainFanMode() == 0)
                            mVentFrontStateTv.setText(R.string.stove_fanmode_off);
                        else
                            mVentFrontStateTv.setText(R.string.stove_fanmode_on);

                        break;
                }
            } else {
                mVentFrontGroup.setVisibility(View.GONE);
            }

            if (stoveBean.hasBackVentilation()) {
                mVentBackGroup.setVisibility(View.VISIBLE);
                mVentCanalOffCountTv.setVisibility(View.VISIBLE);

                // The counts are read by position: index 0 is off, index 1 is comfort and index 2
                // is auto. The array returned for the back fan count must have at least three
                // entries.
                int[] cansState = stoveStateBean.getCansState(stoveBean.getBackFanCount());
                // The off count appears only for stoves whose back fans have an off state, so it
                // overrides the visibility set just above.
                if(stoveBean.hasBackFanOffState()){
                    mVentCanalOffCountTv.setText(getString(R.string.stove_state_vent_can_off, cansState[0]));
                    mVentCanalOffCountTv.setVisibility(View.VISIBLE);
                }
                else mVentCanalOffCountTv.setVisibility(View.GONE);

                mVentCanalComfortCountTv.setText(getString(R.string.stove_state_vent_can_comfort, cansState[1]));
                mVentCanalAutoCountTv.setText(getString(R.string.stove_state_vent_can_auto, cansState[2]));
            } else {
                // Hides the off count together with the group, because that text has its own
                // visibility setting above.
                changeVentBackGroupVisibility(View.GONE);
            }

            // The separator appears only when both the front and the back sections are shown.
            mVentFronSeparatorVw.setVisibility(
                    stoveBean.hasFrontVentilation()
                            && stoveBean.hasBackVentilation()
                            ? View.VISIBLE
                            : View.GONE);
        } else {
            mVentFullGroup.setVisibility(View.GONE);
            mVentFrontGroup.setVisibility(View.GONE);
            changeVentBackGroupVisibility(View.GONE);
        }

        // END VENTILATION SPECIFIC UI
    }

    /**
     * Source-retained lint check that limits changeVentBackGroupVisibility to the three View
     * visibility constants; it has no runtime effect.
     */
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    /**
     * Keeps the group and the off-count text in step; both get the same visibility.
     */
    private void changeVentBackGroupVisibility(@Visibility int visibility) {
        mVentBackGroup.setVisibility(visibility);
        mVentCanalOffCountTv.setVisibility(visibility);
    }

    @Override
    public void onStart() {
        // The stop flag must be cleared before posting; otherwise postDelayed would not reschedule
        // after the first run.
        mStoveStateRunnableLooped.doLoop();
        if (mIsFirstStart) {
            mIsFirstStart = false;
            mUpdateStateUIHandler.post(mStoveStateRunnableLooped);
        } else
            mUpdateStateUIHandler.postDelayed(mStoveStateRunnableLooped, 2000);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Removing the pending post stops a waiting run, and stopLoop stops a reply already in
        // flight from reposting.
        mUpdateStateUIHandler.removeCallbacks(mStoveStateRunnableLooped);
        mStoveStateRunnableLooped.stopLoop();
        super.onStop();
    }

    /**
     * A single refresh 3000 ms after a command succeeds, so the new state shows up sooner than the
     * next 10-second tick; it never reschedules.
     */
    private void startStateUpdateImmediatelyPostDelayed() {
        mUpdateStateUIHandler.postDelayed(mStoveStateRunnableOneShot, 3000);
    }

    @Override
    public void onDestroyView() {
        // super runs first, so the view-lifecycle observers are already stopped before the
        // bindings are released.
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.stove_status_action_bt)
    public void onStatusActionBtClicked() {
        if (!isAdded())
            return;

        // No command is sent until a stove-with-state pair and its state have arrived.
        if (mStoveStateViewModel.getStoveWithStateLiveData().getValue() == null)
            return;

        if (mStoveStateViewModel.getStoveWithStateLiveData().getValue().second == null)
            return;

        StoveOpState nextState = StoveOpState.UNKNOWN;

        // Next-state table: OFF goes to START, START goes to OFF, running states go to
        // FINAL_CLEANING, FINAL_CLEANING goes to STANDBY, and ALARM_MEMORY goes to OFF. ALARM and
        // anything else stay UNKNOWN.
        switch (StoveOpState.valueOf(mStoveStateViewModel.getStoveWithStateLiveData().getValue().second.getMachineState())) {
            case OFF:
                nextState = StoveOpState.START;
                break;

            case START:
                nextState = StoveOpState.OFF;
                break;

            case IGNITION:
            case PREPARATION:
            case WORKING:
            case CLEANING:
            case STANDBY:
                nextState = StoveOpState.FINAL_CLEANING;
                break;

            case FINAL_CLEANING:
                nextState = StoveOpState.STANDBY;
                break;

            case ALARM_MEMORY:
                nextState = StoveOpState.OFF;
                break;
        }

        // Returning here for UNKNOWN means no loading dialog appears and no request is made.
        if (nextState == StoveOpState.UNKNOWN)
            return;

        // The dialog is dismissed in onFinally, so it closes on both success and error.
        showLoadingDialog();
        NetworkFramework.getInstance(getContext()).setMachineState(mStoveId, nextState, new NetworkCallback<NetworkResult<Void>>() {
            @Override
            public void onSuccess(NetworkResult<Void> result) {
                Timber.d("State command sent");
                if (isAdded() && getActivity() != null)
                    Toast.makeText(getActivity(), R.string.all_command_sent, Toast.LENGTH_SHORT).show();
                // run() returns at once if the fragment has been detached by the time the delay
                // ends.
                startStateUpdateImmediatelyPostDelayed();
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                Timber.d("State command not sent");
                if (isAdded() && getActivity() != null)
                    Toast.makeText(getActivity(), R.string.all_command_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinally() {
                super.onFinally();
                dismissLoadingDialog();
            }
        });
    }

    @OnClick(R.id.current_temp_seekbar)
    public void onCurrentTempSeekbarClicked() {
        if (getActivity() != null) {
            // Each detail page is built for the same stove id and replaces the main fragment.
            replaceMainFragment(StoveSetTemperatureFragment.getInstance(mStoveId));
        }
    }

    @OnClick(R.id.current_power_seekbar)
    public void onCurrentPowerSeekbarClicked() {
        if (getActivity() != null) {
            replaceMainFragment(StoveSetPowerFragment.getInstance(mStoveId));
        }
    }

    @OnClick(R.id.settings_btn)
    public void onSettingsBtnClicked() {
        if (getActivity() != null) {
            // Passes the last known room temperature, which is 0.0 for water stoves or before any
            // reading arrives.
            replaceMainFragment(StoveSettingsFragment.getInstance(mStoveId, mCurrentRoomTemp));
        }
    }

    @OnClick(R.id.weather_btn)
    public void onWeatherBtnClicked() {
        if (getActivity() != null) {
            replaceMainFragment(StoveWeatherFragment.newInstance(mStoveId));
        }
    }

    @OnClick(R.id.chrono_btn)
    public void onChronoBtnClicked() {

        if (getActivity() != null) {
            // Reads the shared online map directly, not through the observer.
            Boolean isOnline = ((DashboardActivity) getActivity()).mDashboardViewModel.getStovesOnLine().getValue().get(mStoveId);

            // Only an explicit false blocks the chrono screen; a null entry for an unknown stove
            // lets it open.
            if (isOnline != null && !isOnline) {
                ((DashboardActivity) getActivity()).showErrorDialog(R.string.stovedashboard_offline_crono_title, R.string.stovedashboard_offline_crono);
                return;
            }

            startActivity(CronoListActivity.getIntent(getActivity(), mStoveId));
        }
    }

    @OnClick(R.id.stats_btn)
    public void onStatsBtnClicked() {
        if (getActivity() != null) {
            // The name comes from the text view, so it is whatever updateStoveUi last set.
            startActivity(StatsActivity.getIntent(getActivity(), mStoveId, mStoveNameTv.getText().toString(), isAirStove));
        }
    }

    @OnClick(R.id.vent_edit_ib)
    public void onVentilationEditIbClicked() {
        if (getActivity() != null) {
            replaceMainFragment(StoveVentilationFragment.newInstance(mStoveId));
        }
    }

    @OnClick(R.id.vent_edit_ib)
    public void onVentilationBtnClicked() {

    }

    /**
     * Each run makes two requests. The online-status reply only updates the shared map, while the
     * parameters reply decides rescheduling on both success and error, so the loop keeps going
     * even when the status call fails.
     */
    private class StoveStateRunnable implements Runnable {

        /**
         * Lock guarding mShouldStop, so flag changes and the reschedule check in postDelayed
         * cannot interleave.
         */
        private final Object mShouldStopSync;
        private boolean mShouldStop;
        private boolean mOneShotExecution;

        /**
         * The mode is fixed when the runnable is built; the loop flag starts false, so a looped
         * instance runs unless stopLoop is called.
         */
        public StoveStateRunnable(boolean oneShotExecution) {
            mOneShotExecution = oneShotExecution;
            mShouldStopSync = new Object();
        }

        @Override
        public void run() {
            // A detached fragment does not reschedule, so the loop ends here until the next
            // onStart posts it again.
            if (!isAdded())
                return;


            // A successful reply stores the server's flag in the shared map, and an error stores
            // false, which brings up the offline overlay.
            NetworkFramework.getInstance(getActivity()).isOnLine(mStoveId, new NetworkCallback<StoveOnLineResponse>() {
                @Override
                public void onSuccess(StoveOnLineResponse result) {
                    Timber.d("isOnLine.onSuccess - result: %s", result.data);
                    if (getActivity() != null)
                        ((DashboardActivity) getActivity()).mDashboardViewModel.updateStovesOnLine(mStoveId, result.data);
                }

                @Override
                public void onError(int errorCode, String errorDescription) {
                    Timber.d("isOnLine.onSuccess - errorCode: %s - errorDescription: %s", errorCode, errorDescription);
                    if (getActivity() != null)
                        ((DashboardActivity) getActivity()).mDashboardViewModel.updateStovesOnLine(mStoveId, false);
                }
            });

            NetworkFramework.getInstance(getActivity()).stoveParameters(mStoveId, new NetworkCallback<NetworkResult<List<StoveParameterDataResponse>>>() {
                @Override
                public void onSuccess(NetworkResult<List<StoveParameterDataResponse>> result) {
                    // The parameter list is assembled into this stove's state and saved on the io
                    // scheduler with an empty completion action; a null result or null data skips
                    // the save.
                    if (result != null && result.getData() != null)
                        StoveHelper.saveStoveState(Assembler.stoveState(mStoveId, result.getData()), DatabaseManager.getDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
                    // Rescheduling happens after both success and error, so one failed request
                    // does not end polling.
                    postDelayed();
                }

                @Override
                public void onError(int errorCode, String errorDescription) {
                    postDelayed();
                }
            });
        }

        /**
         * Called from onStart before the first post, so rescheduling is allowed again after a
         * stop.
         */
        public void doLoop() {
            synchronized (mShouldStopSync) {
                mShouldStop = false;
            }
        }

        public void stopLoop() {
            synchronized (mShouldStopSync) {
                mShouldStop = true;
            }
        }

        /**
         * The looped runnable reposts itself with a 10000 ms delay, which is 10 seconds. The
         * one-shot runnable never reposts, and neither does a stopped loop.
         */
        private void postDelayed() {
            synchronized (mShouldStopSync) {
                // Both conditions are checked under the lock, so a stopLoop call from onStop takes
                // effect on the next reply.
                if (!mOneShotExecution && !mShouldStop) {
                    // A reply from before a stop and start must not keep a second loop going
                    mUpdateStateUIHandler.removeCallbacks(this);
                    mUpdateStateUIHandler.postDelayed(this, 10000);
                }
            }
        }

        private void postForced() {
            mUpdateStateUIHandler.post(this);
        }
    }
}
