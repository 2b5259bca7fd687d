/*
 * Supplies the pages of a step-by-step setup wizard shown in a direction-locked view pager,
 * choosing the step fragment for each position from a procedure code fixed at construction.
 * getCount gives the page total for the procedure, getItem builds a step through createStep and
 * records it in a position-keyed cache of weak references, and getAllowedDirection tells the pager
 * which swipe each page permits. The host calls movingToStep when a page comes into view and
 * disconnectSocketOnAllStep to have every step still held by the cache close its socket; neither
 * method creates a fragment.
 */
package com.almerex.smartstove.ui.configuration;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;
import com.almerex.smartstove.ui.configuration.steps.choose_wifi.ChooseWifiStep;
import com.almerex.smartstove.ui.configuration.steps.completed.CompletedStep;
import com.almerex.smartstove.ui.configuration.steps.device_type.DeviceTypeStep;
import com.almerex.smartstove.ui.configuration.steps.fake.FakeStep;
import com.almerex.smartstove.ui.configuration.steps.finalization.FinalizationStep;
import com.almerex.smartstove.ui.configuration.steps.finalization_error.FinalizationErrorStep;
import com.almerex.smartstove.ui.configuration.steps.product_name.ProductNameStep;
import com.almerex.smartstove.ui.configuration.steps.qr_code.QrCodeStep;
import com.almerex.smartstove.ui.configuration.steps.send_setup.SendSetupStep;
import com.almerex.smartstove.ui.configuration.steps.setup_wifi.SetupWifiStep;
import com.almerex.smartstove.ui.configuration.steps.wifi_connection.WifiConnectionStep;
import com.almerex.smartstove.utils.ui.SmartStoveUiUtils;
import com.almerex.smartstove.view.DirectionLockedViewPager;
import com.almerex.smartstove.view.DirectionLockedViewPager.SwipeDirection;

import java.lang.ref.WeakReference;

public class ConfigurationActivityAdapter extends DirectionLockedViewPager.DirectionLockedFragmentPagerAdapter {

    /**
     * Procedure code that selects one of the four step tables in getAllowedDirection, createStep
     * and getCount; createStep throws for any code other than the four SmartStoveUiUtils constants
     * it handles.
     */
    private int procedure;
    /**
     * Stove identifier, passed only to FinalizationStep.getInstance in the two replace procedures;
     * the pairing procedure builds its FinalizationStep without it.
     */
    private String mStoveId;
    /**
     * Maps a page position to the last fragment getItem built there; a weak reference lets the
     * garbage collector reclaim the fragment, so get() can return null. A second getItem for the
     * same position overwrites the entry.
     */
    private SparseArray<WeakReference<BaseStepFragment>> fragmentsCache = new SparseArray<>();

    public ConfigurationActivityAdapter(FragmentManager fm, int procedure, String mStoveId) {
        super(fm);
        this.procedure = procedure;
        this.mStoveId = mStoveId;
    }

