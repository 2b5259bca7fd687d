// Stand-in for StephenVinouze's MaterialNumberPicker: not served by Maven Central here; a plain android.widget.NumberPicker with a range.
package com.github.stephenvinouze.materialnumberpickercore;

import android.content.Context;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context, int minValue, int maxValue) {
        super(context);
        setMinValue(minValue);
        setMaxValue(maxValue);
    }
}
