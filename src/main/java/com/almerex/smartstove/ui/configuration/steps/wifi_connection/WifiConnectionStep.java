/*
 * Drives the Wi‑Fi connection step of stove configuration. When the step becomes visible, it adds
 * an open network for the stove's access point and asks the system to join it. It then polls the
 * stove through WifiConnectionStepConnectionManager on a Handler every CONNECTION_RETRY_TIMEOUT
 * milliseconds, between onStart and onStop. The manager's callbacks write the SSID list, firmware
 * version and parsed stove identifiers into the activity-scoped ConfigurationViewModel. Once stove
 * info arrives or is judged unavailable, mProcedureCompleted stops further polling, the socket is
 * closed and the step moves on. How far it moves depends on the procedure type and on which
 * identifiers were parsed.
 */
package com.almerex.smartstove.ui.configuration.steps.wifi_connection;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

public class WifiConnectionStep extends BaseStepFragment implements WifiConnectionStepConnectionManager.Listener {

    @BindView(R.id.description_tv)
    TextView descriptionTv;
    private static final int REQUEST_OPEN_SETTINGS = 0;
    private static final int CONNECTION_RETRY_TIMEOUT = 5000;
    private static final String STOVE_WIFI_SSID = "MyStove";
    /**
     * Set once stove info is handled; after that, neither a visibility change nor onStart restarts
     * the network setup or the polling.
     */
    private boolean mProcedureCompleted = false;
    Unbinder unbinder;
    private ConfigurationViewModel mModel;
    /**
     * These three are created in init, so they exist only after onCreateView;
     * startListeningForNetworkState returns early while the runnable is still null.
     */
    private WifiConnectionStepConnectionManager mConnectionManager;
    private Handler mCheckConnectionUIHandler;
    private ConnectionCheckRunnable mConnectionCheckRunnable;
    private static final String KEY_PROCEDURE_TYPE = "KEY_PROCEDURE_TYPE";
    private int procedure;

