/*
 * Binds the ssid_list_rv RecyclerView into ChooseWifiStep.mSsidListRv and clears it on unbind. A
 * layout without that id, or with another view type there, fails inside the constructor.
 */
package com.almerex.smartstove.ui.configuration.steps.choose_wifi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class ChooseWifiStep_ViewBinding implements Unbinder {
  private ChooseWifiStep target;

  @UiThread
  public ChooseWifiStep_ViewBinding(ChooseWifiStep target, View source) {
    this.target = target;

    target.mSsidListRv = Utils.findRequiredViewAsType(source, R.id.ssid_list_rv, "field 'mSsidListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseWifiStep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw, so the bindings are cleared exactly once.
    this.target = null;

    target.mSsidListRv = null;
  }
}
