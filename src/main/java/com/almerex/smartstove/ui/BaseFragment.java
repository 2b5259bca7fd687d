/*
 * Forwards the dialog helpers to the host activity when it is a BaseActivity. When the fragment is
 * detached or hosted by another kind of activity, each call does nothing.
 */
package com.almerex.smartstove.ui;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public void showLoadingDialog() {
        // getActivity() is null before attach and after detach, and instanceof is false for null,
        // so no separate null check is needed.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public void dismissLoadingDialogImmediately() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialogImmediately();
        }
    }

    public void showErrorDialog(@StringRes int title, @StringRes int content) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showErrorDialog(title, content);
        }
    }
}
