/*
 * Connects a stove-status layout to its fragment: each view is looked up by resource id, cast to
 * the type of the fragment field that receives it, and clickable views get a listener that calls
 * one or two handler methods on the fragment. The constructor does all the binding in one pass, so
 * every listed id must be present in the given view hierarchy. unbind reverses the work by nulling
 * the fragment's fields and detaching every listener. unbind may run once per binding; after that
 * the binding counts as cleared and a second call throws.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.almerex.smartstove.view.PowerSeekBar;

/**
 * Implements Unbinder so the fragment can keep this object and call unbind when its view is torn
 * down.
 */
public class StoveStateFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null in unbind; null is how a later unbind call knows the
   * bindings were already cleared.
   */
  private StoveStateFragment target;

  /**
   * The clickable views are kept here, uncast, only so unbind can remove the click listeners it
   * attached.
   */
  private View stoveStatusActionBtView;

  private View currentTempSeekbarView;

  private View currentPowerSeekbarView;

  private View chronoBtnView;

  private View statsBtnView;

  private View ventEditIbView;

  private View settingsBtnView;

  private View weatherBtnView;

  public StoveStateFragment_ViewBinding(final StoveStateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.mStoveShareIv = Utils.findRequiredViewAsType(source, R.id.stove_share_iv, "field 'mStoveShareIv'", ImageView.class);
    target.mStoveShareTv = Utils.findRequiredViewAsType(source, R.id.stove_share_tv, "field 'mStoveShareTv'", TextView.class);
    target.mStoveNameTv = Utils.findRequiredViewAsType(source, R.id.stove_name_tv, "field 'mStoveNameTv'", TextView.class);
    target.mStoveStatusTv = Utils.findRequiredViewAsType(source, R.id.stove_status_tv, "field 'mStoveStatusTv'", TextView.class);
    target.imageViewAlert = Utils.findRequiredViewAsType(source, R.id.img_alert, "field 'imageViewAlert'", ImageView.class);
    // Lookup and cast are separate steps because the same view must go into a field and also
    // receive a listener; the description names both, so a missing view reports the field and the
    // handler.
    view = Utils.findRequiredView(source, R.id.stove_status_action_bt, "field 'mStoveStatusActionBt' and method 'onStatusActionBtClicked'");
    target.mStoveStatusActionBt = Utils.castView(view, R.id.stove_status_action_bt, "field 'mStoveStatusActionBt'", Button.class);
    stoveStatusActionBtView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusActionBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.current_temp_seekbar, "field 'mCurrentTempSeekbar' and method 'onCurrentTempSeekbarClicked'");
    // The view is cast to ImageView, so the layout must supply an ImageView or a subclass for this
    // id.
    target.mCurrentTempSeekbar = Utils.castView(view, R.id.current_temp_seekbar, "field 'mCurrentTempSeekbar'", ImageView.class);
    currentTempSeekbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentTempSeekbarClicked();
      }
    });
    target.mTargetTempValueTextview = Utils.findRequiredViewAsType(source, R.id.target_temp_value_textview, "field 'mTargetTempValueTextview'", TextView.class);
    target.mCurrentTempValueTextview = Utils.findRequiredViewAsType(source, R.id.current_temp_value_textview, "field 'mCurrentTempValueTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.current_power_seekbar, "field 'mCurrentPowerSeekbar' and method 'onCurrentPowerSeekbarClicked'");
    // Cast to the custom PowerSeekBar; a plain SeekBar under this id would fail the cast.
    target.mCurrentPowerSeekbar = Utils.castView(view, R.id.current_power_seekbar, "field 'mCurrentPowerSeekbar'", PowerSeekBar.class);
    currentPowerSeekbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentPowerSeekbarClicked();
      }
    });
    target.mTargetPowerValueTextview = Utils.findRequiredViewAsType(source, R.id.target_power_value_textview, "field 'mTargetPowerValueTextview'", TextView.class);
    target.mCurrentPowerValueTextview = Utils.findRequiredViewAsType(source, R.id.current_power_value_textview, "field 'mCurrentPowerValueTextview'", TextView.class);
    target.mVentFrontStateTv = Utils.findRequiredViewAsType(source, R.id.vent_front_state_tv, "field 'mVentFrontStateTv'", TextView.class);
    target.mVentCanalOffCountTv = Utils.findRequiredViewAsType(source, R.id.vent_canal_off_count_tv, "field 'mVentCanalOffCountTv'", TextView.class);
    target.mVentCanalComfortCountTv = Utils.findRequiredViewAsType(source, R.id.vent_canal_comfort_count_tv, "field 'mVentCanalComfortCountTv'", TextView.class);
    target.mVentCanalAutoCountTv = Utils.findRequiredViewAsType(source, R.id.vent_canal_auto_count_tv, "field 'mVentCanalAutoCountTv'", TextView.class);
    // Group views from ConstraintLayout are bound like any other view; the fragment can use them
    // to show or hide sets of views together.
    target.mVentFullGroup = Utils.findRequiredViewAsType(source, R.id.ventilation_full_group, "field 'mVentFullGroup'", Group.class);
    target.mVentFrontGroup = Utils.findRequiredViewAsType(source, R.id.ventilation_front_group, "field 'mVentFrontGroup'", Group.class);
    target.mVentBackGroup = Utils.findRequiredViewAsType(source, R.id.ventilation_back_group, "field 'mVentBackGroup'", Group.class);
    // Uses the untyped lookup because the field is a plain View, so no cast is needed.
    target.mVentFronSeparatorVw = Utils.findRequiredView(source, R.id.vent_front_separator_vw, "field 'mVentFronSeparatorVw'");
    target.viewOffLine = Utils.findRequiredViewAsType(source, R.id.viewOffLine, "field 'viewOffLine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chrono_btn, "field 'buttonChrono' and method 'onChronoBtnClicked'");
    target.buttonChrono = Utils.castView(view, R.id.chrono_btn, "field 'buttonChrono'", ImageButton.class);
    chronoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChronoBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stats_btn, "field 'buttonStats' and method 'onStatsBtnClicked'");
    target.buttonStats = Utils.castView(view, R.id.stats_btn, "field 'buttonStats'", ImageButton.class);
    statsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatsBtnClicked();
      }
    });
    // This view has no field, only a listener, and a single click calls both handlers in this
    // order.
    view = Utils.findRequiredView(source, R.id.vent_edit_ib, "method 'onVentilationBtnClicked' and method 'onVentilationEditIbClicked'");
    ventEditIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVentilationBtnClicked();
        target.onVentilationEditIbClicked();
      }
    });
    // The settings and weather views also get only a listener and no fragment field.
    view = Utils.findRequiredView(source, R.id.settings_btn, "method 'onSettingsBtnClicked'");
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_btn, "method 'onWeatherBtnClicked'");
    weatherBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeatherBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoveStateFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the null listener views below with
    // a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used up before any field is touched.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy; fragment
    // code must not use these fields after this point.
    target.mStoveShareIv = null;
    target.mStoveShareTv = null;
    target.mStoveNameTv = null;
    target.mStoveStatusTv = null;
    target.imageViewAlert = null;
    target.mStoveStatusActionBt = null;
    target.mCurrentTempSeekbar = null;
    target.mTargetTempValueTextview = null;
    target.mCurrentTempValueTextview = null;
    target.mCurrentPowerSeekbar = null;
    target.mTargetPowerValueTextview = null;
    target.mCurrentPowerValueTextview = null;
    target.mVentFrontStateTv = null;
    target.mVentCanalOffCountTv = null;
    target.mVentCanalComfortCountTv = null;
    target.mVentCanalAutoCountTv = null;
    target.mVentFullGroup = null;
    target.mVentFrontGroup = null;
    target.mVentBackGroup = null;
    target.mVentFronSeparatorVw = null;
    target.viewOffLine = null;
    target.buttonChrono = null;
    target.buttonStats = null;

    // Each listener is removed before its reference is dropped, so the old views no longer hold
    // listeners that point back at the fragment.
    stoveStatusActionBtView.setOnClickListener(null);
    stoveStatusActionBtView = null;
    currentTempSeekbarView.setOnClickListener(null);
    currentTempSeekbarView = null;
    currentPowerSeekbarView.setOnClickListener(null);
    currentPowerSeekbarView = null;
    chronoBtnView.setOnClickListener(null);
    chronoBtnView = null;
    statsBtnView.setOnClickListener(null);
    statsBtnView = null;
    ventEditIbView.setOnClickListener(null);
    ventEditIbView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
    weatherBtnView.setOnClickListener(null);
    weatherBtnView = null;
  }
}
