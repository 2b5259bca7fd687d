/*
 * Routes taps and long presses on a RecyclerView row's whole item view to a listener, passing the
 * item object last given to bind rather than a position. SimpleClickListener wraps a single tap
 * callback and leaves long presses unconsumed.
 */
package com.tallevio.recyclerview.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickableViewHolderV2<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    protected ClickViewHolderInterface<T> mListener;
    /**
     * Null until bind is called, so a tap before then passes null to the listener.
     */
    protected T mData;

    public ClickableViewHolderV2(View itemView, ClickViewHolderInterface<T> listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        // Registering on itemView makes the whole row the click target for both gestures.
        itemView.setOnLongClickListener(this);
    }

    public void bind(T data) {
        mData = data;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(mData);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            return mListener.onItemLongClick(mData);
        }
        return false;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public interface ClickViewHolderInterface<T> {
        void onItemClick(T data);

        boolean onItemLongClick(T data);
    }

    public static class SimpleClickListener<T> implements ClickViewHolderInterface<T> {

        private SimpleClickViewHolderInterface<T> mListener;

        public SimpleClickListener(SimpleClickViewHolderInterface<T> listener) {
            mListener = listener;
        }

        @Override
        public void onItemClick(T data) {
            mListener.onItemClick(data);
        }

        @Override
        public boolean onItemLongClick(T data) {
            return false;
        }

    }

    public interface SimpleClickViewHolderInterface<T> {
        void onItemClick(T data);
    }
}
