/*
 * Connects AuthRecoveryActivity's annotated fields and handlers to the views of its window. The
 * constructor looks up each required view by id and stores it on the activity. It then attaches a
 * text watcher that forwards to onEmailTextChanged and a click listener that forwards to
 * onUserDoRecoveryClicked. The listened views are kept in fields so unbind can detach exactly
 * those listeners later. unbind may run only once; a second call throws.
 */
package com.almerex.smartstove.ui.auth.recovery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class AuthRecoveryActivity_ViewBinding implements Unbinder {
  private AuthRecoveryActivity target;

  private View view7f0a0234;

  private TextWatcher view7f0a0234TextWatcher;

  private View view7f0a0232;

  public AuthRecoveryActivity_ViewBinding(AuthRecoveryActivity target) {
    // The window's decor view is the root searched for the ids, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public AuthRecoveryActivity_ViewBinding(final AuthRecoveryActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.user_email, "field 'mUserEmail' and method 'onEmailTextChanged'");
    target.mUserEmail = Utils.castView(view, R.id.user_email, "field 'mUserEmail'", EditText.class);
    view7f0a0234 = view;
    // Only onTextChanged forwards to the activity; the before and after hooks stay empty, matching
    // the TEXT_CHANGED callback chosen on the handler.
    view7f0a0234TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam converts the CharSequence to the Editable type the handler declares.
        target.onEmailTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onEmailTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0234TextWatcher);
    view = Utils.findRequiredView(source, R.id.user_do_recovery, "field 'mUserDoRecovery' and method 'onUserDoRecoveryClicked'");
    target.mUserDoRecovery = Utils.castView(view, R.id.user_do_recovery, "field 'mUserDoRecovery'", Button.class);
    view7f0a0232 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, which limits
    // duplicate reset requests from repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserDoRecoveryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AuthRecoveryActivity target = this.target;
    // target is nulled on the first call, so a second unbind is detected here and throws instead
    // of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mUserEmail = null;
    target.mUserDoRecovery = null;

    ((TextView) view7f0a0234).removeTextChangedListener(view7f0a0234TextWatcher);
    view7f0a0234TextWatcher = null;
    view7f0a0234 = null;

    view7f0a0232.setOnClickListener(null);
    view7f0a0232 = null;
  }
}
