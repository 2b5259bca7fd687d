/*
 * Base for fragments hosted by the dashboard that forwards fragment swaps in the main or drawer
 * container to DashboardActivity.
 */
package com.almerex.smartstove.ui.dashboard;

import androidx.fragment.app.Fragment;

import com.almerex.smartstove.ui.BaseFragment;

public abstract class DashboardFragment extends BaseFragment {

    public DashboardFragment() {
        super();
    }

    protected void replaceMainFragment(Fragment fragment) {
        // When the fragment is not attached to a DashboardActivity, or getActivity() is null, the
        // call does nothing.
        if (getActivity() instanceof DashboardActivity) {
            ((DashboardActivity) getActivity()).replaceMainFragment(fragment);
        }
    }

    protected void replaceDrawerFragment(Fragment fragment) {
        if (getActivity() instanceof DashboardActivity) {
            ((DashboardActivity) getActivity()).replaceDrawerFragment(fragment);
        }
    }
}
