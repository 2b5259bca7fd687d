/*
 * Binds AuthRegisterSuccessActivity's toolbar and OK button with ButterKnife. The constructor
 * finds both required views by id and routes OK clicks through a debouncing listener to
 * onOkClicked. unbind, which may run only once, clears the toolbar field and detaches that
 * listener.
 */
package com.almerex.smartstove.ui.auth.register;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class AuthRegisterSuccessActivity_ViewBinding implements Unbinder {
  private AuthRegisterSuccessActivity target;

  private View buttonOkView;

  public AuthRegisterSuccessActivity_ViewBinding(AuthRegisterSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthRegisterSuccessActivity_ViewBinding(final AuthRegisterSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The OK button is not stored on the activity; it is kept here only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOkClicked'");
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AuthRegisterSuccessActivity target = this.target;
    // Throws on a second call because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
