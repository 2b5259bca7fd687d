/*
 * Collects a name for the stove and, when the paired device reports an unknown type, lets the user
 * choose water or air. A type tap writes the choice and matching fan settings into the shared
 * ConfigurationViewModel pairing info and calls notifyPairInfoChanged. The observer registered in
 * onActivityCreated then copies the info back, refreshes the checkboxes and re-runs
 * checkFormValid, which also runs on every text change. Next stores the name in the pairing info
 * and advances only while the form is valid.
 */
package com.almerex.smartstove.ui.configuration.steps.product_name;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.DataConstants;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;

public class ProductNameStep extends BaseStepFragment {

    @BindView(R.id.productname_et)
    EditText mProductnameEt;
    @BindView(R.id.next_btn)
    Button mNextBtn;
    @BindView(R.id.idro_checkbox)
    CheckBox mIdroCheckbox;
    @BindView(R.id.air_checkbox)
    CheckBox mAirCheckbox;
    @BindView(R.id.product_type_group)
    Group mProductTypeGroup;
    /**
     * mModel is null until onActivityCreated; mPairingInfo holds the last non-null LiveData value
     * and stays null until the first one arrives, which keeps the form invalid.
     */
    private ConfigurationViewModel mModel;
    private ConfigurationViewModel.PairingInfo mPairingInfo;
    /**
     * Created in onCreateView and released in onDestroyView, so the bound view fields exist only
     * while the view does.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pair_productname_step, container, false);
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);
        // The view lifecycle owner removes the observer along with the view, so onChanged cannot
        // touch fields after unbind has nulled them.
        mModel.getPairingInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ConfigurationViewModel.PairingInfo>() {
            @Override
            public void onChanged(ConfigurationViewModel.PairingInfo pairingInfo) {
                // Null emissions are ignored, so the previous pairing info and UI state are kept.
                if(pairingInfo != null) {
                    mPairingInfo = pairingInfo;
                    onPairingInfoChanged();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Runs on each edit, so the next button and the empty-name error follow the text as it is
     * typed.
     */
    @OnTextChanged(value = R.id.productname_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        checkFormValid();
    }

    private void onPairingInfoChanged() {
        // The type chooser is shown while no info has arrived or the device reported an unknown
        // type, and hidden once the device reports a known type.
        if(mPairingInfo == null || DataConstants.STOVE_TYPE_UNKNOWN.equals(mPairingInfo.getStoveProvidedType())) {
            mProductTypeGroup.setVisibility(View.VISIBLE);

            if(mPairingInfo != null) {
                // Both boxes are cleared and then set from the model's selected type, so a
                // selected type that is neither air nor water leaves both unchecked.
                mAirCheckbox.setChecked(false);
                mIdroCheckbox.setChecked(false);

                if(DataConstants.STOVE_TYPE_AIR.equals(mPairingInfo.getSelectedType())) {
                    mAirCheckbox.setChecked(true);
                }

                if(DataConstants.STOVE_TYPE_WATER.equals(mPairingInfo.getSelectedType())) {
                    mIdroCheckbox.setChecked(true);
                }
            }
        } else {
            mProductTypeGroup.setVisibility(View.GONE);
        }

        checkFormValid();
    }

    /**
     * Clears the error and disables next before testing, so every false return leaves the button
     * disabled. It returns true only when the name is non-empty, pairing info exists and the
     * provided and selected types are not both unknown. Example: name "Kitchen", provided unknown,
     * selected air gives true and enables next.
     */
    private boolean checkFormValid() {

        mProductnameEt.setError(null);
        mNextBtn.setEnabled(false);

        if (TextUtils.isEmpty(mProductnameEt.getText())) {
            // This error also appears when checkFormValid runs from onPairingInfoChanged before
            // the user has typed anything.
            mProductnameEt.setError(getString(R.string.errors_emptyfield_stovename));
            return false;
        } else {
            if(mPairingInfo == null) {
                return false;
            }

            if(DataConstants.STOVE_TYPE_UNKNOWN.equals(mPairingInfo.getStoveProvidedType()) && DataConstants.STOVE_TYPE_UNKNOWN.equals(mPairingInfo.getSelectedType())) {
                return false;
            }
        }

        mNextBtn.setEnabled(true);
        return true;
    }

    @OnClick(R.id.idro_layout)
    public void onIdroLayoutClicked() {
        // Taps before onActivityCreated are ignored because the model is not yet available.
        if(mModel == null) {
            return;
        }

        // Choosing water pairs the normal front fan with no back fan; air instead uses the
        // always-on front fan.
        mModel.getPairingInfo().setSelectedType(DataConstants.STOVE_TYPE_WATER);
        mModel.getPairingInfo().setFrontFan(DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NORMAL);
        mModel.getPairingInfo().setBackFanNumber(DataConstants.PARAM_STOVE_BACK_FAN_TYPE_NONE);
        mModel.notifyPairInfoChanged();
    }

    @OnClick(R.id.air_layout)
    public void onAirLayoutClicked() {
        if(mModel == null) {
            return;
        }

        mModel.getPairingInfo().setSelectedType(DataConstants.STOVE_TYPE_AIR);
        mModel.getPairingInfo().setFrontFan(DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_ALWAYS_ON);
        mModel.getPairingInfo().setBackFanNumber(DataConstants.PARAM_STOVE_BACK_FAN_TYPE_NONE);
        mModel.notifyPairInfoChanged();
    }

    @OnClick(R.id.next_btn)
    public void onNextBtnClicked() {
        // Validity is re-checked on click, so a tap while the form is invalid does nothing.
        if (checkFormValid()) {
            ConfigurationViewModel model = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);
            // The name reaches the pairing info only here, not on each keystroke.
            model.getPairingInfo().setName(mProductnameEt.getText().toString());
            moveToNext();
        }
    }
}
