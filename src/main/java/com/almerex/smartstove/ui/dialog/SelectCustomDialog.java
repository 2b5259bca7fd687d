/*
 * Wraps a MaterialDialog that lists string items under a title and message, and reports the index
 * of the tapped item to a listener. The dialog is built once in the constructor, and show only
 * displays it. The negative button just closes it.
 */
package com.almerex.smartstove.ui.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almerex.smartstove.R;

/**
 * For general selections.
 */
public class SelectCustomDialog {
    private MaterialDialog dialog;
    private CustomSelectionListener listener;

    public SelectCustomDialog(Context context, String[] items, int titleRes, int messageRes, final CustomSelectionListener listener) {
        this.listener = listener;
        // Tapping an item passes its zero-based position in items, for example 1 for the second
        // string. The listener given here must be non-null, or a tap throws.
        this.dialog = new MaterialDialog.Builder(context)

                .title(titleRes)
                .content(messageRes)
                .items(items)
                .negativeText(R.string.cancel_capital)

                .itemsCallback((dialog, itemView, position, text) -> listener.onSelected(position))
                .build();
    }

    public void show() {
        this.dialog.show();
    }

    public interface CustomSelectionListener {
        void onSelected(int position);
    }
}
