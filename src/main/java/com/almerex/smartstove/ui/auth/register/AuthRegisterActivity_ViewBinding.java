/*
 * Wires the registration screen's views to AuthRegisterActivity using ButterKnife. The constructor
 * looks up each required view by id, stores it in the activity's fields and attaches listeners,
 * and unbind reverses all of it. The five text fields share one callback, target.onTextChanged.
 * The privacy checkbox and the two privacy texts all route clicks to onPrivacyClicked, and the
 * register button routes to onDoRegistrationClicked. The listener views and watcher instances are
 * kept in this object's fields because unbind needs those same instances to detach them, and
 * unbind may run only once.
 */
package com.almerex.smartstove.ui.auth.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class AuthRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AuthRegisterActivity target;

  /**
   * Each ...ViewRef holds a view that received a listener, and each ...WatcherRef holds the exact
   * watcher added to it; removeTextChangedListener matches by instance, so unbind needs these to
   * detach the same objects.
   */
  private View userNameViewRef;

  private TextWatcher userNameWatcherRef;

  private View userSurnameViewRef;

  private TextWatcher userSurnameWatcherRef;

  private View userEmailViewRef;

  private TextWatcher userEmailWatcherRef;

  private View userPasswordViewRef;

  private TextWatcher userPasswordWatcherRef;

  private View userPasswordConfirmViewRef;

  private TextWatcher userPasswordConfirmWatcherRef;

  private View userDoRegistrationViewRef;

  private View privacyAcceptedViewRef;

  private View privacyViewRef;

  private View privacyTitleViewRef;

  public AuthRegisterActivity_ViewBinding(AuthRegisterActivity target) {
    // Searches the window's decor view, so the whole activity layout is covered; it must run after
    // setContentView, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public AuthRegisterActivity_ViewBinding(final AuthRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException when the id is missing or the view
    // has a different type, and it uses the quoted description in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Looked up and cast in two steps because the uncast view is kept for attaching, and later
    // removing, the watcher.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onTextChanged'");
    target.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", EditText.class);
    userNameViewRef = view;
    userNameWatcherRef = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Fires on every edit of the name text, before afterTextChanged. castParam casts the
        // CharSequence to Editable, which is what an EditText's text is, and the activity receives
        // only the text, not which field changed.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userNameWatcherRef);
    // Same pattern as the name field; all five text watchers call the same activity method, with
    // arguments that differ only in the text.
    view = Utils.findRequiredView(source, R.id.user_surname, "field 'mUserSurname' and method 'onTextChanged'");
    target.mUserSurname = Utils.castView(view, R.id.user_surname, "field 'mUserSurname'", EditText.class);
    userSurnameViewRef = view;
    userSurnameWatcherRef = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userSurnameWatcherRef);
    // The language spinner is only bound; no selection listener is attached here, so it needs no
    // cleanup in unbind.
    target.mUserLang = Utils.findRequiredViewAsType(source, R.id.user_lang, "field 'mUserLang'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.user_email, "field 'mUserEmail' and method 'onTextChanged'");
    target.mUserEmail = Utils.castView(view, R.id.user_email, "field 'mUserEmail'", EditText.class);
    userEmailViewRef = view;
    userEmailWatcherRef = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userEmailWatcherRef);
    view = Utils.findRequiredView(source, R.id.user_password, "field 'mUserPassword' and method 'onTextChanged'");
    target.mUserPassword = Utils.castView(view, R.id.user_password, "field 'mUserPassword'", EditText.class);
    userPasswordViewRef = view;
    userPasswordWatcherRef = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userPasswordWatcherRef);
    view = Utils.findRequiredView(source, R.id.user_password_confirm, "field 'mUserPasswordConfirm' and method 'onTextChanged'");
    target.mUserPasswordConfirm = Utils.castView(view, R.id.user_password_confirm, "field 'mUserPasswordConfirm'", EditText.class);
    userPasswordConfirmViewRef = view;
    userPasswordConfirmWatcherRef = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userPasswordConfirmWatcherRef);
    // Clicking the checkbox calls onPrivacyClicked; CompoundButton toggles its checked state
    // before invoking the click listener, so the handler sees the new state.
    view = Utils.findRequiredView(source, R.id.accept_privacy, "field 'mPrivacyAccepted' and method 'onPrivacyClicked'");
    target.mPrivacyAccepted = Utils.castView(view, R.id.accept_privacy, "field 'mPrivacyAccepted'", CheckBox.class);
    privacyAcceptedViewRef = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
    // Bound as a plain View with no cast, so any widget type under that id works.
    target.mAcceptPrivacyError = Utils.findRequiredView(source, R.id.accept_privacy_error, "field 'mAcceptPrivacyError'");
    view = Utils.findRequiredView(source, R.id.user_do_registration, "field 'mUserDoRegistration' and method 'onDoRegistrationClicked'");
    target.mUserDoRegistration = Utils.castView(view, R.id.user_do_registration, "field 'mUserDoRegistration'", Button.class);
    userDoRegistrationViewRef = view;
    // The register button is the only path to onDoRegistrationClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoRegistrationClicked();
      }
    });
    // The two privacy texts are not stored on the activity; they only forward clicks to the same
    // onPrivacyClicked as the checkbox.
    view = Utils.findRequiredView(source, R.id.txt_privacy, "method 'onPrivacyClicked'");
    privacyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy_title, "method 'onPrivacyClicked'");
    privacyTitleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AuthRegisterActivity target = this.target;
    // A second unbind throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding the views after unbinding.
    target.mToolbar = null;
    target.mUserName = null;
    target.mUserSurname = null;
    target.mUserLang = null;
    target.mUserEmail = null;
    target.mUserPassword = null;
    target.mUserPasswordConfirm = null;
    target.mPrivacyAccepted = null;
    target.mAcceptPrivacyError = null;
    target.mUserDoRegistration = null;

    ((TextView) userNameViewRef).removeTextChangedListener(userNameWatcherRef);
    // The watcher is removed before the references are nulled; reversing the order would cast a
    // null reference and throw NullPointerException.
    userNameWatcherRef = null;
    userNameViewRef = null;

    ((TextView) userSurnameViewRef).removeTextChangedListener(userSurnameWatcherRef);
    userSurnameWatcherRef = null;
    userSurnameViewRef = null;

    ((TextView) userEmailViewRef).removeTextChangedListener(userEmailWatcherRef);
    userEmailWatcherRef = null;
    userEmailViewRef = null;

    ((TextView) userPasswordViewRef).removeTextChangedListener(userPasswordWatcherRef);
    userPasswordWatcherRef = null;
    userPasswordViewRef = null;

    ((TextView) userPasswordConfirmViewRef).removeTextChangedListener(userPasswordConfirmWatcherRef);
    userPasswordConfirmWatcherRef = null;
    userPasswordConfirmViewRef = null;

    // Clearing the click listeners drops the anonymous listeners, each of which captures the
    // activity.
    privacyAcceptedViewRef.setOnClickListener(null);
    privacyAcceptedViewRef = null;
    userDoRegistrationViewRef.setOnClickListener(null);
    userDoRegistrationViewRef = null;
    privacyViewRef.setOnClickListener(null);
    privacyViewRef = null;
    privacyTitleViewRef.setOnClickListener(null);
    privacyTitleViewRef = null;
  }
}
