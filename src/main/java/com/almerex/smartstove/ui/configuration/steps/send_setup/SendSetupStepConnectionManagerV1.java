/*
 * Drives the version 1 exchange as a single linear state machine over the connector. connect()
 * opens the socket, and a successful connection writes the network-config command with the
 * payload. The finished write triggers a read, and the reply decides the result. An OK reply is
 * parsed into a StoveType and a KO reply passes its text on as the error, both posted to the main
 * looper. mState gates every event, so events in an unexpected state are ignored, and a drop
 * before any response is reported as failure "-1".
 */
package com.almerex.smartstove.ui.configuration.steps.send_setup;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;

import com.almerex.smartstove.data.network.ThermostatConnector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

import timber.log.Timber;

public class SendSetupStepConnectionManagerV1 extends SendSetupStepConnectionManager implements ThermostatConnector.OnMessageRW, ThermostatConnector.OnStatusChanged {
    /**
     * Holds one of the STATE_* values below, and only START lets connect() open a socket.
     */
    private int mState = STATE_START;

    private static final int STATE_START = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CONFIG_SENT = 3;
    private static final int STATE_RESPONSE_RECEIVED = 4;
    private static final int STATE_DISCONNECT = 5;

    public SendSetupStepConnectionManagerV1(Listener listener) {
        super(listener);
    }

    @Override
    public void connect(String payload) {
        super.connect(payload);
        mPayload = payload;
        Timber.d("Connect request");
        // A connect made while an exchange is under way is ignored, so repeated visibility calls
        // do not open a second socket.
        if (mState == STATE_START) {
            Timber.d("Move to state connecting");
            mState = STATE_CONNECTING;
            mThermostatConnector.openSocket();
        }
    }

    @Override
    public void disconnect() {
        // Nothing is open in START. Otherwise the state becomes DISCONNECT before closing, so
        // statusChanged does not report the resulting drop as a failure.
        if (mState != STATE_START) {
            mState = STATE_DISCONNECT;
            mThermostatConnector.closeSocket();
        }
    }

    private void sendConfiguration() {
        // The state is set before writing, so messageWritten sees CONFIG_SENT and starts the read.
        mState = STATE_CONFIG_SENT;
        mThermostatConnector.writeMessage(ThermostatConnector.CMD_SEND_NET_CONFIG, mPayload);
    }

    private void readConfigurationResult() {
        mThermostatConnector.readMessage();
    }

    private void onResponseOkReceived(String whatDecoded) {
        Timber.d("Received OK response");
        StoveType sType = SendSetupStepConnectionManager.parseStoveTypeResponse(whatDecoded);
        // Posted to the main looper so the step's handlers run on the UI thread, whatever thread
        // the connector reports on.
        new Handler(Looper.getMainLooper()).post(() -> mListener.onConfigDone(sType.type,
                sType.frontFan, sType.backFanNumber));
    }

    private void onResponseKoReceived(String whatDecoded) {
        Timber.d("Received KO response");
        new Handler(Looper.getMainLooper()).post(() -> mListener.onConfigFailed(whatDecoded));
    }

    @Override
    public void unreadableMessageReceived() {
        Timber.d("Received unreadable message");
        mThermostatConnector.closeSocket();
    }

    @Override
    public void messageReceived(byte[] what, String whatDecoded) {
        if (mState == STATE_CONFIG_SENT) {

            // The reply is matched by its raw bytes against the OK and KO constants. Any other
            // reply leaves the state at CONFIG_SENT and is only logged.
            if (Arrays.equals(what, ThermostatConnector.RSP_NET_CONFIG_OK)) {
                mState = STATE_RESPONSE_RECEIVED;
                onResponseOkReceived(whatDecoded);

            } else if (Arrays.equals(what, ThermostatConnector.RSP_NET_CONFIG_KO)) {
                mState = STATE_RESPONSE_RECEIVED;
                onResponseKoReceived(whatDecoded);

            } else {
                Timber.d("Received wrong response to network config request");
            }
        }
    }

    @Override
    public void messageWritten() {
        if (mState == STATE_CONFIG_SENT) {
            readConfigurationResult();
        }
    }

    @Override
    public void statusChanged(boolean connected) {
        Timber.d("Stove connected: %1$s", connected ? "YES" : "NO");
        // While connecting, the status decides what comes next: success sends the payload at once,
        // and failure resets to START so that a later connect can retry.
        if (mState == STATE_CONNECTING) {
            if (connected) {
                mState = STATE_CONNECTED;
                sendConfiguration();
            } else {
                mState = STATE_START;
                mListener.onConnectionFailed();
            }
        } else {
            if (!connected) {
                // A drop after the stove's response is no failure: the response has been handled
                if (mState != STATE_DISCONNECT && mState != STATE_RESPONSE_RECEIVED) {
                    mListener.onConfigFailed("-1");
                }
                // Every drop ends in START, ready for a new connect.
                mState = STATE_START;
            }
        }
    }

    @IntDef({STATE_START, STATE_CONNECTING, STATE_CONNECTED, STATE_CONFIG_SENT, STATE_RESPONSE_RECEIVED, STATE_DISCONNECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
