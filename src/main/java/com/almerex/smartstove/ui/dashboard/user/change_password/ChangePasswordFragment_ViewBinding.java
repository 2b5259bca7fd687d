/*
 * Connects ChangePasswordFragment to its inflated layout. The constructor finds the three EditText
 * fields and the save button, stores them on the fragment, and attaches click listeners that call
 * onSaveButtonClicked and onBackButtonClicked. unbind reverses this and may run only once.
 */
package com.almerex.smartstove.ui.dashboard.user.change_password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Kept so unbind can remove the save button's listener.
   */
  private View view7f0a017c;

  /**
   * Kept so unbind can remove the back button's listener; the back button has no field on the
   * fragment.
   */
  private View view7f0a0047;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws here, at bind time, rather than on a later
    // click.
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mNewPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.new_password_confirm, "field 'mNewPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onSaveButtonClicked'");
    target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", Button.class);
    view7f0a017c = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, which limits
    // duplicate save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackButtonClicked'");
    view7f0a0047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // target is set to null below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mNewPasswordConfirm = null;
    target.mSaveButton = null;

    view7f0a017c.setOnClickListener(null);
    view7f0a017c = null;
    view7f0a0047.setOnClickListener(null);
    view7f0a0047 = null;
  }
}
