/*
 * Login screen and the app's entry point. A stored access token skips the form and goes straight
 * on. A valid form calls login, stores the email, password and token, then fetches the stoves. The
 * stove list is saved to the database in the background and decides whether pairing or the
 * dashboard opens. Both paths finish this activity, and a failed login shows a dialog and leaves
 * the form as it was.
 */
package com.almerex.smartstove.ui.auth.landing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.AuthResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.auth.recovery.AuthRecoveryActivity;
import com.almerex.smartstove.ui.auth.register.AuthRegisterActivity;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.pair.PairActivity;
import com.almerex.smartstove.utils.Constants;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class AuthLandingActivity extends BaseActivity {

    private EditText mUserEmail;
    private EditText mUserPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_landing);

        // Views are looked up after setContentView, which creates them.
        mUserEmail = findViewById(R.id.user_email);
        mUserPassword = findViewById(R.id.user_password);
        findViewById(R.id.user_do_login).setOnClickListener(v -> onDoLoginClicked());
        findViewById(R.id.user_do_registration).setOnClickListener(v -> startActivity(new Intent(this, AuthRegisterActivity.class)));
        findViewById(R.id.user_do_recovery).setOnClickListener(v -> startActivity(new Intent(this, AuthRecoveryActivity.class)));

        // A user already logged in goes straight on
        if (!TextUtils.isEmpty(UserDataManager.getInstance().getAccessToken())) {
            openHome();
        }
    }

    private void onDoLoginClicked() {

        // validateForm stops at the first problem and marks only that field.
        if (!validateForm()) {
            return;
        }

        // Read into finals so the callback stores exactly the values that were sent.
        final String email = mUserEmail.getText().toString();
        final String password = mUserPassword.getText().toString();

        // The dialog stays up through the login and the stove fetch. On success it is closed in
        // startHome, not here.
        showLoadingDialog();
        NetworkFramework.getInstance(this).login(email, password, new NetworkCallback<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse result) {
                // The authenticator logs in again with these when the token expires
                UserDataManager.getInstance().setUserUsername(email);
                UserDataManager.getInstance().setUserPassword(password);
                // The token is stored before openHome, so a later start of this screen skips the
                // form.
                UserDataManager.getInstance().setAccessToken(result.getToken());
                openHome();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoadingDialog();
                showErrorDialog(R.string.dialog_error_login_failed_title, R.string.login_failure);
            }

            @Override
            public void onNetworkUnavailable() {
                dismissLoadingDialog();
                showErrorDialog(R.string.dialog_error_network_unavailable_title, R.string.error_network_unavailable);
            }
        });
    }

    /**
     * Loads the user's stoves: with none yet the user pairs one, otherwise the dashboard opens
     */
    private void openHome() {
        // Shown here as well because the call from onCreate never went through login. The reused
        // dialog is not stacked.
        showLoadingDialog();
        NetworkFramework.getInstance(this).stoves(new NetworkCallback<NetworkResult<List<StoveResponse>>>() {
            @Override
            public void onSuccess(NetworkResult<List<StoveResponse>> result) {
                // getData is the payload inside the NetworkResult wrapper, and Assembler.stoveList
                // turns the responses into beans.
                List<StoveBean> stoves = Assembler.stoveList(result.getData());
                // The save runs on an io thread and is not waited for. The next screen opens at
                // once, and a failed save is only logged.
                StoveHelper.saveStoveList(stoves, DatabaseManager.getDatabase())
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> Timber.d("Stoves saved"), Timber::e);
                // An empty list sends the user to pairing: zero stoves gives pairFirstStove true,
                // and one or more gives the dashboard.
                startHome(stoves.isEmpty());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The dashboard loads the stoves again and reports the failure
                Timber.d("stoves - errorCode: %s - message: %s", errorCode, errorMessage);
                startHome(false);
            }
        });
    }

    private void startHome(boolean pairFirstStove) {
        // Closes the dialog before switching screens, since this activity is finished right after.
        dismissLoadingDialogImmediately();
        Intent intent;
        // Pairing opens only when the stove list came back empty. Any other case goes to the
        // dashboard.
        if (pairFirstStove) {
            intent = PairActivity.getIntent(this);
            // No dashboard lies beneath the pairing
            intent.putExtra(Constants.BUNDLE_START_DASHBOARD, true);
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        startActivity(intent);
        // Removes the login screen from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    private boolean validateForm() {
        // Old errors are cleared first, so only the current problem shows.
        mUserEmail.setError(null);
        mUserPassword.setError(null);

        if (TextUtils.isEmpty(mUserEmail.getText())) {
            mUserEmail.setError(getString(R.string.error_missing_email));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(mUserEmail.getText().toString()).matches()) {
            mUserEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }
        // The password is only checked for being non-empty, with no length or format rule.
        if (TextUtils.isEmpty(mUserPassword.getText())) {
            mUserPassword.setError(getString(R.string.error_missing_password));
            return false;
        }
        return true;
    }
}
