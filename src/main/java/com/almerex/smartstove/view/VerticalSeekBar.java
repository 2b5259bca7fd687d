/*
 * A SeekBar that is drawn and operated vertically. Measurement and size callbacks go to the
 * superclass with width and height swapped, and the canvas is rotated and shifted before the usual
 * horizontal drawing runs. Touches set progress from the vertical position, with the top giving
 * the maximum. Touch handling is controlled by its own enable flag, which is separate from the
 * View's enabled state.
 */
package com.almerex.smartstove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    private boolean mIsCustomEnabled;

    public VerticalSeekBar(Context context) {
        super(context);
        mIsCustomEnabled = true;
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsCustomEnabled = true;
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsCustomEnabled = true;
    }

    // Width and height are swapped, since the bar is drawn rotated

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }


    //The width/height from calls to setMeasuredDimension is inverted.
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures as if horizontal, so it gets the height spec as its width; the
        // swap that follows turns the result upright.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        //rotate canvas sp the slider would be Draw verticaly
        c.rotate(-90);
        //Change your canvas coords too
        c.translate(-getHeight(), 0);

        // After rotate(-90) and translate(-height, 0), the superclass's horizontal track runs from
        // the bottom of the view to the top.
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so no later events of that gesture reach
        // this bar.
        if (!isCustomEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag; only CANCEL hands
                // interception back here.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateProgress(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(event);
                break;
            case MotionEvent.ACTION_UP:
                updateProgress(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                updateProgress(event);
                break;
        }
        return true;
    }

    private void updateProgress(MotionEvent event) {
        // Progress is measured from the bottom: with max 100 and height 200, a touch at y = 50
        // gives 100 - 25 = 75.
        setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
        // Re-runs the superclass size handling at the current size, so the track and thumb are
        // laid out again for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void updateProgress(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setCustomEnabled(boolean enable) {
        this.mIsCustomEnabled = enable;
    }

    public boolean isCustomEnabled(){
        return mIsCustomEnabled;
    }
}
