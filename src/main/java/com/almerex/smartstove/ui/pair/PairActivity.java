/*
 * Runs the stove pairing wizard as a sequence of step pages, supplied by
 * ConfigurationActivityAdapter for the pairing procedure and shown in a DirectionLockedViewPager.
 * Steps move the wizard through the BaseStepInterface callbacks. Each move callback tells the
 * adapter the target index and direction, then animates the pager there. The progress bar follows
 * the selected page index. Launch extras can open a later step and decide whether leaving returns
 * to the dashboard. Destroying the activity makes the adapter disconnect the sockets of every
 * step.
 */
package com.almerex.smartstove.ui.pair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ProgressBar;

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

public class PairActivity extends BaseActivity implements BaseStepInterface {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_pager)
    DirectionLockedViewPager mViewPager;
    @BindView(R.id.viewpager_indicator_pgs)
    ProgressBar mViewpagerIndicatorPgs;

    private ConfigurationActivityAdapter mAdapter;

    /**
     * Page index to open on. Values of 0 or below leave the pager on its first page; when the
     * extra is absent it defaults to 0.
     */
    private int skipToStep = 0;
    /**
     * When true, confirming exit restarts DashboardActivity in a fresh task before finishing. When
     * false, finishing simply returns to whatever launched this screen.
     */
    private boolean startDashboard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair);
        ButterKnife.bind(this);
        // Keeps the display awake for as long as this window is shown, so the wizard is not
        // interrupted by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Both values keep their field defaults if there is no launch intent.
        if (intent != null) {
            skipToStep = intent.getIntExtra(Constants.BUNDLE_SKIP_TO_STEP, 0);
            startDashboard = intent.getBooleanExtra(Constants.BUNDLE_START_DASHBOARD, false);
        }

        parseArguments();

        // Must run after the extras are read, because init uses skipToStep to choose the first
        // page.
        init();
    }


    /**
     * The intent carries no extras, so a screen started from it opens on step 0 and just finishes
     * on exit.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, PairActivity.class);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_pair, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar close item goes through the same exit confirmation as the back key.
        if (id == R.id.close) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The negative button has no handler, so choosing it keeps the
        // wizard open on its current step.
        new MaterialDialog.Builder(this)
                .title(R.string.stove_pairing_exit_confirm_dialog_title)
                .content(R.string.stove_pairing_exit_confirm_dialog_content)
                .positiveText(R.string.stove_pairing_exit_confirm_dialog_positive)
                .negativeText(R.string.stove_pairing_exit_confirm_dialog_negative)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    if (startDashboard) {
                        Intent intent = new Intent(this, DashboardActivity.class);
                        // NEW_TASK together with CLEAR_TASK discards the existing task, leaving
                        // the dashboard as the only activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    finish();
                })
                .show();
    }

    private void init() {
        setSupportActionBar(mToolbar);
        // The action bar is non-null here only because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mAdapter = new ConfigurationActivityAdapter(getSupportFragmentManager(), SmartStoveUiUtils.PAIRING_PROCEDURE, "");
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Progress equals the zero-based page index, so selecting the third step sets
                // progress to 2.
                mViewpagerIndicatorPgs.setProgress(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The jump happens only after the adapter is attached, so the pager has pages to select.
        // With skipToStep 2, the wizard opens directly on the third step.
        if (skipToStep > 0) {
            mViewPager.setCurrentItem(skipToStep);
        }
    }

    private void parseArguments() {

    }

    @Override
    public void moveToNext() {
        // The adapter is told about the forward move before the pager scrolls. ViewPager clamps an
        // index past the last page.
        int targetItem = mViewPager.getCurrentItem() + 1;
        mAdapter.movingToStep(targetItem, true);
        mViewPager.setCurrentItem(targetItem, true);
    }

    @Override
    public void moveBy(int delta) {
        // The sign of delta gives the direction, and a delta of 0 counts as backward. From page 4
        // with delta -2, the target is 2 and the direction is backward.
        int targetItem = mViewPager.getCurrentItem() + delta;
        mAdapter.movingToStep(targetItem, delta > 0);
        mViewPager.setCurrentItem(targetItem, true);
    }

    @Override
    public void moveToPrevious() {
        int targetItem = mViewPager.getCurrentItem() - 1;
        mAdapter.movingToStep(targetItem, false);
        mViewPager.setCurrentItem(targetItem, true);
    }

    @Override
    public void complete() {
        // CLEAR_TOP reuses a dashboard already in the back stack by removing the activities above
        // it, and finish() then removes this screen.
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mAdapter is always set here, because init runs unconditionally in onCreate.
        mAdapter.disconnectSocketOnAllStep();
    }
}
