/*
 * Wires the settings fragment to its layout. The constructor looks up each view by id, stores
 * typed references in the fragment's fields and attaches listeners that forward clicks and check
 * changes to the fragment's handler methods. Every view that gets a listener is also kept in a
 * field here so that unbind can detach it later. Binding must happen after the layout is inflated,
 * and unbind may run only once; after it the fragment's view fields are null and no handler can
 * fire.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class StoveSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives views and events until unbind; a null value means the bindings were
   * already cleared.
   */
  private StoveSettingsFragment target;

  /**
   * Views whose listeners must be removed on unbind. The anonymous listeners capture the fragment,
   * so leaving them attached would keep it reachable through the view tree.
   */
  private View timeValueTvView;

  private View changePositionBtnView;

  private View missingPositionBtnView;

  private View thresholdTopBtnView;

  private View thresholdBottomBtnView;

  private View thresholdTopCbxView;

  private View thresholdBottomCbxView;

  private View closeBtnView;

  private View saveBtnView;

  private View usersBtnView;

  private View networkBtnView;

  private View removeBtnView;

  public StoveSettingsFragment_ViewBinding(final StoveSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is missing from the
    // inflated layout, so a layout without one of these views fails at bind time rather than
    // leaving a null field.
    target.mSerialValueTv = Utils.findRequiredViewAsType(source, R.id.serial_value_tv, "field 'mSerialValueTv'", TextView.class);
    target.mMacValueTv = Utils.findRequiredViewAsType(source, R.id.mac_value_tv, "field 'mMacValueTv'", TextView.class);
    target.mStovenameEt = Utils.findRequiredViewAsType(source, R.id.stovename_et, "field 'mStovenameEt'", EditText.class);
    // One lookup serves both the field and the click handler; castView then checks the view's type
    // and uses the same description in any error message.
    view = Utils.findRequiredView(source, R.id.time_value_tv, "field 'mTimeValueTv' and method 'onTimeValueTvClicked'");
    target.mTimeValueTv = Utils.castView(view, R.id.time_value_tv, "field 'mTimeValueTv'", TextView.class);
    timeValueTvView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a fast double tap runs onTimeValueTvClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeValueTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_position_btn, "field 'mChangePositionBtn' and method 'onChangePositionBtnClicked'");
    target.mChangePositionBtn = Utils.castView(view, R.id.change_position_btn, "field 'mChangePositionBtn'", Button.class);
    changePositionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePositionBtnClicked();
      }
    });
    // The missing-position button is routed to the same onChangePositionBtnClicked as the
    // change-position button; the fragment only keeps separate fields for the two.
    view = Utils.findRequiredView(source, R.id.missing_position_btn, "field 'mMissingPositionBtn' and method 'onChangePositionBtnClicked'");
    target.mMissingPositionBtn = Utils.castView(view, R.id.missing_position_btn, "field 'mMissingPositionBtn'", Button.class);
    missingPositionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePositionBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.threshold_top_btn, "field 'mThresholdTopBtn' and method 'onThresholdTopBtnClicked'");
    target.mThresholdTopBtn = Utils.castView(view, R.id.threshold_top_btn, "field 'mThresholdTopBtn'", Button.class);
    thresholdTopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThresholdTopBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.threshold_bottom_btn, "field 'mThresholdBottomBtn' and method 'onThresholdBottomBtnClicked'");
    target.mThresholdBottomBtn = Utils.castView(view, R.id.threshold_bottom_btn, "field 'mThresholdBottomBtn'", Button.class);
    thresholdBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThresholdBottomBtnClicked();
      }
    });
    // Check changes are not debounced. Every toggle, including one made through setChecked in
    // code, reaches onThresholdTopCheckedChanged with the checkbox and its new checked state.
    view = Utils.findRequiredView(source, R.id.threshold_top_cbx, "field 'mThresholdTopCbx' and method 'onThresholdTopCheckedChanged'");
    target.mThresholdTopCbx = Utils.castView(view, R.id.threshold_top_cbx, "field 'mThresholdTopCbx'", CheckBox.class);
    thresholdTopCbxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onThresholdTopCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.threshold_bottom_cbx, "field 'mThresholdBottomCbx' and method 'onThresholdBottomCheckedChanged'");
    target.mThresholdBottomCbx = Utils.castView(view, R.id.threshold_bottom_cbx, "field 'mThresholdBottomCbx'", CheckBox.class);
    thresholdBottomCbxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onThresholdBottomCheckedChanged(p0, p1);
      }
    });
    // The group is only stored and has no listener, so unbind just clears the fragment's field for
    // it.
    target.mThresholdGroup = Utils.findRequiredViewAsType(source, R.id.threshold_group, "field 'mThresholdGroup'", Group.class);
    // Close, save, users, network and remove need only click handlers, so the description names
    // just the method and no fragment field is assigned.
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
    view = Utils.findRequiredView(source, R.id.users_btn, "method 'onUsersBtnClicked'");
    usersBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsersBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.network_btn, "method 'onNetworkBtnClicked'");
    networkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetworkBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_btn, "method 'onRemoveBtnClicked'");
    removeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoveSettingsFragment target = this.target;
    // A second call throws instead of silently succeeding, because the first call has already
    // cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to views from the layout it was bound
    // to.
    target.mSerialValueTv = null;
    target.mMacValueTv = null;
    target.mStovenameEt = null;
    target.mTimeValueTv = null;
    target.mChangePositionBtn = null;
    target.mMissingPositionBtn = null;
    target.mThresholdTopBtn = null;
    target.mThresholdBottomBtn = null;
    target.mThresholdTopCbx = null;
    target.mThresholdBottomCbx = null;
    target.mThresholdGroup = null;

    // Each listener is removed before its field is nulled, since that field is the only handle
    // this class keeps on the view.
    timeValueTvView.setOnClickListener(null);
    timeValueTvView = null;
    changePositionBtnView.setOnClickListener(null);
    changePositionBtnView = null;
    missingPositionBtnView.setOnClickListener(null);
    missingPositionBtnView = null;
    thresholdTopBtnView.setOnClickListener(null);
    thresholdTopBtnView = null;
    thresholdBottomBtnView.setOnClickListener(null);
    thresholdBottomBtnView = null;
    ((CompoundButton) thresholdTopCbxView).setOnCheckedChangeListener(null);
    thresholdTopCbxView = null;
    ((CompoundButton) thresholdBottomCbxView).setOnCheckedChangeListener(null);
    thresholdBottomCbxView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    usersBtnView.setOnClickListener(null);
    usersBtnView = null;
    networkBtnView.setOnClickListener(null);
    networkBtnView = null;
    removeBtnView.setOnClickListener(null);
    removeBtnView = null;
  }
}
