/*
 * A ViewPager that lets the adapter restrict horizontal paging per page. Both touch entry points
 * ask IsSwipeAllowed, which looks up the current page's SwipeDirection from the adapter. For
 * one-sided modes it also compares each move's x with the last accepted x. A refused event is
 * neither intercepted nor handled, so the pager does not scroll on it.
 */
package com.almerex.smartstove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class DirectionLockedViewPager extends ViewPager {
    private float lastXValue;

    public DirectionLockedViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.IsSwipeAllowed(ev)) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.IsSwipeAllowed(ev)) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    /**
     * all accepts and none refuses every event before any x tracking. In one-sided modes
     * ACTION_DOWN records the starting x and is accepted, and UP, CANCEL and other actions fall
     * through to true.
     */
    private boolean IsSwipeAllowed(MotionEvent event) {
        if (this.getDirection() == SwipeDirection.all) return true;

        if (this.getDirection() == SwipeDirection.none)
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastXValue = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float diffX = event.getX() - lastXValue;
                // With right, any move whose x grew since the last accepted point is refused; with
                // left, any move whose x shrank. The reference x is only advanced on accepted
                // moves. With right, a down at 100 then a move to 110 is refused, and a later move
                // to 95 is accepted and becomes the new reference.
                if (diffX > 0 && getDirection() == SwipeDirection.right) {
                    // swipe from left to right detected
                    return false;
                } else if (diffX < 0 && getDirection() == SwipeDirection.left) {
                    // swipe from right to left detected
                    return false;
                }

                lastXValue = event.getX();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Null fails the instanceof check too, so setting a null adapter throws.
        if (!(adapter instanceof DirectionLockedFragmentPagerAdapter))
            throw new RuntimeException("Adapter should extend DirectionLockedFragmentPagerAdapter");
        super.setAdapter(adapter);
    }

    public SwipeDirection getDirection() {
        // Without an adapter paging is locked entirely; otherwise the adapter decides by the
        // current item index.
        if (this.getAdapter() == null) return SwipeDirection.none;
        return ((DirectionLockedFragmentPagerAdapter) this.getAdapter()).getAllowedDirection(this.getCurrentItem());
    }

    public enum SwipeDirection {
        all,
        left,
        right,
        none,
    }

    public static abstract class DirectionLockedFragmentPagerAdapter extends FragmentPagerAdapter {
        public DirectionLockedFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract SwipeDirection getAllowedDirection(int index);
    }
}
