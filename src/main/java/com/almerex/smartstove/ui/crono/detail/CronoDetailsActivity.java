/*
 * Lets the user edit one stove's crono entry and send it to the stove service. The stove ID and
 * the StoveCronoModel arrive as intent extras. onCreate parses them, wires listeners and then
 * observes the stove row in the database. Every edit (switch, thermostat, pickers, checkboxes,
 * days dialog) changes mStoveCronoModel in place and calls updateUI, which redraws every view from
 * the model but does nothing until the stove row has arrived. The update button posts the model
 * over the network and, on success, merges it into the stored crono settings JSON before closing
 * the screen.
 */
package com.almerex.smartstove.ui.crono.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.models.CronoSettingsModel;
import com.almerex.smartstove.data.models.StoveCronoModel;
import com.almerex.smartstove.data.network.GsonBuilderFactory;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.utility.DataUtility;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.dialog.CronoPowerPickerDialog;
import com.almerex.smartstove.ui.dialog.CronoTempPickerDialog;
import com.almerex.smartstove.ui.dialog.SteppedTimePickerDialog;
import com.almerex.smartstove.utils.Constants;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.almerex.smartstove.view.Thermostat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * An activity that shows the details for a specific crono settings.
 */
public class CronoDetailsActivity extends BaseActivity implements CronoTempPickerDialog.OnValueSelectedCallback, CronoPowerPickerDialog.OnPowerSelectedCallback {

    /**
     * Extra keys shared by getIntent and parseArguments; both must use the same strings.
     */
    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";
    private static final String KEY_CRONO_MODEL = "KEY_CRONO_MODEL";

    /**
     * One tag shared by every picker dialog shown from this screen.
     */
    private static final String DIALOG_TAG = CronoDetailsActivity.class.getName() + "dialog";

    @BindView(R.id.progress)
    LinearLayout progressLayout;
    @BindView(R.id.content)
    LinearLayout contentLayout;

    @BindView(R.id.crono_color)
    ImageView cronoColor;
    @BindView(R.id.crono_name)
    TextView cronoName;
    @BindView(R.id.crono_enabled)
    Switch cronoEnabled;
    @BindView(R.id.thermostat)
    Thermostat thermostat;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;

    @BindView(R.id.power_layout)
    ViewGroup mPowerLayout;
    @BindView(R.id.power)
    TextView mPower;
    @BindView(R.id.days)
    TextView days;
    @BindView(R.id.ckb_off_start)
    CheckBox checkBoxOffStart;
    @BindView(R.id.ckb_off_end)
    CheckBox checkBoxOffEnd;

    @BindView(R.id.update)
    Button update;

    /**
     * Null until the first delivery from loadData's observer. updateUI and the thermostat click
     * both return early while it is null, because temperature ranges, the air-stove flag and power
     * visibility all depend on its type.
     */
    private StoveBean mStoveBean;

    private String mStoveId;

    /**
     * The single model being edited; every listener writes to it and onUpdateClicked sends it as
     * it stands.
     */
    private StoveCronoModel mStoveCronoModel;

    /**
     * Working list for the days dialog, refilled from the model each time the dialog opens and
     * passed to setDays only when OK is pressed.
     */
    private List<Integer> mSelectedItems;

    /**
     * Builds the launch intent with both extras that parseArguments reads.
     */
    public static Intent getIntent(Context context, String stoveId, StoveCronoModel stoveCronoModel) {
        Intent intent = new Intent(context, CronoDetailsActivity.class);
        intent.putExtra(KEY_STOVE_ID, stoveId);
        intent.putExtra(KEY_CRONO_MODEL, stoveCronoModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stove_cronodetails);
        ButterKnife.bind(this);

        // Order matters: initUi reads the model parsed here, and loadData runs last so its
        // observer finds the views and model ready.
        parseArguments();
        initUi();
        loadData();
    }

    private void parseArguments() {
        // A missing stove ID fails at once, since loadData and onUpdateClicked both key on it.
        if (!getIntent().hasExtra(KEY_STOVE_ID)) {
            throw new RuntimeException("You cannot start this activity without a stove ID");
        }

        mStoveId = getIntent().getStringExtra(KEY_STOVE_ID);
        mStoveCronoModel = getIntent().getParcelableExtra(KEY_CRONO_MODEL);
    }

