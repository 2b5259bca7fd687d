/*
 * Shared base for the app's activities. It provides one loading dialog built on first use, an
 * error dialog with an OK button, the toolbar home button handled as back, and typed access to
 * SmartStoveApplication. onDestroy dismisses the loading dialog so it does not outlive the window.
 */
package com.almerex.smartstove.ui;

import android.view.MenuItem;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.SmartStoveApplication;

public abstract class BaseActivity extends AppCompatActivity {

    private MaterialDialog mLoadingDialog;

    /**
     * The dialog is built once and reused, so repeated calls show the same dialog. It cannot be
     * cancelled by the user, so every show needs a later dismiss.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new MaterialDialog.Builder(this)
                    .content(R.string.loading)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        mLoadingDialog.show();
    }

    /**
     * Dismisses at once, the same as dismissLoadingDialogImmediately.
     */
    public void dismissLoadingDialog() {
        dismissLoadingDialogImmediately();
    }

    public void dismissLoadingDialogImmediately() {
        // The null check covers a dismiss that comes before any show.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showErrorDialog(@StringRes int title, @StringRes int content) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText(R.string.generic_dialog_action_ok)
                .show();
    }

    /**
     * Throws ClassCastException if the application object is not a SmartStoveApplication.
     */
    public SmartStoveApplication getCustomApplication() {
        return (SmartStoveApplication) getApplication();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialogImmediately();
        super.onDestroy();
    }
}
