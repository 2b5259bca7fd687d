/*
 * Connects ShareStoveActivity's toolbar, empty-message and list fields, plus the invite button's
 * click handler, to views in the activity's layout, and clears them again on unbind.
 */
package com.almerex.smartstove.ui.share_stove;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class ShareStoveActivity_ViewBinding implements Unbinder {
    private ShareStoveActivity target;

    /**
     * Kept so that unbind can detach the click listener from the invite button.
     */
    private View viewInviteUserBtn;

    @UiThread
    public ShareStoveActivity_ViewBinding(ShareStoveActivity target) {
        // Looks up views in the window's decor view, which covers the whole layout set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareStoveActivity_ViewBinding(final ShareStoveActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListEmptyTv = Utils.findRequiredViewAsType(source, R.id.list_empty_tv, "field 'mListEmptyTv'", TextView.class);
        target.mUserlistRv = Utils.findRequiredViewAsType(source, R.id.userlist_rv, "field 'mUserlistRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.invite_user_btn, "method 'onInviteUserClicked'");
        viewInviteUserBtn = view;
        // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap does
        // not open two invite dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInviteUserClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareStoveActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mListEmptyTv = null;
        target.mUserlistRv = null;

        viewInviteUserBtn.setOnClickListener(null);
        viewInviteUserBtn = null;
    }
}
