/*
 * Fills SteppedTimePickerDialog's mTimePicker from the inflated dialog layout and clears it in
 * unbind. The lookup throws if the layout has no time_picker view of type SteppedTimePicker, and
 * unbind throws on a second call.
 */
package com.almerex.smartstove.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.almerex.smartstove.view.SteppedTimePicker;

public class SteppedTimePickerDialog_ViewBinding implements Unbinder {
  private SteppedTimePickerDialog target;

  public SteppedTimePickerDialog_ViewBinding(SteppedTimePickerDialog target, View source) {
    this.target = target;

    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'mTimePicker'", SteppedTimePicker.class);
  }

  @Override
  public void unbind() {
    SteppedTimePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePicker = null;
  }
}
