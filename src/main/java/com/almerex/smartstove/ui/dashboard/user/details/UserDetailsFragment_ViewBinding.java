/*
 * Connects UserDetailsFragment to its inflated layout. It assigns the two name fields, the
 * language Spinner and the email TextView, and routes clicks on the change-details,
 * change-password and logout views to the fragment's handlers. The three clicked views are kept
 * only so unbind can detach their listeners. unbind clears the fragment's view fields and may run
 * once; a second call throws.
 */
package com.almerex.smartstove.ui.dashboard.user.details;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class UserDetailsFragment_ViewBinding implements Unbinder {
  private UserDetailsFragment target;

  /**
   * Kept for unbind. The change-details view, like the other two clicked views, has no field on
   * the fragment.
   */
  private View view7f0a022e;

  private View view7f0a022f;

  private View view7f0a0237;

  public UserDetailsFragment_ViewBinding(final UserDetailsFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of a different class throws here, at bind time, rather than later
    // when a handler reads the field.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", EditText.class);
    target.mUserSurname = Utils.findRequiredViewAsType(source, R.id.user_surname, "field 'mUserSurname'", EditText.class);
    target.mUserLang = Utils.findRequiredViewAsType(source, R.id.user_lang, "field 'mUserLang'", Spinner.class);
    target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'mUserEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_change_details, "method 'onUserChangeDetailsClicked'");
    view7f0a022e = view;
    // Repeated clicks in quick succession are dropped, so a quick double tap on change details
    // does not start two update chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserChangeDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_change_password, "method 'onUserChangePasswordClicked'");
    view7f0a022f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserChangePasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_logout, "method 'onUserLogoutClicked'");
    view7f0a0237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserLogoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserDetailsFragment target = this.target;
    // target is set to null just below, so this guard makes a second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mUserSurname = null;
    target.mUserLang = null;
    target.mUserEmail = null;

    // Removing the listeners leaves the views with no reference back to the fragment's handlers.
    view7f0a022e.setOnClickListener(null);
    view7f0a022e = null;
    view7f0a022f.setOnClickListener(null);
    view7f0a022f = null;
    view7f0a0237.setOnClickListener(null);
    view7f0a0237 = null;
  }
}
