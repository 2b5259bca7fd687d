/*
 * Binds CronoTempPickerDialog's description text and number picker from the dialog view handed to
 * ButterKnife.bind, and clears both in unbind. unbind works only once: the target is set to null
 * first, so any repeat call throws.
 */
package com.almerex.smartstove.ui.dialog;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class CronoTempPickerDialog_ViewBinding implements Unbinder {
  private CronoTempPickerDialog target;

  public CronoTempPickerDialog_ViewBinding(CronoTempPickerDialog target, View source) {
    this.target = target;

    // A missing or mistyped view throws here, during onCreateDialog, before the picker is
    // configured.
    target.alarmDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'alarmDescriptionTextView'", TextView.class);
    target.alarmValueNumberPicker = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'alarmValueNumberPicker'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    CronoTempPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmDescriptionTextView = null;
    target.alarmValueNumberPicker = null;
  }
}