    @Override
    public SwipeDirection getAllowedDirection(int stepNumber) {
        // Returns left only for the second QR code page and the network-info page of each
        // procedure (pairing positions 3 and 5, the other three procedures 4 and 6); every other
        // page, out-of-range position or unknown procedure returns none. Any change to a
        // createStep table must be mirrored here.
        switch (procedure) {
            case SmartStoveUiUtils.PAIRING_PROCEDURE:
                switch (stepNumber) {
                    case 0:
                        return SwipeDirection.none;
                    case 1:
                        return SwipeDirection.none;
                    case 2:
                        return SwipeDirection.none;
                    case 3:
                        return SwipeDirection.left;
                    case 4:
                        return SwipeDirection.none;
                    case 5:
                        return SwipeDirection.left;
                    case 6:
                        return SwipeDirection.none;
                    case 7:
                        return SwipeDirection.none;
                    case 8:
                        return SwipeDirection.none;
                    case 9:
                        return SwipeDirection.none;
                }
                break;
            // Indices here sit one higher than in pairing because position 0 of this procedure is
            // a FakeStep, so the second QR code page moves from 3 to 4.
            case SmartStoveUiUtils.CHANGE_WIFI_PROCEDURE:
                switch (stepNumber) {
                    case 0:
                        return SwipeDirection.none;
                    case 1:
                        return SwipeDirection.none;
                    case 2:
                        return SwipeDirection.none;
                    case 3:
                        return SwipeDirection.none;
                    case 4:
                        return SwipeDirection.left;
                    case 5:
                        return SwipeDirection.none;
                    case 6:
                        return SwipeDirection.left;
                    case 7:
                        return SwipeDirection.none;
                    case 8:
                        return SwipeDirection.none;
                }
                break;
            case SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE:
                switch (stepNumber) {
                    case 0:
                        return SwipeDirection.none;
                    case 1:
                        return SwipeDirection.none;
                    case 2:
                        return SwipeDirection.none;
                    case 3:
                        return SwipeDirection.none;
                    case 4:
                        return SwipeDirection.left;
                    case 5:
                        return SwipeDirection.none;
                    case 6:
                        return SwipeDirection.left;
                    case 7:
                        return SwipeDirection.none;
                    case 8:
                        return SwipeDirection.none;
                    case 9:
                        return SwipeDirection.none;
                    case 10:
                        return SwipeDirection.none;
                }
                break;
            case SmartStoveUiUtils.REPLACE_DISPLAY_PROCEDURE:
                switch (stepNumber) {
                    case 0:
                        return SwipeDirection.none;
                    case 1:
                        return SwipeDirection.none;
                    case 2:
                        return SwipeDirection.none;
                    case 3:
                        return SwipeDirection.none;
                    case 4:
                        return SwipeDirection.left;
                    case 5:
                        return SwipeDirection.none;
                    case 6:
                        return SwipeDirection.left;
                    case 7:
                        return SwipeDirection.none;
                    case 8:
                        return SwipeDirection.none;
                    case 9:
                        return SwipeDirection.none;
                    case 10:
                        return SwipeDirection.none;
                }
                break;
        }
        // Reached by positions past a table's end and by unrecognized procedure codes.
        return SwipeDirection.none;
    }

    @Override
    public Fragment getItem(int position) {
        // The entry is written on every call, so the cache always points at the newest fragment
        // made for this position.
        BaseStepFragment stepFragment = createStep(position);
        fragmentsCache.put(position, new WeakReference<>(stepFragment));
        return stepFragment;
    }

