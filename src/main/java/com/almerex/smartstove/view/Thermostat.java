package com.almerex.smartstove.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.models.StoveCronoModel;
import com.almerex.smartstove.view.to_move.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A circular Thermostat component.
 */
public class Thermostat extends View {
    private static final String TAG = Thermostat.class.getCanonicalName();

    // Number of the thermostats supported
    private static final int THERMOSTATS_COUNT = 4;

    private static final float TIME_STEPS = 144f;

    // All the metrics are referred to a xhdpi image with these dimensions
    private static final int BKG_HEIGHT_PX = 480;
    private static final int STROKE_WIDTH_XHDPI_PX = 18;
    private static final int RING_LEFT_XHDPI_PX = 64;
    private static final int RING_TOP_XHDPI_PX = 65;
    private static final int RING_RIGHT_XHDPI_PX = 63;
    private static final int RING_BOTTOM_XHDPI_PX = 63;
    private static final int THUMB_DIM_XHDPI_PX = 120;
    private static final float AVAILABLE_TEXT_WIDTH_XHDPI_PX = 330;

    // Weakly cached background bitmap, to avoid decoding it on every use
    private static class BackgroundCache {
        private static WeakReference<Bitmap> mBkgWr;

        public synchronized static Bitmap getBkg(Resources res) {
            Bitmap bkg = null;
            if (mBkgWr != null) {
                bkg = mBkgWr.get();
            }
            if (bkg == null) {
                bkg = BitmapFactory.decodeResource(res, R.drawable.crono);
                mBkgWr = new WeakReference<>(bkg);
            }
            return bkg;
        }
    }

    private List<StoveCronoModel> mCronos;

    // References to bitmaps, colors, paints, rects, useful for drawing
    private RectF mArcRect;
    private RectF mStartThumbRect;
    private RectF mEndThumbRect;
    private Rect mCanvasRect;
    private Rect mOriginalBkgDimension;
    private Paint[] mArcPaints;
    private Paint mBkgArcPaint;
    private TextPaint mTextPaint;
    private int[] mColors;

    // Center x and y coordinates
    private int mCenterY;
    private int mCenterX;

    // The arc radius
    private int mArcRadius;

    // The thumb scaled size
    private float mThumbScaledSize;

    private float mAvailableTextWidth;

    // Constructors params
    private boolean mIsFilteringOnDays;
    private boolean mShowBackground;
    private int mDay;
    private String mText;
    private float mTextSize;

    // Thumbs states
    private boolean mIsTrackingStartThumb;
    private boolean mIsTrackingEndThumb;

    // Enable/Disable component
    private boolean mIsCronoEnabled;

    // Allow/Disable interactivity with users
    private boolean mIsTrackClickable;

    // Listener to get notified when user changes the time
    private OnTimeChangedListener mTimeChangedListener;

    public interface OnTimeChangedListener {
        void onTimeChanged(Thermostat thermostat, StoveCronoModel crono);
    }

    public Thermostat(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Bitmap dimensions
        Bitmap bkg = BackgroundCache.getBkg(getResources());
        mOriginalBkgDimension = new Rect(0, 0, bkg.getWidth(), bkg.getHeight());

        // Colors initialization
        mColors = new int[THERMOSTATS_COUNT];
        mColors[0] = context.getResources().getColor(R.color.chrono_red);
        mColors[1] = context.getResources().getColor(R.color.chrono_blue);
        mColors[2] = context.getResources().getColor(R.color.chrono_green);
        mColors[3] = context.getResources().getColor(R.color.chrono_yellow);

        // Initialize data lists
        mCronos = new ArrayList<>();

        // Rects initialization
        mArcRect = new RectF();
        mStartThumbRect = new RectF();
        mEndThumbRect = new RectF();
        mCanvasRect = new Rect();

        // Check attribute to see if this widget is going to display a background bitmap
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Thermostat);
        mShowBackground = a.getBoolean(R.styleable.Thermostat_showBackground, true);

        // Check if there is a text string to display
        mText = a.getString(R.styleable.Thermostat_textInside);

        // Get text size
        float defaultTextSize = context.getResources().getDimension(R.dimen.text_micro);
        mTextSize = a.getDimension(R.styleable.Thermostat_textSize, defaultTextSize);

        // Set if this widget is clickable or not
        mIsTrackClickable = a.getBoolean(R.styleable.Thermostat_trackClickable, true);
        a.recycle();

