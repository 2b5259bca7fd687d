/*
 * Connects the power screen's layout to StoveSetPowerFragment: it binds four view fields and wires
 * the close and save buttons to their handlers. It extends the progress fragment's binding and
 * calls that constructor first, so the base binding is done before these fields are set. unbind
 * clears this class's fields and listeners, then calls the base unbind last.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.power;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.ProgressFragment_ViewBinding;
import com.almerex.smartstove.view.PowerSeekBar;

public class StoveSetPowerFragment_ViewBinding extends ProgressFragment_ViewBinding {
  /**
   * This keeps its own subtype reference because the base class holds the target only as its own
   * type.
   */
  private StoveSetPowerFragment target;

  private View closeBtnView;

  private View saveBtnView;

  public StoveSetPowerFragment_ViewBinding(final StoveSetPowerFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The progress views are also bound here, to this fragment's own fields.
    target.mProgressMessage = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'mProgressMessage'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", LinearLayout.class);
    target.mPowerSeekbar = Utils.findRequiredViewAsType(source, R.id.power_seekbar, "field 'mPowerSeekbar'", PowerSeekBar.class);
    target.mPowerTextview = Utils.findRequiredViewAsType(source, R.id.power_textview, "field 'mPowerTextview'", TextView.class);
    // The close and save views have no fragment fields, only click listeners.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveBtnClicked'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoveSetPowerFragment target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressMessage = null;
    target.mProgress = null;
    target.mPowerSeekbar = null;
    target.mPowerTextview = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    // The base bindings are released last, after this class has detached its own listeners.
    super.unbind();
  }
}
