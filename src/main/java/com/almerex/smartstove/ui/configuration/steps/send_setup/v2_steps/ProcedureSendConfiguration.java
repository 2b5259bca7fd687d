/*
 * Runs one attempt to send a network configuration to the stove over a ThermostatConnector socket
 * and reports the outcome to the listener. The owner calls connect with the payload and then
 * forwards the socket events to statusChanged, messageWritten and messageReceived. Each event is
 * acted on only in the state that expects it, so the normal path is START, CONNECTING, CONNECTED,
 * CONFIG_SENT and then a response state. Outcomes are reported from statusChanged when the socket
 * goes down, and the state is then reset to START so that connect can run again.
 */
package com.almerex.smartstove.ui.configuration.steps.send_setup.v2_steps;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;

import com.almerex.smartstove.data.network.ThermostatConnector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

import timber.log.Timber;

public class ProcedureSendConfiguration {

    // PROCEDURE INTERFACE
    public interface ProcedureSendConfigurationListener {
        void onProcedureSendConfigurationResponseOkReceived();
        /**
         * The payload is the KO response payload, or "-1" when the socket dropped after connecting
         * but before a KO or OK reply was handled.
         */
        void onProcedureSendConfigurationResponseOnConfigFailed(String payload);
        void onProcedureSendConfigurationResponseOnConnectionFailed();
    }

    // PROCEDURE
    ProcedureSendConfigurationListener mProcedureSendConfigurationListener;
    // CONTROL
    private ThermostatConnector mThermostatConnector;
    @IntDef({STATE_START, STATE_CONNECTING, STATE_CONNECTED, STATE_CONFIG_SENT, STATE_RESPONSE_RECEIVED, STATE_RESPONSE_KO_RECEIVED, STATE_DISCONNECT})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {}
    private static final int STATE_START = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CONFIG_SENT = 3;
    private static final int STATE_RESPONSE_RECEIVED = 4;
    private static final int STATE_RESPONSE_KO_RECEIVED = 5;
    private static final int STATE_DISCONNECT = 6;
    @State
    private int mState = STATE_START;

    // DATA
    private String mPayload;
    /**
     * Set only from a KO response, just before the socket is closed, and read by statusChanged
     * when the disconnect arrives.
     */
    private String mReceivedResponseKoPayload;

    public ProcedureSendConfiguration(ThermostatConnector thermostatConnector, ProcedureSendConfigurationListener procedureSendConfigurationListener) {
        mThermostatConnector = thermostatConnector;
        mProcedureSendConfigurationListener = procedureSendConfigurationListener;
    }

    /**
     * The payload is stored on every call, but the socket is opened only from START. A call made
     * while an attempt is running only replaces the payload, which is still used if the config has
     * not yet been written.
     */
    public void connect(String payload) {
        mPayload = payload;
        Timber.d("Connect request");
        if (mState == STATE_START) {
            Timber.d("Move to state connecting");
            mState = STATE_CONNECTING;
            mThermostatConnector.openSocket();
        }
    }

    /**
     * In CONNECTING this is the result of openSocket. In any other state only a disconnect
     * matters, and it ends the attempt with the callback that matches the state recorded before
     * the close.
     */
    public void statusChanged(boolean connected) {
        Timber.d("Stove connected: %1$s", connected ? "YES" : "NO");
        if (mState == STATE_CONNECTING) {
            // Connection Result
            if (connected) {
                // The write starts at once, and messageWritten then starts the read for the reply.
                mState = STATE_CONNECTED;
                sendConfiguration();
            } else {
                // Resetting to START lets a later connect reopen the socket.
                mState = STATE_START;
                mProcedureSendConfigurationListener.onProcedureSendConfigurationResponseOnConnectionFailed();
            }
        } else {
            if (!connected) {
                if (mState == STATE_RESPONSE_RECEIVED) {
                    mProcedureSendConfigurationListener.onProcedureSendConfigurationResponseOkReceived();
                } else if (mState == STATE_RESPONSE_KO_RECEIVED) {
                    mProcedureSendConfigurationListener.onProcedureSendConfigurationResponseOnConfigFailed(mReceivedResponseKoPayload);
                } else if (mState != STATE_DISCONNECT) {
                    // If we don't receive any response and connection with stove drops
                    mProcedureSendConfigurationListener.onProcedureSendConfigurationResponseOnConfigFailed("-1");
                }
                // Every disconnect outside CONNECTING returns to START. A drop in CONNECTED or
                // CONFIG_SENT, including the close done by unreadableMessageReceived after a wrong
                // reply, is reported as a "-1" config failure.
                mState = STATE_START;
            }
        }
    }

    /**
     * Closes without reporting anything, because the outcome is reported when statusChanged(false)
     * follows the close.
     */
    public void unreadableMessageReceived() {
        Timber.d("Received unreadable message");
        mThermostatConnector.closeSocket();
    }

    /**
     * Ignored unless the config has been sent. The message is compared byte for byte with the
     * connector's OK and KO response codes.
     */
    public void messageReceived(byte[] message, String payload) {
        if (mState == STATE_CONFIG_SENT) {
            if (Arrays.equals(message, ThermostatConnector.RSP_NET_CONFIG_V2_OK)) {
                // The state is set before the socket is closed so that the following disconnect is
                // reported as OK.
                mState = STATE_RESPONSE_RECEIVED;
                onResponseOkReceived(payload);
            } else if (Arrays.equals(message, ThermostatConnector.RSP_NET_CONFIG_V2_KO)) {
                // KO handling is posted to the main looper, so until it runs the state stays
                // CONFIG_SENT. It then sets RESPONSE_RECEIVED, which onResponseKoReceived replaces
                // with the KO state before closing.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mState = STATE_RESPONSE_RECEIVED;
                    onResponseKoReceived(payload);
                });
            } else {
                Timber.d("Received wrong response to network config request");
                unreadableMessageReceived();
            }
        }
    }

    /**
     * Called after the connector finishes a write. In CONFIG_SENT that write was the config, so a
     * read for the reply is started.
     */
    public void messageWritten() {
        if (mState == STATE_CONFIG_SENT) {
            readConfigurationResult();
        }
    }

    // NETWORK CONFIG
    private void sendConfiguration() { // Send V2 type network configuration
        // The state is set before writing so that a messageWritten callback arriving straight away
        // is recognised.
        mState = STATE_CONFIG_SENT;
        mThermostatConnector.writeMessage(ThermostatConnector.CMD_SEND_NET_CONFIG_V2, mPayload);
    }

    private void onResponseOkReceived(String payload) {
        Timber.d("Received OK response");
        mThermostatConnector.closeSocket();
    }

    private void onResponseKoReceived(String payload) {
        Timber.d("Received KO response");
        // The state and payload must both be set before closeSocket, because the disconnect
        // handler reads them to report the failure.
        mState = STATE_RESPONSE_KO_RECEIVED;
        mReceivedResponseKoPayload = payload;
        mThermostatConnector.closeSocket();
    }

    private void readConfigurationResult() {
        mThermostatConnector.readMessage();
    }

}
