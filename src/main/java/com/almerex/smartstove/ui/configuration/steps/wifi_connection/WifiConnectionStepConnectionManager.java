/*
 * Runs the exchange with the stove over a ThermostatConnector as a state machine held in mState. A
 * connect() poll opens the socket from STATE_START, and a connected status triggers an SSID scan.
 * Each reply then triggers the next request: first the firmware version, then the stove info.
 * messageWritten follows every request write with a read, and messageReceived routes the reply by
 * the current state. Results, and the final stove info or null when it cannot be had, reach the
 * Listener through posts to the main looper.
 */
package com.almerex.smartstove.ui.configuration.steps.wifi_connection;

import android.os.Handler;
import android.os.Looper;

import com.almerex.smartstove.data.network.ThermostatConnector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class WifiConnectionStepConnectionManager implements ThermostatConnector.OnMessageRW, ThermostatConnector.OnStatusChanged {
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private static final String QR_CODE_DIVIDER = "__";
    /**
     * These values are compared by order: disconnectWithStatusCheck treats any state from
     * STATE_CONNECTED upward as connected.
     */
    private static final int STATE_START = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_SCAN_SSID_SENT = 3;
    private static final int STATE_SSID_SCAN_RECEIVED = 4;
    private static final int STATE_FIRMWARE_VERSION_SENT = 5;
    private static final int STATE_FIRMWARE_VERSION_RECEIVED = 6;
    private static final int STATE_INFO_STOVE_SENT = 7;
    private static final int STATE_INFO_STOVE_RECEIVED = 8;
    private ThermostatConnector mThermostatConnector;
    private Listener mListener;
    private int mState = STATE_START;
    // Polls seen since the firmware version was asked for: the stove has a whole poll interval to answer
    private int mFirmwareVersionPolls;

    public WifiConnectionStepConnectionManager(Listener listener) {
        mThermostatConnector = new ThermostatConnector(this, this, false);
        mListener = listener;
    }

    public void connect() {
        Timber.d("Connect request");
        if (mState == STATE_START) {
            Timber.d("Move to state connecting");
            mState = STATE_CONNECTING;
            mThermostatConnector.openSocket();
        }

        // Counts polls after the firmware request. requestFirmwareVersion sets the count to 0, the
        // next poll makes it 1, and the one after makes it 2, which gives up and reports null
        // stove info.
        if (mState == STATE_FIRMWARE_VERSION_SENT && ++mFirmwareVersionPolls > 1) {
            mState = STATE_FIRMWARE_VERSION_RECEIVED;
            new Handler(Looper.getMainLooper()).post(() -> mListener.onInfoStoveReceived(null));
        }
    }

    public void disconnect() {
        mThermostatConnector.closeSocket();
    }

    public void disconnectWithStatusCheck() {
        // Skips closing while in STATE_START or STATE_CONNECTING.
        if (mState >= STATE_CONNECTED) {
            mThermostatConnector.closeSocket();
        }
    }

    private void requestSsidScan() {
        mState = STATE_SCAN_SSID_SENT;
        mThermostatConnector.writeMessage(ThermostatConnector.CMD_SCAN_AVAILABLE_SSIDS, null);
    }

    private void requestFirmwareVersion() {
        mState = STATE_FIRMWARE_VERSION_SENT;
        // Reset here so that the poll timeout in connect counts from this request.
        mFirmwareVersionPolls = 0;
        mThermostatConnector.writeMessage(ThermostatConnector.CMD_SEND_FIRMWARE_VERSION, null);
    }

    private void unavailableStoveInfo() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onInfoStoveReceived(null));
    }

    private void requestStoveInfo() {
        mState = STATE_INFO_STOVE_SENT;
        mThermostatConnector.writeMessage(ThermostatConnector.CMD_SEND_INFO_STOVE, null);
    }

    private void readResult() {
        mThermostatConnector.readMessage();
    }

    private void onSsidResponseReceived(String rspPayload) {
        Timber.d("Received SSID scan payload %1$s", rspPayload);
        new Handler(Looper.getMainLooper()).post(() -> {
            // An empty payload, also used for a mismatched reply, reports no list but still moves
            // on to the firmware request; A;B;A splits into three entries.
            if (!rspPayload.equals("")) {
                List<String> ssidList = Arrays.asList(rspPayload.split(";"));
                mListener.onSsidListAvailable(ssidList);
            }
            requestFirmwareVersion();
        });
    }

    private void onFirmwareVersionResponseReceived(String rspPayload) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // fwVer stays 0 when parsing fails, so an unparsable reply takes the unavailable path;
            // any version below 2 never asks for stove info.
            int fwVer = 0;
            try {
                fwVer = Integer.valueOf(rspPayload);
                mListener.onFirmwareVersionReceived(fwVer);

            } catch (NumberFormatException e) {
                Timber.e(e, "Received invalid firmware version: %1$s", rspPayload);
                mListener.onFirmwareVersionReceived(null);

            }
            if (fwVer < 2) {
                unavailableStoveInfo();
            } else {
                requestStoveInfo();
            }
        });
    }

    private void onStoveInfoResponseReceived(String rspPayload) {
        Timber.d("Received stove info payload %1$s", rspPayload);
        // The payload must contain the __ divider: X__Y splits into [X, Y]; without it, null is
        // reported.
        if (rspPayload.equals("") || !rspPayload.contains(QR_CODE_DIVIDER)) {
            new Handler(Looper.getMainLooper()).post(this::unavailableStoveInfo);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                List<String> stoveInfo = Arrays.asList(rspPayload.split(QR_CODE_DIVIDER));
                mListener.onInfoStoveReceived(stoveInfo);
            });
        }
    }

    @Override
    public void unreadableMessageReceived() {
        Timber.d("Received unreadable message");
        // An undecodable reply ends the connection instead of being routed by state.
        mThermostatConnector.closeSocket();
    }

    @Override
    public void messageReceived(byte[] rcv, String rspPayload) {
        // The state moves to its RECEIVED value before handling, so a second reply to the same
        // request falls through the switch. A reply whose command bytes don't match is handled as
        // an empty payload.
        switch (mState) {
            case STATE_SCAN_SSID_SENT: {
                mState = STATE_SSID_SCAN_RECEIVED;
                if (Arrays.equals(rcv, ThermostatConnector.RSP_SCAN_AVAILABLE_SSIDS)) {
                    onSsidResponseReceived(rspPayload);
                } else {
                    Timber.d("Received wrong response to SSID scan request");
                    onSsidResponseReceived("");
                }
            }
            break;

            case STATE_FIRMWARE_VERSION_SENT: {
                mState = STATE_FIRMWARE_VERSION_RECEIVED;
                if (Arrays.equals(rcv, ThermostatConnector.RSP_FIRMWARE_VERSION)) {
                    onFirmwareVersionResponseReceived(rspPayload);
                } else {
                    Timber.d("Received wrong response to firmware request");
                    onFirmwareVersionResponseReceived("");
                }
            }
            break;

            case STATE_INFO_STOVE_SENT: {
                mState = STATE_INFO_STOVE_RECEIVED;
                if (Arrays.equals(rcv, ThermostatConnector.RSP_INFO_STOVE)) {
                    onStoveInfoResponseReceived(rspPayload);
                } else {
                    Timber.d("Received wrong response to info stove request");
                    onStoveInfoResponseReceived("");
                }
            }
            break;
        }
    }

    @Override
    public void messageWritten() {
        // A reply is read only after a request write.
        switch (mState) {
            case STATE_SCAN_SSID_SENT:
            case STATE_FIRMWARE_VERSION_SENT:
            case STATE_INFO_STOVE_SENT:
                readResult();
                break;
        }
    }

    @Override
    public void statusChanged(boolean isConnected) {
        Timber.d("Stove connected: %1$s", isConnected ? "YES" : "NO");
        if (isConnected) {
            // The sequence starts only from STATE_CONNECTING; a connected status in any other
            // state is ignored.
            if (mState == STATE_CONNECTING) {
                mState = STATE_CONNECTED;
                requestSsidScan();
            }
        } else {
            // If the link is lost while waiting for the firmware reply, the step ends with null
            // stove info instead of reconnecting.
            if (mState == STATE_FIRMWARE_VERSION_SENT) {
                mState = STATE_FIRMWARE_VERSION_RECEIVED;
                new Handler(Looper.getMainLooper()).post(() -> mListener.onInfoStoveReceived(null));
            } else {
                // Returning to STATE_START lets the next connect() poll open the socket again.
                mState = STATE_START;
            }
        }
    }

    /**
     * All three callbacks are delivered through posts to the main looper.
     */
    public interface Listener {
        void onSsidListAvailable(List<String> ssidList);

        void onInfoStoveReceived(List<String> infoStove);

        void onFirmwareVersionReceived(Integer version);

    }
}
