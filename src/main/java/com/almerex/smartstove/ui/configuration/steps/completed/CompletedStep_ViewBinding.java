/*
 * Connects the end_btn view of CompletedStep to its onEndBtnClicked method, and keeps the view so
 * unbind can detach the listener. No fields are assigned, because only a click method is bound.
 */
package com.almerex.smartstove.ui.configuration.steps.completed;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class CompletedStep_ViewBinding implements Unbinder {
  private CompletedStep target;

  private View endButtonView;

  @UiThread
  public CompletedStep_ViewBinding(final CompletedStep target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.end_btn, "method 'onEndBtnClicked'");
    endButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onEndBtnClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from calling into the fragment after unbind.
    endButtonView.setOnClickListener(null);
    endButtonView = null;
  }
}
