/*
 * Lets the user change their password. The save click checks the typed old password against the
 * copy held by UserDataManager, checks the new one against SmartStovePatterns.PWD_PATTERN and
 * against its confirmation, and only then sends the change through NetworkFramework. The view
 * fields are bound in onCreateView and released in onDestroyView. On success the stored password
 * is replaced and the screen goes back; on error a dialog is shown and the stored copy is left as
 * it was.
 */
package com.almerex.smartstove.ui.dashboard.user.change_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.ui.BaseFragment;
import com.almerex.smartstove.utils.patterns.SmartStovePatterns;

public class ChangePasswordFragment extends BaseFragment {

    @BindView(R.id.old_password)
    EditText mOldPassword;

    @BindView(R.id.new_password)
    EditText mNewPassword;

    @BindView(R.id.new_password_confirm)
    EditText mNewPasswordConfirm;

    @BindView(R.id.save_button)
    Button mSaveButton;

    /**
     * Handle returned by ButterKnife.bind in initUI; onDestroyView uses it to clear the view
     * fields and click listeners.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        initUI(view);

        return view;
    }

    private void initUI(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null until the next onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClicked() {
        // getActivity is null once the fragment is detached, which can happen when this runs from
        // the network success callback.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.save_button)
    public void onSaveButtonClicked() {
        // Errors from a previous attempt are cleared first, so only the check that fails this time
        // shows a message.
        mOldPassword.setError(null);
        mNewPassword.setError(null);
        mNewPasswordConfirm.setError(null);

        // No request is sent if this fails; e.g. stored "abc" and typed "abd" stops here with the
        // error on the old password field.
        if (!UserDataManager.getInstance().getUserPassword().equals(mOldPassword.getText().toString())) {
            mOldPassword.setError(getString(R.string.errors_match_passwords));
            return;
        }
        // An empty new password is rejected, and so is any text that the pattern does not match in
        // full (matches, not find).
        if (TextUtils.isEmpty(mNewPassword.getText()) || !SmartStovePatterns.PWD_PATTERN.matcher(mNewPassword.getText().toString()).matches()) {
            mNewPassword.setError(getString(R.string.errors_format_newpassword));
            return;
        }
        if (!mNewPassword.getText().toString().equals(mNewPasswordConfirm.getText().toString())) {
            mNewPasswordConfirm.setError(getString(R.string.errors_match_passwords));
            return;
        }

        // Kept as a local so the callback stores exactly the value that was sent, even if the
        // field is edited while the request runs.
        String newPassword = mNewPassword.getText().toString();
        showLoadingDialog();
        NetworkFramework
                .getInstance(getContext())
                .changePassword(mOldPassword.getText().toString(), newPassword, new NetworkCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        UserDataManager.getInstance().setUserPassword(newPassword);
                        dismissLoadingDialog();
                        // The stored password is updated before this check, so it follows the
                        // server even if the user has already left the screen.
                        if (isAdded()) {
                            Toast.makeText(getContext(), R.string.myaccount_editpassword_success, Toast.LENGTH_LONG).show();
                            onBackButtonClicked();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        dismissLoadingDialog();
                        showErrorDialog(R.string.myaccount_editpassword_failure_title, R.string.myaccount_editpassword_failure);
                    }
                });
    }
}
