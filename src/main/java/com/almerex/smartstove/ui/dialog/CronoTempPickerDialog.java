/*
 * Lets the user pick a temperature in an AlertDialog and reports it to the host activity through
 * OnValueSelectedCallback. onCreate copies the arguments set by newInstance into fields.
 * onCreateDialog builds the picker from them, with a formatter that shows degrees Celsius. For an
 * air stove, the formatter labels the two ends of the range instead of showing degrees.
 * onActivityCreated checks that the host implements the callback before OK can cast to it.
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
import com.almerex.smartstove.utils.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CronoTempPickerDialog extends DialogFragment {

    private static final String KEY_CURRENT_VALUE = "KEY_CURRENT_VALUE";
    private static final String KEY_MAX_VALUE = "KEY_MAX_VALUE";
    private static final String KEY_MIN_VALUE = "KEY_MIN_VALUE";
    /**
     * Chooses the end labels in the formatter. When false, every value is shown in degrees.
     */
    private static final String KEY_IS_AIR_STOVE = "KEY_IS_AIR_STOVE";

    private int mCurrentValue;
    private int mMinValue;
    private int mMaxValue;
    private boolean mIsAirStove;

    @BindView(R.id.description)
    TextView alarmDescriptionTextView;

    @BindView(R.id.number_picker)
    NumberPicker alarmValueNumberPicker;

    /**
     * Must be used to create the dialog, since onCreate reads all four values from the arguments.
     */
    public static CronoTempPickerDialog newInstance(int currentValue, int minValue, int maxValue, boolean isAirStove) {
        CronoTempPickerDialog fragment = new CronoTempPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_VALUE, currentValue);
        args.putInt(KEY_MIN_VALUE, minValue);
        args.putInt(KEY_MAX_VALUE, maxValue);
        args.putBoolean(KEY_IS_AIR_STOVE, isAirStove);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentValue = getArguments().getInt(KEY_CURRENT_VALUE);
        mMinValue = getArguments().getInt(KEY_MIN_VALUE);
        mMaxValue = getArguments().getInt(KEY_MAX_VALUE);
        mIsAirStove = getArguments().getBoolean(KEY_IS_AIR_STOVE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alert_temperature, null);
        ButterKnife.bind(this, dialogView);

        // With mIsAirStove true, min 5 and max 30, the wheel shows LOW-TA at 5, HOT at 30 and 20°C
        // at 20. With mIsAirStove false, 5 shows as 5°C. Only the displayed text changes, and
        // getValue still returns the plain number.
        alarmValueNumberPicker.setFormatter(value -> {
            if (mIsAirStove) {
                if (value == mMinValue)
                    return Constants.STOVE_TEMPERATURE_LOW;
                else if (value==mMaxValue)
                    return Constants.STOVE_TEMPERATURE_HIGH;
            }
            return "" + value + "°C";
        });
        alarmValueNumberPicker.setMinValue(mMinValue);
        alarmValueNumberPicker.setMaxValue(mMaxValue);
        alarmValueNumberPicker.setValue(mCurrentValue);

        // With wrapping off, the wheel stops at the ends, so HOT and LOW-TA never sit next to each
        // other while scrolling.
        alarmValueNumberPicker.setWrapSelectorWheel(false);

        // Call the hidden NumberPicker.changeValueByOne(true) through reflection; failures are ignored
        try {
            // getDeclaredMethod searches only the runtime class itself. A picker class without
            // this method lands in the empty catch, and the picker keeps the value given to
            // setValue.
            Method method = alarmValueNumberPicker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
            method.setAccessible(true);
            method.invoke(alarmValueNumberPicker, true);
        } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
        }

        alarmDescriptionTextView.setVisibility(View.GONE);

        // OK passes the raw picker number, so the host gets a temperature even when LOW-TA or HOT
        // was on screen.
        builder.setTitle(R.string.stove_settemperature_title)
                .setView(dialogView)
                .setPositiveButton(R.string.ok_capital, (dialog, id) -> ((OnValueSelectedCallback) getActivity()).onTempSelected(alarmValueNumberPicker.getValue()))
                .setNegativeButton(R.string.cancel_capital, null);

        return builder.create();
    }

    /**
     * Runs after the host activity exists. A missing interface surfaces here rather than as a
     * ClassCastException on OK.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Check that the caller activity implements the callback interface
        if (getActivity() instanceof OnValueSelectedCallback) {
            // Do nothing
        } else {
            throw new RuntimeException("Parent activity should implement OnValueSelectedCallback");
        }

    }

    /**
     * Host activities implement this interface. Its name differs from the power dialog's callback,
     * so a host that uses both dialogs implements both interfaces.
     */
    public interface OnValueSelectedCallback {
        void onTempSelected(int temperature);
    }


}
