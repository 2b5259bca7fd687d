/*
 * Ends the pairing flow when the user presses the end button on the screen that reports pairing as
 * completed.
 */
package com.almerex.smartstove.ui.configuration.steps.completed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;

public class CompletedStep extends BaseStepFragment {

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pair_completed_step, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.end_btn)
    void onEndBtnClicked() {
        // complete() comes from BaseStepFragment; it runs only from this button, so nothing
        // finishes until the user asks.
        complete();
    }
}
