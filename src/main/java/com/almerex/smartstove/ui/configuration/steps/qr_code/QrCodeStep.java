/*
 * Collects one of two two-part pairing codes for a setup wizard step, either typed into two text
 * fields or scanned with the camera, and stores them in an activity-scoped ConfigurationViewModel.
 * The fragment arguments choose which code the step handles. onActivityCreated observes the
 * pairing info, and initUi inflates the layout for that code and device type, binds its views and
 * fills the fields. Scans come back through onActivityResult; they are parsed and written to the
 * model, and the wizard advances only when the scanned code matches this step. For the first code,
 * sendQr1IfNeeded also sends the values to the device over a socket when the firmware version is 2
 * or higher.
 */
package com.almerex.smartstove.ui.configuration.steps.qr_code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Optional;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.configuration.ConfigurationViewModel;
import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;
import com.almerex.smartstove.ui.scan_qrcode.ScanQrcodeActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Fragment that displays the UI to scan the QR code
 */
public class QrCodeStep extends BaseStepFragment {

    /**
     * Values of the QrCodeType annotation. The one passed to getInstance sets which code this step
     * handles, and QR_TYPE_UNKNOWN marks a scan whose prefix matches neither code.
     */
    public static final int QR_TYPE_QR1 = 1;
    public static final int QR_TYPE_QR2 = 2;
    public static final int QR_TYPE_UNKNOWN = -1;

    private static final String KEY_QRCODE_TYPE = "KEY_QRCODE_TYPE";
    /**
     * Request code that routes the scanner activity's result back to onActivityResult.
     */
    private static final int REQUEST_SCAN_BARCODE = 123;

    /**
     * Set each time initUi binds a layout and cleared in onDestroyView. It stays null until the
     * first pairing info arrives.
     */
    Unbinder unbinder = null;
    /**
     * Records which layout is inflated, so initUi rebuilds the views only when the mode changes
     * rather than on every pairing-info update.
     */
    private UiMode uiMode = UiMode.UNKNOWN;

    /**
     * Both fields are null while no layout is bound, which onQrCodePart1EditCompleted checks
     * before formatting.
     */
    @BindView(R.id.qr_code_part1_et) EditText mQrCodePart1Et;
    @BindView(R.id.qr_code_part2_et) EditText mQrCodePart2Et;

    private ConfigurationViewModel mModel;

    /**
     * Read from the arguments in parseArguments each time the view is created.
     */
    private int mQrCodeType;

    // Handler used to wait for some time after the user stopped typing on the qrcode edit text
    private Handler handler = new Handler();
    /**
     * Posted one second after each edit of the first field and cancelled by the next edit, so the
     * dash formatting runs only once typing pauses.
     */
    private final Runnable qrCodePart1TextChangedTimeout = () -> onQrCodePart1EditCompleted();

    public QrCodeStep() {
        // Required empty public constructor
    }

    /**
     * Stores the type in the fragment arguments rather than in a field, so the type survives when
     * the system recreates the fragment.
     */
    public static QrCodeStep getInstance(@QrCodeType int qrCodeType) {
        QrCodeStep fragment = new QrCodeStep();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_QRCODE_TYPE, qrCodeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the observer set up in onActivityCreated fires initUi, which branches on
        // mQrCodeType.
        parseArguments();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pair_qrcode_base_step, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every wizard step reads and writes the same pairing info.
        mModel = ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class);

