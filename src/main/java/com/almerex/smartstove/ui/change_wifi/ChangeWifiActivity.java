/*
 * Runs a multi-step stove procedure (network change, accessory replacement or display replacement)
 * as pages of a DirectionLockedViewPager. The procedure id and stove id are read from the
 * launching intent and passed to ConfigurationActivityAdapter. Navigation goes through the
 * BaseStepInterface methods, each of which tells the adapter the target index and direction before
 * switching page, and a progress bar follows the selected page. After the first layout pass the
 * pager advances once on its own. Leaving goes through a confirmation dialog, while complete()
 * returns to the dashboard.
 */
package com.almerex.smartstove.ui.change_wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.configuration.ConfigurationActivityAdapter;
import com.almerex.smartstove.ui.configuration.steps.BaseStepInterface;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.utils.Constants;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.almerex.smartstove.view.DirectionLockedViewPager;

public class ChangeWifiActivity extends BaseActivity implements BaseStepInterface {

    // Argument names
    private static final String PROCEDURE_STOVE_ID = "PROCEDURE_STOVE_ID";
    /**
     * These extra keys are written by getIntent below and read by parseArguments, so both sides
     * must use the same constants.
     */
    private static final String STOVE_ID = "STOVE_ID";


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_pager)
    DirectionLockedViewPager mViewPager;
    @BindView(R.id.viewpager_indicator_pgs)
    ProgressBar mViewpagerIndicatorPgs;
    @BindView(R.id.title_tv)
    TextView mTitleTv;


    private int mProcedureId;
    private String mStoveId;

    /**
     * When true, confirming exit also opens the dashboard in a fresh task; it is read from the
     * intent in onCreate and is false by default.
     */
    private boolean startDashboard = false;

    private ConfigurationActivityAdapter mAdapter;

    public static Intent getIntent(Context context, int procedureId, String stoveId){
        Intent i = new Intent(context, ChangeWifiActivity.class);
        i.putExtra(ChangeWifiActivity.PROCEDURE_STOVE_ID, procedureId);
        i.putExtra(ChangeWifiActivity.STOVE_ID, stoveId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_wifi);
        ButterKnife.bind(this);

        // Keeps the display on while this window is visible, for the length of the procedure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent i = getIntent();
        if (i != null) {
            startDashboard = i.getBooleanExtra(Constants.BUNDLE_START_DASHBOARD, false);
        }

        parseArguments();

        init();
    }

    // *********************************************************************************************
    //
    // Activity behaviour
    //
    // *********************************************************************************************

    private void parseArguments() {
        // A missing procedure id reads as 0, and a missing stove id reads as null.
        mProcedureId = getIntent().getIntExtra(PROCEDURE_STOVE_ID, 0);
        mStoveId = getIntent().getStringExtra(STOVE_ID);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_pair, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The close menu item goes through onBackPressed, so both exits share the confirmation
        // dialog.
        if (item.getItemId() == R.id.close) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * super.onBackPressed is never called, so the back key only opens the dialog; the negative
     * button has no handler, so choosing it leaves the activity open.
     */
    @Override
    public void onBackPressed() {

        // Shows a confirm close dialog
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.stove_pairing_exit_confirm_dialog_title)
                .content(R.string.stove_pairing_exit_confirm_dialog_content)
                .positiveText(R.string.stove_pairing_exit_confirm_dialog_positive)
                .negativeText(R.string.stove_pairing_exit_confirm_dialog_negative)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    // With startDashboard set, the dashboard is started with NEW_TASK and
                    // CLEAR_TASK so it replaces the current task before this activity finishes.
                    if (startDashboard) {
                        Intent i = new Intent(this, DashboardActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                    finish();
                })
                .build();

        dialog.show();

    }

    // *********************************************************************************************
    //
    // ChangeWifiActivity UI
    //
    // *********************************************************************************************

    private void init() {


        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        mAdapter = new ConfigurationActivityAdapter(getSupportFragmentManager(), mProcedureId, mStoveId);

        // A procedure id matching none of the three cases leaves the title as the layout defines
        // it.
        switch (mProcedureId) {
            case SmartStoveUiUtils.CHANGE_WIFI_PROCEDURE:
                mTitleTv.setText(getString(R.string.stove_settings_network_title));
                break;
            case SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE:
                mTitleTv.setText(getString(R.string.stove_settings_accessory_title));
                break;
            case SmartStoveUiUtils.REPLACE_DISPLAY_PROCEDURE:
                mTitleTv.setText(getString(R.string.stove_settings_display_title));
                break;
        }

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpagerIndicatorPgs.setProgress(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so it runs once; otherwise each later layout pass would advance
                // another page. The single moveToNext takes the pager from page 0 to page 1 once
                // the pager has been measured.
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                moveToNext();
            }
        });
    }

    // *********************************************************************************************
    //
    // BaseStepInterface
    //
    // *********************************************************************************************

    @Override
    public void moveToNext() {
        // The index is current + 1, e.g. from page 1 to 2, and the adapter is told the move is
        // forward before the page changes.
        final int index = mViewPager.getCurrentItem() + 1;
        mAdapter.movingToStep(index, true);
        mViewPager.setCurrentItem(index, true);
    }

    @Override
    public void moveBy(int step) {
        final int index = mViewPager.getCurrentItem() + step;
        // Direction counts as forward only for positive steps: from page 3, a step of -2 targets
        // page 1 with forward false, and a step of 0 also counts as backward.
        mAdapter.movingToStep(index, step > 0);
        mViewPager.setCurrentItem(index, true);
    }

    @Override
    public void moveToPrevious() {
        final int index = mViewPager.getCurrentItem() - 1;
        mAdapter.movingToStep(index, false);
        mViewPager.setCurrentItem(index, true);
    }

    @Override
    public void complete() {
        Intent intent = new Intent(this, DashboardActivity.class);
        // CLEAR_TOP removes any activities above an existing dashboard instance in the task, and
        // finish closes this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
