/*
 * Connects the Wi-Fi setup step's layout to its fields and handlers. The constructor looks up each
 * required view in the source layout and stores it on the target. It attaches text watchers to the
 * six network text fields, and each watcher forwards every edit to the target's single
 * onTextChanged method. It also attaches debounced click listeners to the next button and the
 * Wi-Fi settings button. Views that carry listeners are also kept in this class so that unbind can
 * later detach those exact listener objects, and unbind may run only once per binding.
 */
package com.almerex.smartstove.ui.configuration.steps.setup_wifi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class SetupWifiStep_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value also marks the binding as already
   * cleared.
   */
  private SetupWifiStep target;

  /**
   * Kept so that unbind can remove the watcher from the view it was added to, because unbind nulls
   * target.mEtxSsid before it removes the listeners.
   */
  private View ssidView;

  /**
   * The same instance must be handed to removeTextChangedListener in unbind, because a fresh
   * anonymous watcher would not match the registered one and would leave it attached.
   */
  private TextWatcher ssidWatcher;

  private View ipView;

  private TextWatcher ipWatcher;

  private View subnetView;

  private TextWatcher subnetWatcher;

  private View gatewayView;

  private TextWatcher gatewayWatcher;

  private View dns1View;

  private TextWatcher dns1Watcher;

  private View dns2View;

  private TextWatcher dns2Watcher;

  /**
   * Kept only so that unbind can clear the click listener, which holds a reference to target.
   */
  private View nextButtonView;

  private View wifiSettingsButtonView;

  /**
   * Every id looked up here must exist in source with the requested type, otherwise binding stops
   * with an exception that carries the description string naming the field.
   */
  public SetupWifiStep_ViewBinding(final SetupWifiStep target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler method, so a missing view is reported
    // against both bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.etx_ssid, "field 'mEtxSsid' and method 'onTextChanged'");
    // castView reuses the view already found, so the field and the watcher below refer to the same
    // object.
    target.mEtxSsid = Utils.castView(view, R.id.etx_ssid, "field 'mEtxSsid'", TextInputEditText.class);
    ssidView = view;
    // Only onTextChanged is forwarded, receiving the text, start, replaced length and new length.
    // beforeTextChanged and afterTextChanged are deliberately empty.
    ssidWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(ssidWatcher);
    // Fields with no handler are found and cast in one step and need no view field here, since
    // unbind only nulls them on the target.
    target.mEtxPwd = Utils.findRequiredViewAsType(source, R.id.etx_pwd, "field 'mEtxPwd'", TextInputEditText.class);
    target.mRagIpConfig = Utils.findRequiredViewAsType(source, R.id.rag_ip_config, "field 'mRagIpConfig'", RadioGroup.class);
    target.mRabDhcp = Utils.findRequiredViewAsType(source, R.id.rab_dhcp, "field 'mRabDhcp'", RadioButton.class);
    target.mRabStatic = Utils.findRequiredViewAsType(source, R.id.rab_static, "field 'mRabStatic'", RadioButton.class);
    // Same pattern as the SSID field. All six watchers call the same target method with only the
    // text and positions, never the view, so the call does not identify which field changed.
    view = Utils.findRequiredView(source, R.id.etx_ip, "field 'mEtxIp' and method 'onTextChanged'");
    target.mEtxIp = Utils.castView(view, R.id.etx_ip, "field 'mEtxIp'", TextInputEditText.class);
    ipView = view;
    ipWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(ipWatcher);
    // Subnet field, bound with the same watcher pattern as the IP field.
    view = Utils.findRequiredView(source, R.id.etx_subnet, "field 'mEtxSubnet' and method 'onTextChanged'");
    target.mEtxSubnet = Utils.castView(view, R.id.etx_subnet, "field 'mEtxSubnet'", TextInputEditText.class);
    subnetView = view;
    subnetWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(subnetWatcher);
    // Gateway field, bound with the same forwarding watcher.
    view = Utils.findRequiredView(source, R.id.etx_gateway, "field 'mEtxGateway' and method 'onTextChanged'");
    target.mEtxGateway = Utils.castView(view, R.id.etx_gateway, "field 'mEtxGateway'", TextInputEditText.class);
    gatewayView = view;
    gatewayWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(gatewayWatcher);
    // Radio groups and buttons are bound without any checked-change listener in this class.
    target.mRagDnsConfig = Utils.findRequiredViewAsType(source, R.id.rag_dns_config, "field 'mRagDnsConfig'", RadioGroup.class);
    target.mRabDnsAuto = Utils.findRequiredViewAsType(source, R.id.rab_dns_auto, "field 'mRabDnsAuto'", RadioButton.class);
    target.mRabDnsStatic = Utils.findRequiredViewAsType(source, R.id.rab_dns_static, "field 'mRabDnsStatic'", RadioButton.class);
    // First DNS field, given its own watcher instance so that it can be removed independently in
    // unbind.
    view = Utils.findRequiredView(source, R.id.etx_dns_1, "field 'mEtxDns1' and method 'onTextChanged'");
    target.mEtxDns1 = Utils.castView(view, R.id.etx_dns_1, "field 'mEtxDns1'", TextInputEditText.class);
    dns1View = view;
    dns1Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(dns1Watcher);
    // Second DNS field, following the same pattern as the first.
    view = Utils.findRequiredView(source, R.id.etx_dns_2, "field 'mEtxDns2' and method 'onTextChanged'");
    target.mEtxDns2 = Utils.castView(view, R.id.etx_dns_2, "field 'mEtxDns2'", TextInputEditText.class);
    dns2View = view;
    dns2Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(dns2Watcher);
    // The two containers for the static DNS and static IP fields are bound as plain references
    // with no listeners.
    target.mLilStaticDns = Utils.findRequiredViewAsType(source, R.id.lil_static_dns, "field 'mLilStaticDns'", LinearLayout.class);
    target.mLilStaticIp = Utils.findRequiredViewAsType(source, R.id.lil_static_ip, "field 'mLilStaticIp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextButtonClicked'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
    nextButtonView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread
    // re-enables clicks, so a quick double tap calls onNextButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    // The input layouts are bound as plain references, with no listeners attached.
    target.mTilSsid = Utils.findRequiredViewAsType(source, R.id.til_ssid, "field 'mTilSsid'", TextInputLayout.class);
    target.mTilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'mTilPassword'", TextInputLayout.class);
    target.mTilIp = Utils.findRequiredViewAsType(source, R.id.til_ip, "field 'mTilIp'", TextInputLayout.class);
    target.mTilSubnet = Utils.findRequiredViewAsType(source, R.id.til_subnet, "field 'mTilSubnet'", TextInputLayout.class);
    target.mTilGateway = Utils.findRequiredViewAsType(source, R.id.til_gateway, "field 'mTilGateway'", TextInputLayout.class);
    target.mTilDns1 = Utils.findRequiredViewAsType(source, R.id.til_dns_1, "field 'mTilDns1'", TextInputLayout.class);
    target.mTilDns2 = Utils.findRequiredViewAsType(source, R.id.til_dns_2, "field 'mTilDns2'", TextInputLayout.class);
    target.mConnectionErrorSubtitle = Utils.findRequiredViewAsType(source, R.id.connection_error_subtitle_tv, "field 'mConnectionErrorSubtitle'", TextView.class);
    target.mConnectionErrorDescription = Utils.findRequiredViewAsType(source, R.id.connection_error_description_tv, "field 'mConnectionErrorDescription'", TextView.class);
    // The settings view is cast as a TextView, and its click listener is set on the view found
    // here.
    view = Utils.findRequiredView(source, R.id.connection_error_wifi_settings_btn, "field 'mConnectionErrorWifiSettingsBtn' and method 'onConnectionErrorWifiSettingsButtonClicked'");
    target.mConnectionErrorWifiSettingsBtn = Utils.castView(view, R.id.connection_error_wifi_settings_btn, "field 'mConnectionErrorWifiSettingsBtn'", TextView.class);
    wifiSettingsButtonView = view;
    // Uses the same debounced listener type, so a repeat tap before clicks are re-enabled does not
    // reach onConnectionErrorWifiSettingsButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectionErrorWifiSettingsButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field into a local so that the target's view fields can still be cleared after
    // this.target is set to null.
    SetupWifiStep target = this.target;
    // A second call to unbind lands here and throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other cleanup, so that a later call is rejected.
    this.target = null;

    // Nulling the target's fields drops its references to views from the bound layout.
    target.mEtxSsid = null;
    target.mEtxPwd = null;
    target.mRagIpConfig = null;
    target.mRabDhcp = null;
    target.mRabStatic = null;
    target.mEtxIp = null;
    target.mEtxSubnet = null;
    target.mEtxGateway = null;
    target.mRagDnsConfig = null;
    target.mRabDnsAuto = null;
    target.mRabDnsStatic = null;
    target.mEtxDns1 = null;
    target.mEtxDns2 = null;
    target.mLilStaticDns = null;
    target.mLilStaticIp = null;
    target.mNextBtn = null;
    target.mTilSsid = null;
    target.mTilPassword = null;
    target.mTilIp = null;
    target.mTilSubnet = null;
    target.mTilGateway = null;
    target.mTilDns1 = null;
    target.mTilDns2 = null;
    target.mConnectionErrorSubtitle = null;
    target.mConnectionErrorDescription = null;
    target.mConnectionErrorWifiSettingsBtn = null;

    ((TextView) ssidView).removeTextChangedListener(ssidWatcher);
    ssidWatcher = null;
    ssidView = null;
    ((TextView) ipView).removeTextChangedListener(ipWatcher);
    ipWatcher = null;
    ipView = null;
    ((TextView) subnetView).removeTextChangedListener(subnetWatcher);
    subnetWatcher = null;
    subnetView = null;
    ((TextView) gatewayView).removeTextChangedListener(gatewayWatcher);
    gatewayWatcher = null;
    gatewayView = null;
    ((TextView) dns1View).removeTextChangedListener(dns1Watcher);
    dns1Watcher = null;
    dns1View = null;
    ((TextView) dns2View).removeTextChangedListener(dns2Watcher);
    dns2Watcher = null;
    dns2View = null;

    // Passing null detaches the debounced listener, whose closure holds target, from the next
    // button.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    // The settings button's listener is cleared the same way, and this is the last step of unbind.
    wifiSettingsButtonView.setOnClickListener(null);
    wifiSettingsButtonView = null;
  }
}
