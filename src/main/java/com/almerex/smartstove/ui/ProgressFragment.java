/*
 * Fragment base that switches between a content container and a progress container with an
 * animation. Both containers are set by the generated view binding, so the two methods only work
 * after binding.
 */
package com.almerex.smartstove.ui;

import android.view.ViewGroup;

import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;

public abstract class ProgressFragment extends BaseFragment {

    /**
     * Package-private so the binding class in the same package can assign these fields.
     */
    ViewGroup mContentContainer;
    ViewGroup mProgressContainer;

    public void showProgress() {
        SmartStoveUiUtils.showProgressAnimated(getContext(), true, mContentContainer, mProgressContainer);
    }

    public void hideProgress() {
        SmartStoveUiUtils.showProgressAnimated(getContext(), false, mContentContainer, mProgressContainer);
    }
}
