/*
 * Wires the three buttons of DeviceTypeStep. Each is looked up in the inflated view, cast into its
 * fragment field, and given a debouncing click listener that calls the matching handler. The views
 * are also kept here, so unbind can remove their listeners after nulling the fragment fields.
 */
package com.almerex.smartstove.ui.configuration.steps.device_type;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class DeviceTypeStep_ViewBinding implements Unbinder {
  private DeviceTypeStep target;

  private View wifiButtonView;
  private View displayButtonView;
  private View nextButtonView;

  @UiThread
  public DeviceTypeStep_ViewBinding(final DeviceTypeStep target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if wifi_btn is missing from the layout, and castView throws if it is
    // not a ToggleButton.
    view = Utils.findRequiredView(source, R.id.wifi_btn, "field 'wifiBtn' and method 'onWifiBtnClicked'");
    target.wifiBtn = Utils.castView(view, R.id.wifi_btn, "field 'wifiBtn'", ToggleButton.class);
    wifiButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_btn, "field 'displayBtn' and method 'onDisplayBtnClicked'");
    target.displayBtn = Utils.castView(view, R.id.display_btn, "field 'displayBtn'", ToggleButton.class);
    displayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextButton' and method 'onNextBtnClicked'");
    target.nextButton = Utils.castView(view, R.id.next_btn, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeStep target = this.target;
    // A second unbind throws; DeviceTypeStep.onDestroyView calls unbind once for each view it
    // created.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiBtn = null;
    target.displayBtn = null;
    target.nextButton = null;

    // Removing the listeners stops the views from calling handlers whose button fields are now
    // null.
    wifiButtonView.setOnClickListener(null);
    wifiButtonView = null;
    displayButtonView.setOnClickListener(null);
    displayButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
