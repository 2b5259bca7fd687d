/*
 * Fills ScanQrcodeActivity's toolbar and ZXingScannerView fields with views looked up by id, and
 * nulls them on unbind. The one-argument constructor searches the activity's window decor view.
 */
package com.almerex.smartstove.ui.scan_qrcode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanQrcodeActivity_ViewBinding implements Unbinder {
  private ScanQrcodeActivity target;

  @UiThread
  public ScanQrcodeActivity_ViewBinding(ScanQrcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQrcodeActivity_ViewBinding(ScanQrcodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mQrcodeScannerView = Utils.findRequiredViewAsType(source, R.id.qrcode_scanner_view, "field 'mQrcodeScannerView'", ZXingScannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanQrcodeActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mQrcodeScannerView = null;
  }
}
