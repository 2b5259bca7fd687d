/*
 * Builds the power and thermometer seek bars under Robolectric, with the context-only constructor
 * and with an attribute set. It checks that a set value reads back, that re-enabling the power bar
 * brings back its thumb, and that a layout background stays on the thermometer view.
 */
package com.almerex.smartstove.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The power and thermometer seek bars, made in code or from a layout's attributes
 */
@RunWith(RobolectricTestRunner.class)
public class SeekBarsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void seekBarsMadeInCodeTakeValuesAndLayOut() {
        PowerSeekBar power = new PowerSeekBar(context);
        // The minimum is set before the value, and the test expects 4 back unchanged within that
        // range.
        power.setMin(1);
        power.setValue(4);
        assertEquals(4, power.getValue());

        ThermometerSeekBar thermometer = new ThermometerSeekBar(context);
        thermometer.setMax(30);
        thermometer.setValue(21);
        // layout() with an 80 by 510 box runs the view's size and layout code, which a view made
        // in code gets no other way without a parent; the value must survive it.
        thermometer.layout(0, 0, 80, 510);
        assertEquals(21, thermometer.getValue());
    }

    @Test
    public void powerSeekBarEnabledAgainShowsItsThumb() {
        // An empty attribute set drives the two-argument constructor that inflation uses.
        PowerSeekBar power = new PowerSeekBar(context, Robolectric.buildAttributeSet().build());
        power.setCustomEnabled(false);
        power.setCustomEnabled(true);
        // seekBar is read directly, so it must stay visible to this package; after disable then
        // enable, the thumb must report an intrinsic height of 24.
        assertEquals(24, power.seekBar.getThumb().getIntrinsicHeight());
    }

    @Test
    public void aBackgroundInTheLayoutIsTheFrames() {
        ThermometerSeekBar thermometer = new ThermometerSeekBar(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#ffffff").build());
        // The white android:background is parsed into a ColorDrawable, which must still be the
        // view's background after construction.
        assertTrue(thermometer.getBackground() instanceof ColorDrawable);
    }
}
