/*
 * Shows and edits one stove's settings: its name, map position and clock, and for air stoves its
 * low and high room-temperature alarm thresholds. It also offers removal, sharing, Wi-Fi change
 * and accessory or display replacement. The stove record is read from the local database after the
 * view is built, and the map may arrive before or after it, so both paths end in
 * checkLocationAndMapAvailable, which draws only once both are present. Saving validates the
 * input, may post a notification, then runs a chain of steps (name, position, date and time,
 * thresholds); each step's callback starts the next, each skips its network call when nothing
 * changed, and any error ends the chain. While the fragment is started, an inner runnable polls
 * the stove's online state every ten seconds and publishes it to the dashboard view model, which
 * the save button reads to refuse saving a stove known to be offline.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.settings;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.DataConstants;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.models.StovePositionModel;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.request.SetStovePositionRequest;
import com.almerex.smartstove.data.network.response.StoveOnLineResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.push.NotificationChannelManager;
import com.almerex.smartstove.ui.BaseFragment;
import com.almerex.smartstove.ui.change_wifi.ChangeWifiActivity;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.dashboard.stove_status.state.settings.position.StovePositionActivity;
import com.almerex.smartstove.ui.share_stove.ShareStoveActivity;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Objects;

import timber.log.Timber;

/**
 * The child map fragment hands its GoogleMap back through onMapReady, because this class registers
 * itself with getMapAsync in initUi.
 */
