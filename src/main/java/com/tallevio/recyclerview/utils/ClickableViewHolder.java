/*
 * Routes taps and long presses on a RecyclerView row's whole item view to a listener, passing the
 * adapter position last given to bind. SimpleClickListener adapts a one-method tap callback to the
 * two-method listener interface.
 */
package com.tallevio.recyclerview.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    protected ClickViewHolderInterface mListener;
    /**
     * Stays 0 until bind is called, so a tap before the first bind reports position 0.
     */
    protected int mPosition;

    public ClickableViewHolder(View itemView, ClickViewHolderInterface listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bind(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(mPosition);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            // The listener's result tells the view whether the long press was consumed.
            return mListener.onItemLongClick(mPosition);
        }
        return false;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public interface ClickViewHolderInterface {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }

    public static class SimpleClickListener implements ClickViewHolderInterface {

        private SimpleClickViewHolderInterface mListener;

        public SimpleClickListener(SimpleClickViewHolderInterface listener) {
            mListener = listener;
        }

        @Override
        public void onItemClick(int position) {
            mListener.onItemClick(position);
        }

        @Override
        public boolean onItemLongClick(int position) {
            // Long presses are not consumed here, so the view's default long-click handling
            // continues.
            return false;
        }

    }

    public interface SimpleClickViewHolderInterface {
        void onItemClick(int position);
    }
}
