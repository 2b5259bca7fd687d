/*
 * Inflates the stepped time picker from the time dialog layout under Robolectric. It checks that
 * enabling is passed to both wheels, and that narrowing the minute step keeps a minute that still
 * fits the new step.
 */
package com.almerex.smartstove.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import com.almerex.smartstove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The time picker as the time dialog's layout makes it
 */
@RunWith(RobolectricTestRunner.class)
public class SteppedTimePickerTest {

    @Test
    public void aNewPickerIsEnabledAndDisablesBothWheels() {
        SteppedTimePicker picker = picker();
        assertTrue(picker.isEnabled());
        picker.setEnabled(false);
        // mHoursPicker and mMinutesPicker are read directly, so they must stay visible to this
        // package.
        assertFalse(picker.mHoursPicker.isEnabled());
        assertFalse(picker.mMinutesPicker.isEnabled());
    }

    @Test
    public void aSmallerMinuteStepKeepsTheMinute() {
        SteppedTimePicker picker = picker();
        // 50 lies on both the 10-minute and the 5-minute grid, so changing the step from 10 to 5
        // must leave it at 50.
        picker.setMinuteStepSize(10);
        picker.setCurrentMinute(50);
        picker.setMinuteStepSize(5);
        assertEquals(Integer.valueOf(50), picker.getCurrentMinute());
    }

    private static SteppedTimePicker picker() {
        // Inflating with a null root returns the layout's top view, in which the picker is found
        // by id; each call builds a new picker.
        return LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dialog_stepped_time_picker, null).findViewById(R.id.time_picker);
    }
}
