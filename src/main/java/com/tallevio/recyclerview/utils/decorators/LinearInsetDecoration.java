/*
 * Adds spacing around the items of a list laid out by a LinearLayoutManager, with sizes taken from
 * dimension resources chosen through the Builder. Every item gets an inset on its cross-axis sides
 * and its leading side. Only the last item also gets a trailing inset, so neighbours are separated
 * by one inset, not two.
 */
package com.tallevio.recyclerview.utils.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearInsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Integer.MIN_VALUE marks the orientation as not yet read.
     */
    private int mOrientation = Integer.MIN_VALUE;
    private int insetVertical, insetHorizontal;

    private LinearInsetDecoration(Context context, int horizontalSpacingId, int verticalSpacingId) {
        // A spacing the builder was not given stays 0
        insetHorizontal = horizontalSpacingId == 0 ? 0 : context.getResources().getDimensionPixelSize(horizontalSpacingId);
        insetVertical = verticalSpacingId == 0 ? 0 : context.getResources().getDimensionPixelOffset(verticalSpacingId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int itemCount = parent.getAdapter().getItemCount();

        // A view without a layout position gets no insets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (mOrientation == Integer.MIN_VALUE) {
            // Read on the first call and reused after that; the cast needs a LinearLayoutManager
            // or a subclass of it.
            mOrientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        }

        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = insetHorizontal;
            outRect.top = insetVertical;
            // With 3 items, --itemCount is 2, so only item 2 gets the right inset.
            outRect.right = position == --itemCount ? insetHorizontal : 0;
            outRect.bottom = insetVertical;
        } else {
            outRect.left = insetHorizontal;
            outRect.top = insetVertical;
            outRect.right = insetHorizontal;
            outRect.bottom = position == --itemCount ? insetVertical : 0;
        }
    }

    public static class Builder {
        private Context mContext;
        private int horizontalSpacing, verticalSpacing;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Takes a dimension resource id, not a pixel size; the constructor resolves it.
         */
        public Builder setSpacing(int spacing) {
            horizontalSpacing = spacing;
            verticalSpacing = spacing;
            return this;
        }

        public Builder setHorizontalSpacing(int spacing) {
            horizontalSpacing = spacing;
            return this;
        }

        public Builder setVerticalSpacing(int spacing) {
            verticalSpacing = spacing;
            return this;
        }

        public LinearInsetDecoration build() {
            return new LinearInsetDecoration(mContext, horizontalSpacing, verticalSpacing);
        }
    }
}
