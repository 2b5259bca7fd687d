/*
 * Lets the user pick a power level with a NumberPicker inside an AlertDialog and reports it to the
 * host activity. newInstance stores the current, minimum and maximum values in the fragment
 * arguments, and onCreate copies them into fields. onCreateDialog then inflates the shared
 * temperature layout, configures the picker from those fields and hides the description. OK casts
 * the host activity to OnPowerSelectedCallback and passes the picker's value, while
 * onActivityCreated checks that the cast will hold. Cancel only dismisses.
 */
package com.almerex.smartstove.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almerex.smartstove.R;

public class CronoPowerPickerDialog extends DialogFragment {

    /**
     * Argument keys, which must match between newInstance and onCreate.
     */
    private static final String KEY_CURRENT_VALUE = "KEY_CURRENT_VALUE";
    private static final String KEY_MAX_VALUE = "KEY_MAX_VALUE";
    private static final String KEY_MIN_VALUE = "KEY_MIN_VALUE";

    private int mCurrentValue;
    private int mMinValue;
    private int mMaxValue;

    @BindView(R.id.description)
    TextView alarmDescriptionTextView;

    @BindView(R.id.number_picker)
    NumberPicker alarmValueNumberPicker;

    /**
     * The only path that sets arguments. A fragment made with the plain constructor has none, and
     * onCreate then fails on a null Bundle.
     */
    public static CronoPowerPickerDialog newInstance(int currentValue, int minValue, int maxValue) {
        CronoPowerPickerDialog fragment = new CronoPowerPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_VALUE, currentValue);
        args.putInt(KEY_MIN_VALUE, minValue);
        args.putInt(KEY_MAX_VALUE, maxValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from arguments rather than savedInstanceState also works after recreation,
        // because the framework restores fragment arguments.
        mCurrentValue = getArguments().getInt(KEY_CURRENT_VALUE);
        mMinValue = getArguments().getInt(KEY_MIN_VALUE);
        mMaxValue = getArguments().getInt(KEY_MAX_VALUE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root is null because the AlertDialog supplies the parent once the view is set on it.
        View dialogView = inflater.inflate(R.layout.dialog_alert_temperature, null);
        ButterKnife.bind(this, dialogView);

        alarmValueNumberPicker.setMinValue(mMinValue);
        alarmValueNumberPicker.setMaxValue(mMaxValue);
        alarmValueNumberPicker.setValue(mCurrentValue);

        // With wrapping off, scrolling stops at min and max instead of jumping from the top of the
        // range back to the bottom.
        alarmValueNumberPicker.setWrapSelectorWheel(false);

        alarmDescriptionTextView.setVisibility(View.GONE);

        // The picker value is read only when OK is tapped, not while scrolling. The AlertDialog
        // dismisses itself after either button.
        builder.setTitle(R.string.stove_setpower_title)
                .setView(dialogView)
                .setPositiveButton(R.string.ok_capital, (dialog, id) -> ((OnPowerSelectedCallback) getActivity()).onPowerSelected(alarmValueNumberPicker.getValue()))
                .setNegativeButton(R.string.cancel_capital, null);

        return builder.create();
    }

    /**
     * Runs once the host activity exists. A host without the interface fails here instead of with
     * a ClassCastException when OK is tapped.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Check that the caller activity implements the callback interface
        if (getActivity() instanceof OnPowerSelectedCallback) {
            // Do nothing
        } else {
            throw new RuntimeException("Parent activity should implement OnValueSelectedCallback");
        }

    }

    /**
     * Implemented by the host activity. It receives a value from the picker's min to max range.
     */
    public interface OnPowerSelectedCallback {
        void onPowerSelected(int power);
    }
}
