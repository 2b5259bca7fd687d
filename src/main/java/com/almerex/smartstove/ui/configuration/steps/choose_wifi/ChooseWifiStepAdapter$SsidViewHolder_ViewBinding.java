/*
 * Binds the ssid_tv TextView of an SsidViewHolder's item view into its mSsidTv field, and clears
 * the field on unbind. The constructor fails at once through findRequiredViewAsType when the view
 * is missing or has another type.
 */
package com.almerex.smartstove.ui.configuration.steps.choose_wifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class ChooseWifiStepAdapter$SsidViewHolder_ViewBinding implements Unbinder {
  private ChooseWifiStepAdapter.SsidViewHolder target;

  @UiThread
  public ChooseWifiStepAdapter$SsidViewHolder_ViewBinding(ChooseWifiStepAdapter.SsidViewHolder target,
      View source) {
    this.target = target;

    target.mSsidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'mSsidTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseWifiStepAdapter.SsidViewHolder target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSsidTv = null;
  }
}
