/*
 * Fragment step in which the user enters the Wi-Fi SSID and password and, optionally, static IP
 * and DNS settings. On Next the values are written into the pairing info of the activity-scoped
 * ConfigurationViewModel, and the flow moves to the next step. The form is rechecked on every text
 * change and every radio toggle; checkFormValid shows the first error it finds and enables Next
 * only when all required fields pass. The view model prefills the SSID and, once a setup has been
 * sent, shows a connection-error block with a button that opens the system Wi-Fi settings. The
 * wording of that block depends on the procedure passed in the arguments.
 */
package com.almerex.smartstove.ui.configuration.steps.setup_wifi;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import timber.log.Timber;

public class SetupWifiStep extends BaseStepFragment {

    private static final String KEY_PROCEDURE_TYPE = "KEY_PROCEDURE_TYPE";
    /**
     * Request code passed when the system Wi-Fi settings screen is opened.
     */
    private static final int REQUEST_OPEN_SETTINGS = 0;

    private ConfigurationViewModel mModel;
    Unbinder unbinder;
    @BindView(R.id.lil_static_ip) LinearLayout mLilStaticIp;
    @BindView(R.id.lil_static_dns) LinearLayout mLilStaticDns;
    @BindView(R.id.rag_ip_config) RadioGroup mRagIpConfig;
    @BindView(R.id.rag_dns_config) RadioGroup mRagDnsConfig;
    @BindView(R.id.rab_dhcp) RadioButton mRabDhcp;
    @BindView(R.id.rab_static) RadioButton mRabStatic;
    @BindView(R.id.rab_dns_auto) RadioButton mRabDnsAuto;
    @BindView(R.id.rab_dns_static) RadioButton mRabDnsStatic;
    @BindView(R.id.etx_ssid) TextInputEditText mEtxSsid;
    @BindView(R.id.etx_pwd) TextInputEditText mEtxPwd;
    @BindView(R.id.etx_ip) TextInputEditText mEtxIp;
    @BindView(R.id.etx_subnet) TextInputEditText mEtxSubnet;
    @BindView(R.id.etx_gateway) TextInputEditText mEtxGateway;
    @BindView(R.id.etx_dns_1) TextInputEditText mEtxDns1;
    @BindView(R.id.etx_dns_2) TextInputEditText mEtxDns2;
    @BindView(R.id.til_ssid) TextInputLayout mTilSsid;
    @BindView(R.id.til_password) TextInputLayout mTilPassword;
    @BindView(R.id.til_ip) TextInputLayout mTilIp;
    @BindView(R.id.til_subnet) TextInputLayout mTilSubnet;
    @BindView(R.id.til_gateway) TextInputLayout mTilGateway;
    @BindView(R.id.til_dns_1) TextInputLayout mTilDns1;
    @BindView(R.id.til_dns_2) TextInputLayout mTilDns2;
    @BindView(R.id.next_btn) Button mNextBtn;
    @BindView(R.id.connection_error_subtitle_tv) TextView mConnectionErrorSubtitle;
    @BindView(R.id.connection_error_description_tv) TextView mConnectionErrorDescription;
    @BindView(R.id.connection_error_wifi_settings_btn) TextView mConnectionErrorWifiSettingsBtn;

    /**
     * Read from the arguments in onCreateView and compared with REPLACE_ACCESSORY_PROCEDURE to
     * choose the connection-error description.
     */
    private int procedure;

