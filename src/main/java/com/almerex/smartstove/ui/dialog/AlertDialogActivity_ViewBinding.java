/*
 * Connects AlertDialogActivity's views to its fields and click handler, and later undoes that. The
 * one-argument constructor, used for an activity, searches the window's decor view. The
 * two-argument constructor assigns the three TextViews and attaches a debouncing listener to the
 * OK button that calls target.onClick. It also keeps the button so unbind can detach the listener.
 * unbind clears everything once and refuses a second call.
 */
package com.almerex.smartstove.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class AlertDialogActivity_ViewBinding implements Unbinder {
  private AlertDialogActivity target;

  private View view7f0a0054;

  public AlertDialogActivity_ViewBinding(AlertDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertDialogActivity_ViewBinding(final AlertDialogActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted text names
    // the field in that error.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'textViewTitle'", TextView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'textViewMessage'", TextView.class);
    target.textViewSolution = Utils.findRequiredViewAsType(source, R.id.txt_solution, "field 'textViewSolution'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view7f0a0054 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap calls finish
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlertDialogActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewMessage = null;
    target.textViewSolution = null;

    view7f0a0054.setOnClickListener(null);
    view7f0a0054 = null;
  }
}
