/*
 * Shows which users a stove is shared with and lets the user invite new users by email or revoke
 * existing ones. onCreate reads the required stove ID from the intent, sets up the list, then
 * fetches the shared users. Every server call shows a loading dialog that its onFinally dismisses.
 * All list results go through onUserListChanged, which stores them in mUserList and switches
 * between the empty message and the RecyclerView. An invite reloads the whole list from the
 * server, while a removal edits mUserList in place; the adapter reports remove taps back through
 * onRemoveSharedStoveClicked.
 */
package com.almerex.smartstove.ui.share_stove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.AddSharedWithUserResponse;
import com.almerex.smartstove.ui.BaseActivity;

import java.util.List;

public class ShareStoveActivity extends BaseActivity implements ShareStoveAdapter.ClickListener {

    /**
     * Intent extra key written by getIntent and read by parseArguments; both must use this same
     * constant.
     */
    private static final String KEY_STOVE_ID = "KEY_STOVE_ID";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.list_empty_tv) TextView mListEmptyTv;
    @BindView(R.id.userlist_rv) RecyclerView mUserlistRv;

    private ShareStoveAdapter mAdapter;
    private String mStoveId;
    /**
     * Last list passed to onUserListChanged; when it is non-empty the adapter holds this same
     * instance, because setUsers stores the reference, so edits here also change the adapter's
     * data.
     */
    private List<String> mUserList;

    /**
     * Builds the intent this activity requires, since parseArguments throws when the stove ID
     * extra is absent.
     */
    public static Intent getIntent(Context context, @NonNull String stoveId) {
        Intent i = new Intent(context, ShareStoveActivity.class);
        i.putExtra(KEY_STOVE_ID, stoveId);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_management);
        // Binding must happen before initUi, which reads mToolbar and mUserlistRv; before bind
        // they are still null.
        ButterKnife.bind(this);

        // Order matters: loadData sends mStoveId, and initUi must create mAdapter before a network
        // result reaches onUserListChanged.
        parseArguments();
        initUi();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_share_stove, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close menu item behaves like the back button.
        if (item.getItemId() == R.id.close) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void parseArguments() {
        if (!getIntent().hasExtra(KEY_STOVE_ID)) {
            throw new RuntimeException("You cannot start this activity without a stove ID");
        }

        mStoveId = getIntent().getStringExtra(KEY_STOVE_ID);
    }

    private void initUi() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar that was just installed, so it is not null here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mAdapter = new ShareStoveAdapter(this);
        mUserlistRv.setAdapter(mAdapter);
        mUserlistRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mUserlistRv.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadData() {
        loadStoveSharedWithUsers();
    }

    private void loadStoveSharedWithUsers() {
        showLoadingDialog();
        NetworkFramework.getInstance(this).getStoveSharedWithUsers(mStoveId, new NetworkCallback<NetworkResult<List<String>>>() {
            @Override
            public void onSuccess(NetworkResult<List<String>> object) {
                // A null result is handled like an error, so the empty-list message appears.
                if (object == null) {
                    onUserListChanged(null);
                    return;
                }

                onUserListChanged(object.getData());
            }

            @Override
            public void onError(int httpStatusCode, String errorMessage) {
                // Load failures show no error dialog; the screen only falls back to the empty
                // message.
                onUserListChanged(null);
            }

            @Override
            public void onFinally() {
                super.onFinally();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Both null and an empty list show list_empty_tv. In that branch setUsers is skipped, so the
     * adapter keeps its previous rows behind the hidden RecyclerView.
     */
    private void onUserListChanged(List<String> userList) {
        mUserList = userList;

        if (userList == null || userList.size() == 0) {
            mListEmptyTv.setVisibility(View.VISIBLE);
            mUserlistRv.setVisibility(View.GONE);
        } else {
            mListEmptyTv.setVisibility(View.GONE);
            mUserlistRv.setVisibility(View.VISIBLE);

            mAdapter.setUsers(userList);
        }
    }

    @OnClick(R.id.invite_user_btn)
    public void onInviteUserClicked() {
        new MaterialDialog.Builder(this)
                .title(R.string.stove_shareduser_add_dialog_title)
                .content(R.string.stove_shareduser_add_dialog_description)
                .positiveText(R.string.stove_inviteuser_action)
                .negativeText(R.string.stove_shareduser_add_dialog_negative)
                .alwaysCallInputCallback()
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(R.string.stove_shareduser_add_dialog_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(Patterns.EMAIL_ADDRESS.matcher(input).matches());
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The text is read before dismiss, while the input field is still
                        // available.
                        String email = dialog.getInputEditText().getText().toString();
                        onInviteUserEmailProvided(email);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void onInviteUserEmailProvided(String email) {
        showLoadingDialog();
        NetworkFramework.getInstance(this).shareStoveWithUser(mStoveId, email, new NetworkCallback<AddSharedWithUserResponse>() {
            @Override
            public void onSuccess(AddSharedWithUserResponse object) {
                // On success the list is fetched again instead of adding the email locally, so the
                // screen shows the server's list; the response body is not inspected.
                loadStoveSharedWithUsers();
            }

            @Override
            public void onError(int httpStatusCode, String errorMessage) {
                // On failure the current list stays as it is and only the error dialog is shown.
                showErrorDialog(R.string.stove_shareduser_add_failure_dialog_title, R.string.stove_inviteuser_failure);
            }

            @Override
            public void onFinally() {
                super.onFinally();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onRemoveSharedStoveClicked(String user) {
        new MaterialDialog.Builder(this)
                .title(R.string.stove_invitations_revokeaccessalert_title)
                .content(R.string.stove_invitations_revokeaccessalert_subtitle)
                .positiveText(R.string.stove_invitations_revokeaccessalert_action)
                .negativeText(R.string.stove_shareduser_remove_dialog_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The confirmation closes before the loading dialog opens, so the two
                        // dialogs never overlap.
                        dialog.dismiss();
                        onProceedWithUserRemove(user);
                    }
                })
                .show();
    }

    private void onProceedWithUserRemove(String user) {
        showLoadingDialog();
        NetworkFramework.getInstance(this).unshareStoveWithUser(mStoveId, user, new NetworkCallback<NetworkResult<Boolean>>() {
            @Override
            public void onSuccess(NetworkResult<Boolean> object) {
                // Any onSuccess counts as a removal; the Boolean inside the result is not checked.
                onUserRemoved(user);
            }

            @Override
            public void onError(int httpStatusCode, String errorMessage) {
                showErrorDialog(R.string.stove_shareduser_remove_failure_dialog_title, R.string.stove_invitations_revokeaccess_failure);
            }

            @Override
            public void onFinally() {
                dismissLoadingDialog();
            }
        });
    }

    private void onUserRemoved(String user) {
        if (mUserList == null || mUserList.size() == 0) {
            onUserListChanged(null);
            return;
        }

        mUserList.remove(user);

        // remove drops the first entry equal to user. Passing the same list back calls setUsers,
        // which redraws it; removing the last user switches the screen to the empty message.
        onUserListChanged(mUserList);
    }

}
