/*
 * Shows and edits the signed-in user's first name, last name and app language, and offers a
 * password change and logout. The form is filled from the database user that UserDetailsViewModel
 * exposes as LiveData. Meanwhile a fetch from the API saves a fresh copy into the database. Saving
 * runs as a chain: validation, then a backend and database language change if the spinner differs,
 * then a name update if either name differs, then onUpdateDone. That last step may restart the app
 * through SplashActivity. The loading dialog opened in updateUserDetails is closed by onUpdateDone
 * or by the error callbacks.
 */
package com.almerex.smartstove.ui.dashboard.user.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.SmartStoveApplication;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.UserBean;
import com.almerex.smartstove.data.db.helper.DbHelper;
import com.almerex.smartstove.data.db.helper.UserHelper;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.UserResponse;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.ui.LanguagesAdapter;
import com.almerex.smartstove.ui.dashboard.DashboardFragment;
import com.almerex.smartstove.ui.dashboard.user.change_password.ChangePasswordFragment;
import com.almerex.smartstove.ui.splash.SplashActivity;
import com.almerex.smartstove.utils.language.Language;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import timber.log.Timber;

public class UserDetailsFragment extends DashboardFragment {

    @BindView(R.id.user_name)
    EditText mUserName;

    @BindView(R.id.user_surname)
    EditText mUserSurname;

    @BindView(R.id.user_lang)
    Spinner mUserLang;

    @BindView(R.id.user_email)
    TextView mUserEmail;

    /**
     * getPosition finds an item by equals, so the Language built from the stored code must equal
     * an adapter item; if none matches, it returns -1.
     */
    private ArrayAdapter<Language> mLangsAdapter;

