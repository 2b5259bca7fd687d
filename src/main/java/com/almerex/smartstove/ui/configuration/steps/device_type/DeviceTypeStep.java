/*
 * Lets the user choose the WIFI or DISPLAY device type, stores the choice in the activity-shared
 * ConfigurationViewModel, and shows it on two toggle buttons and a next button. The buttons are
 * redrawn from PairingInfo whenever its LiveData changes, and also directly when a tap leaves the
 * type unchanged. Next then jumps ahead by one, two or three steps, depending on which of
 * getArtRev, getSerial, getMacAddress and getSecureCode are already set.
 */
package com.almerex.smartstove.ui.configuration.steps.device_type;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;

import timber.log.Timber;

public class DeviceTypeStep extends BaseStepFragment {

    private static final String KEY_PROCEDURE_TYPE = "KEY_PROCEDURE_TYPE";

    @BindView(R.id.wifi_btn)
    ToggleButton wifiBtn;
    @BindView(R.id.display_btn)
    ToggleButton displayBtn;
    @BindView(R.id.next_btn)
    Button nextButton;
    Unbinder unbinder;

    private ConfigurationViewModel mModel;
    private int procedure;

    /**
     * Stores procedureType in the arguments Bundle, which the fragment keeps when it is recreated;
     * parseArguments requires those arguments.
     */
    public static DeviceTypeStep getInstance(int procedureType) {
        DeviceTypeStep st = new DeviceTypeStep();

        Bundle args = new Bundle();
        args.putInt(KEY_PROCEDURE_TYPE, procedureType);
        st.setArguments(args);

        return st;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("Created");
        // Runs before inflating, so a fragment created without getInstance fails at once.
        parseArguments();

        View rootView = inflater.inflate(R.layout.fragment_pair_devicetype_step,
            container,
            false);

        unbinder = ButterKnife.bind(this, rootView);

        init();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);

        // Observes with the view lifecycle, so updates stop when the view is destroyed, before
        // unbind nulls the button fields.
        mModel.getPairingInfoLiveData().observe(getViewLifecycleOwner(),
                this::updateUiState);
    }

    private void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 when the key is absent from a present Bundle.
            procedure = args.getInt(KEY_PROCEDURE_TYPE);
        } else {
            throw new RuntimeException("You should provide arguments to this fragment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the ButterKnife-bound fields and click listeners set up in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.wifi_btn)
    public void onWifiBtnClicked() {
        // When setDeviceTypeIfChanged returns true, notifying makes the LiveData observer call
        // updateUiState.
        if (mModel.getPairingInfo().setDeviceTypeIfChanged(ConfigurationViewModel.PairingInfo.DeviceType.WIFI)) {
            mModel.notifyPairInfoChanged();
        } else {
            // A ToggleButton flips its own checked state on every tap. When nothing is notified,
            // the buttons are reset from the model, so tapping the already chosen button leaves it
            // checked.
            updateUiState(mModel.getPairingInfo());
        }
    }

    @OnClick(R.id.display_btn)
    public void onDisplayBtnClicked() {
        if (mModel.getPairingInfo().setDeviceTypeIfChanged(ConfigurationViewModel.PairingInfo.DeviceType.DISPLAY)) {
            mModel.notifyPairInfoChanged();
        } else {
            updateUiState(mModel.getPairingInfo());
        }
    }

    private void updateUiState(ConfigurationViewModel.PairingInfo pairingInfo) {
        wifiBtn.setChecked(pairingInfo.getDeviceType() == ConfigurationViewModel.PairingInfo.DeviceType.WIFI);
        displayBtn.setChecked(pairingInfo.getDeviceType() == ConfigurationViewModel.PairingInfo.DeviceType.DISPLAY);
        // Next stays disabled while the type is UNKNOWN.
        nextButton.setEnabled(pairingInfo.getDeviceType() != ConfigurationViewModel.PairingInfo.DeviceType.UNKNOWN);
    }

    private void init() {

    }

    @OnClick(R.id.next_btn)
    public void onNextBtnClicked() {
        // If getArtRev or getSerial is null, go to the very next step.
        if (mModel.getPairingInfo().getArtRev() == null
            || mModel.getPairingInfo().getSerial() == null) {
            moveToNext();
        } else {
            if (mModel.getPairingInfo().getMacAddress() == null
                || mModel.getPairingInfo().getSecureCode() == null) {
                // Both are set but getMacAddress or getSecureCode is null, so move two steps
                // ahead.
                moveBy(2);
            } else {
                // All four values are set, so move three steps ahead; none of these moves is
                // delayed.
                moveBy(3);
            }
        }
    }
}
