/*
 * Sends a single QR1 message to the device over a ThermostatConnector socket and then closes the
 * socket. connect stores the payload and opens the socket. When the connector reports a
 * connection, statusChanged writes the payload as CMD_SEND_QR1, and messageWritten then calls
 * disconnect. connect acts only in STATE_START, so an instance runs this sequence at most once.
 * Incoming messages are ignored.
 */
package com.almerex.smartstove.ui.configuration.steps.qr_code;

import androidx.annotation.IntDef;

import com.almerex.smartstove.data.network.ThermostatConnector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class QrCodeStepConnectionManager implements ThermostatConnector.OnMessageRW, ThermostatConnector.OnStatusChanged {

    private static final int STATE_START = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_QR_SENT = 3;
    private static final int STATE_RESPONSE_RECEIVED = 4;
    private static final int STATE_DISCONNECT = 5;

    private ThermostatConnector mThermostatConnector;
    /**
     * Moves from START to CONNECTING to CONNECTED to QR_SENT to DISCONNECT as the callbacks
     * arrive.
     */
    private int mState = STATE_START;
    private String mPayload;

    public QrCodeStepConnectionManager() {
        mThermostatConnector = new ThermostatConnector(this, this, false);
    }

    public void connect(String payload) {
        mPayload = payload;

        Timber.d("Connect request");
        if (mState == STATE_START) {
            Timber.d("Move to state connecting");
            mState = STATE_CONNECTING;
            mThermostatConnector.openSocket();
        }
    }

    public void disconnect() {
        if (mState != STATE_START) {
            mState = STATE_DISCONNECT;
            mThermostatConnector.closeSocket();
        }
    }

    private void sendQr1IfNeeded() {
        mState = STATE_QR_SENT;
        mThermostatConnector.writeMessage(ThermostatConnector.CMD_SEND_QR1, mPayload);
    }

    @Override
    public void messageReceived(byte[] cmd, String payload) {

    }

    @Override
    public void messageWritten() {
        disconnect();
    }

    @Override
    public void unreadableMessageReceived() {

    }

    @Override
    public void statusChanged(boolean connected) {
        // Status changes count only while connecting, so a later status report cannot send the
        // message again.
        if (mState == STATE_CONNECTING) {
            if (connected) {
                mState = STATE_CONNECTED;
                sendQr1IfNeeded();
            }
        }
    }

    @IntDef({STATE_START, STATE_CONNECTED, STATE_CONNECTING, STATE_QR_SENT, STATE_RESPONSE_RECEIVED, STATE_DISCONNECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }
}
