/*
 * Main screen that pages through the user's stoves, with a drawer holding the user details. Stoves
 * always reach the pager through the database. loadStoves fetches them from the network and saves
 * them, the LiveData on the stove table calls onStovesLoaded, and that hands the ids to the pager
 * adapter, which builds one state fragment per id. Fragments replace the main or drawer container
 * through replaceMainFragment and replaceDrawerFragment, each added to the back stack.
 */
package com.almerex.smartstove.ui.dashboard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.dashboard.stove_status.state.StoveStateFragment;
import com.almerex.smartstove.ui.dashboard.user.details.UserDetailsFragment;
import com.almerex.smartstove.ui.pair.PairActivity;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DashboardActivity extends BaseActivity {

    /**
     * Obtained from ViewModelProviders with this activity as owner, so the same instance survives
     * configuration changes.
     */
    public DashboardViewModel mDashboardViewModel;

    private DrawerLayout mDrawerLayout;
    private View mEmptyView;
    private StovesPagerAdapter mStovesPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mDashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mEmptyView = findViewById(R.id.empty_stoves_tv);

        mStovesPagerAdapter = new StovesPagerAdapter(getSupportFragmentManager());
        ((ViewPager) findViewById(R.id.stoves_pager)).setAdapter(mStovesPagerAdapter);

        // After recreation the FragmentManager restores the drawer fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_fragment_container, new UserDetailsFragment())
                    .commit();
        }

        // The observer is registered before the fetch, so stoves already stored are shown while
        // the network call runs.
        DatabaseManager.getDatabase().stoveDao().getAllLive().observe(this, this::onStovesLoaded);
        loadStoves();
    }

    private void loadStoves() {
        NetworkFramework.getInstance(this).stoves(new NetworkCallback<NetworkResult<List<StoveResponse>>>() {
            @Override
            public void onSuccess(NetworkResult<List<StoveResponse>> result) {
                // A missing result leaves the stored stoves untouched.
                if (result == null || result.getData() == null)
                    return;
                StoveHelper.saveStoveList(Assembler.stoveList(result.getData()), DatabaseManager.getDatabase())
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> Timber.d("Stoves saved"), Timber::e);
            }

            @Override
            public void onError(int errorCode, String message) {
                Timber.d("stoves - errorCode: %s - message: %s", errorCode, message);
                // On failure, whatever stoves are already stored stay on screen behind the dialog.
                showErrorDialog(R.string.dashboard_stoves_failure_title, R.string.dashboard_stoves_failure);
            }
        });
    }

    private void onStovesLoaded(List<StoveBean> stoves) {
        List<String> stoveIds = new ArrayList<>();
        // A null list is treated as no stoves, so the empty view is shown.
        if (stoves != null) {
            for (StoveBean stove : stoves) {
                stoveIds.add(stove.getId());
            }
        }
        mEmptyView.setVisibility(stoveIds.isEmpty() ? View.VISIBLE : View.GONE);
        mStovesPagerAdapter.setStoveIds(stoveIds);
    }

    public void replaceMainFragment(Fragment fragment) {
        replaceFragment(R.id.main_fragment_container, fragment);
    }

    public void replaceDrawerFragment(Fragment fragment) {
        replaceFragment(R.id.drawer_fragment_container, fragment);
    }

    /**
     * Adding to the back stack makes Back undo the replacement, and onBackPressed counts these
     * entries.
     */
    private void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.user) {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        if (item.getItemId() == R.id.add_stove) {
            startActivity(PairActivity.getIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The drawer is closed first only when no replaced fragment is on the back stack.
        // Otherwise Back pops the fragment, even with the drawer open.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        }
        super.onBackPressed();
    }

    private static class StovesPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> mStoveIds = new ArrayList<>();

        StovesPagerAdapter(FragmentManager fragmentManager) {
            // With this behaviour only the visible stove page is resumed, and neighbouring pages
            // stay started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void setStoveIds(List<String> stoveIds) {
            // List.equals compares order and elements. If [a, b] arrives again nothing is rebuilt,
            // but [b, a] rebuilds every page.
            if (stoveIds.equals(mStoveIds))
                return;
            mStoveIds = stoveIds;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new fragment for its stove id. Saved fragment state is managed
            // by FragmentStatePagerAdapter.
            return StoveStateFragment.newInstance(mStoveIds.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every existing page be destroyed and recreated on each
            // notifyDataSetChanged, so a reordered list never keeps a page on the wrong stove.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mStoveIds.size();
        }
    }
}
