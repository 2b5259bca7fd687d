/*
 * Shows a SteppedTimePicker in an AlertDialog for choosing an hour and minute, with a minute step
 * size of ten. newInstance stores the starting time in arguments, onCreate copies it into fields,
 * and onCreateDialog configures the picker and builds the dialog. Unlike the temperature and power
 * dialogs, the result goes to a listener set with setOnTimeSetListener, not to the host activity.
 * OK reports the picker's current hour and minute.
 */
package com.almerex.smartstove.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almerex.smartstove.R;
import com.almerex.smartstove.view.SteppedTimePicker;

public class SteppedTimePickerDialog extends DialogFragment implements SteppedTimePicker.OnTimeChangedListener {

    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";

    private static final int STEP_SIZE = 10;
    private int mInitialHourOfDay;
    private int mInitialMinute;

    private OnTimeSetListener mTimeSetCallback;

    @BindView(R.id.time_picker)
    SteppedTimePicker mTimePicker;

    /**
     * onCreate reads the starting time only from these arguments, so the dialog must be created
     * here. For example, 14 and 30 open the picker at hour 14, minute 30.
     */
    public static SteppedTimePickerDialog newInstance(int initialHourOfDay, int initialMinute) {
        SteppedTimePickerDialog dialog = new SteppedTimePickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_HOUR, initialHourOfDay);
        args.putInt(KEY_MINUTE, initialMinute);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInitialHourOfDay = getArguments().getInt(KEY_HOUR);
        mInitialMinute = getArguments().getInt(KEY_MINUTE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_stepped_time_picker, null);
        ButterKnife.bind(this, dialogView);

        mTimePicker.setMinuteStepSize(STEP_SIZE);

        mTimePicker.setCurrentHour(mInitialHourOfDay);
        mTimePicker.setCurrentMinute(mInitialMinute);

        // Changes made while scrolling reach onTimeChanged, which does nothing with them. Only OK
        // produces a result.
        mTimePicker.setOnTimeChangedListener(this);

        builder.setTitle(R.string.stove_settings_hour_title)
                .setView(dialogView)
                .setPositiveButton(R.string.ok_capital, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is null when setOnTimeSetListener was never called, and OK
                        // then only dismisses the dialog.
                        if (mTimeSetCallback != null)
                            mTimeSetCallback.onTimeSet(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
                    }
                })
                .setNegativeButton(R.string.cancel_capital, null);

        return builder.create();
    }

    /**
     * May be called before or after the dialog is shown, since the callback is read only when OK
     * is tapped.
     */
    public void setOnTimeSetListener(OnTimeSetListener callback) {
        this.mTimeSetCallback = callback;
    }

    @Override
    public void onTimeChanged(SteppedTimePicker view, int hourOfDay, int minute) {

    }

    public interface OnTimeSetListener {
        public void onTimeSet(int hourOfDay, int minute);
    }
}
