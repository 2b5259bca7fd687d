/*
 * Links QrCodeStep's fields and handlers to a layout inflated by initUi, and removes those links
 * on unbind. The constructor looks up both text fields, routes the first field's focus and text
 * events to the fragment, and sets click listeners on the scan and next buttons. The scan button
 * lookup is not required, so layouts without it still bind. unbind clears the fragment's field
 * references and removes every listener; a second call throws.
 */
package com.almerex.smartstove.ui.configuration.steps.qr_code;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class QrCodeStep_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QrCodeStep target;

  private View part1View;
  private TextWatcher part1TextWatcher;
  private View scanBtnView;
  private View nextBtnView;

  @UiThread
  public QrCodeStep_ViewBinding(final QrCodeStep target, View source) {
    this.target = target;

    View view;
    // A required view that is missing throws, with a message naming the field and methods that
    // need it.
    view = Utils.findRequiredView(source, R.id.qr_code_part1_et, "field 'mQrCodePart1Et', method 'onQrCodePart1FocusChanged', method 'onQrCodePart1TextChanged', and method 'onQrCodePart1AfterTextChanged'");
    target.mQrCodePart1Et = Utils.castView(view, R.id.qr_code_part1_et, "field 'mQrCodePart1Et'", EditText.class);
    part1View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onQrCodePart1FocusChanged(p0, p1);
      }
    });
    // Kept so that unbind can remove this exact watcher, since removeTextChangedListener needs the
    // same instance.
    part1TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onQrCodePart1TextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onQrCodePart1AfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(part1TextWatcher);
    target.mQrCodePart2Et = Utils.findRequiredViewAsType(source, R.id.qr_code_part2_et, "field 'mQrCodePart2Et'", EditText.class);
    view = source.findViewById(R.id.scan_btn);
    if (view != null) {
      scanBtnView = view;
      // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start the
      // scanner twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onScanBtnClicked();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onNextBtnClicked'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeStep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets QrCodeStep's null checks see that no layout is bound.
    target.mQrCodePart1Et = null;
    target.mQrCodePart2Et = null;

    part1View.setOnFocusChangeListener(null);
    ((TextView) part1View).removeTextChangedListener(part1TextWatcher);
    part1TextWatcher = null;
    part1View = null;
    if (scanBtnView != null) {
      scanBtnView.setOnClickListener(null);
      scanBtnView = null;
    }
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
