/*
 * Shows a ZXing camera view under a toolbar with an up arrow, and hands the text of a decoded code
 * back to the activity that started it. The camera runs only between onResume and onPause, and the
 * activity registers itself as the scanner's result handler each time before the camera starts.
 * handleResult ends the screen, so one successful read closes it.
 */
package com.almerex.smartstove.ui.scan_qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.BaseActivity;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanQrcodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private static final String KEY_READ_CODE = "KEY_READ_CODE";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.qrcode_scanner_view)
    ZXingScannerView mQrcodeScannerView;

    public static Intent getIntent(Context context) {
        return new Intent(context, ScanQrcodeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQrcodeScannerView.setResultHandler(this);
        mQrcodeScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mQrcodeScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // The caller finds the decoded text under KEY_READ_CODE in a RESULT_OK intent. The barcode
        // format and the other fields of the Result are dropped.
        setResult(RESULT_OK, new Intent().putExtra(KEY_READ_CODE, result.getText()));
        finish();
    }
}
