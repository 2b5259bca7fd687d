/*
 * Lets the user pick a target temperature for one stove and send it. The stove id comes from the
 * arguments. The fragment's own StoveStateViewModel supplies the stove and its state once, and
 * onDataLoaded uses them to set the seek bar's range and value. Save sends the value over the
 * network; on success it writes the same target into the stored state and closes the screen
 * through the activity's back press. Save does nothing until onDataLoaded has run, because
 * mStoveBean is null until then.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.temperature;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.utility.DataUtility;
import com.almerex.smartstove.ui.ProgressFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateViewModel;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.almerex.smartstove.view.ThermometerSeekBar;

public class StoveSetTemperatureFragment extends ProgressFragment {

    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";
    /**
     * ButterKnife here binds only the progress views of ProgressFragment; the seek bar and label
     * are looked up by findViewById.
     */
    Unbinder unbinder;
    ThermometerSeekBar mTemperatureSeekbar;
    TextView mTemperatureTextview;
    private String mStoveId;
    private StoveStateViewModel mStoveStateViewModel;
    /**
     * Both beans are set in onDataLoaded. Save and the label update do nothing while mStoveBean is
     * still null.
     */
    private StoveBean mStoveBean;
    private StoveStateBean mStoveStateBean;

    public static StoveSetTemperatureFragment getInstance(String stoveId) {
        StoveSetTemperatureFragment fragment = new StoveSetTemperatureFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_STOVE_ID, stoveId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_stove_settemperature,
                container,
                false);
        // Binds the progress views of ProgressFragment
        unbinder = ButterKnife.bind(this, view);
        mTemperatureSeekbar = view.findViewById(R.id.temperature_seekbar);
        mTemperatureTextview = view.findViewById(R.id.temperature_textview);
        view.findViewById(R.id.close_btn).setOnClickListener(v -> onCloseBtnClicked());
        view.findViewById(R.id.save_btn).setOnClickListener(v -> onSaveBtnClicked());
        mStoveId = getArguments().getString(KEY_STOVE_ID);
        // The listener is attached before the data load sets the seek bar's value.
        init();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void init() {
        mTemperatureSeekbar.setOnValueChangeListener(new ThermometerSeekBar.OnValueChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onValueChanged(SeekBar seekBar, int newIntegerValue, boolean fromUser) {
                // Every value change, from the user or from code, refreshes the label.
                StoveSetTemperatureFragment.this.onValueChanged(newIntegerValue);
            }
        });
    }

    private void loadData() {
        // Scoped to this fragment, so it is a separate instance from any view model the dashboard
        // pages hold.
        mStoveStateViewModel = ViewModelProviders.of(StoveSetTemperatureFragment.this)
                .get(StoveStateViewModel.class);
        mStoveStateViewModel.init(mStoveId);
        mStoveStateViewModel.getStoveWithStateLiveData()
                .observe(getViewLifecycleOwner(), new Observer<Pair<StoveBean, StoveStateBean>>() {
                    @Override
                    public void onChanged(Pair<StoveBean, StoveStateBean> stoveBeanStoveStateBeanPair) {
                        if (stoveBeanStoveStateBeanPair == null) {
                            return;
                        }
                        // The observer removes itself after the first non-null pair. Later
                        // database changes, including the update this screen writes after saving,
                        // then do not reset a value the user is editing.
                        mStoveStateViewModel.getStoveWithStateLiveData().removeObserver(this);
                        onDataLoaded(stoveBeanStoveStateBeanPair.first,
                                stoveBeanStoveStateBeanPair.second);
                    }
                });
    }

    private void onDataLoaded(StoveBean stoveBean,
                              StoveStateBean stoveStateBean) {
        mStoveBean = stoveBean;
        mStoveStateBean = stoveStateBean;
        // Range depends on stove type, so the seek bar's limits are set before its value.
        mTemperatureSeekbar.setMin(DataUtility.getMinAirTemp(stoveBean.getType()));
        mTemperatureSeekbar.setMax(DataUtility.getMaxAirTemp(stoveBean.getType()));
        // Air stoves edit the room target and other stoves the water target. Math.round returns a
        // long, which is cast to int; for example, 21.6 becomes 22.
        mTemperatureSeekbar.setValue((int) Math.round(stoveBean.isAirStove() ?
                stoveStateBean.getTargetRoomTempSafe() :
                stoveStateBean.getTargetWaterTempSafe()));
        // The label is drawn here directly after mStoveBean is set, without relying on the seek
        // bar's listener for the loaded value.
        onValueChanged(mTemperatureSeekbar.getValue());
    }

    private void onValueChanged(int newValue) {
        if (mStoveBean == null) {
            return;
        }
        // The stove type is passed along so the formatter can choose a temperature or a
        // placeholder for this value.
        mTemperatureTextview.setText(SmartStoveUiUtils.getValueOrPlaceholderTemp(getContext(),
                R.string.all_placeholder_temperature,
                newValue,
                mStoveBean.getType()));
    }

    public void onCloseBtnClicked() {
        if (getActivity() != null) {
            // Closing goes through the activity's back handling, so the previous screen or
            // fragment returns.
            getActivity().onBackPressed();
        }
    }

    public void onSaveBtnClicked() {
        if (!isAdded() || mStoveBean == null) {
            return;
        }
        // Both values are captured before the request, so the value written locally on success is
        // the one that was sent, even if the seek bar moves meanwhile.
        final boolean isRoomTemp = mStoveBean.isAirStove();
        final int temperature = mTemperatureSeekbar.getValue();
        // The progress view stays up on success, because the screen closes, and is hidden only on
        // error.
        showProgress();
        NetworkFramework.getInstance(getContext())
                .setTemperature(mStoveId,
                        isRoomTemp,
                        temperature,
                        new NetworkCallback<NetworkResult<Void>>() {
                            @Override
                            public void onSuccess(NetworkResult<Void> result) {
                                // The response can arrive after the fragment is detached. Then no
                                // toast, local update or close happens.
                                if (!isAdded()) {
                                    return;
                                }
                                Toast.makeText(getActivity(),
                                        R.string.all_command_sent,
                                        Toast.LENGTH_SHORT)
                                        .show();
                                // The stored state is changed in the same field that was sent,
                                // room or water, so it matches the command without waiting for a
                                // fresh state.
                                if (mStoveStateBean != null) {
                                    if (isRoomTemp) {
                                        mStoveStateBean.setTargetRoomTemp((double) temperature);
                                    } else {
                                        mStoveStateBean.setTargetWaterTemp((double) temperature);
                                    }
                                    // The update runs on a background thread through
                                    // AsyncTask.execute, not on the callback's thread.
                                    AsyncTask.execute(() -> mStoveStateViewModel.update(mStoveStateBean));
                                }
                                onCloseBtnClicked();
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                if (!isAdded()) {
                                    return;
                                }
                                Toast.makeText(getActivity(),
                                        R.string.all_command_failure,
                                        Toast.LENGTH_SHORT)
                                        .show();
                                // On error the screen stays open with the chosen value, so Save
                                // can be pressed again.
                                hideProgress();
                            }
                        });
    }
}