    /**
     * The procedure type must be passed through here, because parseArguments throws when the
     * fragment has no arguments.
     */
    public static WifiConnectionStep getInstance(int procedure) {
        WifiConnectionStep fragment = new WifiConnectionStep();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_PROCEDURE_TYPE, procedure);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false goes through the override below, which acts only on true, so no connection
        // work starts here.
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("Created");
        // Must run before init, which picks the subtitle from procedure.
        parseArguments();
        View view = inflater.inflate(R.layout.fragment_pair_wificonnection_step, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Obtained from the activity, so other fragments of the same activity that ask for
        // ConfigurationViewModel share this instance and its pairing info.
        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);
    }

    private void parseArguments() {
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("You should provide arguments to this fragment");
        }
        procedure = args.getInt(KEY_PROCEDURE_TYPE);
    }

    @Override
    public void onStart() {
        super.onStart();
        startListeningForNetworkState();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopListeningForNetworkState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void init() {
        // A Handler built with no arguments binds to the looper of the thread running
        // onCreateView, so each polling run executes on that thread.
        mCheckConnectionUIHandler = new Handler();
        mConnectionManager = new WifiConnectionStepConnectionManager(this);
        mConnectionCheckRunnable = new ConnectionCheckRunnable(mConnectionManager);

        if (procedure == SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE) {
            descriptionTv.setText(R.string.stoveconfig_step3_type_change_accessory_subtitle_android);
        } else {
            descriptionTv.setText(R.string.stoveconfig_step3_subtitle_android);
        }
    }

    @OnClick(R.id.wifi_settings_btn)
    void onOpenWifiSettingsClicked() {
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_OPEN_SETTINGS);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the step becomes visible before completion, the stove network is added again
        // and polling is started again.
        if (!mProcedureCompleted && isVisibleToUser) {
            Timber.d("Visible");
            setupNetworkConnection();
            startListeningForNetworkState();
        }
    }

    private void setupNetworkConnection() {
        if (getActivity() == null) {
            return;
        }
        WifiConfiguration configuration = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes; KeyMgmt.NONE describes an
        // open network with no password.
        configuration.SSID = "\"" + STOVE_WIFI_SSID + "\"";
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        Timber.d("Adding stove WiFi network");
        int connId = wifiManager.addNetwork(configuration);
        Timber.d("Stove WiFi network add with id %1$d", connId);

        // addNetwork returns -1 on failure. Otherwise the current network is dropped, and the new
        // id is enabled with the others disabled before reconnecting.
        if (connId != -1) {
            wifiManager.disconnect();
            wifiManager.enableNetwork(connId, true);
            wifiManager.reconnect();
        }
    }

    private void startListeningForNetworkState() {
        if (mProcedureCompleted) {
            Timber.d("List already received, avoid start listening for network state");
            return;
        }
        if (mConnectionCheckRunnable == null) {
            return;
        }
        // The stop flag must be cleared before posting; otherwise a stopLoop left over from onStop
        // would make run call connect once and never repost.
        mConnectionCheckRunnable.doLoop();

        mCheckConnectionUIHandler.post(mConnectionCheckRunnable);
        Timber.d("Start listening network state");
    }

    private void stopListeningForNetworkState() {
        // Removing pending callbacks cancels the next delayed run, and stopLoop keeps any run that
        // still executes from reposting.
        mCheckConnectionUIHandler.removeCallbacks(mConnectionCheckRunnable);
        mConnectionCheckRunnable.stopLoop();
        Timber.d("Stop listening network state");
    }

    @Override
    public void onSsidListAvailable(List<String> ssidList) {
        // Duplicates are dropped through a HashSet, which loses the order: [A, B, A] becomes two
        // entries in unspecified order.
        HashSet<String> ssidUniqueHashSet = new HashSet<>(ssidList);
        mModel.getPairingInfo().setAvailableSsid(new ArrayList<>(ssidUniqueHashSet));
        mModel.notifyPairInfoChanged();
    }

    @Override
    public void onFirmwareVersionReceived(Integer firmwareVersion) {
        // A null version, sent when the reply could not be parsed, is stored as 1.
        if (firmwareVersion != null) {
            mModel.getPairingInfo().setFirmwareVersion(firmwareVersion);
        } else {
            mModel.getPairingInfo().setFirmwareVersion(1);
        }
        mModel.notifyPairInfoChanged();
    }

    @Override
    public void onInfoStoveReceived(List<String> data) {
        // Set first, so that no later visibility change or onStart restarts polling for this
        // fragment.
        mProcedureCompleted = true;
        stopListeningForNetworkState();
        mConnectionManager.disconnect();

        if (procedure == SmartStoveUiUtils.CHANGE_WIFI_PROCEDURE) {
            moveBy(4);
        } else {
            // The manager sends null when the firmware is below 2, the link dropped or timed out
            // during the firmware request, or the reply lacked the divider. Any part count other
            // than exactly two is treated the same way.
            if (data == null || data.size() != 2) {
                if (procedure == SmartStoveUiUtils.REPLACE_DISPLAY_PROCEDURE) {
                    mModel.getPairingInfo().setDeviceType(ConfigurationViewModel.PairingInfo.DeviceType.DISPLAY);
                    mModel.notifyPairInfoChanged();
                    moveBy(2);
                } else {
                    moveToNext();
                }
            } else {
                boolean hasReceivedArtSerial = false;
                boolean hasReceivedMac = false;

                // The first part must start with QR1 and not be exactly QR1-;. For example,
                // QR1abc;123 loses its three-character prefix and splits into art revision abc and
                // serial 123; any other part count leaves the flag false.
                if (!data.get(0).equals("QR1-;") && data.get(0).startsWith("QR1")) {
                    String qrInfo = data.get(0).substring(3);
                    List<String> artSerial = Arrays.asList(qrInfo.split(";"));
                    if (artSerial.size() == 2) {
                        hasReceivedArtSerial = true;
                        mModel.getPairingInfo().setArtRev(artSerial.get(0));
                        mModel.getPairingInfo().setSerial(artSerial.get(1));
                    }
                }

                // Same parsing for the second part with prefix QR2: QR2mac;code gives MAC address
                // mac and secure code code, while the literal QR2; is skipped.
                if (!data.get(1).equals("QR2;") && data.get(1).startsWith("QR2")) {
                    String qrInfo = data.get(1).substring(3);
                    List<String> macSecureCode = Arrays.asList(qrInfo.split(";"));
                    if (macSecureCode.size() == 2) {
                        mModel.getPairingInfo().setMacAddress(macSecureCode.get(0));
                        mModel.getPairingInfo().setSecureCode(macSecureCode.get(1));

                        hasReceivedMac = true;
                    }

                }
                mModel.notifyPairInfoChanged();
                // If both are parsed, moveBy gets 4; if only art/serial is parsed, it gets 3; a
                // MAC alone or nothing falls back to moveToNext.
                if (hasReceivedArtSerial && hasReceivedMac) {
                    moveBy(4);
                } else if (hasReceivedArtSerial) {
                    moveBy(3);
                } else if (hasReceivedMac) {
                    moveToNext();
                } else {
                    moveToNext();
                }
            }
        }
    }

    @Override
    public void disconnectSocket() {
        super.disconnectSocket();
        // The manager closes the stove socket only if it has reached at least the connected state.
        mConnectionManager.disconnectWithStatusCheck();
    }

    /**
     * Reposts itself on the fragment's handler after each connect call, so connect is polled every
     * CONNECTION_RETRY_TIMEOUT ms until stopLoop sets the flag.
     */
    private class ConnectionCheckRunnable implements Runnable {
        private boolean mShouldStop;
        /**
         * Guards mShouldStop so that doLoop, stopLoop and the repost check all see one consistent
         * flag.
         */
        private final Object mShouldStopSync = new Object();
        private WifiConnectionStepConnectionManager mConnectionManager;

        public ConnectionCheckRunnable(WifiConnectionStepConnectionManager connectionManager) {
            mConnectionManager = connectionManager;
        }

        @Override
        public void run() {
            Timber.d("Looping");
            mConnectionManager.connect();
            postDelayed();
        }

        public void doLoop() {
            synchronized (mShouldStopSync) {
                mShouldStop = false;
            }
        }

        public void stopLoop() {
            synchronized (mShouldStopSync) {
                mShouldStop = true;
            }
        }

        private void postDelayed() {
            synchronized (mShouldStopSync) {
                if (!mShouldStop) {
                    mCheckConnectionUIHandler.postDelayed(this, CONNECTION_RETRY_TIMEOUT); // with a delay
                }
            }
        }
    }
}
