/*
 * Wires AuthPrivacyActivity to its window. It looks up the text view and toolbar by id and stores
 * them on the activity. It also attaches debounced click listeners to the close and accept
 * buttons, which call OnClose and OnAccept. The button views are kept here only so unbind can
 * remove those listeners; they are not stored on the activity.
 */
package com.almerex.smartstove.ui.auth.register;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class AuthPrivacyActivity_ViewBinding implements Unbinder {
  private AuthPrivacyActivity target;

  private View view7f0a0052;

  private View view7f0a0051;

  public AuthPrivacyActivity_ViewBinding(AuthPrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthPrivacyActivity_ViewBinding(final AuthPrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.textViewPrivacy = Utils.findRequiredViewAsType(source, R.id.txt_privacy, "field 'textViewPrivacy'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description string goes into the exception raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'OnClose'");
    view7f0a0052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'OnAccept'");
    view7f0a0051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAccept();
      }
    });
  }

  @Override
  public void unbind() {
    AuthPrivacyActivity target = this.target;
    // target was nulled by the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewPrivacy = null;
    target.mToolbar = null;

    // Clearing the listeners drops the views' references to the activity.
    view7f0a0052.setOnClickListener(null);
    view7f0a0052 = null;
    view7f0a0051.setOnClickListener(null);
    view7f0a0051 = null;
  }
}