public class StoveSettingsFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Argument key for the stove id; parseArguments throws if it is absent.
     */
    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";
    /**
     * Argument key for the room temperature; saving compares it against the thresholds.
     */
    private static final String KEY_STOVE_ROOM_TEMP = "KEY_STOVE_ROOM_TEMP";

    /**
     * Request code for the position picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHANGE_POSITION = 1000;
    /**
     * A fixed id, so a later threshold notification replaces the earlier one in place rather than
     * adding a second.
     */
    private static final int NOTIFICATION_THRESHOLD_REACH_ID = 875;

    @BindView(R.id.stovename_et)
    EditText mStovenameEt;

    @BindView(R.id.serial_value_tv)
    TextView mSerialValueTv;

    @BindView(R.id.mac_value_tv)
    TextView mMacValueTv;

    @BindView(R.id.time_value_tv)
    TextView mTimeValueTv;

    @BindView(R.id.threshold_bottom_cbx)
    CheckBox mThresholdBottomCbx;

    @BindView(R.id.threshold_bottom_btn)
    Button mThresholdBottomBtn;

    @BindView(R.id.threshold_top_cbx)
    CheckBox mThresholdTopCbx;

    @BindView(R.id.threshold_top_btn)
    Button mThresholdTopBtn;

    @BindView(R.id.change_position_btn)
    Button mChangePositionBtn;

    @BindView(R.id.missing_position_btn)
    Button mMissingPositionBtn;

    @BindView(R.id.threshold_group)
    Group mThresholdGroup;

    /**
     * Null until onMapReady runs; checkLocationAndMapAvailable returns early while it is null.
     */
    private GoogleMap mMap;

    Unbinder unbinder;

    /**
     * Set once from the arguments; every database query and network call in this screen uses it.
     */
    private String mStoveId;
    /**
     * Last stored copy of the stove, null until the database query answers; the save steps compare
     * the edits against it to decide what changed.
     */
    private StoveBean mStoveBean;
    /**
     * Edited high threshold; null means the high alarm is off.
     */
    private Double mMaxThreshold;
    /**
     * Edited low threshold; null means the low alarm is off.
     */
    private Double mMinThreshold;
    /**
     * Set only by a successful position picker result; null means the position was not edited.
     */
    private StovePositionModel mSelectedPosition;
    /**
     * Null means the clock was not edited; it is cleared again once the time has been sent.
     */
    private Calendar mSelectedDateAndTime;

    /**
     * Created in initUi during onCreateView, which runs before onStart, so it exists by the time
     * onStart posts the polling runnable.
     */
    private Handler mUpdateSettingsUIHandler;
    /**
     * Built with oneShotExecution false, so each poll schedules the next until stopLoop is called.
     */
    private final StoveSettingsRunnable mStoveOnLineRunnableLooped = new StoveSettingsRunnable(false);

    /**
     * Holds the latest database subscription so onDestroyView can dispose it.
     */
    private Disposable stoveSingleDisposable;
    /**
     * Read from the arguments; Bundle.getDouble yields 0.0 when the key is missing.
     */
    private double mRoomTemp;

    /**
     * Packs the stove id and room temperature into the arguments, which the system restores with
     * the fragment; parseArguments reads them back.
     */
    public static StoveSettingsFragment getInstance(String stoveId, double stoveRoomTemp)
    {
        StoveSettingsFragment fragment = new StoveSettingsFragment();

        Bundle arguments = new Bundle();
        arguments.putString(KEY_STOVE_ID, stoveId);
        arguments.putDouble(KEY_STOVE_ROOM_TEMP, stoveRoomTemp);
        fragment.setArguments(arguments);

        return fragment;
    }

    public StoveSettingsFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_stove_settings, container, false);

        // Binding must come before loadData, because the query's callback writes into the bound
        // views.
        unbinder = ButterKnife.bind(this, root);
        // These lambdas read mStoveId at click time, after parseArguments has set it.
        root.findViewById(R.id.accessory_btn).setOnClickListener(v -> startActivity(ChangeWifiActivity.getIntent(getContext(), SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE, mStoveId)));
        root.findViewById(R.id.display_btn).setOnClickListener(v -> startActivity(ChangeWifiActivity.getIntent(getContext(), SmartStoveUiUtils.REPLACE_DISPLAY_PROCEDURE, mStoveId)));

        // parseArguments must run first, because loadData queries by mStoveId.
        parseArguments();
        initUi();
        loadData();

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_CHANGE_POSITION: {
                if (resultCode == Activity.RESULT_OK)
                {
                    // The picked position is kept only in memory; it reaches the server in
                    // savePositionStep when the user saves.
                    mSelectedPosition = data.getParcelableExtra(StovePositionActivity.RESULT_POSITION);
                    // Redraws the map so the marker moves to the picked position.
                    checkLocationAndMapAvailable();
                }
            } break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        // Disposing stops a pending query from calling onStoveAvailable after unbind has released
        // the views.
        super.onDestroyView();

        if (stoveSingleDisposable != null) {
            stoveSingleDisposable.dispose();
        }
        unbinder.unbind();
    }

    private void parseArguments()
    {
        // The fragment cannot work without a stove id, so missing arguments fail fast.
        if (null == getArguments() || !getArguments().containsKey(KEY_STOVE_ID))
        {
            throw new RuntimeException("Cannot show fragment without arguments");
        }

        mStoveId = getArguments().getString(KEY_STOVE_ID);
        mRoomTemp = getArguments().getDouble(KEY_STOVE_ROOM_TEMP);
    }

    private void initUi()
    {
        // A Handler made this way uses the looper of the calling thread, here the main thread, so
        // the polling runnable and its view model updates run on the UI thread.
        mUpdateSettingsUIHandler = new Handler();
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_localize)).getMapAsync(this);
    }

    private void loadData()
    {
        // The query runs on the IO scheduler and answers on the main thread. A successful result
        // fills the screen; an error closes it.
        stoveSingleDisposable = DatabaseManager.getDatabase().stoveDao().getStoveSingle(mStoveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        stoveBean -> {
                            this.onStoveAvailable(stoveBean);
                        },
                        // No stored stove, e.g. removed meanwhile: nothing to set here
                        throwable -> onCloseBtnClicked()
                );
    }

    /**
     * Called after the first load and again after every successful save, so the screen and the
     * change baseline always reflect the stored stove.
     */
    private void onStoveAvailable(StoveBean stoveBean)
    {
        mStoveBean = stoveBean;
        // The threshold controls appear only for air stoves.
        mThresholdGroup.setVisibility(stoveBean.isAirStove() ? View.VISIBLE : View.GONE);
        mSerialValueTv.setText(stoveBean.getResourceId());
        mMacValueTv.setText(stoveBean.getMacAddress());
        mStovenameEt.setText(stoveBean.getName());
        // Draws the map only if it is already ready; otherwise onMapReady will do it.
        checkLocationAndMapAvailable();
        // Right after a save mSelectedDateAndTime is null, so this blanks the clock field.
        onDateAndTimeChanged();
        mMaxThreshold = stoveBean.getMaxThreshold();
        mMinThreshold = stoveBean.getMinThreshold();
        // setChecked here also fires the checkbox listeners, but with the fields just copied they
        // change nothing.
        onThresholdsChanged();
    }

    private void onDateAndTimeChanged()
    {
        // No pending clock edit, so the field is left empty rather than showing the current time.
        if (mSelectedDateAndTime == null)
        {
            mTimeValueTv.setText(null);
            return;
        }

        // Formats with the default locale in SHORT style for both date and time.
        mTimeValueTv.setText(SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)
                .format(mSelectedDateAndTime.getTime()));
    }

    private void onThresholdsChanged()
    {
        // For example, a stored low threshold of 18.0 checks the box and puts 18.0 into the
        // placeholder string on the button.
        if (mMinThreshold != null)
        {
            mThresholdBottomCbx.setChecked(true);
            mThresholdBottomBtn.setText(getString(R.string.stove_temp_threshold_below_placeholder, mMinThreshold));
        }

        else
        {
            // Unchecking fires onThresholdBottomCheckedChanged, which sets mMinThreshold to null;
            // it is already null here.
            mThresholdBottomCbx.setChecked(false);
            mThresholdBottomBtn.setText(null);
        }

        // The button that opens the value picker is usable only while its alarm is enabled.
        mThresholdBottomBtn.setEnabled(mThresholdBottomCbx.isChecked());

        if (mMaxThreshold != null)
        {
            mThresholdTopCbx.setChecked(true);
            mThresholdTopBtn.setText(getString(R.string.stove_temp_threshold_above_placeholder, mMaxThreshold));
        }

        else
        {
            mThresholdTopCbx.setChecked(false);
            mThresholdTopBtn.setText(null);
        }

        mThresholdTopBtn.setEnabled(mThresholdTopCbx.isChecked());
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        // Covers the case where the stove record arrived before the map.
        checkLocationAndMapAvailable();
    }

    private void checkLocationAndMapAvailable()
    {
        // Both the map and the stove record are required; whichever arrives last draws the marker.
        if (null == mMap)
        {
            return;
        }

        if (null == mStoveBean)
        {
            return;
        }

        float zoom;
        // Index 0 is used as latitude and index 1 as longitude below.
        Float[] stovePosition = mStoveBean.getParsedPosition();
        LatLng latLng;

        // Three cases: no stored and no picked position shows the default wide view and the
        // "missing position" button; a picked position wins over the stored one; otherwise the
        // stored position is shown at zoom 12.
        if (stovePosition == null && mSelectedPosition == null)
        {
            mMissingPositionBtn.setVisibility(View.VISIBLE);
            // Center on Italy
            latLng = new LatLng(41.9102415, 12.3959148);
            zoom = 5f;
        }

        else if (mSelectedPosition != null){
            mMissingPositionBtn.setVisibility(View.GONE);
            latLng = new LatLng(mSelectedPosition.getLatitude(), mSelectedPosition.getLongitude());
            zoom = 12f;
        }

        else {
            mMissingPositionBtn.setVisibility(View.GONE);
            latLng = new LatLng(stovePosition[0], stovePosition[1]);
            zoom = 12f;
        }

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        // Clearing first leaves a single marker after each redraw.
        mMap.clear();
        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
        );
    }

    @OnClick(R.id.close_btn)
    public void onCloseBtnClicked()
    {
        if (getActivity() != null)
        {
            // Delegates to the activity's back handling; this also runs when the database query
            // fails.
            getActivity().onBackPressed();
        }
    }

    @OnClick({R.id.change_position_btn, R.id.missing_position_btn})
    public void onChangePositionBtnClicked()
    {
        // Both the change and missing-position buttons open the picker; its result comes back in
        // onActivityResult under REQUEST_CODE_CHANGE_POSITION.
        startActivityForResult(StovePositionActivity.getIntent(getContext(), mStoveId), REQUEST_CODE_CHANGE_POSITION);
    }

    @OnClick(R.id.time_value_tv)
    public void onTimeValueTvClicked()
    {
        // With an earlier selection the same Calendar object is reused and changed in place;
        // otherwise the picker starts from now.
        Calendar initDate = mSelectedDateAndTime != null ? mSelectedDateAndTime : GregorianCalendar.getInstance();
        DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Calendar.set(year, month, day) leaves the time fields as they were, and the
                    // time picker then sets the hour and minute.
                    initDate.set(year, monthOfYear, dayOfMonth);
                    onDatePicked(initDate);
                },
                initDate
        ).show(getActivity().getFragmentManager(), "date_edittext_picker_dialog");
    }

    private void onDatePicked(Calendar c)
    {
        // Opens in 24-hour mode, preset to the calendar's current hour and minute; the seconds the
        // picker reports are not applied.
        TimePickerDialog.newInstance(
                (view, hourOfDay, minute, second) -> {
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);
                    // The picked value becomes pending only once a time is chosen;
                    // saveDateAndTimeStep sends it on the next save.
                    mSelectedDateAndTime = c;
                    onDateAndTimeChanged();
                },
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                true
        ).show(getActivity().getFragmentManager(), "start_time_edittext_picker_dialog");
    }

    @OnCheckedChanged(R.id.threshold_top_cbx)
    public void onThresholdTopCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Unchecking drops the edited value. Re-checking with no edited value restores the stored
        // one; for example, stored 25, uncheck gives null, check again gives 25.
        mThresholdTopBtn.setEnabled(mThresholdTopCbx.isChecked());

        if (!mThresholdTopCbx.isChecked())
        {
            mMaxThreshold = null;
        }

        else if (mMaxThreshold == null && mStoveBean != null && mStoveBean.getMaxThreshold() != null)
        {
            mMaxThreshold = mStoveBean.getMaxThreshold();
        }
    }

    @OnClick(R.id.threshold_top_btn)
    public void onThresholdTopBtnClicked()
    {
        if (getActivity() == null) {
            return;
        }

        MaterialNumberPicker numberPicker;

        // The picker range depends on the stove type; stoves without power use their own minimum
        // and maximum.
        if (DataConstants.STOVE_TYPE_AIR_NO_POWER.equals(mStoveBean.getType())) {
            numberPicker = new MaterialNumberPicker(getActivity(), DataConstants.MIN_TEMP_NO_POWER, DataConstants.MAX_TEMP_NO_POWER);
        } else {
            numberPicker = new MaterialNumberPicker(getActivity(), DataConstants.MIN_TEMP, DataConstants.MAX_TEMP);
        }

        if (mMaxThreshold != null)
            numberPicker.setValue(mMaxThreshold.intValue());

        new MaterialDialog.Builder(getActivity())
                .title(R.string.stove_settings_alarm_thrs_top_dialog_title)
                .customView(numberPicker, false)
                .negativeText(R.string.all_cancel)
                .positiveText(R.string.generic_dialog_action_ok)
                .onPositive((dialog, which) -> {
                    // The picked int becomes a Double, and onThresholdsChanged refreshes the
                    // button label; Cancel leaves the value untouched.
                    mMaxThreshold = Double.valueOf(numberPicker.getValue());
                    dialog.dismiss();
                    onThresholdsChanged();
                })
                .show();
    }

    @OnCheckedChanged(R.id.threshold_bottom_cbx)
    public void onThresholdBottomCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Same rules as the high threshold: unchecking clears the value, and re-checking restores
        // the stored one when nothing was edited.
        mThresholdBottomBtn.setEnabled(mThresholdBottomCbx.isChecked());

        if (!mThresholdBottomCbx.isChecked())
        {
            mMinThreshold = null;
        }

        else if (mMinThreshold == null && mStoveBean != null && mStoveBean.getMinThreshold() != null)
        {
            mMinThreshold = mStoveBean.getMinThreshold();
        }
    }

    @OnClick(R.id.threshold_bottom_btn)
    public void onThresholdBottomBtnClicked()
    {
        if (getActivity() == null) {
            return;
        }

        MaterialNumberPicker numberPicker;

        // Uses the same type-dependent range as the high-threshold picker.
        if (DataConstants.STOVE_TYPE_AIR_NO_POWER.equals(mStoveBean.getType())) {
            numberPicker = new MaterialNumberPicker(getActivity(), DataConstants.MIN_TEMP_NO_POWER, DataConstants.MAX_TEMP_NO_POWER);
        } else {
            numberPicker = new MaterialNumberPicker(getActivity(), DataConstants.MIN_TEMP, DataConstants.MAX_TEMP);
        }

        if (mMinThreshold != null)
            numberPicker.setValue(mMinThreshold.intValue());

        new MaterialDialog.Builder(getActivity())
                .title(R.string.stove_settings_alarm_thrs_bottom_dialog_title)
                .customView(numberPicker, false)
                .negativeText(R.string.all_cancel)
                .positiveText(R.string.generic_dialog_action_ok)
                .onPositive((dialog, which) -> {
                    // Stored as a Double so saving can compare it with the stored threshold and
                    // send it.
                    mMinThreshold = Double.valueOf(numberPicker.getValue());
                    dialog.dismiss();
                    onThresholdsChanged();
                })
                .show();
    }

    @OnClick(R.id.save_btn)
    public void onSaveBtnClicked()
    {
        // The save steps compare against mStoveBean, so nothing can be saved before it loads.
        if (mStoveBean == null) return;

        if (getActivity() == null) return;
        boolean isStoveOnLine = false;

        // This map is filled by the polling runnable. A stove with no entry yet is allowed to
        // save; only a known false blocks saving.
        HashMap<String, Boolean> currOnLineList = ((DashboardActivity) getActivity()).mDashboardViewModel.getStovesOnLine().getValue();
        Boolean pick = currOnLineList.get(mStoveId);
        if( pick != null){
            isStoveOnLine = pick.booleanValue();
            if(!isStoveOnLine){
                showErrorDialog(R.string.stove_settings_save_failure_offline_title, R.string.stove_settings_save_failure_offline);
                return;
            }
        }

        // An empty name is rejected before any network call.
        if (TextUtils.isEmpty(mStovenameEt.getText()))
        {
            showErrorDialog(R.string.stove_settings_name_dialog_invalid_title, R.string.error_emptyfield_stovesettings_stovename);
            return;
        }

        // Validate thresholds                                // MinThreshold > MaxThreshold
        if (mStoveBean.isAirStove() && mMinThreshold != null && mMaxThreshold != null && mMinThreshold > mMaxThreshold)
        {
            showErrorDialog(R.string.stove_settings_alert_thrs_invalid_dialog_invalid_title, R.string.stove_settings_alert_thrs_invalid_dialog_invalid_content);
            return;
        }

        // For non-air stoves the hidden checkboxes are also cleared, so highThresholdChanged and
        // lowThresholdChanged see them as off.
        if (!mStoveBean.isAirStove())
        {
            // Non-air stoves are saved without thresholds
            mMinThreshold = null;
            mMaxThreshold = null;
            mThresholdTopCbx.setChecked(false);
            mThresholdBottomCbx.setChecked(false);
        }

        // Notify when the room temperature is already beyond a threshold
        if(getContext() != null) {
            // The notification uses the edited thresholds before they are saved; the high check
            // comes first, so only one notification is built.
            NotificationCompat.Builder notBuilder = null;
            int notificationTextId = R.string.stove_temp_notification_text_max;
            // For example, a room at 26 with a high of 24 selects the high text; a room at 15 with
            // a low of 18 and no high crossing selects the low text.
            if (mMaxThreshold != null && mRoomTemp > mMaxThreshold) {
                notBuilder = new NotificationCompat.Builder(getContext(), NotificationChannelManager.CHANNEL_ID_GENERIC)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle("Attenzione!")
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(""))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);


            } else if (mMinThreshold != null && mRoomTemp < mMinThreshold) {
                notBuilder = new NotificationCompat.Builder(getContext(), NotificationChannelManager.CHANNEL_ID_GENERIC)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle("Attenzione!")
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(""))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                notificationTextId = R.string.stove_temp_notification_text_min;

            }

            if( null != notBuilder){
                NotificationManager nm = (NotificationManager) getContext().getSystemService( Context.NOTIFICATION_SERVICE);
                // The text resource is formatted with the stove name.
                notBuilder.setContentText(getResources().getString(notificationTextId, mStoveBean.getName()));
                // Reusing NOTIFICATION_THRESHOLD_REACH_ID replaces any earlier alert of this kind.
                nm.notify(NOTIFICATION_THRESHOLD_REACH_ID, notBuilder.build() );
            }
        }



        // The loading dialog stays up until onSaveDone or the first failing step dismisses it.
        showLoadingDialog();
        // Starts the chain name, then position, then date and time, then thresholds, each step
        // called from the previous one's success.
        saveNameStep();
    }

    @OnClick(R.id.users_btn)
    public void onUsersBtnClicked()
    {
        if (getActivity() != null)
        {
            // Sharing is managed in its own activity for this stove.
            getActivity().startActivity(ShareStoveActivity.getIntent(getActivity(), mStoveId));
        }
    }

    @OnClick(R.id.network_btn)
    public void onNetworkBtnClicked()
    {
        if (getActivity() != null)
        {
            // The Wi-Fi change procedure gets an empty stove id, unlike the accessory and display
            // procedures, which get mStoveId.
            Intent intent = ChangeWifiActivity.getIntent(getContext(),SmartStoveUiUtils.CHANGE_WIFI_PROCEDURE, "");
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.remove_btn)
    public void onRemoveBtnClicked()
    {
        // Removal asks for confirmation; only the positive button calls onStoveRemoveConfirmed.
        new MaterialDialog.Builder(getContext())
                .title(R.string.stove_settings_removestove_title)
                .content(R.string.stove_settings_removestove_subtitle)
                .positiveText(R.string.stove_settings_removestove_action)
                .negativeText(R.string.all_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        dialog.dismiss();
                        onStoveRemoveConfirmed();
                    }
                })
                .show();
    }

    private void onStoveRemoveConfirmed() {
        showLoadingDialog();
        // The server removes the stove first; the local record is deleted only when the server
        // reports true, and the screen closes once that delete completes.
        NetworkFramework.getInstance(getContext()).removeStove(
                mStoveId,
                new NetworkCallback<NetworkResult<Boolean>>() {
                    @Override
                    public void onSuccess(NetworkResult<Boolean> result) {
                        if(result != null && result.getData()){
                            dismissLoadingDialogImmediately();
                            StoveHelper.deleteStove(mStoveId, DatabaseManager.getDatabase())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(() -> {
                                        StoveSettingsFragment.this.onCloseBtnClicked();
                                    });
                        }else{
                            // A null or false result is treated like an error: an error dialog,
                            // with the local record kept.
                            showErrorDialog(R.string.stoves_removal_failure_title, R.string.stoves_removal_failure);
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDescription) {
                        showErrorDialog(R.string.stoves_removal_failure_title, R.string.stoves_removal_failure);
                        dismissLoadingDialog();
                    }
                }
        );
    }

    private void saveNameStep()
    {
        // The field text is compared with the stored name; if it is unchanged, no request is sent
        // and the chain moves on.
        if (mStovenameEt.getText().toString().equals(mStoveBean.getName()))
        {
            // Name not changed
            Timber.d("Name not changed");
            savePositionStep();
            return;
        }

        // On success the server's stove replaces the local record before the next step, so the
        // later comparisons and the reload see the new name.
        NetworkFramework.getInstance(getActivity()).setStoveName(mStoveId, mStovenameEt.getText().toString(), new NetworkCallback<NetworkResult<StoveResponse>>()
        {
            @Override
            public void onSuccess(NetworkResult<StoveResponse> result)
            {
                // With no result the local record is not updated, but the chain still continues.
                if (result == null)
                {
                    savePositionStep();
                    return;
                }

                StoveBean stove = Assembler.stove(result.getData());
                StoveHelper.updateStove(stove, DatabaseManager.getDatabase())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() ->
                        {
                            savePositionStep();
                        });
            }

            @Override
            public void onError(int errorCode, String errorDescription)
            {
                // An error ends the chain; changes already sent in earlier steps stay saved.
                dismissLoadingDialog();
                showErrorDialog(R.string.stove_settings_dialog_error_title, R.string.stove_settings_save_failure);
            }
        });
    }

    private void savePositionStep()
    {
        Float[] stovePosition = mStoveBean.getParsedPosition();

        // Skipped when nothing was picked or the pick exactly equals the stored coordinates.
        if (mSelectedPosition == null || (stovePosition != null
                && mSelectedPosition.getLatitude() == stovePosition[0]
                && mSelectedPosition.getLongitude() == stovePosition[1])
        )
        {
            // Position not changed
            Timber.d("Position not changed");
            saveDateAndTimeStep();
            return;
        }

        // The request carries the address fields along with the coordinates from the picker
        // result.
        NetworkFramework.getInstance(getActivity()).setStovePosition(
                mStoveId,
                new SetStovePositionRequest(
                        mSelectedPosition.getCountry(),
                        mSelectedPosition.getZipCode(),
                        mSelectedPosition.getLocality(),
                        mSelectedPosition.getLatitude(),
                        mSelectedPosition.getLongitude()
                ),
                new NetworkCallback<NetworkResult<StoveResponse>>()
                {
                    @Override
                    public void onSuccess(NetworkResult<StoveResponse> result)
                    {
                        if (result == null)
                        {
                            saveDateAndTimeStep();
                            return;
                        }

                        // The stored copy is refreshed from the server reply, so the stored
                        // position matches the one just sent.
                        StoveBean stove = Assembler.stove(result.getData());
                        StoveHelper.updateStove(stove, DatabaseManager.getDatabase())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(() ->
                                {
                                    saveDateAndTimeStep();
                                });
                    }

                    @Override
                    public void onError(int errorCode, String errorDescription)
                    {
                        dismissLoadingDialog();
                        showErrorDialog(R.string.stove_settings_dialog_error_title, R.string.stove_settings_save_failure);
                    }
                }
        );
    }

    private void saveDateAndTimeStep()
    {
        // Only an edited clock is sent; a null selection skips straight to the thresholds.
        if (mSelectedDateAndTime == null)
        {
            Timber.d("Date and Time not changed");
            saveThresholdsStep();
            return;
        }

        NetworkFramework.getInstance(getActivity()).setTime(mStoveId, mSelectedDateAndTime, new NetworkCallback<NetworkResult<Void>>()
        {
            @Override
            public void onSuccess(NetworkResult<Void> result)
            {
                // Clearing the selection keeps a later save from sending the same time again; the
                // reply body is not inspected.
                mSelectedDateAndTime = null;
                saveThresholdsStep();
            }

            @Override
            public void onError(int errorCode, String errorDescription)
            {
                dismissLoadingDialog();
                showErrorDialog(R.string.stove_settings_dialog_error_title, R.string.stove_settings_save_failure);
            }
        });
    }

    private void saveThresholdsStep()
    {
        // Skipped when neither threshold differs from the stored stove.
        if (mStoveBean == null || (!highThresholdChanged() && !lowThresholdChanged()))
        {
            Timber.d("Thresholds not changed");
            onSaveDone();
            return;
        }

        // Both values are sent even if only one changed; null stands for a disabled alarm.
        NetworkFramework.getInstance(getActivity()).setThresholds(
                mStoveId,
                mMaxThreshold, mMinThreshold,
                new NetworkCallback<NetworkResult<StoveResponse>>()
                {
                    @Override
                    public void onSuccess(NetworkResult<StoveResponse> result)
                    {
                        if (result == null)
                        {
                            onSaveDone();
                            return;
                        }

                        // Refreshes the stored copy so the next comparison uses the saved
                        // thresholds.
                        StoveBean stove = Assembler.stove(result.getData());
                        StoveHelper.updateStove(stove, DatabaseManager.getDatabase())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(() ->
                                {
                                    onSaveDone();
                                });
                    }

                    @Override
                    public void onError(int errorCode, String errorDescription)
                    {
                        dismissLoadingDialog();
                        showErrorDialog(R.string.stove_settings_dialog_error_title, R.string.stove_settings_save_failure);
                    }
                }
        );
    }

    /**
     * Uses the checkbox and the stored value: checked with nothing stored, or unchecked with a
     * value stored, counts as a change. Unchecked with nothing stored does not. Checked with a
     * value stored compares the numbers, so 24.0 against 24.0 is no change.
     */
    private boolean highThresholdChanged()
    {
        if (mThresholdTopCbx.isChecked() && mStoveBean.getMaxThreshold() == null)
        {
            return true;
        }

        if (!mThresholdTopCbx.isChecked() && mStoveBean.getMaxThreshold() != null)
        {
            return true;
        }

        if (!mThresholdTopCbx.isChecked())
        {
            return false;
        }

        // Objects.equals on two Doubles compares their values and treats two nulls as equal.
        return !Objects.equals(mMaxThreshold, mStoveBean.getMaxThreshold());
    }

    private boolean lowThresholdChanged()
    {
        // Same rules as highThresholdChanged, applied to the low checkbox and the stored low
        // threshold.
        if (mThresholdBottomCbx.isChecked() && mStoveBean.getMinThreshold() == null)
        {
            return true;
        }

        if (!mThresholdBottomCbx.isChecked() && mStoveBean.getMinThreshold() != null)
        {
            return true;
        }

        if (!mThresholdBottomCbx.isChecked())
        {
            return false;
        }

        return !Objects.equals(mMinThreshold, mStoveBean.getMinThreshold());
    }

    private void onSaveDone()
    {
        // Ends the loading dialog shown by onSaveBtnClicked.
        dismissLoadingDialog();

        Timber.d("Save procedure completed");
        Toast.makeText(getActivity(), R.string.stove_settings_save_success, Toast.LENGTH_SHORT).show();
        // The next save compares against the stove as saved
        loadData();
    }

    @Override
    public void onStart()
    {
        // The stop flag must be cleared before posting, or postDelayed would refuse to reschedule
        // after an earlier onStop; the post runs the first poll at once.
        mStoveOnLineRunnableLooped.doLoop();
        mUpdateSettingsUIHandler.post(mStoveOnLineRunnableLooped);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        // Removing the queued run and setting the stop flag together keep a reply still in flight
        // from scheduling another poll.
        mUpdateSettingsUIHandler.removeCallbacks(mStoveOnLineRunnableLooped);
        mStoveOnLineRunnableLooped.stopLoop();
        super.onStop();
    }

    /**
     * Periodically polls the stove's online state and publishes it to the dashboard view model.
     */
    private class StoveSettingsRunnable implements Runnable {

        /**
         * True means a single poll with no reschedule; this fragment creates it with false.
         */
        private boolean mOneShotExecution;
        private boolean mShouldStop;
        /**
         * Lock for mShouldStop, taken by doLoop, stopLoop and postDelayed.
         */
        private final Object mShouldStopSync;

        public StoveSettingsRunnable(boolean oneShotExecution) {
            this.mOneShotExecution = oneShotExecution;
            mShouldStopSync = new Object();
        }

        @Override
        public void run() {
            // Once the fragment is detached, a run does nothing and schedules nothing, so the loop
            // ends.
            if (isAdded())
            {

                NetworkFramework.getInstance(getActivity()).isOnLine(mStoveId, new NetworkCallback<StoveOnLineResponse>()
                {
                    @Override
                    public void onSuccess(StoveOnLineResponse result)
                    {
                        Timber.d("isOnLine.onSuccess - result: %s", result.data);
                        if(getActivity() != null){
                            ((DashboardActivity)getActivity()).mDashboardViewModel.updateStovesOnLine(mStoveId, result.data);
                        }
                        // Both success and error reschedule, so polling continues after failures.
                        postDelayed();
                    }

                    @Override
                    public void onError(int errorCode, String errorDescription)
                    {
                        Timber.d("isOnLine.onSuccess - errorCode: %s - errorDescription: %s", errorCode, errorDescription);
                        if(getActivity() != null){
                            ((DashboardActivity)getActivity()).mDashboardViewModel.updateStovesOnLine(mStoveId, false);
                        }
                        postDelayed();
                    }
                });

            }
        }

        public void doLoop(){
            synchronized(mShouldStopSync) {
                mShouldStop  = false;
            }
        }

        public void stopLoop(){
            synchronized(mShouldStopSync) {
                mShouldStop = true;
            }
        }

        private void postDelayed(){
            synchronized(mShouldStopSync) {
                // Reschedules only for a looping runnable that has not been stopped; the delay is
                // 10000 ms, that is ten seconds.
                if (!mOneShotExecution && !mShouldStop) {
                    // A reply from before a stop and start must not keep a second loop going
                    mUpdateSettingsUIHandler.removeCallbacks(this);
                    mUpdateSettingsUIHandler.postDelayed(this, 10000L);
                }
            }
        }
        private void postForced(){
            // Posts a run right away, whatever the stop flag says.
            mUpdateSettingsUIHandler.post(this);
        }
    }
}
