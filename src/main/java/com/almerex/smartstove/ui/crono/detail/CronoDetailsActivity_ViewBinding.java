/*
 * Connects CronoDetailsActivity's annotated fields and click handlers to the views of its layout.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each id in source, fails if a required view is missing or has the wrong type, and keeps
 * the two clickable views so that unbind can detach their listeners. unbind clears every field and
 * listener and may run only once.
 */
package com.almerex.smartstove.ui.crono.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.almerex.smartstove.view.Thermostat;

public class CronoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private CronoDetailsActivity target;

  /**
   * Kept only so unbind can remove the update button's click listener.
   */
  private View view2131362348;

  /**
   * Kept only so unbind can remove the menu_open_left click listener.
   */
  private View view2131362079;

  public CronoDetailsActivity_ViewBinding(CronoDetailsActivity target) {
    // Searches the whole decor view, so setContentView must already have run, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public CronoDetailsActivity_ViewBinding(final CronoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or of another type; the quoted text names the field in that
    // error.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", LinearLayout.class);
    target.cronoColor = Utils.findRequiredViewAsType(source, R.id.crono_color, "field 'cronoColor'", ImageView.class);
    target.cronoName = Utils.findRequiredViewAsType(source, R.id.crono_name, "field 'cronoName'", TextView.class);
    target.cronoEnabled = Utils.findRequiredViewAsType(source, R.id.crono_enabled, "field 'cronoEnabled'", Switch.class);
    target.thermostat = Utils.findRequiredViewAsType(source, R.id.thermostat, "field 'thermostat'", Thermostat.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.mPowerLayout = Utils.findRequiredViewAsType(source, R.id.power_layout, "field 'mPowerLayout'", ViewGroup.class);
    target.mPower = Utils.findRequiredViewAsType(source, R.id.power, "field 'mPower'", TextView.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
    target.checkBoxOffStart = Utils.findRequiredViewAsType(source, R.id.ckb_off_start, "field 'checkBoxOffStart'", CheckBox.class);
    target.checkBoxOffEnd = Utils.findRequiredViewAsType(source, R.id.ckb_off_end, "field 'checkBoxOffEnd'", CheckBox.class);
    // The same view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'onUpdateClicked'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", Button.class);
    view2131362348 = view;
    // The debouncing listener collapses rapid repeated taps, so one burst of taps yields one
    // onUpdateClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClicked();
      }
    });
    // This id has no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.menu_open_left, "method 'onClick'");
    view2131362079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CronoDetailsActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.contentLayout = null;
    target.cronoColor = null;
    target.cronoName = null;
    target.cronoEnabled = null;
    target.thermostat = null;
    target.startTime = null;
    target.endTime = null;
    target.mPowerLayout = null;
    target.mPower = null;
    target.days = null;
    target.checkBoxOffStart = null;
    target.checkBoxOffEnd = null;
    target.update = null;

    // Detaching the listeners stops these views from holding a reference to the activity.
    view2131362348.setOnClickListener(null);
    view2131362348 = null;
    view2131362079.setOnClickListener(null);
    view2131362079 = null;
  }
}
