/*
 * Binds ChangeWifiActivity's toolbar, pager, progress bar and title text by id with ButterKnife.
 * Each lookup is required and typed, so a missing id or a wrong widget type throws during
 * construction. No listeners are attached, so unbind only clears the four fields, and a second
 * unbind throws because target is already null.
 */
package com.almerex.smartstove.ui.change_wifi;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.almerex.smartstove.view.DirectionLockedViewPager;

public class ChangeWifiActivity_ViewBinding implements Unbinder {
  private ChangeWifiActivity target;

  public ChangeWifiActivity_ViewBinding(ChangeWifiActivity target) {
    // Uses the decor view as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeWifiActivity_ViewBinding(ChangeWifiActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", DirectionLockedViewPager.class);
    target.mViewpagerIndicatorPgs = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator_pgs, "field 'mViewpagerIndicatorPgs'", ProgressBar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mViewpagerIndicatorPgs = null;
    target.mTitleTv = null;
  }
}