    Unbinder unbinder;
    /**
     * The last user received from the database observer. It stays null until the first non-null
     * emission, and saving is refused while it is null. The language step changes this same object
     * and saves it.
     */
    private UserBean mOriginalUserDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_details, container, false);
        initUI(view);
        // initUI must run first because the observer writes into the bound views. The database
        // copy is observed before the API fetch starts.
        loadData();
        loadUserDetailsFromAPI(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    private void initUI(View view) {
        unbinder = ButterKnife.bind(this, view);

        mLangsAdapter = LanguagesAdapter.getAdapter(getContext(), R.layout.spinner_arrow_down_dark, android.R.layout.simple_spinner_dropdown_item);
        mUserLang.setAdapter(mLangsAdapter);
    }

    private void loadData() {
        ViewModelProviders.of(this).get(UserDetailsViewModel.class)
                .getUserBeanLiveData()
                .observe(getViewLifecycleOwner(), userBean -> {
                    if (userBean == null)
                        return;

                    mOriginalUserDetails = userBean;

                    mUserName.setText(userBean.getFirstName());
                    mUserSurname.setText(userBean.getLastName());
                    // Lower-casing with Locale.US keeps the result independent of the device
                    // locale; e.g. "IT" becomes "it" before the Language is built.
                    mUserLang.setSelection(mLangsAdapter.getPosition(new Language(userBean.getAppLanguage().toLowerCase(Locale.US))));
                    mUserEmail.setText(userBean.getUsername());
                });
    }

    private void loadUserDetailsFromAPI(Context context) {
        NetworkFramework.getInstance(context).userDetails(new NetworkCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result) {
                // A null body is ignored, and the form keeps showing the database copy.
                if (result == null)
                    return;
                UserBean userBean = Assembler.user(result);
                // The save runs on the io scheduler; nothing is done when it completes.
                UserHelper
                        .saveUser(userBean, DatabaseManager.getDatabase())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                        });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors are ignored here
            }
        });
    }

    @OnClick(R.id.user_change_details)
    public void onUserChangeDetailsClicked() {
        updateUserDetails();
    }

    @OnClick(R.id.user_change_password)
    public void onUserChangePasswordClicked() {
        replaceDrawerFragment(new ChangePasswordFragment());
    }

    @OnClick(R.id.user_logout)
    public void onUserLogoutClicked() {
        // The dialog builder needs a context, which is absent once the fragment is detached.
        if (isAdded()) {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.myaccount_logout_title)
                    .content(R.string.myaccount_logout_subtitle)
                    .positiveText(R.string.all_exit)
                    .negativeText(R.string.all_cancel)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        onLogoutConfirm();
                    })
                    .show();
        }
    }

    private void updateUserDetails() {
        // Null means no user has arrived from the database yet, so there is nothing to compare the
        // edits against.
        if (mOriginalUserDetails == null) {
            Timber.e("No user details from db or api, saving blocked");
            return;
        }

        mUserName.setError(null);
        mUserSurname.setError(null);
        // Only emptiness is checked, so a name made of spaces passes.
        if (TextUtils.isEmpty(mUserName.getText())) {
            mUserName.setError(getString(R.string.errors_emptyfield_firstname));
            return;
        }
        if (TextUtils.isEmpty(mUserSurname.getText())) {
            mUserSurname.setError(getString(R.string.errors_emptyfield_lastname));
            return;
        }

        // Opened once here; onUpdateDone or a failure callback further down the chain closes it.
        showLoadingDialog();

        updateLanguage();
    }

    private void updateLanguage() {
        // If the stored language, lower-cased, equals the selected item, the backend call is
        // skipped and the chain moves to the name step.
        if (mOriginalUserDetails != null && new Language(mOriginalUserDetails.getAppLanguage().toLowerCase(Locale.US)).equals(mUserLang.getSelectedItem())) {
            updateUserName();
            return;
        }
        // The cast holds because the spinner's adapter holds Language items.
        Language newLanguage = (Language) mUserLang.getSelectedItem();
        // Update language on backend
        NetworkFramework
                .getInstance(getContext())
                .changeLanguage(newLanguage.getLocale(), new NetworkCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Update language on db
                        mOriginalUserDetails.setAppLanguage(newLanguage.getLocale());
                        // The changed object is saved before the name step, so the new language is
                        // already stored locally even if the name update then fails.
                        UserHelper
                                .saveUser(mOriginalUserDetails, DatabaseManager.getDatabase())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(UserDetailsFragment.this::updateUserName);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showErrorDialog(R.string.dialog_error_user_details_failed_title, R.string.dialog_error_user_details_failed_content);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        showErrorDialog(R.string.dialog_error_network_unavailable_title, R.string.error_network_unavailable);
                        dismissLoadingDialog();
                    }
                });
    }

    private void updateUserName() {
        // When both names equal the stored ones, no request is sent; e.g. a form where only the
        // language changed ends here and goes to onUpdateDone.
        if (mOriginalUserDetails != null
                && mOriginalUserDetails.getFirstName().equals(mUserName.getText().toString())
                && mOriginalUserDetails.getLastName().equals(mUserSurname.getText().toString())) {
            onUpdateDone();
            return;
        }
        NetworkFramework
                .getInstance(getContext())
                .updateUserDetails(mUserName.getText().toString(), mUserSurname.getText().toString(), new NetworkCallback<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse result) {
                        // A null body closes the dialog without the Toast or the language check.
                        if (result == null) {
                            dismissLoadingDialog();
                            return;
                        }
                        UserBean userBean = Assembler.user(result);
                        // What gets stored is the user returned by the server, not the typed text.
                        UserHelper
                                .saveUser(userBean, DatabaseManager.getDatabase())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(UserDetailsFragment.this::onUpdateDone);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showErrorDialog(R.string.dialog_error_user_details_failed_title, R.string.dialog_error_user_details_failed_content);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        showErrorDialog(R.string.dialog_error_network_unavailable_title, R.string.error_network_unavailable);
                        dismissLoadingDialog();
                    }
                });
    }

    private void onUpdateDone() {
        dismissLoadingDialog();
        if (isAdded()) {
            Toast.makeText(getContext(), R.string.generic_message_update_done, Toast.LENGTH_SHORT).show();
            // Reads the current spinner selection, which after a successful language step is the
            // language just saved.
            changeLangIfNeeded(((Language) mUserLang.getSelectedItem()).getLocale());
        }
    }

    private void changeLangIfNeeded(String newLang) {
        if (!isAdded())
            return;

        SmartStoveApplication app = (SmartStoveApplication) getActivity().getApplicationContext();
        // When changeLang returns true, the app restarts from SplashActivity and this activity
        // finishes, so the screens are rebuilt.
        if (app.changeLang(newLang)) {
            showLoadingDialog();
            startActivity(new Intent(getActivity(), SplashActivity.class));
            dismissLoadingDialogImmediately();
            getActivity().finish();
        }
    }

    private void onLogoutConfirm() {
        // The logout is recorded before the database is dropped; SplashActivity starts only after
        // the drop completes.
        UserDataManager.getInstance().doUserLogout();
        DbHelper.dropDb(DatabaseManager.getDatabase())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The drop may finish after the fragment is detached; in that case no
                    // navigation happens.
                    if (!isAdded())
                        return;
                    startActivity(new Intent(getContext(), SplashActivity.class));
                    getActivity().finish();
                });
    }
}
