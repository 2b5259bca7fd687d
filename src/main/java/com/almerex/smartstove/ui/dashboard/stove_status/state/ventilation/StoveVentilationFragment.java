/*
 * Shows the ventilation settings of one stove in a list and sends them to the stove when the user
 * saves. newInstance stores the stove id in the arguments, and onCreateView reads it back and asks
 * StoveStateViewModel for the stove with its state. The first non-null pair that arrives goes to
 * StoveVentilationAdapter. The loaded StoveBean and StoveStateBean are kept in fields, and onSave
 * builds a setSpeed request from the fan values in that same state object, which is the one handed
 * to the adapter. Saving before the data has arrived does nothing.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.ventilation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateViewModel;
import com.almerex.smartstove.utils.Constants;

public class StoveVentilationFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerViewVentilation;

    private String mStoveId;

    private StoveStateViewModel mStoveStateViewModel;

    private StoveVentilationAdapter adapter;
    private StoveBean stoveBean;
    private StoveStateBean stoveStateBean;

    /**
     * Factory that puts the stove id under Constants.KEY_STOVE_ID; parseArguments rejects a
     * fragment created without it.
     */
    public static StoveVentilationFragment newInstance(String stoveId) {
        StoveVentilationFragment fragment = new StoveVentilationFragment();

        Bundle args = new Bundle();
        args.putString(Constants.KEY_STOVE_ID, stoveId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_stove_ventilation, container, false);
        ButterKnife.bind(this, fragmentView);
        // The adapter is created and attached before loadData runs, so onDataLoaded always finds
        // it set.
        adapter = new StoveVentilationAdapter();
        recyclerViewVentilation.setAdapter(adapter);
        recyclerViewVentilation.setLayoutManager(new LinearLayoutManager(getContext()));

        // Arguments must be parsed first because loadData initialises the view model with
        // mStoveId.
        parseArguments();
        loadData();

        return fragmentView;
    }

    private void parseArguments() {
        if(getArguments() == null || !getArguments().containsKey(Constants.KEY_STOVE_ID)) {
            // A missing id is a programming error, so the fragment fails at once instead of
            // showing an empty list.
            throw new RuntimeException("Cannot show fragment without arguments");
        }

        mStoveId = getArguments().getString(Constants.KEY_STOVE_ID);
    }

    private void loadData() {
        // The view model is scoped to this fragment, and observation is tied to the view
        // lifecycle, so updates stop when the view is destroyed.
        mStoveStateViewModel = ViewModelProviders.of(this).get(StoveStateViewModel.class);
        mStoveStateViewModel.init(mStoveId);
        mStoveStateViewModel.getStoveWithStateLiveData().observe(getViewLifecycleOwner(), new Observer<Pair<StoveBean, StoveStateBean>>() {
            @Override
            public void onChanged(Pair<StoveBean, StoveStateBean> stoveBeanStoveStateBeanPair) {
                // Null values are skipped, and the observer stays registered until a real pair
                // arrives.
                if(stoveBeanStoveStateBeanPair == null)
                    return;
                // Only the first loaded value is needed
                mStoveStateViewModel.getStoveWithStateLiveData().removeObserver(this);
                onDataLoaded(stoveBeanStoveStateBeanPair.first, stoveBeanStoveStateBeanPair.second);
            }
        });
    }

    private void onDataLoaded(StoveBean stove, StoveStateBean state) {
        this.stoveStateBean = state;
        this.stoveBean = stove;
        // The activity is passed along with both beans; state is the same object that sendCommand
        // later reads.
        adapter.setStoveBean(stove, state, getActivity());
    }

    @OnClick(R.id.close_btn)
    public void onClose() {
        if(getActivity() != null)
            getActivity().onBackPressed();
    }
    @OnClick(R.id.btn_save)
    public void onSave() {
        sendCommand();
    }

    private void sendCommand() {
        // Pressing save before the first pair has loaded sends nothing and shows no message.
        if(stoveBean == null || stoveStateBean == null)
            return;
        // Sends the two can fan modes, the main fan mode and the main fan speed, read from
        // stoveStateBean at the moment of the click.
        NetworkFramework.getInstance(getContext()).setSpeed(stoveBean.getId(), stoveStateBean.getCan1FanMode(), stoveStateBean.getCan2FanMode(), stoveStateBean.getMainFanMode(), stoveStateBean.getMainFanSpeed(), new NetworkCallback<NetworkResult<Void>>() {
            @Override
            public void onSuccess(NetworkResult<Void> networkResult) {
                // The reply can arrive after the fragment has been removed, so the toast is shown
                // only while it is still added.
                if(isAdded())
                    Toast.makeText(getActivity(), R.string.all_command_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String error) {
                if(isAdded())
                    Toast.makeText(getActivity(), R.string.all_command_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
