/*
 * Drives the version 2 exchange through two procedures that share the base class's connector. The
 * first sends the configuration. Once the stove accepts it, the second waits for the stove's
 * network state, which carries the stove type and fans. mState names the active procedure, and
 * connector events are routed by it. The procedures report through the listener methods here,
 * which move the state and forward results to the step. A timeout in the wait stage becomes
 * failure "-2".
 */
package com.almerex.smartstove.ui.configuration.steps.send_setup;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;

import com.almerex.smartstove.data.network.ThermostatConnector;
import com.almerex.smartstove.ui.configuration.steps.send_setup.v2_steps.ProcedureSendConfiguration;
import com.almerex.smartstove.ui.configuration.steps.send_setup.v2_steps.ProcedureWaitNetState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class SendSetupStepConnectionManagerV2 extends SendSetupStepConnectionManager implements ThermostatConnector.OnMessageRW, ThermostatConnector.OnStatusChanged, ProcedureSendConfiguration.ProcedureSendConfigurationListener, ProcedureWaitNetState.ProcedureWaitNetStateListener {
    /**
     * Holds one of the STATE_* values below and decides which procedure receives connector events.
     */
    private int mState = STATE_START;

    private static final int STATE_START = 0;
    private static final int STATE_SEND_CONFIG = 1;
    private static final int STATE_SEND_CONFIG_KO = 2;
    private static final int STATE_WAIT_NET_STATE = 3;

    private ProcedureSendConfiguration mProcedureSendConfiguration;
    private ProcedureWaitNetState mProcedureWaitNetState;

    public SendSetupStepConnectionManagerV2(Listener listener) {
        super(listener);
        // Both procedures get the same connector and use this object as their listener, so they
        // share one socket.
        mProcedureSendConfiguration = new ProcedureSendConfiguration(mThermostatConnector, this);
        mProcedureWaitNetState = new ProcedureWaitNetState(mThermostatConnector, this);
    }

    @Override
    public void connect(String payload) {
        super.connect(payload);
        Timber.d("Connect request");
        // A connect during an exchange is ignored; only START begins the send procedure.
        if (mState == STATE_START) {
            Timber.d("Move to state connecting");
            mState = STATE_SEND_CONFIG;
            mProcedureSendConfiguration.connect(payload);
        }
    }

    @Override
    public void disconnect() {
        // The state returns to START before closing, so any status change caused by closing is
        // dropped rather than handed to a procedure.
        mState = STATE_START;
        // The procedures under way are dropped: the next connect starts new ones
        mProcedureSendConfiguration = new ProcedureSendConfiguration(mThermostatConnector, this);
        mProcedureWaitNetState = new ProcedureWaitNetState(mThermostatConnector, this);
        mThermostatConnector.closeSocket();
    }

    @Override
    public void onProcedureSendConfigurationResponseOkReceived() {
        // Each send-stage callback acts only in SEND_CONFIG, so a late call after a disconnect or
        // failure is ignored.
        if (mState == STATE_SEND_CONFIG) {
            Timber.d("Moving to state STATE_WAIT_NET_STATE");
            mState = STATE_WAIT_NET_STATE;
            mProcedureWaitNetState.start();
        }
    }

    @Override
    public void onProcedureSendConfigurationResponseOnConfigFailed(String error) {
        if (mState == STATE_SEND_CONFIG) {
            Timber.d("Moving to state STATE_SEND_CONFIG_KO");
            // The KO state keeps events away from both procedures until the link drops, at which
            // point statusChanged returns to START.
            mState = STATE_SEND_CONFIG_KO;
            mListener.onConfigFailed(error);
        }
    }

    @Override
    public void onProcedureSendConfigurationResponseOnConnectionFailed() {
        if (mState == STATE_SEND_CONFIG) {
            Timber.d("Moving to state STATE_START from state STATE_SEND_CONFIG because connection failed");
            mState = STATE_START;
            mListener.onConnectionFailed();
        }
    }


    @Override
    public void onProcedureWaitNetStatResponseOnConfigDone(String type, String frontFan, int backFanNumber) {
        // The state returns to START before reporting, so no later event reaches the finished wait
        // procedure.
        mState = STATE_START;
        Timber.d("Received OK response");
        new Handler(Looper.getMainLooper()).post(() -> mListener.onConfigDone(type,
                frontFan, backFanNumber));
    }

    @Override
    public void onProcedureWaitNetStatResponseOnConfigFailed(String s) {
        // The wait-stage failure callbacks leave mState at WAIT_NET_STATE. The step's own
        // disconnect() after onConfigFailed is what brings it back to START.
        Timber.d("Received KO response");
        new Handler(Looper.getMainLooper()).post(() -> mListener.onConfigFailed(s));
    }

    @Override
    public void onProcedureWaitNetStatResponseOnTimeout() {
        Timber.d("Timeout waiting net stat response");
        // "-2" matches none of the step's known error texts, so the step shows no toast and only
        // steps back.
        new Handler(Looper.getMainLooper()).post(() -> mListener.onConfigFailed("-2"));
    }

    @Override
    public void unreadableMessageReceived() {
        // All four event methods share one routing rule: an event goes to the procedure named by
        // mState and is dropped in START and SEND_CONFIG_KO.
        switch (mState) {
            case STATE_START:
                break;
            case STATE_SEND_CONFIG:
                mProcedureSendConfiguration.unreadableMessageReceived();
                break;
            case STATE_SEND_CONFIG_KO:
                break;
            case STATE_WAIT_NET_STATE:
                mProcedureWaitNetState.unreadableMessageReceived();
                break;
        }
    }

    @Override
    public void messageReceived(byte[] what, String whatDecoded) {
        switch (mState) {
            case STATE_START:
                break;
            case STATE_SEND_CONFIG:
                mProcedureSendConfiguration.messageReceived(what, whatDecoded);
                break;
            case STATE_SEND_CONFIG_KO:
                break;
            case STATE_WAIT_NET_STATE:
                mProcedureWaitNetState.messageReceived(what, whatDecoded);
                break;
        }
    }

    @Override
    public void messageWritten() {
        switch (mState) {
            case STATE_START:
                break;
            case STATE_SEND_CONFIG:
                mProcedureSendConfiguration.messageWritten();
                break;
            case STATE_SEND_CONFIG_KO:
                break;
            case STATE_WAIT_NET_STATE:
                mProcedureWaitNetState.messageWritten();
                break;
        }
    }

    @Override
    public void statusChanged(boolean connected) {
        switch (mState) {
            case STATE_START:
                break;
            case STATE_SEND_CONFIG:
                mProcedureSendConfiguration.statusChanged(connected);
                break;
            case STATE_SEND_CONFIG_KO:
                // After a config failure only a drop matters; it returns the state to START so
                // that a later connect can run again.
                if (!connected) {
                    mState = STATE_START;
                }
                break;
            case STATE_WAIT_NET_STATE:
                mProcedureWaitNetState.statusChanged(connected);
                break;
        }
    }

    @IntDef({STATE_START, STATE_SEND_CONFIG, STATE_SEND_CONFIG_KO, STATE_WAIT_NET_STATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