        // Paints initialization
        mBkgArcPaint = new Paint();
        mArcPaints = new Paint[THERMOSTATS_COUNT];
        for (int i = 0; i < THERMOSTATS_COUNT; i++) {
            mArcPaints[i] = new Paint();
        }
        // Text paint initialization
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(context.getResources().getColor(R.color.text_black));
        mTextPaint.setAntiAlias(true);

        mIsFilteringOnDays = false;
        mDay = Integer.MIN_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bkg = BackgroundCache.getBkg(getResources());
        int measuredWidth = bkg.getWidth();
        int measuredHeight = bkg.getHeight();

        // Check against our minimum height and width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Parent says we must be this wide.
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Parent says we can be as wide as we want, up to widthSize boundary
            measuredWidth = Math.min(measuredWidth, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            // Parent says we must be this high.
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Parent says we can be as tall as we want, up to heightSize boundary
            measuredHeight = Math.min(measuredHeight, heightSize);
        }

        // Here we want a square measured, so the width and height are the same
        measuredWidth = measuredHeight = Math.min(measuredWidth, measuredHeight);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Since our measured dimension, we will have a square
        // we use its side as reference for scaling all units to current scale
        // Example: if bitmap width is 480 and our actual width is 240 -> factor is 0.5
        int finalSize = Math.min(getWidth(), getHeight());
        float factor = (float) finalSize / BKG_HEIGHT_PX;
        float strokeWidth = STROKE_WIDTH_XHDPI_PX * factor;

        // rect that defines the canvas available space
        mCanvasRect.set(getPaddingLeft(), getPaddingTop(), finalSize - getPaddingRight(), finalSize -
                getPaddingBottom());

        // Initialize paints used for arcs
        for (int i = 0; i < THERMOSTATS_COUNT; i++) {
            mArcPaints[i].setStyle(Paint.Style.STROKE);
            mArcPaints[i].setAntiAlias(true);
            mArcPaints[i].setStrokeWidth(strokeWidth);
            mArcPaints[i].setColor(mColors[i]);
        }

        mBkgArcPaint.setStyle(Paint.Style.STROKE);
        mBkgArcPaint.setAntiAlias(true);
        mBkgArcPaint.setStrokeWidth(strokeWidth);
        mBkgArcPaint.setColor(0xffe0e0e0);

