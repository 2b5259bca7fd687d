/*
 * ButterKnife binder that finds content_container and progress in the fragment's view and assigns
 * them to the fragment's two containers. unbind clears them again.
 */
package com.almerex.smartstove.ui;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class ProgressFragment_ViewBinding implements Unbinder {
  private ProgressFragment target;

  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a ViewGroup, and its message
    // names the field.
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", ViewGroup.class);
    target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ProgressFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentContainer = null;
    target.mProgressContainer = null;
  }
}
