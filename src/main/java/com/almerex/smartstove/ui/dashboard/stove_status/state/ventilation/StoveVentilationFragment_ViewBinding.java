/*
 * Connects StoveVentilationFragment to its inflated layout. The constructor looks up the recycler
 * view and the close and save buttons, failing if any is missing, and forwards button clicks to
 * onClose and onSave. unbind reverses this exactly once.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.ventilation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class StoveVentilationFragment_ViewBinding implements Unbinder {
  private StoveVentilationFragment target;

  private View closeBtn;
  private View saveBtn;

  public StoveVentilationFragment_ViewBinding(StoveVentilationFragment target, View source) {
    this.target = target;

    target.recyclerViewVentilation = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerViewVentilation'", RecyclerView.class);
    closeBtn = Utils.findRequiredView(source, R.id.close_btn, "method 'onClose'");
    // The debouncing listener drops a tap that follows another too quickly, so a double tap runs
    // onClose once.
    closeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    saveBtn = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    saveBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoveVentilationFragment target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewVentilation = null;

    // Listeners are removed so the buttons no longer hold a reference to the fragment.
    closeBtn.setOnClickListener(null);
    closeBtn = null;
    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
