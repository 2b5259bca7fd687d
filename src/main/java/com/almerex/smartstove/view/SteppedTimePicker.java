/*
 * A 24-hour time picker built from two NumberPickers, with minutes offered in fixed steps. The
 * minutes picker holds an index, which is multiplied by the step size to give the minute. Wrapping
 * the minutes past either end moves the hour by one. User changes, and public hour or minute
 * setters given a non-null value different from the current one, report hour and minute to an
 * optional listener.
 */
package com.almerex.smartstove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import com.almerex.smartstove.R;

public class SteppedTimePicker extends FrameLayout {

    private static final int MINUTES_IN_AN_HOUR = 60;

    NumberPicker mHoursPicker;
    NumberPicker mMinutesPicker;

    private boolean mIsEnabled = true;
    /**
     * Minutes per index of the minutes picker; it is zero until init sets it to 1.
     */
    private int mMinuteStepSize;

    private OnTimeChangedListener mOnTimeChangedListener;

    public SteppedTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    //region Init and Setup
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_stepped_timepicker, this, true);
        mHoursPicker = findViewById(R.id.hours_picker);
        mMinutesPicker = findViewById(R.id.minutes_picker);

        mHoursPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                onTimeChanged();
            }
        });

        mHoursPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Hours show with two digits, e.g. 7 as 07.
                return String.format("%02d", value);
            }
        });

        mHoursPicker.setMinValue(0);
        mHoursPicker.setMaxValue(23);

        mMinutesPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                int minValue = mMinutesPicker.getMinValue();
                int maxValue = mMinutesPicker.getMaxValue();

                // When the minutes wrap around, carry the change over into the hours
                if (oldVal == maxValue && newVal == minValue) {
                    int newHour = mHoursPicker.getValue() + 1;

                    mHoursPicker.setValue(newHour);
                } else if (oldVal == minValue && newVal == maxValue) {
                    int newHour = mHoursPicker.getValue() - 1;

                    mHoursPicker.setValue(newHour);
                }

                onTimeChanged();
            }
        });

        // Before this call the step is 0, so getCurrentMinute returns 0 and the picker starts at
        // 00.
        this.setMinuteStepSize(1);
    }

    private void onTimeChanged () {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(this, this.getCurrentHour(), this.getCurrentMinute());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Repeated calls are skipped. The state is kept in mIsEnabled, which isEnabled returns
        // instead of the View flag.
        if (mIsEnabled == enabled) {
            return;
        }

        super.setEnabled(enabled);

        mMinutesPicker.setEnabled(enabled);
        mHoursPicker.setEnabled(enabled);

        mIsEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setMinuteStepSize (int stepSize) {
        int currentMinute = getCurrentMinute();
        mMinuteStepSize = stepSize;

        // Step 15 gives labels 00, 15, 30, 45. A step that does not divide 60, such as 7, stops at
        // 49, and a step of 0 throws ArithmeticException. The current minute maps down to a step,
        // e.g. 40 becomes index 2, shown as 30.
        int indexesTotal = MINUTES_IN_AN_HOUR / stepSize;
        String[] indexes = new String[indexesTotal];
        for (int i=0; i < indexesTotal; i++) {
            indexes[i] = String.format("%02d", i * stepSize);
        }

        // The old labels may be fewer than the new values
        mMinutesPicker.setDisplayedValues(null);
        mMinutesPicker.setMinValue(0);
        mMinutesPicker.setMaxValue(indexesTotal - 1);
        mMinutesPicker.setDisplayedValues(indexes);
        mMinutesPicker.setValue(currentMinute / stepSize);
    }
    //endregion

    //region Hours
    public void setCurrentHour(Integer currentHour) {
        setCurrentHour(currentHour, true);
    }

    private void setCurrentHour(Integer currentHour, boolean shouldCallListener) {
        // Null and an unchanged hour return without notifying the listener.
        if (currentHour == null) {
            return;
        }

        if (currentHour.equals(this.getCurrentHour())) {
            return;
        }

        mHoursPicker.setValue(currentHour);

        if (shouldCallListener) {
            onTimeChanged();
        }
    }

    public Integer getCurrentHour () {
        return mHoursPicker.getValue();
    }
    //endregion

    //region Minutes
    public void setCurrentMinute(Integer currentMinute) {
        setCurrentMinute(currentMinute, true);
    }

    private void setCurrentMinute(Integer currentMinute, boolean shouldCallListener) {
        if (currentMinute == null) {
            return;
        }

        // The request is compared with the stepped minute. With step 15 and 30 showing,
        // setCurrentMinute(35) still selects index 2 (30) and notifies the listener.
        if (currentMinute.equals(this.getCurrentMinute())) {
            return;
        }

        mMinutesPicker.setValue(currentMinute / mMinuteStepSize);

        if (shouldCallListener) {
            onTimeChanged();
        }
    }


    public Integer getCurrentMinute () {
        return mMinutesPicker.getValue() * mMinuteStepSize;
    }
    //endregion

    //region Callbacks
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(SteppedTimePicker view, int hour, int minute);
    }
    //endregion

}