    /**
     * Builds a new fragment for the given position under the current procedure. In the three
     * non-pairing procedures position 0 is a FakeStep and the real steps start at 1, so pairing
     * position 2 (first QR code) is position 3 there. QrCodeStep gets 1 or 2 to say which code it
     * reads rather than the procedure. The change-wifi table has no finalization and goes from
     * SendSetupStep at 7 straight to CompletedStep at 8.
     */
    private BaseStepFragment createStep(int position) {
        switch (procedure) {
            case SmartStoveUiUtils.PAIRING_PROCEDURE:
                switch (position) {
                    case 0:
                        //0. select wifi and plus icon
                        return WifiConnectionStep.getInstance(procedure);

                    case 1:
                        //1. select model of stove
                        return DeviceTypeStep.getInstance(procedure);

                    case 2:
                        //2. select qr code 1
                        return QrCodeStep.getInstance(1);

                    case 3:
                        //3. select qr code 2
                        return QrCodeStep.getInstance(2);

                    case 4:
                        //4. choose from available ssid
                        return new ChooseWifiStep();

                    case 5:
                        // insert network infos
                        return SetupWifiStep.getInstance(procedure);

                    case 6:
                        // sending setup
                        return new SendSetupStep();

                    case 7:
                        // input product name
                        return new ProductNameStep();

                    case 8:
                        // finalization
                        return new FinalizationStep();

                    case 9:
                        // ending page with success infos
                        return new CompletedStep();

                }
                break;
            case SmartStoveUiUtils.CHANGE_WIFI_PROCEDURE:
                switch (position) {
                    // Placeholder page that shifts every following step one position later than in
                    // pairing.
                    case 0:
                        return new FakeStep();

                    case 1:
                        //0. select wifi and plus icon
                        return WifiConnectionStep.getInstance(procedure);

                    case 2:
                        //1. select model of stove
                        return DeviceTypeStep.getInstance(procedure);

                    case 3:
                        //2. select qr code 1
                        return QrCodeStep.getInstance(1);

                    case 4:
                        //3. select qr code 2
                        return QrCodeStep.getInstance(2);

                    case 5:
                        //4. choose from available ssid
                        return new ChooseWifiStep();

                    case 6:
                        // insert network infos
                        return SetupWifiStep.getInstance(procedure);

                    case 7:
                        // sending setup
                        return new SendSetupStep();

                    case 8:
                        // ending page with success infos
                        return new CompletedStep();

                }
                break;
            case SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE:
                switch (position) {
                    case 0:
                        return new FakeStep();

                    case 1:
                        //0. select wifi and plus icon
                        return WifiConnectionStep.getInstance(procedure);

                    case 2:
                        //1. select model of stove
                        return DeviceTypeStep.getInstance(procedure);

                    case 3:
                        //2. select qr code 1
                        return QrCodeStep.getInstance(1);

                    case 4:
                        //3. select qr code 2
                        return QrCodeStep.getInstance(2);

                    case 5:
                        //4. choose from available ssid
                        return new ChooseWifiStep();

                    case 6:
                        // insert network infos
                        return SetupWifiStep.getInstance(procedure);

                    case 7:
                        // sending setup
                        return new SendSetupStep();

                    // Unlike pairing, the replace procedures give the finalization step the stove
                    // id and procedure.
                    case 8:
                        // finalization
                        return FinalizationStep.getInstance(mStoveId,procedure);

                    case 9:
                        // ending page with success infos
                        return new CompletedStep();

                    // Extra last page present only in the two replace procedures, which is why
                    // their count is 11.
                    case 10:
                        // ending page with error info
                        return new FinalizationErrorStep();

                }
                break;

            case SmartStoveUiUtils.REPLACE_DISPLAY_PROCEDURE:
                switch (position) {
                    case 0:
                         return new FakeStep();

                    case 1:
                        //0. select wifi and plus icon
                        return WifiConnectionStep.getInstance(procedure);

                    case 2:
                        //1. select model of stove
                        return DeviceTypeStep.getInstance(procedure);

                    case 3:
                        //2. select qr code 1
                        return QrCodeStep.getInstance(1);

                    case 4:
                        //3. select qr code 2
                        return QrCodeStep.getInstance(2);

                    case 5:
                        //4. choose from available ssid
                        return new ChooseWifiStep();

                    case 6:
                        // insert network infos
                        return SetupWifiStep.getInstance(procedure);

                    case 7:
                        // sending setup
                        return new SendSetupStep();

                    case 8:
                        // finalization
                        return FinalizationStep.getInstance(mStoveId,procedure);

                    case 9:
                        // ending page with success infos
                        return new CompletedStep();

                    case 10:
                        // ending page with error info
                        return new FinalizationErrorStep();
                }
                break;
        }
        // Every inner switch ends in break, so any position without a case lands here, as does any
        // procedure outside the four handled.
        throw new RuntimeException("No item at position " + position);
    }

    @Override
    public int getCount() {
        // Counts must match the createStep tables: pairing uses positions 0 to 9 (10 pages), the
        // replace procedures 0 to 10 (11), and change-wifi falls through to the default 9 for
        // positions 0 to 8.
        switch (procedure) {
            case SmartStoveUiUtils.PAIRING_PROCEDURE:
                return 10;
            case SmartStoveUiUtils.REPLACE_ACCESSORY_PROCEDURE:
            case SmartStoveUiUtils.REPLACE_DISPLAY_PROCEDURE:
                return 11;
        }
        return 9;
    }

    public void disconnectSocketOnAllStep() {
        // Iterates by index with valueAt because the cache keys are positions that need not be
        // contiguous.
        for (int i = 0; i < fragmentsCache.size(); i++) {
            WeakReference<BaseStepFragment> weakCreateStep = fragmentsCache.valueAt(i);
            if (weakCreateStep != null) {
                BaseStepFragment createStep = weakCreateStep.get();
                // A cleared reference means the fragment was reclaimed, so it is skipped silently.
                if (createStep != null) createStep.disconnectSocket();
            }
        }
    }

    public void movingToStep(int position, boolean fromBelow) {
        BaseStepFragment fragment;
        // Does nothing if no fragment was ever built for this position or it has been reclaimed;
        // the fromBelow flag is passed through unchanged to the step.
        WeakReference<BaseStepFragment> weakCreateStep = fragmentsCache.get(position);
        if (weakCreateStep != null) {
            fragment = weakCreateStep.get();
            if (fragment != null) fragment.stepBecomingVisible(fromBelow);
        }
    }
}