        mArcRect.set(RING_LEFT_XHDPI_PX * factor + getPaddingLeft(),
                RING_TOP_XHDPI_PX * factor + getPaddingTop(),
                finalSize - RING_RIGHT_XHDPI_PX * factor - getPaddingRight(),
                finalSize - RING_BOTTOM_XHDPI_PX * factor - getPaddingBottom());
        mArcRadius = (int) (mArcRect.height() / 2);
        mThumbScaledSize = THUMB_DIM_XHDPI_PX * factor;
        mAvailableTextWidth = AVAILABLE_TEXT_WIDTH_XHDPI_PX * factor - getPaddingRight() - getPaddingLeft();

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If thermostat is off lower the opacity of the view
        if (!mIsCronoEnabled) {
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0x66);
        }
        // Draw background if attribute is set to true
        if (mShowBackground) {
            canvas.drawBitmap(BackgroundCache.getBkg(getResources()), mOriginalBkgDimension, mCanvasRect, null);
        }

        // Draw background grey arc
        drawArc(canvas, mBkgArcPaint, mArcRect, 0, StoveCronoModel.STEPS_IN_A_DAY);

        // Loop over the circular data
        for (StoveCronoModel data : mCronos) {
            // Items with this temperature are not drawn
            if (data.getTemp() == Constants.CRONO_UNAVAILABLE_TEMP_VALUE) {
                continue;
            }
            // Draw filtered items if a day is selected or every scheduled task if no filter is active
            if (!mIsFilteringOnDays || (data.isEnabled() && data.isEnabledInDay((mDay)))) {
                drawArc(canvas, mArcPaints[data.getId()], mArcRect, data.getStartTime(), data.getEndTime());
            }
        }

        if (mCronos.size() > 0) {
            // Calculate center the starting point of the drawer
            mCenterY = getHeight() / 2;
            mCenterX = getHeight() / 2;

            // Touch area of the start thumb
            PointF startPos = getThumbPosition(mCronos.get(0).getStartTime());
            mStartThumbRect.set(mCenterX + startPos.x - mThumbScaledSize / 2,
                    mCenterY + startPos.y - mThumbScaledSize / 2,
                    mCenterX + startPos.x + mThumbScaledSize / 2,
                    mCenterY + startPos.y + mThumbScaledSize / 2);

            // Touch area of the end thumb
            PointF endPos = getThumbPosition(mCronos.get(0).getEndTime());
            mEndThumbRect.set(mCenterX + endPos.x - mThumbScaledSize / 2,
                    mCenterY + endPos.y - mThumbScaledSize / 2,
                    mCenterX + endPos.x + mThumbScaledSize / 2,
                    mCenterY + endPos.y + mThumbScaledSize / 2);
        }

        // Draw text in the center
        int xPos = (canvas.getWidth() / 2);
        int yPos = (int) ((canvas.getHeight() / 2) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2)) ;

        // Draw the center text, if any, ellipsized to the available width
        if(mText != null) {
            canvas.drawText(TextUtils.ellipsize(mText, mTextPaint, mAvailableTextWidth, TextUtils.TruncateAt.END)
                    .toString(),
                    xPos,
                    yPos,
                    mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If current chrono is disabled, the touch is not managed.
        // Touch is not managed if you are filtering chronostame on days.
        // User can interact only the cronostame that is not filtered whit days.
        if (!mIsCronoEnabled || mDay != Integer.MIN_VALUE || !mIsTrackClickable) {
            return super.onTouchEvent(event);
        }

        // Get the (x,y) of the event
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Check if user have selected either the Starting or the Ending thumb
                if (mEndThumbRect.contains(x, y)) {
                    mIsTrackingEndThumb = true;
                } else if (mStartThumbRect.contains(x, y)) {
                    mIsTrackingStartThumb = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Apply the changes to the selected thumb
                if (mIsTrackingStartThumb) {
                    if (mCronos.size() > 0) {
                        mCronos.get(0).setStartTime(getTime(getTouchDegrees(x, y)));
                        if (mTimeChangedListener != null) {
                            mTimeChangedListener.onTimeChanged(Thermostat.this, mCronos.get(0));
                        }
                        invalidate();
                    }
                } else if (mIsTrackingEndThumb) {
                    if (mCronos.size() > 0) {
                        mCronos.get(0).setEndTime(getTime(getTouchDegrees(x, y)));
                        if (mTimeChangedListener != null) {
                            mTimeChangedListener.onTimeChanged(Thermostat.this, mCronos.get(0));
                        }
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsTrackingStartThumb) {
                    mIsTrackingStartThumb = false;
                } else if (mIsTrackingEndThumb) {
                    mIsTrackingEndThumb = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        if (mIsTrackingEndThumb || mIsTrackingStartThumb) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Helper function for drawing an arc
     */
    private void drawArc(Canvas canvas, Paint paint, RectF rectF, int startTime, int endTime) {
        if (startTime == TIME_STEPS) {
            startTime = 0;
        }
        canvas.drawArc(rectF, getAngle(startTime), getAngle(endTime) - getAngle(startTime), false, paint);
    }

    /**
     * Return a x, y position relative to the center of the view where to place the thumb
     */
    private PointF getThumbPosition(int time) {
        int angle = getAngle(time);
        PointF position = new PointF();
        position.set((int) (mArcRadius * Math.cos(Math.toRadians(angle))),
                (int) (mArcRadius * Math.sin(Math.toRadians(angle))));
        return position;
    }

    /**
     * Transform angular value to a time step value
     */
    private int getTime(double angle) {
        int time = (int) Math.round(angle * TIME_STEPS / 360);

        if (time == TIME_STEPS) {
            return (int) (TIME_STEPS - 1);
        }
        return time;
    }

    /**
     * Get the angle of the touch event
     */
    private double getTouchDegrees(float xTouch, float yTouch) {
        float x = xTouch - mCenterX;
        float y = yTouch - mCenterY;
        // move the beginning of the vertical comp +90 degrees
        double angle = Math.atan2(y, x) + (Math.PI / 2);
        angle = Math.toDegrees(angle);

        if (angle < 0) {
            angle = 360 + angle;
        }
        return angle;
    }

    /**
     * Pass a reference to the {@code List} of thermostat settings, and filters thermostat based on the day id.
     */
    public void setData(List<StoveCronoModel> cronos, int day) {
        setData(cronos, day, false);
    }

    /**
     * Helper which actually implements the setData logic.
     */
    private void setData(List<StoveCronoModel> crono, int day, boolean isSingleItem) {

        mCronos = new ArrayList<>(crono);
        // Sort the array on start time
        sortCronosByStartTime(mCronos);
        // Set current day filtering
        this.mDay = day;

        if (isSingleItem && crono.size() == 1) {
            mIsCronoEnabled = crono.get(0).isEnabled();
        } else {
            // Enable this chronostame
            mIsCronoEnabled = true;
        }

        // Day is MIN_VALUE if not filtering is applied
        if (day == Integer.MIN_VALUE) {
            mIsFilteringOnDays = false;
        } else {
            mIsFilteringOnDays = true;
        }

        invalidate();
    }

    /**
     * Set the data and some customization for the centered text.
     *
     * @param crono    The thermostat setting
     * @param day      Day {@code Integer} for which filtering items
     * @param posId    An {@code Integer} representing an input value
     * @param negId    An {@code Integer} representing an input value
     * @param posValue A {@code String} with a custom text
     * @param negValue A {@code String} with a custom text
     * @param valueOf  An {@code Integer} referencing a string resource
     *                 which contains a formatted string with an double inside
     */
    public void setData(StoveCronoModel crono,
                        int day,
                        int posId,
                        int negId,
                        String posValue,
                        String negValue,
                        int valueOf,
                        boolean isPower) {
        List<StoveCronoModel> dataC = new ArrayList<>();
        dataC.add(crono);
        mIsCronoEnabled = crono.isEnabled();

        // The center text is left unchanged for this temperature
        if (crono.getTemp() != Constants.CRONO_NO_TEMP_VALUE) {
            setTextInside(getValueOrPlaceholderTemp(this.getContext(),
                    valueOf, crono.getTemp(), isPower, posId, negId, posValue, negValue));
        }

        setData(dataC, day, true);
    }

    /**
     * Convert a {@code Double} value in a formatted {@code String} which
     * represents a room thermostat temperature value using {@code posId, negId} as placeholders
     *
     * @param ctx      The current application context
     * @param valueOf  An {@code Integer} referencing a string resource
     *                 which contains a formatted string with an double inside
     * @param temp     A {@code Double} for getting converted
     * @param isPower  A {@code Boolean} for activating the placeholders replacement
     * @param posId    An {@code Integer} representing a temperature value
     * @param negId    An {@code Integer} representing a temperature value which is lower than posId
     * @param posValue A {@code String} which describe a positive temperature
     * @param negValue A {@code String} which describe a negative temperature
     * @return A {@code String} representing a room temperature or power level
     */
    private String getValueOrPlaceholderTemp(Context ctx,
                                             int valueOf,
                                             double temp,
                                             boolean isPower,
                                             int posId,
                                             int negId,
                                             String posValue,
                                             String negValue) {
        if (isPower) {
            if (temp == posId) {
                return posValue;
            } else if (temp == negId) {
                return negValue;
            }
        }

        return ctx.getString(valueOf, temp);
    }

    /**
     * Pass a reference to a thermostat setting
     *
     * @param chrono    The thermostat setting
     * @param isPower   A {@code Boolean} for activating the placeholders replacement
     * @param posId     An {@code Integer} representing a temperature value
     * @param negId     An {@code Integer} representing a temperature value which is lower than posId
     * @param posString A {@code String}  which describe a positive temperature
     * @param negString A {@code String}  which describe a negative temperature
     * @param valueOf   An {@code Integer} referencing a string resource
     *                  which contains a formatted string with an double inside
     */
    public void setData(StoveCronoModel chrono,
                        int posId,
                        int negId,
                        String posString,
                        String negString,
                        int valueOf,
                        boolean isPower) {
        setData(chrono, Integer.MIN_VALUE, posId, negId, posString, negString, valueOf, isPower);
    }

    public int getCronoId() {
        if (mCronos != null && mCronos.size() > 0) {
            return mCronos.get(0).getId();
        }
        return 0;
    }

    public StoveCronoModel getCrono() {
        if (mCronos != null && mCronos.size() > 0) {
            return mCronos.get(0);
        }
        return null;
    }

    /**
     * Helper for changing the center text
     */
    private void setTextInside(String s) {
        mText = s;
    }

    /**
     * Listener set function for notifying user for changes
     */
    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        this.mTimeChangedListener = timeChangedListener;
    }

    private void sortCronosByStartTime(List<StoveCronoModel> data) {
        Collections.sort(data, new Comparator<StoveCronoModel>() {
            public int compare(StoveCronoModel t1, StoveCronoModel t2) {
                if (t1.getStartTime() == t2.getStartTime()) {
                    return Integer.compare(t1.getEndTime(), t2.getEndTime());
                } else {
                    return Integer.compare(t1.getStartTime(), t2.getStartTime());
                }
            }
        });
    }

    /**
     * Get the angle for the given time
     */
    private int getAngle(int time) {
        return (int) ((360f / TIME_STEPS) * time) - 90;
    }
}
