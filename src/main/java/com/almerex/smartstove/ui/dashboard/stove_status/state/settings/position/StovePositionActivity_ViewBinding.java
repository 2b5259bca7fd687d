/*
 * Binds the position activity's confirm button: the button is stored in buttonConfirm and
 * debounced clicks are forwarded to onConfirmBtnClicked, and unbind clears both.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.settings.position;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class StovePositionActivity_ViewBinding implements Unbinder {
  private StovePositionActivity target;

  private View confirmBtnView;

  /**
   * Without an explicit root, lookups search the activity's whole window through its decor view.
   */
  public StovePositionActivity_ViewBinding(StovePositionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StovePositionActivity_ViewBinding(final StovePositionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'buttonConfirm' and method 'onConfirmBtnClicked'");
    target.buttonConfirm = Utils.castView(view, R.id.confirm_btn, "field 'buttonConfirm'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StovePositionActivity target = this.target;
    // A second call to unbind throws, since the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonConfirm = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
