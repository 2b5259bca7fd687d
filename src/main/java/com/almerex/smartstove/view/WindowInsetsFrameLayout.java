/*
 * A FrameLayout that gives each child the full window insets, rather than the inset handling that
 * stops at the first child to consume them. It then passes the same insets back to its own parent.
 */
package com.almerex.smartstove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class WindowInsetsFrameLayout extends FrameLayout {

    public WindowInsetsFrameLayout(Context context) {
        super(context);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Every child receives the same, unconsumed insets
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The value returned by each child's dispatch is ignored, so insets consumed by one
            // child are still there for the next.
            child.dispatchApplyWindowInsets(insets);
        }

        // Returning the received insets unchanged reports none of them as consumed to this view's
        // parent.
        return insets;
    }
}
