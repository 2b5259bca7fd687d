/*
 * Registration form that collects name, surname, language, email, a password entered twice and
 * privacy consent, validates them in a fixed order and sends them to the network layer's register
 * call. The language spinner is filled from LanguagesAdapter and preselected from the app's
 * current locale. Typing in any text field re-validates silently. The register button validates
 * with visible errors, then shows the loading dialog and sends the request, opening
 * AuthRegisterSuccessActivity on success. Tapping the consent checkbox or its label opens
 * AuthPrivacyActivity, whose RESULT_OK ticks the box in onActivityResult.
 */
package com.almerex.smartstove.ui.auth.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.UserResponse;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.LanguagesAdapter;
import com.almerex.smartstove.utils.language.Language;
import com.almerex.smartstove.utils.language.LanguageManager;
import com.almerex.smartstove.utils.patterns.SmartStovePatterns;

public class AuthRegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.user_name)
    EditText mUserName;

    @BindView(R.id.user_surname)
    EditText mUserSurname;

    @BindView(R.id.user_lang)
    Spinner mUserLang;

    @BindView(R.id.user_email)
    EditText mUserEmail;

    @BindView(R.id.user_password)
    EditText mUserPassword;

    @BindView(R.id.user_password_confirm)
    EditText mUserPasswordConfirm;

    @BindView(R.id.accept_privacy)
    CheckBox mPrivacyAccepted;

    @BindView(R.id.accept_privacy_error)
    View mAcceptPrivacyError;

    @BindView(R.id.user_do_registration)
    Button mUserDoRegistration;


    /**
     * Only results that come back with this request code can tick the privacy checkbox in
     * onActivityResult.
     */
    private final int REQ_CODE_PRIVACY=9992;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_register);
        ButterKnife.bind(this);
        // initUi reads the bound toolbar and spinner, so it must follow binding.
        initUi();
    }

    private void initUi() {

        // Setup toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Setup languages spinner
        ArrayAdapter<Language> languageAdapter = LanguagesAdapter.getAdapter(this, R.layout.spinner_arrow_down, android.R.layout.simple_spinner_dropdown_item);
        mUserLang.setAdapter(languageAdapter);

        // Select default language
        String locale = LanguageManager.getISO639_1(getCustomApplication().getCurrentLocale());
        // getPosition searches the adapter for a new Language built from the current locale code,
        // so the match depends on how Language compares instances; for example code "it" selects
        // the entry equal to new Language("it").
        mUserLang.setSelection(languageAdapter.getPosition(new Language(locale)));

    }

    /**
     * The checkbox is not in this list, so ticking it does not trigger a silent validation pass.
     */
    @OnTextChanged(value = {
            R.id.user_name,
            R.id.user_surname,
            R.id.user_email,
            R.id.user_password,
            R.id.user_password_confirm,
    }, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        // A silent pass clears every error mark and hides the privacy error without showing new
        // ones, so errors from a failed click vanish at the next keystroke.
        validateForm(false);
    }

    @OnClick(R.id.user_do_registration)
    public void onDoRegistrationClicked() {

        // Same rules with errors shown; the first failing field gets its message and nothing is
        // sent.
        if (!validateForm(true))  {
            return;
        }

        // Show loading
        showLoadingDialog();
        NetworkFramework.getInstance(this).register(
                mUserEmail.getText().toString(),
                mUserPassword.getText().toString(),
                ((Language) mUserLang.getSelectedItem()).getLocale(),
                mUserName.getText().toString(),
                mUserSurname.getText().toString(),
                mPrivacyAccepted.isChecked(),
                new NetworkCallback<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse result) {
                        dismissLoadingDialogImmediately();
                        // The success screen replaces this one; finish() removes the form, so back
                        // does not return to it.
                        startActivity(new Intent(AuthRegisterActivity.this, AuthRegisterSuccessActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On failure the entered values stay for a retry; only fixed strings are
                        // shown, not the server's code or message.
                        dismissLoadingDialog();
                        showErrorDialog(R.string.dialog_error_registration_failed_title, R.string.signup_failure);
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        dismissLoadingDialog();
                        showErrorDialog(R.string.dialog_error_network_unavailable_title, R.string.error_network_unavailable);
                    }
                }
        );

    }

    /**
     * Rules are checked in order and stop at the first failure, so at most one error shows per
     * pass. For example, with an empty name and a malformed email only the name error appears; the
     * email is checked once a name is entered.
     */
    private boolean validateForm(boolean updateGraphics) {
        boolean isFormValid = true;

        // Clear errors
        mUserName.setError(null);
        mUserSurname.setError(null);
        mUserEmail.setError(null);
        mUserPassword.setError(null);
        mUserPasswordConfirm.setError(null);
        // Errors are cleared before checking, so a field fixed since the last click loses its
        // mark.
        mAcceptPrivacyError.setVisibility(View.GONE);

        // Validate name
        if (TextUtils.isEmpty(mUserName.getText())) {
            if (updateGraphics) {
                mUserName.setError(getString(R.string.errors_emptyfield_firstname));
            }
            isFormValid = false;
        } else if (TextUtils.isEmpty(mUserSurname.getText())) { // Validate surname
            if (updateGraphics) {
                mUserSurname.setError(getString(R.string.errors_emptyfield_lastname));
            }
            isFormValid = false;
        } else if (TextUtils.isEmpty(mUserEmail.getText())) {
            if (updateGraphics) {
                mUserEmail.setError(getString(R.string.errors_emptyfield_email));
            }
            isFormValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mUserEmail.getText().toString()).matches()) { // Validate email
            if (updateGraphics) {
                mUserEmail.setError(getString(R.string.errors_format_email));
            }
            isFormValid = false;
        } else if (TextUtils.isEmpty(mUserPassword.getText()) || !SmartStovePatterns.PWD_PATTERN.matcher(mUserPassword.getText().toString()).matches()) { // Validate password
            if (updateGraphics) {
                mUserPassword.setError(getString(R.string.errors_format_newpassword));
            }
            isFormValid = false;
        } else if (!mUserPassword.getText().toString().equals(mUserPasswordConfirm.getText().toString())) { // Validate password confirmation
            if (updateGraphics) {
                mUserPasswordConfirm.setError(getString(R.string.errors_match_passwords));
            }
            isFormValid = false;
        } else if (!mPrivacyAccepted.isChecked()) { // Validate that user accepted policies
            if (updateGraphics) {
                mAcceptPrivacyError.setVisibility(View.VISIBLE);
            }
            isFormValid = false;
        }

        return isFormValid;
    }

    /**
     * A tap on the checkbox also toggles it as usual. The policy screen's result ticks it only
     * when accepted; a cancel leaves whatever state the tap produced.
     */
    @OnClick({R.id.accept_privacy, R.id.txt_accept_privacy})
    public void onPrivacyClicked() {
        Intent intent = new Intent(AuthRegisterActivity.this, AuthPrivacyActivity.class);
        startActivityForResult(intent, REQ_CODE_PRIVACY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Mark the privacy policy as accepted when the user accepted it
        if ((requestCode==REQ_CODE_PRIVACY) && (resultCode==RESULT_OK) ) {
            mPrivacyAccepted.setChecked(true);
        }
    }
}
