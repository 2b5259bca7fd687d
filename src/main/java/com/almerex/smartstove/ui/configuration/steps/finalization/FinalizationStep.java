/*
 * Sends the pairing data collected in the activity-scoped ConfigurationViewModel to the server
 * each time this step becomes visible to the user. With no stove id argument it creates a new
 * stove; with an id it sends a display or accessory replacement, chosen by the procedure id. On
 * success the returned stove is written to the local database, and its parameter list is then
 * fetched and saved before the step calls moveToNext. Every failure sets networkCallDoneAndFailed,
 * which stops setUserVisibleHint from resending until stepBecomingVisible clears it for a
 * fromBelow arrival.
 */
package com.almerex.smartstove.ui.configuration.steps.finalization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.CreateStoveNetworkCallback;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.request.UpdateAccessoryRequest;
import com.almerex.smartstove.data.network.request.UpdateDisplayRequest;
import com.almerex.smartstove.data.network.response.CreateStove409Response;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class FinalizationStep extends BaseStepFragment {

    /**
     * Bundle keys shared by getInstance, which writes the arguments, and parseArguments, which
     * reads them back.
     */
    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";
    private static final String PROCEDURE_STOVE_ID = "PROCEDURE_STOVE_ID";

    /**
     * Null selects the create-stove request in sendConfiguration; a non-null value names the
     * existing stove that a replacement procedure updates.
     */
    private String mStoveId;
    /**
     * Compared with the SmartStoveUiUtils replacement constants; if a stove id is present and this
     * matches neither, sendConfiguration sends nothing and the step stays where it is.
     */
    private int mProcedureId;
    /**
     * Set by every error callback and read in setUserVisibleHint; only failures set it, so a step
     * that becomes visible again after a success sends its request again.
     */
    private boolean networkCallDoneAndFailed = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read again on every view creation, so the fields always reflect the Bundle
        // supplied by getInstance.
        parseArguments();
        return inflater.inflate(R.layout.fragment_pair_finalization_step, container, false);
    }

    /**
     * Pass a null stoveId to create a new stove; procedureId only matters when stoveId is
     * non-null.
     */
    public static FinalizationStep getInstance(String stoveId, int procedureId) {
        FinalizationStep fragment = new FinalizationStep();

        // Supply stoveId input as an argument.
        Bundle args = new Bundle();
        args.putString(KEY_STOVE_ID, stoveId);
        args.putInt(PROCEDURE_STOVE_ID, procedureId);
        fragment.setArguments(args);

        return fragment;
    }

    private void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mStoveId = args.getString(KEY_STOVE_ID);
            mProcedureId = args.getInt(PROCEDURE_STOVE_ID);
        }
    }

    @Override
    public void stepBecomingVisible(boolean fromBelow) {
        super.stepBecomingVisible(fromBelow);
        // Only a fromBelow arrival clears the failure flag, so the next setUserVisibleHint(true)
        // retries the send; other arrivals keep a previous failure suppressed.
        if (fromBelow) {
            // allow the configuration to be sent again
            networkCallDoneAndFailed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // send the data unless the last network call has failed
            Timber.d("Visible");
            if (!networkCallDoneAndFailed) {
                sendConfiguration();
            } else {
                Timber.d("In visible state: network call done and failed, ignoring");
            }
        }
    }

    private void sendConfiguration() {
        // The ViewModel is scoped to the activity, so the pairing info filled in by earlier steps
        // is read here.
        ConfigurationViewModel model = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);
        if (mStoveId == null) {
            NetworkFramework.getInstance(getContext()).createStove(
                    new CreateStoveRequest(model.getPairingInfo().getArtRev(),
                            model.getPairingInfo().getMacAddress(),
                            model.getPairingInfo().getSerial(),
                            model.getPairingInfo().getFrontFan(),
                            model.getPairingInfo().getSecureCode(),
                            model.getPairingInfo().getName(),
                            model.getPairingInfo().getBackFanNumber(),
                            model.getPairingInfo().getSelectedType()),
                    new CreateStoveNetworkCallback<NetworkResult<StoveResponse>>() {
                        @Override
                        public void onSuccess(NetworkResult<StoveResponse> result) {
                            // The database write runs on the io scheduler and is not awaited; the
                            // parameter fetch starts at once with the id from the server response.
                            StoveBean bean = Assembler.stove(result.getData());
                            StoveHelper.updateStove(bean, DatabaseManager.getDatabase())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            getStoveState(bean.getId());
                        }

                        @Override
                        public void onError409(CreateStove409Response response) {
                            networkCallDoneAndFailed = true;
                            // The callback can arrive after the fragment is detached, and
                            // getContext and getString need an attached fragment, so the dialog
                            // and navigation are skipped in that case.
                            if (isAdded()) {
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.alert_add_stove_error_title)
                                        .setMessage(getString(R.string.stoveconfig_erroremail_msg_android
                                                , response.getDetail()))
                                        .setPositiveButton("OK", null)
                                        .show();
                                // go back one step so the user can correct the data
                                moveToPrevious(true);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            networkCallDoneAndFailed = true;
                            if (isAdded()) {
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.alert_add_stove_error_title)
                                        .setMessage(getString(R.string.alert_add_stove_error_message))
                                        .setPositiveButton("OK", null)
                                        .show();
                                moveToPrevious(true);
                            }
                        }

                        @Override
                        public void onNetworkUnavailable() {
                            networkCallDoneAndFailed = true;
                            if (isAdded()) {
                                Toast.makeText(getContext(), "Impossibile inviare, controlla di essere collegato ad Internet e riprova", Toast.LENGTH_LONG).show();
                            }
                            // Unlike the other create-stove error handlers, this navigation runs
                            // even when the fragment is no longer added.
                            moveToPrevious(true);
                        }
                    });
        } else {
            // The procedure id picks which request is sent; the two branches differ only in the
            // request body and the endpoint.
            if (mProcedureId == SmartStoveUiUtils.REPLACE_DISPLAY_PROCEDURE) {
                NetworkFramework.getInstance(getContext()).updateDisplayStove(
                        mStoveId,
                        new UpdateDisplayRequest(model.getPairingInfo().getMacAddress(), model.getPairingInfo().getSecureCode()),
                        new NetworkCallback<NetworkResult<StoveResponse>>() {
                            @Override
                            public void onSuccess(NetworkResult<StoveResponse> result) {
                                StoveBean bean = Assembler.stove(result.getData());
                                StoveHelper.updateStove(bean, DatabaseManager.getDatabase())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                                getStoveState(bean.getId());
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                networkCallDoneAndFailed = true;
                                // A failed replacement shows no message and jumps two steps
                                // forward instead of returning to the previous step.
                                moveBy(2);
                            }
                        });
            } else if (mProcedureId == SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE) {
                NetworkFramework.getInstance(getContext()).updateAccessoryStove(
                        mStoveId,
                        new UpdateAccessoryRequest(model.getPairingInfo().getSerial(), model.getPairingInfo().getArtRev()),
                        new NetworkCallback<NetworkResult<StoveResponse>>() {
                            @Override
                            public void onSuccess(NetworkResult<StoveResponse> result) {
                                StoveBean bean = Assembler.stove(result.getData());
                                StoveHelper.updateStove(bean, DatabaseManager.getDatabase())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                                getStoveState(bean.getId());
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                networkCallDoneAndFailed = true;
                                // Same failure handling as the display replacement: the flag is
                                // set and the step jumps two forward.
                                moveBy(2);
                            }
                        });
            }

        }
    }

    /**
     * Fetches the stove's parameter list and stores it through Assembler.stoveState before
     * advancing; a null result or a network error advances without saving, so a failed state fetch
     * never blocks the flow.
     */
    private void getStoveState(String stoveId) {
        // The context is taken from getActivity here, unlike sendConfiguration, which uses
        // getContext.
        NetworkFramework.getInstance(getActivity()).stoveParameters(
                stoveId,
                new NetworkCallback<NetworkResult<List<StoveParameterDataResponse>>>() {
                    @Override
                    public void onSuccess(NetworkResult<List<StoveParameterDataResponse>> result) {
                        if (result != null && result.getData() != null) {
                            // moveToNext runs on the main thread only after the save completes, so
                            // the next step can read the stored state.
                            StoveHelper.saveStoveState(Assembler.stoveState(stoveId, result.getData()), DatabaseManager.getDatabase())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(() -> moveToNext());
                        } else {
                            moveToNext();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        moveToNext();
                    }
                });
    }
}
