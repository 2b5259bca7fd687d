/*
 * Serves as the shared base for the two connection managers. It owns the ThermostatConnector,
 * registers itself for that connector's message and status events, and keeps the payload and the
 * Listener that receives results. Its event handlers do nothing, except that an unreadable message
 * closes the socket; subclasses override them with their own state machines and must supply
 * disconnect(). The static parser turns a stove reply of the form type;frontFan;backFanNumber into
 * a StoveType.
 */
package com.almerex.smartstove.ui.configuration.steps.send_setup;

import android.text.TextUtils;

import com.almerex.smartstove.data.DataConstants;
import com.almerex.smartstove.data.network.ThermostatConnector;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public abstract class SendSetupStepConnectionManager implements ThermostatConnector.OnMessageRW, ThermostatConnector.OnStatusChanged {
    String mPayload;
    ThermostatConnector mThermostatConnector;
    Listener mListener;


    public SendSetupStepConnectionManager(Listener listener) {
        mListener = listener;
        // This object is passed as both the read/write and the status listener, so every socket
        // event reaches the overriding methods of the concrete subclass.
        mThermostatConnector = new ThermostatConnector(this, this, false);
    }

    public void connect(String payload) {
        // Only records the payload; subclasses call this first and then start their own connection
        // steps.
        mPayload = payload;
    }

    abstract public void disconnect();

    @Override
    public void statusChanged(boolean connected) {

    }

    @Override
    public void messageReceived(byte[] what, String whatDecoded) {

    }

    @Override
    public void messageWritten() {

    }

    @Override
    public void unreadableMessageReceived() {
        Timber.d("Received unreadable message");
        mThermostatConnector.closeSocket();
    }




    /**
     * Defaults to the unknown and none constants unless the text splits into exactly three fields
     * with a numeric third one. For example, "X;Y;2" gives type X, front fan Y and back fan 2,
     * while "X;Y;" splits into two fields and "X;Y;a" fails the numeric check, so both keep the
     * defaults.
     */
    public static StoveType parseStoveTypeResponse(String whatDecoded) {
        String type = DataConstants.STOVE_TYPE_UNKNOWN;
        String frontFan = DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NONE;
        int backFanNumber = DataConstants.PARAM_STOVE_BACK_FAN_TYPE_NONE;
        if (!TextUtils.isEmpty(whatDecoded)) {
            String[] response = whatDecoded.split(";");
            if (response.length == 3) {
                if (StringUtils.isNumeric(response[2])) {
                    type = response[0];
                    frontFan = response[1];
                    backFanNumber = Integer.parseInt(response[2]);
                } else {
                    Timber.e("Unable to parse 3rd item as a number: %1$s", response[2]);
                }
            }
        }
        return new StoveType(type, frontFan, backFanNumber);
    }

    /**
     * Implemented by the step; onConfigFailed receives either the stove's error text or a manager
     * code such as "-1" or "-2".
     */
    public interface Listener {
        void onConfigDone(String type, String frontFan, int backFanNumber);

        void onConfigFailed(String s);

        void onConnectionFailed();
    }

    /**
     * Plain holder for the three parsed reply values.
     */
    public static class StoveType {
        public String type;
        public String frontFan;
        public int backFanNumber;

        public StoveType(String type, String frontFan, int backFanNumber) {
            this.type = type;
            this.frontFan = frontFan;
            this.backFanNumber = backFanNumber;
        }
    }
}
