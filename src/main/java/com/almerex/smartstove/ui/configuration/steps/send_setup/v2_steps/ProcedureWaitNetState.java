/*
 * Polls the stove for the result of its network setup. Each attempt opens a socket, writes a
 * net-state request, reads one reply and closes the socket. start resets the attempt counter and
 * opens the socket, and the socket events come back through statusChanged, messageWritten and
 * messageReceived, each of which advances the state only when the state matches. The reply payload
 * is stored and acted on once the socket closes: an "OK" payload is parsed and reported as done,
 * and a "KO" payload is reported as a failure. Any other result, including a failed connection or
 * a drop before the reply, retries after 5000 ms until 10 attempts have failed, which is reported
 * as a timeout.
 */
package com.almerex.smartstove.ui.configuration.steps.send_setup.v2_steps;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;

import com.almerex.smartstove.data.network.ThermostatConnector;
import com.almerex.smartstove.ui.configuration.steps.send_setup.SendSetupStepConnectionManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

import timber.log.Timber;

public class ProcedureWaitNetState {

    public interface ProcedureWaitNetStateListener {
        void onProcedureWaitNetStatResponseOnConfigFailed(String payload);
        /**
         * The three values come from SendSetupStepConnectionManager.parseStoveTypeResponse applied
         * to the text that follows the OK status.
         */
        void onProcedureWaitNetStatResponseOnConfigDone(String type, String frontFan, int backFanNumber);
        void onProcedureWaitNetStatResponseOnTimeout();
    }

    // PROCEDURE
    ProcedureWaitNetStateListener mProcedureWaitNetStateListener;
    // CONTROL
    private ThermostatConnector mThermostatConnector;
    @IntDef({STATE_START, STATE_CONNECTING, STATE_CONNECTED, STATE_REQUEST_SENT, STATE_RESPONSE_RECEIVED, STATE_DISCONNECT})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {}
    private static final int STATE_START = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_REQUEST_SENT = 3;
    private static final int STATE_RESPONSE_RECEIVED = 4;
    private static final int STATE_DISCONNECT = 5;
    @State private int mState = STATE_START;

    /**
     * mRetryCount counts attempts, not failures. start sets it to 0 and each connect from START
     * adds 1, so a failure while the count is between 1 and 9 schedules another attempt and the
     * failure of the 10th reports a timeout. That allows at most 9 delays of 5000 ms, which is 45
     * s plus connection time.
     */
    private static final int MAX_RETRY_COUNT = 10;
    private static final int RETRY_DELAY_MS = 5000;
    private int mRetryCount = 0;

    // DATA
    private String mReceivedResponsePayload;

    public ProcedureWaitNetState(ThermostatConnector thermostatConnector, ProcedureWaitNetStateListener procedureWaitNetStateListener) {
        mThermostatConnector = thermostatConnector;
        mProcedureWaitNetStateListener = procedureWaitNetStateListener;
    }

    /**
     * The socket is opened only if the state is START. Otherwise this call only restarts the count
     * for the attempt that is already running.
     */
    public void start() {
        mRetryCount = 0;
        connect();
    }

    /**
     * Also called by the delayed retry. It is ignored unless the state is START, so a retry that
     * fires while another attempt is running does nothing.
     */
    private void connect() {
        Timber.d("Connect request");
        if (mState == STATE_START) {
            Timber.d("Move to state connecting");
            mRetryCount += 1;
            mState = STATE_CONNECTING;
            mThermostatConnector.openSocket();
        }
    }

    /**
     * Callers set the state back to START first, because connect acts only from there. For
     * example, after the 3rd attempt fails the count is 3, which is below 10, so connect runs
     * again 5000 ms later.
     */
    private void onFailureDoRetryIfNeeded() {
        if (mRetryCount >= MAX_RETRY_COUNT) {
            Timber.d("Net stat timeout after %1$d retries", MAX_RETRY_COUNT);
            mProcedureWaitNetStateListener.onProcedureWaitNetStatResponseOnTimeout();
        } else {
            // The retry is posted to the main looper, so the next openSocket runs on the main
            // thread whichever thread reported the failure.
            new Handler(Looper.getMainLooper()).postDelayed(() -> connect(), RETRY_DELAY_MS);
        }
    }

