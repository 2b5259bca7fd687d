/*
 * Shows the SSID list held in the shared ConfigurationViewModel as a tappable list, then writes
 * the user's pick back into that model and advances one step. The view and adapter are built in
 * onCreateView, and the activity-scoped model is fetched later in onActivityCreated. The model's
 * pairing-info LiveData refills the adapter whenever it changes. Picking a listed network stores
 * that SSID, while picking the manual row stores null.
 */
package com.almerex.smartstove.ui.configuration.steps.choose_wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;

import timber.log.Timber;

public class ChooseWifiStep extends BaseStepFragment implements ChooseWifiStepAdapter.Listener {

    @BindView(R.id.ssid_list_rv)
    RecyclerView mSsidListRv;
    Unbinder unbinder;

    private ChooseWifiStepAdapter mAdapter;

    private ConfigurationViewModel mModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("Created");
        View rootView = inflater.inflate(R.layout.fragment_pair_choosewifi_step,
            container,
            false);

        unbinder = ButterKnife.bind(this, rootView);

        // init must run after binding, because it uses mSsidListRv.
        init();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoping the model to the activity means every step shares one ConfigurationViewModel and
        // the same PairingInfo.
        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);

        mModel.getPairingInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ConfigurationViewModel.PairingInfo>() {
            @Override
            public void onChanged(@Nullable ConfigurationViewModel.PairingInfo pairingInfo) {
                // A null value leaves the adapter's current list in place.
                if (pairingInfo != null) {
                    mAdapter.setSsidList(pairingInfo.getAvailableSsid());
                }
            }
        });
    }

    private void init() {
        mAdapter = new ChooseWifiStepAdapter(this);
        mSsidListRv.setAdapter(mAdapter);

        mSsidListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSsidListRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSsidChosen(String ssid) {

        // Writes into the shared PairingInfo, then notifies so observers in other steps see the
        // new choice before navigation.
        mModel.getPairingInfo().setChosenSsid(ssid);
        mModel.notifyPairInfoChanged();

        moveToNext();
    }

    @Override
    public void onManualSsidChosen() {
        // Null as the chosen SSID marks that no listed network was picked.
        mModel.getPairingInfo().setChosenSsid(null);
        mModel.notifyPairInfoChanged();

        moveToNext();
    }
}
