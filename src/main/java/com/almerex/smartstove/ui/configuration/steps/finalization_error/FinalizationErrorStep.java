/*
 * Error screen at the end of pairing that offers two ways out: end the flow, or go back to the
 * finalization step and try it again. Retry first tells the pager adapter which step will be
 * entered, then moves the pager.
 */
package com.almerex.smartstove.ui.configuration.steps.finalization_error;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.ConfigurationActivityAdapter;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;

public class FinalizationErrorStep extends BaseStepFragment {

    // The finalization step sits two pages before this one
    private static final int FINALIZATION_STEP_DISTANCE = 2;

    /**
     * Set in onCreateView and released in onDestroyView, so it is valid only while the view
     * exists.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pair_finalization_error_step, container, false);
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
        // Ending here goes through the same complete() path as the completed screen, leaving the
        // flow without a retry.
        complete();
    }

    @OnClick(R.id.retry_btn)
    void onRetryBtnClicked() {
        // FinalizationStep sends again only once told it is entered moving forward: going back to it does not say so
        ViewPager viewPager = (ViewPager) getView().getParent();
        ((ConfigurationActivityAdapter) viewPager.getAdapter()).movingToStep(viewPager.getCurrentItem() - FINALIZATION_STEP_DISTANCE, true);
        // This must follow movingToStep. That call reads getCurrentItem() while the pager is still
        // on this page. For example, on page 5 it marks page 3 as entered forward, and only then
        // does moveBy(-2) bring page 3 into view.
        moveBy(-FINALIZATION_STEP_DISTANCE);
    }
}