    public void statusChanged(boolean connected) {
        Timber.d("Stove connected: %1$s", connected ? "YES" : "NO");
        if (mState == STATE_CONNECTING) {
            // Connection Result
            if (connected) {
                mState = STATE_CONNECTED;
                sendRequest();
            } else {
                mState = STATE_START;
                onFailureDoRetryIfNeeded();
            }
        } else {
            if (!connected) {
                if (mState == STATE_RESPONSE_RECEIVED) {
                    // The state is reset before any callback, so a listener that calls start again
                    // can open a new socket.
                    mState = STATE_START;

                    if (mReceivedResponsePayload != null) {
                        if (mReceivedResponsePayload.startsWith("OK")) {
                            // substring(3) drops the two status letters and the one character
                            // after them. For a payload of "OK" followed by one character and then
                            // "abc", the parser receives "abc".
                            SendSetupStepConnectionManager.StoveType stoveType = SendSetupStepConnectionManager.parseStoveTypeResponse(mReceivedResponsePayload.substring(3));
                            mProcedureWaitNetStateListener.onProcedureWaitNetStatResponseOnConfigDone(stoveType.type, stoveType.frontFan, stoveType.backFanNumber);
                        } else if (mReceivedResponsePayload.startsWith("KO")) {
                            String errorCode = mReceivedResponsePayload.substring(3);
                            mProcedureWaitNetStateListener.onProcedureWaitNetStatResponseOnConfigFailed(errorCode);
                        } else {
                            Timber.d("Response payload %1$s found in STATE_RESPONSE_RECEIVED", mReceivedResponsePayload);
                            onFailureDoRetryIfNeeded();
                        }
                    } else {
                        Timber.w("Empty response payload in STATE_RESPONSE_RECEIVED");
                        onFailureDoRetryIfNeeded();
                    }
                } else {
                    // A disconnect in CONNECTED or REQUEST_SENT, including the close done after a
                    // wrong reply, counts as a failed attempt.
                    mState = STATE_START;
                    onFailureDoRetryIfNeeded();
                }
            }
        }
    }

    public void unreadableMessageReceived() {
        Timber.d("Received unreadable message");
        mThermostatConnector.closeSocket();
    }

    /**
     * Only the RSP_NET_STATE_V2 code is accepted. The OK or KO status is carried in the payload,
     * not in the message bytes.
     */
    public void messageReceived(byte[] message, String payload) {
        if (mState == STATE_REQUEST_SENT) {
            if (Arrays.equals(message, ThermostatConnector.RSP_NET_STATE_V2)) {
                mState = STATE_RESPONSE_RECEIVED;
                onResponseReceived(payload);
            } else {
                Timber.d("Received wrong response to network config request");
                unreadableMessageReceived();
            }
        }
    }

    /**
     * In REQUEST_SENT the finished write was the request, so the reply is read next.
     */
    public void messageWritten() {
        if (mState == STATE_REQUEST_SENT) {
            readConfigurationResult();
        }
    }

    // NETWORK STATE
    private void sendRequest() { // Request V2 type network state
        // The state is set before writing so that the write-finished callback is recognised. The
        // request carries a null payload.
        mState = STATE_REQUEST_SENT;
        mThermostatConnector.writeMessage(ThermostatConnector.CMD_REQ_NET_STATE_V2, null);
    }

    private void onResponseReceived(String payload) {
        Timber.d("Received response %1$s, closing socket", payload);
        mReceivedResponsePayload = payload;
        // Closing leads to statusChanged(false), where the stored payload is interpreted.
        mThermostatConnector.closeSocket();
    }

    private void readConfigurationResult() {
        mThermostatConnector.readMessage();
    }
}
