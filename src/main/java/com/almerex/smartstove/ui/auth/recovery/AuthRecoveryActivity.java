/*
 * Collects an email address, checks it locally and asks the network layer to send a password reset
 * for it, closing the screen on success. Butter Knife binding in onCreate must run before initUi
 * and before any handler fires, because the handlers and validateForm read the bound views. Every
 * text change re-runs validateForm without showing errors. A click re-runs it with errors shown
 * and only then starts the request. Each of the callback's three outcomes closes the loading
 * dialog opened before the request.
 */
package com.almerex.smartstove.ui.auth.recovery;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.ui.BaseActivity;

public class AuthRecoveryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.user_email)
    EditText mUserEmail;

    @BindView(R.id.user_do_recovery)
    Button mUserDoRecovery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recovery);
        // Binding must come before initUi, which reads mToolbar; until then the field is still
        // null.
        ButterKnife.bind(this);
        initUi();
    }

    private void initUi() {

        // Setup toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @OnTextChanged(value = {
            R.id.user_email
    }, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onEmailTextChanged(Editable editable) {
        // Passing false checks the address without showing any message, so typing never pops an
        // error mid-entry; the result is ignored here.
        validateForm(false);
    }

    @OnClick(R.id.user_do_recovery)
    public void onUserDoRecoveryClicked() {

        // Same check, but now with messages shown; an empty or malformed address stops here before
        // any loading dialog or request.
        if (!validateForm(true))  {
            return;
        }

        // Show loading
        showLoadingDialog();
        NetworkFramework.getInstance(this).resetPassword(
                mUserEmail.getText().toString(),
                new NetworkCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // On success a long toast confirms the reset request and finish() closes
                        // this screen.
                        dismissLoadingDialogImmediately();
                        Toast mexToast = Toast.makeText(AuthRecoveryActivity.this, R.string.passwordforgotten_recover_success, Toast.LENGTH_LONG);
                        mexToast.show();
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Failure keeps the screen open so the address can be edited and resent;
                        // only fixed strings are shown, not the server's code or message.
                        dismissLoadingDialog();
                        showErrorDialog(R.string.dialog_error_recovery_failed_title, R.string.passwordforgotten_recover_failure);
                    }
                    @Override
                    public void onNetworkUnavailable() {
                        dismissLoadingDialog();
                        showErrorDialog(R.string.dialog_error_network_unavailable_title, R.string.error_network_unavailable);
                    }
                }
        );

    }

    private boolean validateForm(boolean updateGraphics) {
        boolean isFormValid = true;

        // Clearing first means an error shown by an earlier click disappears on the next pass once
        // the text is valid, even on silent passes.
        mUserEmail.setError(null);

        // Validate email
        if (TextUtils.isEmpty(mUserEmail.getText())) {
            if (updateGraphics) {
                mUserEmail.setError(getString(R.string.error_missing_email));
            }
            isFormValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mUserEmail.getText().toString()).matches()) {
            if (updateGraphics) {
                mUserEmail.setError(getString(R.string.error_invalid_email));
            }
            isFormValid = false;
        }

        return isFormValid;
    }

}
