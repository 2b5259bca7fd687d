/*
 * Fills a ShareStoveAdapter row holder's name and remove-button fields from its item view and sets
 * them back to null on unbind. No click handler is attached here, because the adapter sets one
 * every time it binds a row.
 */
package com.almerex.smartstove.ui.share_stove;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class ShareStoveAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShareStoveAdapter.ViewHolder target;

    @UiThread
    public ShareStoveAdapter$ViewHolder_ViewBinding(ShareStoveAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks either ID or a view has the wrong type.
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mRemoveBtn = Utils.findRequiredViewAsType(source, R.id.remove_btn, "field 'mRemoveBtn'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareStoveAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameTv = null;
        target.mRemoveBtn = null;
    }
}