    /**
     * Use this factory rather than the constructor, because parseArguments throws when the
     * fragment has no arguments.
     */
    public static SetupWifiStep getInstance(int procedure) {
        SetupWifiStep instance = new SetupWifiStep();
        Bundle b = new Bundle();
        b.putInt(KEY_PROCEDURE_TYPE, procedure);
        instance.setArguments(b);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("Created");
        // The arguments are parsed before init, because init reads procedure.
        parseArguments();
        View view = inflater.inflate(R.layout.fragment_pair_setupwifi_step, container, false);
        // Binding must come before init, which uses the bound views. The unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the bundle exists but the key is absent.
            procedure = args.getInt(KEY_PROCEDURE_TYPE);
        } else {
            throw new RuntimeException("You should provide arguments to this fragment");
        }
    }

    private void init() {
        // Default setup: static sections hidden
        mLilStaticDns.setVisibility(View.GONE);
        mLilStaticIp.setVisibility(View.GONE);

        // DHCP hides the static IP block and any other checked id shows it. The form is
        // revalidated because the set of required fields changes.
        mRagIpConfig.setOnCheckedChangeListener((radioGroup, id) -> { mLilStaticIp.setVisibility(id == R.id.rab_dhcp ? View.GONE : View.VISIBLE); checkFormValid(); });
        mRagDnsConfig.setOnCheckedChangeListener((radioGroup, id) -> { mLilStaticDns.setVisibility(id == R.id.rab_dns_auto ? View.GONE : View.VISIBLE); checkFormValid(); });
        // Next starts disabled, and only checkFormValid enables it.
        mNextBtn.setEnabled(false);

        if (procedure == SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE) mConnectionErrorDescription.setText(R.string.stoveconfig_step5_connection_error_type_change_accessory_subtitle_android);
        else mConnectionErrorDescription.setText(R.string.stoveconfig_step5_connection_error_subtitle_android);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model is scoped to the activity, so the same pairing info is shared with the other
        // configuration steps.
        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);
        // The observer is tied to the view lifecycle, so it stops at onDestroyView, before the
        // views are unbound.
        mModel.getPairingInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ConfigurationViewModel.PairingInfo>() {
            @Override
            public void onChanged(ConfigurationViewModel.PairingInfo pairingInfo) {
                if (pairingInfo != null) {
                    // setText fires onTextChanged, so the form is validated against the prefilled
                    // SSID.
                    mEtxSsid.setText(pairingInfo.getChosenSsid());
                    // The three connection-error views share one visibility and are shown only
                    // after a Wi-Fi setup has been sent once.
                    int subtitleVisibility = pairingInfo.isWifiSetupSentOnce() ? View.VISIBLE : View.GONE;
                    mConnectionErrorSubtitle.setVisibility(subtitleVisibility);
                    mConnectionErrorDescription.setVisibility(subtitleVisibility);
                    mConnectionErrorWifiSettingsBtn.setVisibility(subtitleVisibility);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The password field is not in this list and checkFormValid never checks it, so any password,
     * including an empty one, is accepted.
     */
    @OnTextChanged(value = {R.id.etx_ssid, R.id.etx_ip, R.id.etx_subnet, R.id.etx_gateway, R.id.etx_dns_1, R.id.etx_dns_2}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkFormValid();
    }

    /**
     * All errors are cleared and Next is disabled first. The checks then run in a fixed order
     * (SSID, IP, subnet, gateway, DNS 1, DNS 2) and stop at the first failure, so at most one
     * error is shown. For example, with static IP chosen and the IP "192.168.1", the IP gets a
     * format error and the subnet is not checked.
     */
    private boolean checkFormValid() {
        mTilSsid.setError(null);
        mTilIp.setError(null);
        mTilSubnet.setError(null);
        mTilGateway.setError(null);
        mTilDns1.setError(null);
        mTilDns2.setError(null);
        mNextBtn.setEnabled(false);

        if (TextUtils.isEmpty(mEtxSsid.getText())) {
            mTilSsid.setError(getString(R.string.errors_emptyfield_networkssid));
            return false;
        }

        // When no button is checked the id is -1, which is not rab_dhcp, so the static fields are
        // then required.
        boolean isDhcpChecked = mRagIpConfig.getCheckedRadioButtonId() == R.id.rab_dhcp;
        if (!isDhcpChecked) {
            if (TextUtils.isEmpty(mEtxIp.getText())) {
                mTilIp.setError(getString(R.string.errors_emptyfield_networkip));
                return false;
            }
            // matches() requires the whole text to be an IP address, not just to contain one.
            if (!Patterns.IP_ADDRESS.matcher(mEtxIp.getText()).matches()) {
                mTilIp.setError(getString(R.string.errors_format_networkip));
                return false;
            }

            if (TextUtils.isEmpty(mEtxSubnet.getText())) {
                mTilSubnet.setError(getString(R.string.errors_emptyfield_networksubnetmask));
                return false;
            }
            // The subnet mask is checked with the same IP address pattern, for example
            // 255.255.255.0.
            if (!Patterns.IP_ADDRESS.matcher(mEtxSubnet.getText()).matches()) {
                mTilSubnet.setError(getString(R.string.errors_format_networksubnetmask));
                return false;
            }

            if (TextUtils.isEmpty(mEtxGateway.getText())) {
                mTilGateway.setError(getString(R.string.errors_emptyfield_networkgateway));
                return false;
            }
            if (!Patterns.IP_ADDRESS.matcher(mEtxGateway.getText()).matches()) {
                mTilGateway.setError(getString(R.string.errors_format_networkgateway));
                return false;
            }
        }

        boolean isDnsAutoChecked = mRagDnsConfig.getCheckedRadioButtonId() == R.id.rab_dns_auto;
        if (!isDnsAutoChecked) {
            if (TextUtils.isEmpty(mEtxDns1.getText())) {
                mTilDns1.setError(getString(R.string.errors_emptyfield_networkdns1));
                return false;
            }
            if (!Patterns.IP_ADDRESS.matcher(mEtxDns1.getText()).matches()) {
                mTilDns1.setError(getString(R.string.errors_format_networkdns1));
                return false;
            }

            if (TextUtils.isEmpty(mEtxDns2.getText())) {
                mTilDns2.setError(getString(R.string.errors_emptyfield_networkdns2));
                return false;
            }
            if (!Patterns.IP_ADDRESS.matcher(mEtxDns2.getText()).matches()) {
                mTilDns2.setError(getString(R.string.errors_format_networkdns2));
                return false;
            }
        }

        mNextBtn.setEnabled(true);
        return true;
    }

    @OnClick(R.id.next_btn)
    public void onNextButtonClicked() {
        // The form is checked again on click, so Next stores nothing unless the form is valid at
        // that moment.
        if (checkFormValid()) {
            mModel.getPairingInfo().setChosenSsid(mEtxSsid.getText().toString());
            mModel.getPairingInfo().setPassword(mEtxPwd.getText().toString());

            // The rule matches checkFormValid: anything other than DHCP counts as static.
            boolean isStaticChecked = mRagIpConfig.getCheckedRadioButtonId() != R.id.rab_dhcp;
            mModel.getPairingInfo().setDhcp(!isStaticChecked);

            if (isStaticChecked) {
                mModel.getPairingInfo().setIp(mEtxIp.getText().toString());
                mModel.getPairingInfo().setGateway(mEtxGateway.getText().toString());
                mModel.getPairingInfo().setSubnetMask(mEtxSubnet.getText().toString());
            } else {
                // The fields are cleared to empty strings so that values from an earlier static
                // entry do not stay in the pairing info.
                mModel.getPairingInfo().setIp("");
                mModel.getPairingInfo().setGateway("");
                mModel.getPairingInfo().setSubnetMask("");
            }

            boolean isDnsStaticChecked = mRagDnsConfig.getCheckedRadioButtonId() != R.id.rab_dns_auto;
            mModel.getPairingInfo().setDnsAuto(!isDnsStaticChecked);

            if (isDnsStaticChecked) {
                mModel.getPairingInfo().setDns1(mEtxDns1.getText().toString());
                mModel.getPairingInfo().setDns2(mEtxDns2.getText().toString());
            } else {
                mModel.getPairingInfo().setDns1("");
                mModel.getPairingInfo().setDns2("");
            }

            // Observers are notified once, after all setters have run, so they see a complete
            // update before the flow moves on.
            mModel.notifyPairInfoChanged();
            mModel.setWifiSetupSentOnce(true); // Show connection error subtitles and wifi settings button
            moveToNext();
        }
    }

    @OnClick(R.id.connection_error_wifi_settings_btn)
    public void onConnectionErrorWifiSettingsButtonClicked() {
        // Opens the system Wi-Fi settings screen so the user can check the phone's own connection.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_OPEN_SETTINGS);
    }
}
