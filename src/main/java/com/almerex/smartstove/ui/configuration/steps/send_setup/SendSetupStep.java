/*
 * Runs the wizard step that pushes the chosen Wi-Fi and addressing settings to the stove. It picks
 * a connection manager from the firmware version in the activity-scoped ConfigurationViewModel.
 * When the page becomes visible, it builds a semicolon-joined payload from the pairing info and
 * hands it to that manager. Results come back through the Listener callbacks. A success writes the
 * stove-reported type and fan data into the pairing info and later advances the wizard, while a
 * failure steps back. The shouldMoveToNextOnResume flag holds a pending advance across a pause, so
 * the move only happens while the fragment is resumed.
 */
package com.almerex.smartstove.ui.configuration.steps.send_setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Send configuration to stove. This step works this way:
 * <ol>
 * <li>onActivityCreated initialize the right ConnectionManager object ({@link SendSetupStep#init()}), then; </li>
 * <li>at setUserVisibleHint(true) call {@link SendSetupStep#connectAndSend()}</li>
 * <li>at {@link SendSetupStep#onConfigDone(String, String, int)} (if success), after a delay of 20 seconds,
 * call {@link SendSetupStep#finalStep()} which move to next step
 * or set this as pending action to call in {@link SendSetupStep#onResume()}.</li>
 * <li>In case of failure on connection or send, the implementation takes the device back to previous step.</li>
 * </ol>
 */
public class SendSetupStep extends BaseStepFragment implements SendSetupStepConnectionManager.Listener {

    /**
     * Taken from the activity scope, so the pairing info read here is the one that earlier steps
     * of the wizard filled in.
     */
    ConfigurationViewModel mModel;
    /**
     * Set once in init(), and connectAndSend() and the callbacks rely on it being present, so
     * onActivityCreated must have run before the page is shown.
     */
    SendSetupStepConnectionManager mConnectionManager;
    /**
     * Set by finalStep() when the delayed advance fires while the fragment is not resumed;
     * onResume() reads it and clears it.
     */
    boolean shouldMoveToNextOnResume = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pair_sendsetup_step, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);
        init();
    }

    private void init() {
        // Firmware version 2 gets the V2 manager; every other value falls back to V1.
        if(mModel.getPairingInfo().getFirmwareVersion() == 2){
            mConnectionManager = new SendSetupStepConnectionManagerV2(this);
        } else {
            mConnectionManager = new SendSetupStepConnectionManagerV1(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Timber.d("Visible");
            connectAndSend();
        }
    }

    private void connectAndSend() {
        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);
        boolean isDhcp = mModel.getPairingInfo().isDhcp();
        boolean isDnsAuto = mModel.getPairingInfo().isDnsAuto();
        String payload = StringUtils.join(new String[]{
                mModel.getPairingInfo().getChosenSsid(),
                mModel.getPairingInfo().getPassword(),
                isDhcp ? "1" : "0",
                isDhcp ? "000.000.000.000" : mModel.getPairingInfo().getIp(),
                isDhcp ? "255.255.255.000" : mModel.getPairingInfo().getSubnetMask(),
                isDhcp ? "000.000.000.000" : mModel.getPairingInfo().getGateway(),
                isDnsAuto ? "1" : "0",
                isDnsAuto ? "008.008.008.008" : mModel.getPairingInfo().getDns1(),
                isDnsAuto ? "000.000.000.000" : mModel.getPairingInfo().getDns2()
        }, ";");


        // This only starts the exchange; the outcome arrives later through onConfigDone,
        // onConfigFailed or onConnectionFailed.
        mConnectionManager.connect(payload);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before moving, so a later resume does not advance a second time.
        if (shouldMoveToNextOnResume) {
            shouldMoveToNextOnResume = false;
            moveToNext(true);
        }
    }

    @Override
    public void onConfigDone(String type, String frontFan, int backFanNumber) {
        // The stove's type is stored both as the stove-provided value and as the current
        // selection, and notifyPairInfoChanged then tells the model's observers.
        mModel.getPairingInfo().setStoveProvidedType(type);
        mModel.getPairingInfo().setSelectedType(type);
        mModel.getPairingInfo().setFrontFan(frontFan);
        mModel.getPairingInfo().setBackFanNumber(backFanNumber);
        mModel.notifyPairInfoChanged();

        // With the socket closed now, the drop that follows is not reported as a failure, since V1
        // ignores drops after a response and V2 is back in START.
        mConnectionManager.disconnect();

        // Wait 20 seconds before moving on
        new Handler(Looper.getMainLooper()).postDelayed(this::finalStep, 20000);
    }

    private void finalStep() {
        // The delayed call may land after the user has left the screen, so the move happens only
        // when the fragment is resumed; otherwise it is deferred to onResume().
        Lifecycle.State state = getLifecycle().getCurrentState();

        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            moveToNext();
        } else {
            shouldMoveToNextOnResume = true;
        }
    }


    @Override
    public void onConfigFailed(String code) {
        // Known stove error texts show a matching toast. Any other code, such as the "-1" or "-2"
        // sent by the managers, shows nothing but still leads back.
        switch (code) {
            case "NO SSID":
                showErrorToast(R.string.stoveconfig_step3_no_ssid);
                break;
            case "PASSWORD TOO LONG":
                showErrorToast(R.string.stoveconfig_step3_password_too_long);
                break;
            case "WRONG PASSWORD":
                showErrorToast(R.string.stoveconfig_step3_wrong_password);
                break;
            case "SSID TOO LONG":
                showErrorToast(R.string.stoveconfig_step3_ssid_too_long);
                break;
        }

        mConnectionManager.disconnect();
        moveToPrevious(true);
    }

    private void showErrorToast(int stringId) {
        // getString needs an attached fragment, and callbacks posted to the main looper can arrive
        // after detach, so both overloads check isAdded() first.
        if(isAdded()) {
            String str = getString(stringId);
            showErrorToast(str);
        }
    }

    private void showErrorToast(String str) {
        if(isAdded()) {
            // A custom layout goes on a long toast; the message is set on the layout's R.id.text
            // view, while the toast's own text stays empty.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.setup_error_toast,
                    null);
            TextView text = layout.findViewById(R.id.text);
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_LONG);
            toast.setView(layout);
            text.setText(str);
            toast.show();
        }
    }

    @Override
    public void onConnectionFailed() {
        // No toast and no disconnect are needed here: both managers have already reset to START
        // before they report a connection failure.
        moveToPrevious(true);
    }

}
