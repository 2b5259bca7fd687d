/*
 * Binds a FinalizationErrorStep view's end and retry buttons to onEndBtnClicked and
 * onRetryBtnClicked through debouncing click listeners, and keeps both views so unbind can detach
 * the listeners. The constructor must run on the UI thread with a view tree that contains both
 * ids.
 */
package com.almerex.smartstove.ui.configuration.steps.finalization_error;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class FinalizationErrorStep_ViewBinding implements Unbinder {
  private FinalizationErrorStep target;

  private View endBtnView;

  private View retryBtnView;

  @UiThread
  public FinalizationErrorStep_ViewBinding(final FinalizationErrorStep target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is missing from the view
    // tree.
    view = Utils.findRequiredView(source, R.id.end_btn, "method 'onEndBtnClicked'");
    endBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_btn, "method 'onRetryBtnClicked'");
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind throws here before it touches the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    endBtnView.setOnClickListener(null);
    endBtnView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
