/*
 * Assigns CronoPowerPickerDialog's description TextView and NumberPicker from the inflated dialog
 * view passed as source, and sets both to null again in unbind. There is no click wiring here,
 * because the OK and Cancel buttons belong to the AlertDialog. A second unbind call throws.
 */
package com.almerex.smartstove.ui.dialog;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class CronoPowerPickerDialog_ViewBinding implements Unbinder {
  private CronoPowerPickerDialog target;

  public CronoPowerPickerDialog_ViewBinding(CronoPowerPickerDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks either id or holds a different view type there.
    target.alarmDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'alarmDescriptionTextView'", TextView.class);
    target.alarmValueNumberPicker = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'alarmValueNumberPicker'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    CronoPowerPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmDescriptionTextView = null;
    target.alarmValueNumberPicker = null;
  }
}