    private void initUi() {
        // While mStoveBean is still null this call draws nothing; the first real render happens
        // when loadData delivers the row.
        updateUI();

        // CompoundButton notifies only on a real state change, so the setChecked call inside
        // updateUI does not re-enter this listener.
        cronoEnabled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mStoveCronoModel.setEnabled(isChecked);
            updateUI();
        });
        // Decided once, from the initial temp: if it equals 249.0 the thermostat gets no click
        // listener, and later temp changes do not revisit this.
        if (mStoveCronoModel.getTemp() != 249.0) {
            thermostat.setOnClickListener(v -> {
                if (mStoveBean == null) {
                    return;
                }
                CronoTempPickerDialog.newInstance((int) mStoveCronoModel.getTemp(), DataUtility.getMinAirTemp(mStoveBean.getType()), DataUtility.getMaxAirTemp(mStoveBean.getType()), mStoveBean.isAirStove()).show(getSupportFragmentManager(), DIALOG_TAG);
            });
        }
        mPower.setOnClickListener(view -> {
            // The power picker range is fixed at 1 to 5 here, whatever the stove type.
            CronoPowerPickerDialog.newInstance(mStoveCronoModel.getPower(), 1, 5).show(getSupportFragmentManager(), DIALOG_TAG);
        });

        // The thermostat hands back a whole model, which replaces the field rather than being
        // merged into it.
        thermostat.setOnTimeChangedListener((thermostat1, newModel) -> {
            mStoveCronoModel = newModel;
            updateUI();
        });

        startTime.setOnClickListener(v -> {
            // Opens at the model's current start time; the model changes only if the dialog's
            // time-set callback fires.
            SteppedTimePickerDialog dialog = SteppedTimePickerDialog.newInstance(mStoveCronoModel.getStartHour(), mStoveCronoModel.getStartMinute());
            dialog.setOnTimeSetListener((hour, minute) -> {
                mStoveCronoModel.setStartTime(hour, minute);
                updateUI();
            });
            dialog.show(getSupportFragmentManager(), DIALOG_TAG);
        });

        endTime.setOnClickListener(v -> {
            SteppedTimePickerDialog dialog = SteppedTimePickerDialog.newInstance(mStoveCronoModel.getEndHour(), mStoveCronoModel.getEndMinute());
            dialog.setOnTimeSetListener((hour, minute) -> {
                mStoveCronoModel.setEndTime(hour, minute);
                updateUI();
            });
            dialog.show(getSupportFragmentManager(), DIALOG_TAG);
        });

        // Click listeners are used rather than checked-change listeners, so the setChecked calls
        // in updateUI never fire them. Checked stores 6*24 = 144 as the start time and unchecked
        // stores 0; updateUI then shows the box checked exactly when the start time is 144.
        checkBoxOffStart.setOnClickListener(v -> {
            mStoveCronoModel.setStartTime(((CheckBox) v).isChecked() ? StoveCronoModel.DISABLED_STEP_NUMBER : 0);
            updateUI();
        });

        checkBoxOffEnd.setOnClickListener(v -> {
            // Unchecked stores 6*24 - 1 = 143, which differs from 144, so updateUI renders the box
            // unchecked again.
            mStoveCronoModel.setEndTime(((CheckBox) v).isChecked() ? StoveCronoModel.DISABLED_STEP_NUMBER : StoveCronoModel.DISABLED_STEP_NUMBER - 1);
            updateUI();
        });

        days.setOnClickListener(v -> {
            mSelectedItems = mStoveCronoModel.getDaysIntegerList();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.popup_days_subtitle)
                    .setMultiChoiceItems(R.array.days_array, mStoveCronoModel.getDaysBoolArray(), (dialog1, which, isChecked) -> {
                        if (isChecked) {
                            // If the user checked the item, add it to the selected items
                            mSelectedItems.add(which);
                        } else if (mSelectedItems.contains(which)) {
                            // Else, if the item is already in the array, remove it
                            mSelectedItems.remove(Integer.valueOf(which));
                        }
                    }).setPositiveButton(R.string.ok_capital, (dialog1, which) -> {
                        // The model's days change only here, on OK.
                        mStoveCronoModel.setDays(mSelectedItems);
                        updateUI();
                    })
                    .setNegativeButton(R.string.cancel_capital, null)
                    .show();
        });
    }

    private void loadData() {
        // The observer is tied to this activity's lifecycle and can fire again whenever the row
        // changes, re-rendering each time.
        DatabaseManager.getDatabase().stoveDao().getStove(mStoveId).observe(this, stoveBean -> {
            mStoveBean = stoveBean;
            updateUI();
        });
    }

    private void updateUI() {
        if (mStoveBean == null) return;

        cronoColor.setImageResource(mStoveCronoModel.getColourResource());
        // The id is zero-based: id 0 is shown as crono 1.
        cronoName.setText(getString(R.string.stove_crono_name_placeholder, mStoveCronoModel.getId() + 1));
        cronoEnabled.setChecked(mStoveCronoModel.isEnabled());

        // The dial and the temp picker opened from the thermostat share the air-temperature limits,
        // whose ends read LOW-TA and HOT.
        thermostat.setData(mStoveCronoModel, DataUtility.getMinAirTemp(mStoveBean.getType()), DataUtility.getMaxAirTemp(mStoveBean.getType()), Constants.STOVE_TEMPERATURE_LOW, Constants.STOVE_TEMPERATURE_HIGH, R.string.all_placeholder_temperature, mStoveBean.isAirStove());
        thermostat.setEnabled(mStoveCronoModel.isEnabled());

        startTime.setText(mStoveCronoModel.formatStartTime());
        startTime.setEnabled(mStoveCronoModel.isEnabled());

        endTime.setText(mStoveCronoModel.formatEndTime());
        endTime.setEnabled(mStoveCronoModel.isEnabled());

        // Both boxes compare against 144, so an end time of 143 set by unchecking shows as
        // unchecked.
        checkBoxOffStart.setChecked(mStoveCronoModel.getStartTime() == StoveCronoModel.DISABLED_STEP_NUMBER);
        checkBoxOffEnd.setChecked(mStoveCronoModel.getEndTime() == StoveCronoModel.DISABLED_STEP_NUMBER);
        checkBoxOffStart.setEnabled(mStoveCronoModel.isEnabled());
        checkBoxOffEnd.setEnabled(mStoveCronoModel.isEnabled());

        mPower.setText(SmartStoveUiUtils.getValueOrPlaceholder(this, R.string.all_placeholder_int, mStoveCronoModel.getPower(), R.string.all_missing_value));
        mPower.setEnabled(mStoveCronoModel.isEnabled());
        // The power row is shown only for stove types where cronoHasPower is true; the model's
        // power is still sent either way.
        mPowerLayout.setVisibility(DataUtility.cronoHasPower(mStoveBean.getType()) ? View.VISIBLE : View.GONE);

        days.setText(mStoveCronoModel.formatDays(getResources()));
        days.setEnabled(mStoveCronoModel.isEnabled());
    }

    /**
     * Called by CronoPowerPickerDialog through the callback interface this activity implements.
     */
    @Override
    public void onPowerSelected(int power) {
        mStoveCronoModel.setPower(power);
        updateUI();
    }

    @Override
    public void onTempSelected(int temp) {
        mStoveCronoModel.setTemp(temp);
        updateUI();
    }

    @OnClick(R.id.update)
    public void onUpdateClicked() {
        // The loading dialog stays up until onUpdateDone finishes or a failure callback dismisses
        // it.
        showLoadingDialog();
        // Send crono to network
        NetworkFramework.getInstance(this).setCronoParams(mStoveId, mStoveCronoModel, new NetworkCallback<NetworkResult<Void>>() {
            @Override
            public void onSuccess(NetworkResult<Void> result) {
                onUpdateDone();
            }

            @Override
            public void onError(int httpCodeResponse, String errorMessage) {
                dismissLoadingDialog();
                Toast.makeText(CronoDetailsActivity.this, R.string.all_command_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkUnavailable() {
                dismissLoadingDialog();
                showErrorDialog(R.string.dialog_error_network_unavailable_title, R.string.error_network_unavailable);
            }
        });
    }

    private void onUpdateDone() {
        // When data is uploaded to the network, local data in the db must be updated
        DatabaseManager.getDatabase().stoveStateDao().getStoveStateSingle(mStoveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(stoveStateBean -> {
            String stoveCronoSettings = stoveStateBean.getCronoSettings();

            // Empty or null settings JSON yields a null model, which is passed on to Assembler
            // together with the edited crono.
            CronoSettingsModel stoveCronoSettingsModel = !TextUtils.isEmpty(stoveCronoSettings) ? GsonBuilderFactory.getGson().fromJson(stoveCronoSettings, CronoSettingsModel.class) : null;

            StoveHelper.updateStoveStateCronoSettings(mStoveId, Assembler.stoveCronoSettings(stoveCronoSettingsModel, mStoveCronoModel), DatabaseManager.getDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                // Back to the prev screen
                dismissLoadingDialogImmediately();
                // The screen closes only after the merged settings have been written.
                finish();
            });
        }, throwable -> {
            // The crono reached the stove, but there is no stored state to merge it into
            dismissLoadingDialogImmediately();
            finish();
        });
    }

    @OnClick(R.id.menu_open_left)
    public void onClick() {
        onBackPressed();
    }
}