        final Observer<ConfigurationViewModel.PairingInfo> configurationObserver = this::initUi;
        // Tied to the view lifecycle, so observation ends with onDestroyView and starts again with
        // the next view.
        mModel.getPairingInfoLiveData().observe(getViewLifecycleOwner(), configurationObserver);
    }

    private void initUi(ConfigurationViewModel.PairingInfo pairingInfo) {
        int layoutToInflate;
        UiMode newUiMode;
        // QR1 chooses between two layouts by device type. Any other type, including
        // QR_TYPE_UNKNOWN, gets the QR2 layout.
        if (mQrCodeType == QR_TYPE_QR1) {
            if (ViewModelProviders.of(getActivity()).get(ConfigurationViewModel.class).getPairingInfo().getDeviceType() == ConfigurationViewModel.PairingInfo.DeviceType.WIFI) {
                layoutToInflate = R.layout.fragment_pair_qrcode1_step_devicetype_wifi;
                newUiMode = UiMode.QRCODE1_DEVICETYPE_WIFI;
            } else {
                layoutToInflate = R.layout.fragment_pair_qrcode1_step;
                newUiMode = UiMode.QRCODE1;
            }
        } else {
            layoutToInflate = R.layout.fragment_pair_qrcode2_step;
            newUiMode = UiMode.QRCODE2;
        }

        // When the mode is unchanged, the existing views and their text are kept, even if the
        // pairing info has changed.
        if (newUiMode != uiMode) {
            uiMode = newUiMode;

            ViewGroup vg = getView().findViewById(R.id.main_layout);
            vg.removeAllViews();
            // Inflates the layout into main_layout and binds the fields and click handlers to the
            // new views. The returned Unbinder is what onDestroyView uses to release them.
            unbinder = ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(layoutToInflate, vg, true));

            if (mQrCodeType == QR_TYPE_QR1) {
                // Make EditText work with all uppercase characters
                InputFilter[] currentFilters = mQrCodePart2Et.getFilters();
                // Copies the filters the layout already set and appends AllCaps, so those filters
                // keep working alongside it.
                InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
                System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
                newFilters[currentFilters.length] = new InputFilter.AllCaps();
                mQrCodePart2Et.setFilters(newFilters);
            }

            if (mQrCodeType == QR_TYPE_QR1) {
                // Fills the fields from the model, so values from an earlier scan or visit show up
                // again.
                mQrCodePart1Et.setText(pairingInfo.getArtRev());
                mQrCodePart2Et.setText(pairingInfo.getSerial());
            } else if (mQrCodeType == QR_TYPE_QR2) {
                mQrCodePart1Et.setText(pairingInfo.getMacAddress());
                mQrCodePart2Et.setText(pairingInfo.getSecureCode());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns its text under "KEY_READ_CODE". It is uppercased with
                    // Locale.US so the "QR1"/"QR2" prefix checks match whatever the case or the
                    // device locale.
                    String readCode = data.getStringExtra("KEY_READ_CODE");
                    onQrCodeScanned(readCode.toUpperCase(Locale.US));
                }
                break;
            default:
                // Any other request code is left to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A timeout still pending would otherwise run against views that are about to be unbound.
        handler.removeCallbacks(qrCodePart1TextChangedTimeout);
        // A new view gets its layout again
        uiMode = UiMode.UNKNOWN;

        // Guards the case where initUi never ran, for example when the view is destroyed before
        // any pairing info arrives.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void parseArguments() {
        Bundle args = getArguments();
        // A fragment created without getInstance has no arguments and fails here rather than
        // running with no type.
        if (args == null) {
            throw new RuntimeException("You should provide arguments to this fragment");
        }

        // A missing key yields 0, which matches none of the type constants.
        mQrCodeType = args.getInt(KEY_QRCODE_TYPE);
    }

    @OnFocusChange(R.id.qr_code_part1_et)
    public void onQrCodePart1FocusChanged(View v, boolean focus) {
        // Losing focus formats the text at once. The pending timeout is cancelled first so the
        // formatting does not run a second time.
        if (!focus) {
            handler.removeCallbacks(qrCodePart1TextChangedTimeout);
            onQrCodePart1EditCompleted();
        }
    }

    @OnTextChanged(value = R.id.qr_code_part1_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onQrCodePart1TextChanged() {
        // Each keystroke cancels the pending timeout. onQrCodePart1AfterTextChanged then posts it
        // again, which restarts the one-second wait.
        handler.removeCallbacks(qrCodePart1TextChangedTimeout);
    }

    @OnTextChanged(value = R.id.qr_code_part1_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onQrCodePart1AfterTextChanged() {
        handler.postDelayed(qrCodePart1TextChangedTimeout, 1000);
    }

    /**
     * Inserts a dash after the ninth character of a 12-character first-field value, for example
     * "ABCDEFGHIJKL" becomes "ABCDEFGHI-JKL", the 13-character form onNextBtnClicked requires. It
     * acts only for QR1, only while the fragment is at least started (the delayed runnable can
     * fire later), and only while views are bound. setText fires the text callbacks again, but the
     * new text already contains a dash, so that run changes nothing.
     */
    private synchronized void onQrCodePart1EditCompleted() {
        if (mQrCodeType != QR_TYPE_QR1) return;
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        if (mQrCodePart1Et == null) return;

        if (mQrCodePart1Et.getText().length() == 12 && !mQrCodePart1Et.getText().toString().contains("-")) {
            String originalArtRev = mQrCodePart1Et.getText().toString();
            int selectionStart = mQrCodePart1Et.getSelectionStart();
            mQrCodePart1Et.setText(originalArtRev.substring(0, 9) + "-" + originalArtRev.substring(9, 12));

            // Moves the caret one place right if it was at or after the insertion point, so it
            // stays next to the same character. For example, a caret at 12 (the end) moves to 13.
            if (selectionStart >= 9) selectionStart += 1;
            mQrCodePart1Et.setSelection(selectionStart);
        }
    }

    @OnClick(R.id.scan_btn)
    @Optional
    public void onScanBtnClicked() {
        // Starts the scanner only after the camera permission check.
        QrCodeStepPermissionsDispatcher.scanQrCodeWithPermissionCheck(QrCodeStep.this);
    }

    @OnClick(R.id.next_btn)
    public void onNextBtnClicked() {
        // Checks both fields for this step's code. On success it stores them in the shared pairing
        // info and advances the wizard; on failure it shows a toast and stays on this step.
        switch (mQrCodeType) {
            case QR_TYPE_QR1: {
                String artRev = mQrCodePart1Et.getText().toString();
                String serialNumber = mQrCodePart2Et.getText().toString();

                if (artRev.equals("") || serialNumber.equals("")) {

                    // The Wi-Fi layout names the empty field, checking the product code first.
                    // Other layouts show one generic message.
                    if (uiMode == UiMode.QRCODE1_DEVICETYPE_WIFI) {
                        if (artRev.equals("")) {
                            Toast.makeText(getContext(), R.string.error_missingfield_qr1_productcode, Toast.LENGTH_LONG).show();
                        } else if (serialNumber.equals("")) {
                            Toast.makeText(getContext(), R.string.error_missingfield_qr1_productnumber, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.stoveconfig_missing_data_msg, Toast.LENGTH_LONG).show();
                    }
                } else if (artRev.length() != 13) {
                    Toast.makeText(getContext(), R.string.error_wronglength_qr1code, Toast.LENGTH_LONG).show();
                } else if (artRev.charAt(9) != '-') {
                    Toast.makeText(getContext(), R.string.error_missingdash_qr1code, Toast.LENGTH_LONG).show();
                } else {
                    // Success
                    mModel.getPairingInfo().setArtRev(artRev);
                    mModel.getPairingInfo().setSerial(serialNumber);
                    // Also sends the values to the device when the firmware version is 2 or
                    // higher.
                    sendQr1IfNeeded();

                    // When both values of the second code are already set, the wizard moves by two
                    // steps instead of one.
                    if (mModel.getPairingInfo().getMacAddress() != null && mModel.getPairingInfo().getSecureCode() != null) {
                        moveBy(2);
                    } else {
                        moveToNext();
                    }
                }
            }
            break;
            case QR_TYPE_QR2: {
                String mac = mQrCodePart1Et.getText().toString();
                String sc = mQrCodePart2Et.getText().toString();

                // The second code gets only a non-empty check, with no format check.
                if (mac.equals("") || sc.equals("")) {
                    Toast.makeText(getContext(), R.string.stoveconfig_missing_data_msg, Toast.LENGTH_LONG).show();
                } else {
                    mModel.getPairingInfo().setMacAddress(mac);
                    mModel.getPairingInfo().setSecureCode(sc);
                    moveToNext();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer, so that a granted camera permission starts the scan.
        QrCodeStepPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void scanQrCode() {
        // The permission answer can arrive while the fragment is detached, and starting an
        // activity from a detached fragment throws.
        if (isAdded()) {
            startActivityForResult(ScanQrcodeActivity.getIntent(getContext()), REQUEST_SCAN_BARCODE);
        }
    }

    /**
     * Stores the scanned values whichever code they belong to. It advances only when the code
     * matches this step; otherwise it shows a wrong-order dialog and the values stay saved. For
     * example, "QR2AB;CD" scanned on a QR1 step stores "AB" as the MAC and "CD" as the secure
     * code, then shows the warning.
     */
    private void onQrCodeScanned(String rawValue) {
        if (!isValid(rawValue)) {
            onQrCodeInvalid();
            return;
        }

        // isValid has already passed, and only one of the two prefixes can match, so the type is
        // never left unknown here.
        int qrCodeType = QR_TYPE_UNKNOWN;
        if (rawValue.startsWith("QR1")) qrCodeType = QR_TYPE_QR1;
        if (rawValue.startsWith("QR2")) qrCodeType = QR_TYPE_QR2;

        switch (qrCodeType) {
            case QR_TYPE_QR1: {
                String[] data = parseQrCode(rawValue);
                mModel.getPairingInfo().setArtRev(data[0]);
                mModel.getPairingInfo().setSerial(data[1]);
                sendQr1IfNeeded();
            }
            break;
            case QR_TYPE_QR2: {
                String[] data = parseQrCode(rawValue);
                mModel.getPairingInfo().setMacAddress(data[0]);
                mModel.getPairingInfo().setSecureCode(data[1]);
            }
            break;
            default:
                break;
        }
        // Notifies observers of the change. initUi then keeps the current fields unless the layout
        // mode has changed.
        mModel.notifyPairInfoChanged();

        if (mQrCodeType != qrCodeType) {
            // Show error...
            if (isAdded()) {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.stove_pair_qrcode_wrongorder_dialog_title)
                        .content(R.string.stove_pair_qrcode_wrongorder_dialog_description)
                        .positiveText(R.string.generic_dialog_action_ok)
                        .show();
            }

        } else {
            if (mQrCodeType == QR_TYPE_QR1) {
                // Uses the same two-step rule as onNextBtnClicked.
                if (mModel.getPairingInfo().getMacAddress() != null && mModel.getPairingInfo().getSecureCode() != null) {
                    moveBy(2);
                } else {
                    moveToNext();
                }
            } else {
                moveToNext(true);
            }
        }
    }

    private void onQrCodeInvalid() {
        if (isAdded()) {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.stove_pair_qrcode_unrecognized_dialog_title)
                    .content(R.string.error_wrongfield_qr1code)
                    .positiveText(R.string.generic_dialog_action_ok)
                    .show();
        }
    }

    private boolean isValid(String rawData) {
        // Accepts a scan that starts with "QR1" or "QR2" and splits on ";" into exactly two parts.
        // "QR1A;B" passes, while "QR1A;B;C" and "QR1AB" fail. split drops trailing empty strings,
        // so "QR1A;" gives one part and also fails.
        return (rawData.startsWith("QR1") || rawData.startsWith("QR2")) && rawData.split(";").length == 2;
    }

    private boolean isCorrectType(String rawData) {
        return (rawData.startsWith("QR1") && mQrCodeType == QR_TYPE_QR1) || (rawData.startsWith("QR2") && mQrCodeType == QR_TYPE_QR2);
    }

    private String[] parseQrCode(String rawData) {
        // Drops the three-character prefix before splitting, so "QR1A;B" yields {"A", "B"}.
        // isValid guarantees there are two parts.
        return rawData.substring(3).split(";");
    }

    private void sendQr1IfNeeded() {
        if (mModel.getPairingInfo().getFirmwareVersion() >= 2) {
            // Rebuilds the scanned format from the stored values: the prefix, the first value, ";"
            // and then the second value.
            String message = "QR1" + mModel.getPairingInfo().getArtRev()
                    + ";"
                    + mModel.getPairingInfo().getSerial();

            // Uses a new manager on each call. It opens the socket, writes the message once
            // connected and closes the socket after the write.
            QrCodeStepConnectionManager qrConn = new QrCodeStepConnectionManager();
            qrConn.connect(message);
        }
    }

    /**
     * UNKNOWN makes the next initUi call inflate a layout whatever the pairing info.
     */
    private enum UiMode {
        UNKNOWN,
        QRCODE1,
        QRCODE1_DEVICETYPE_WIFI,
        QRCODE2
    }

    /**
     * Lint restricts getInstance's argument to these three constants; the annotation is kept only
     * in source.
     */
    @IntDef({QR_TYPE_QR1, QR_TYPE_QR2, QR_TYPE_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface QrCodeType {
    }

}
