/*
 * Lists a stove's cronos from the locally stored state and sends the weekly programme switch to
 * the stove. The database LiveData drives every redraw through showStoveState, which rebuilds the
 * crono list and the day dial from the JSON crono settings. The switch sends a network command; on
 * success the new flag is written back into the stored state, which again triggers showStoveState.
 * The day spinner only chooses which day the dial shows from the crono list last loaded.
 */
package com.almerex.smartstove.ui.crono;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.models.CronoSettingsModel;
import com.almerex.smartstove.data.models.StoveCronoModel;
import com.almerex.smartstove.data.network.GsonBuilderFactory;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.crono.detail.CronoDetailsActivity;
import com.almerex.smartstove.view.Thermostat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows the four cronos of a stove from its stored state, the dial of one day of the week, and the switch of the
 * weekly programme. A crono opens CronoDetailsActivity; the list follows the stored state, so it shows what the
 * details screen saved.
 */
public class CronoListActivity extends BaseActivity {

    /**
     * Intent extra key; getIntent() writes it and onCreate reads it back.
     */
    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";

    private Switch mWeekCronoSwitch;
    private Spinner mDaySpinner;
    private Thermostat mThermostat;
    private LinearLayout mCronoListLayout;

    /**
     * Stored state and the parsed cronos are kept so the day spinner and the switch command can
     * reuse them between database updates.
     */
    private String mStoveId;
    private StoveStateBean mStoveStateBean;
    private List<StoveCronoModel> mCronos = new ArrayList<>();

    public static Intent getIntent(Context context, String stoveId) {
        Intent intent = new Intent(context, CronoListActivity.class);
        intent.putExtra(KEY_STOVE_ID, stoveId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crono_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.crono_list_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWeekCronoSwitch = findViewById(R.id.week_crono_switch);
        mDaySpinner = findViewById(R.id.day_spinner);
        mThermostat = findViewById(R.id.thermostat);
        mCronoListLayout = findViewById(R.id.crono_list);
        mStoveId = getIntent().getStringExtra(KEY_STOVE_ID);

        ArrayAdapter<CharSequence> daysAdapter = ArrayAdapter.createFromResource(this, R.array.days_array, android.R.layout.simple_spinner_item);
        daysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner selection below maps Calendar.DAY_OF_WEEK, which runs from Sunday = 1 to
        // Saturday = 7, onto a list that starts with Monday. Monday gives (2 + 5) % 7 = 0, and
        // Sunday gives (1 + 5) % 7 = 6.
        mDaySpinner.setAdapter(daysAdapter);
        // Today, counted from Monday as the crono days are
        mDaySpinner.setSelection((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
        mDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Before the first stored state arrives, mCronos is the empty list from its
                // initializer, so the dial is drawn with no cronos.
                mThermostat.setData(mCronos, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A click (not a checked change) sends the command, so showing the stored state sends nothing
        mWeekCronoSwitch.setOnClickListener(v -> onWeekCronoClicked(mWeekCronoSwitch.isChecked()));

        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed.
        // Each change to the stored row, including the one written after a switch command, redraws
        // the whole screen.
        DatabaseManager.getDatabase().stoveStateDao().getStoveState(mStoveId).observe(this, this::showStoveState);
    }

    private void showStoveState(StoveStateBean stoveStateBean) {
        // Nothing is drawn until a state row exists for this stove id, and mStoveStateBean stays
        // null until then.
        if (stoveStateBean == null) return;
        mStoveStateBean = stoveStateBean;

        String cronoSettings = stoveStateBean.getCronoSettings();
        // An empty or null settings string hands null to the assembler instead of parsing it.
        mCronos = Assembler.stoveCrono(!TextUtils.isEmpty(cronoSettings) ? GsonBuilderFactory.getGson().fromJson(cronoSettings, CronoSettingsModel.class) : null);

        // setChecked does not fire the click listener, so showing the stored flag sends no
        // command.
        mWeekCronoSwitch.setChecked(stoveStateBean.isWeekChronoEnabled());
        // The switch is enabled only after mStoveStateBean has been set, because the success path
        // of onWeekCronoClicked writes into that bean.
        mWeekCronoSwitch.setEnabled(true);
        mThermostat.setData(mCronos, mDaySpinner.getSelectedItemPosition());

        // Rows are rebuilt from scratch on each update, so a crono changed on the details screen
        // shows its new values here.
        mCronoListLayout.removeAllViews();
        for (StoveCronoModel crono : mCronos) {
            View row = getLayoutInflater().inflate(R.layout.item_crono, mCronoListLayout, false);
            ((ImageView) row.findViewById(R.id.crono_color)).setImageResource(crono.getColourResource());
            ((TextView) row.findViewById(R.id.crono_name)).setText(getString(R.string.stove_crono_name_placeholder, crono.getId() + 1));
            ((TextView) row.findViewById(R.id.crono_summary)).setText(getString(R.string.crono_list_summary, crono.formatStartTime(),
                    crono.formatEndTime(), crono.formatDays(getResources()), getString(crono.isEnabled() ? R.string.crono_list_on : R.string.crono_list_off)));
            // Each row's lambda captures its own crono, and that crono object is what is passed to
            // the details screen.
            row.setOnClickListener(v -> startActivity(CronoDetailsActivity.getIntent(this, mStoveId, crono)));
            mCronoListLayout.addView(row);
        }
    }

    private void onWeekCronoClicked(boolean enabled) {
        // The loading dialog is dismissed on both paths: after the local save on success, or at
        // once on error.
        showLoadingDialog();
        NetworkFramework.getInstance(this).setCronoEnabled(mStoveId, enabled, new NetworkCallback<NetworkResult<Void>>() {
            @Override
            public void onSuccess(NetworkResult<Void> response) {
                // The stored state follows the stove, as the dashboard's next refresh would
                mStoveStateBean.setWeekChronoEnabled(enabled);
                // The save runs on the io scheduler, and the dialog and toast are handled back on
                // the main thread.
                StoveHelper.saveStoveState(mStoveStateBean, DatabaseManager.getDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(CronoListActivity.this, R.string.all_command_sent, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                dismissLoadingDialog();
                // A click has already flipped the switch, so setting !enabled restores the state
                // it had before the click.
                mWeekCronoSwitch.setChecked(!enabled);
                Toast.makeText(CronoListActivity.this, R.string.all_command_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
