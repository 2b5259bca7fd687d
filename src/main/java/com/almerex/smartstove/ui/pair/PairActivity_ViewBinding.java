/*
 * Fills PairActivity's toolbar, pager and progress bar fields with views looked up by id, and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view. The two-argument constructor searches the view it is given.
 */
package com.almerex.smartstove.ui.pair;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.almerex.smartstove.view.DirectionLockedViewPager;

public class PairActivity_ViewBinding implements Unbinder {
  private PairActivity target;

  @UiThread
  public PairActivity_ViewBinding(PairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairActivity_ViewBinding(PairActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or has a
    // different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", DirectionLockedViewPager.class);
    target.mViewpagerIndicatorPgs = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator_pgs, "field 'mViewpagerIndicatorPgs'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PairActivity target = this.target;
    // Unbinding twice is rejected. target is nulled before the fields are cleared, so a later call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mViewpagerIndicatorPgs = null;
  }
}
