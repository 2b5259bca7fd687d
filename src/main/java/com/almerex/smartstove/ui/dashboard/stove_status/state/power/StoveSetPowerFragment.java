/*
 * Lets the user pick a target power for one stove and send it. getInstance stores the stove id in
 * the arguments. onCreateView then binds the views, reads the id, hooks up the seekbar and starts
 * a one-time load of the stove and its state, which sets the seekbar's starting value. The save
 * button sends the value over the network. On success it writes the new target power into the
 * local state row and closes the screen; on failure it shows a toast and hides the progress view
 * so the user can try again.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.power;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.ui.ProgressFragment;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateViewModel;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.almerex.smartstove.view.PowerSeekBar;

public class StoveSetPowerFragment extends ProgressFragment {

    /**
     * Bundle key shared by getInstance and parseArguments.
     */
    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.progress_message)
    TextView mProgressMessage;
    @BindView(R.id.progress)
    LinearLayout mProgress;
    @BindView(R.id.power_seekbar)
    PowerSeekBar mPowerSeekbar;
    @BindView(R.id.power_textview)
    TextView mPowerTextview;
    private String mStoveId;
    private StoveStateViewModel mStoveStateViewModel;
    private StoveStateBean mStoveStateBean;
    private int mPendingMessage;
    private int mSuccessMessage;
    private int mFailreMessage;

    public static StoveSetPowerFragment getInstance(String stoveId) {
        StoveSetPowerFragment fragment = new StoveSetPowerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_STOVE_ID, stoveId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_stove_setpower,
                container,
                false);
        // Binding has to come first because init and loadData use the bound views.
        unbinder = ButterKnife.bind(this, view);
        // The stove id must be read before loadData, which passes it to the view model.
        parseArguments();
        init();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, so callbacks that arrive later must
        // check isAdded before using them.
        unbinder.unbind();
    }

    private void parseArguments() {
        // Fails fast when the fragment was built without getInstance, since no stove id is
        // available.
        if (getArguments() == null ||
                !getArguments().containsKey(KEY_STOVE_ID)) {
            throw new RuntimeException("Cannot show fragment without arguments");
        }
        mStoveId = getArguments().getString(KEY_STOVE_ID);
    }

    private void init() {
        mPowerSeekbar.setOnValueChangeListener(new PowerSeekBar.OnValueChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onValueChanged(SeekBar seekBar, int newIntegerValue, boolean fromUser) {
                StoveSetPowerFragment.this.onValueChanged(newIntegerValue);
            }
        });
    }

    private void loadData() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is a separate
        // instance from the one any other fragment uses.
        mStoveStateViewModel = ViewModelProviders.of(StoveSetPowerFragment.this)
                .get(StoveStateViewModel.class);
        mStoveStateViewModel.init(mStoveId);
        mStoveStateViewModel.getStoveWithStateLiveData()
                .observe(getViewLifecycleOwner(), new Observer<Pair<StoveBean, StoveStateBean>>() {
                    @Override
                    public void onChanged(Pair<StoveBean, StoveStateBean> stoveBeanStoveStateBeanPair) {
                        // A null pair is skipped and the observer stays registered until a real
                        // pair arrives.
                        if (stoveBeanStoveStateBeanPair == null) {
                            return;
                        }
                        // The observer removes itself after the first pair, so later database
                        // changes, such as the write after saving, do not move the seekbar away
                        // from what the user chose.
                        mStoveStateViewModel.getStoveWithStateLiveData().removeObserver(this);
                        onDataLoaded(stoveBeanStoveStateBeanPair.first,
                                stoveBeanStoveStateBeanPair.second);
                    }
                });
    }

    private void onDataLoaded(StoveBean stoveBean,
                              StoveStateBean stoveStateBean) {
        mStoveStateBean = stoveStateBean;
        // A missing target power shows as 0; for example, a stored value of 3 sets the seekbar to
        // 3.
        mPowerSeekbar.setValue(mStoveStateBean.getTargetPower() == null ?
                0 :
                mStoveStateBean.getTargetPower());
        // The label is updated by hand from the seekbar's value once the initial value is set.
        onValueChanged(mPowerSeekbar.getValue());
    }

    private void onValueChanged(int newValue) {
        // The value and a placeholder format go to the utility, along with a string for a missing
        // value; the utility picks which one is shown.
        mPowerTextview.setText(SmartStoveUiUtils.getValueOrPlaceholder(getContext(),
                R.string.stove_state_powerlevel_placeholder,
                newValue,
                R.string.all_missing_value));
    }

    @OnClick(R.id.close_btn)
    public void onCloseBtnClicked() {
        // getActivity is null once the fragment is detached, and the close is skipped in that
        // case.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.save_btn)
    public void onSaveBtnClicked() {
        // Ignores clicks while the fragment is not attached, because getContext is needed for the
        // network call.
        if (!isAdded()) {
            return;
        }
        showProgress();
        // Sends the seekbar value as it stands at the moment of the click.
        NetworkFramework.getInstance(getContext())
                .setPower(mStoveId,
                        mPowerSeekbar.getValue(),
                        new NetworkCallback<NetworkResult<Void>>() {
                            @Override
                            public void onSuccess(NetworkResult<Void> result) {
                                // The response can arrive after the user has left the screen, so
                                // nothing is done once the fragment is detached.
                                if (!isAdded()) {
                                    return;
                                }
                                Toast.makeText(getActivity(),
                                        R.string.all_command_sent,
                                        Toast.LENGTH_SHORT)
                                        .show();
                                // The state row is null if the load has not finished; the command
                                // is still sent, but no local update is made.
                                if (mStoveStateBean != null) {
                                    mStoveStateBean.setTargetPower(mPowerSeekbar.getValue());
                                    // AsyncTask.execute runs the database write on a background
                                    // thread instead of the main thread.
                                    AsyncTask.execute(() -> mStoveStateViewModel.update(mStoveStateBean));
                                }
                                // On success the screen closes through a back press instead of
                                // hiding the progress view.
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
                                // Hiding the progress view gives the controls back so the user can
                                // retry.
                                hideProgress();
                            }
                        });
    }
}
