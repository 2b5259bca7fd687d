/*
 * A vertical seek bar over an image, holding a value in an inclusive range and saving and
 * restoring its own state. The inner VerticalSeekBar works on zero-based progress, and setValue
 * and getValue shift by the minimum. Progress callbacks go to an optional listener with the
 * shifted value, and each layout re-measures and repositions the bar in proportion to this view's
 * height. Enabled flag, range and value go into a SavedState, while children are kept out of state
 * saving.
 */
package com.almerex.smartstove.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.almerex.smartstove.R;

public class ThermometerSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = ThermometerSeekBar.class.getCanonicalName();
    /**
     * Reference heights: onLayout scales SEEK_TOP_PX and SEEK_HEIGHT_PX by the view height over
     * TEMP_HEIGHT_PX.
     */
    private static final float TEMP_HEIGHT_PX = 510;
    private static final float THUMB_HEIGHT_PX = 70;
    private static final float SEEK_HEIGHT_PX = 279;
    private static final float SEEK_TOP_PX = 69;
    private static final float SEEK_BOTTOM_PX = 162;

    VerticalSeekBar seekBar;
    ImageView background;

    private boolean mIsEnabled;
    private int mMinValue;
    private int mMaxValue;

    private OnValueChangeListener mValueChangeListener;

    public ThermometerSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public ThermometerSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public ThermometerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ThermometerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Defaults are enabled, range 0 to 100 and value 0. Min and max are set before the value so it
     * is shifted by the final minimum.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_termometer_seekbar, this, true);
        background = findViewById(R.id.background);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThermometerSeekBar);

        setCustomEnabled(a.getBoolean(R.styleable.ThermometerSeekBar_enabled, true));
        setMin(a.getInt(R.styleable.ThermometerSeekBar_minValue, 0));
        setMax(a.getInt(R.styleable.ThermometerSeekBar_maxValue, 100));
        setValue(a.getInt(R.styleable.ThermometerSeekBar_value, 0));

        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        float displayDensity = Resources.getSystem().getDisplayMetrics().density;
        float thumbHeightDp = THUMB_HEIGHT_PX * displayDensity / 2;
        float fullScaleFactor = this.getHeight() / TEMP_HEIGHT_PX;

        // With density 2 and a view 1020 px tall: the scale is 2 and the thumb term is 70. The top
        // margin is 69*2 - 35 = 103, and the bar is measured at exactly 279*2 + 70 = 628 px.
        FrameLayout.LayoutParams params = (LayoutParams) seekBar.getLayoutParams();


        // Left / Top / Right / Bottom
        params.setMargins(0, (int) (SEEK_TOP_PX * fullScaleFactor - thumbHeightDp/2), 0, 0);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) (SEEK_HEIGHT_PX * fullScaleFactor + thumbHeightDp), View.MeasureSpec.EXACTLY);
        // Measuring the child before super.onLayout lets this pass place it with the new margin
        // and height.
        seekBar.measure(widthSpec, heightSpec);

        super.onLayout(changed, l, t, r, b);
    }

    public void setBackground(Drawable background) {
        // View's constructor sets an android:background before init: that one is the frame's own
        if (this.background == null) {
            super.setBackground(background);
        } else {
            // After init the drawable goes to the image child instead of this frame.
            this.background.setImageDrawable(background);
        }
    }

    public boolean isCustomEnabled() {
        return mIsEnabled;
    }

    /**
     * Sets whether the SeekBar should respond to user interaction.
     */
    public void setCustomEnabled(boolean enabled) {
        mIsEnabled = enabled;
        // The thumb drawable is swapped between two resources along with the flag.
        seekBar.setCustomEnabled(enabled);
        if (!mIsEnabled) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.null_thumb));
        } else {
            seekBar.setThumb(getResources().getDrawable(R.drawable.termometro_thumb));
        }
    }

    /**
     * Sets the initial value to which the SeekBar should be set.
     */
    public void setValue(int value) {
        int normalizedValue = value - mMinValue;
        // With range 20 to 80, setValue(50) passes progress 30 to the inner bar's updateProgress.
        seekBar.updateProgress(normalizedValue);
    }

    /**
     * Returns the current SeekBar value.
     */
    public int getValue() {
        return seekBar.getProgress() + mMinValue;
    }

    /**
     * Sets the minimum SeekBar value (inclusive).
     */
    public void setMin(int value) {
        mMinValue = value;
        this.updateSeekbarMax();
    }

    /**
     * Sets the maximum SeekBar value (inclusive).
     */
    public void setMax(int value) {
        mMaxValue = value;
        this.updateSeekbarMax();
    }

    private void updateSeekbarMax() {
        // Progress runs 0 to max - min, giving 101 positions by default. Changing only the minimum
        // keeps the progress, so getValue shifts.
        seekBar.setMax(mMaxValue - mMinValue);
    }

    /**
     * Attaches a callback for receiving SeekBar progress updates.
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mValueChangeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if(mValueChangeListener != null) {
            // The listener gets the shifted value, not the raw progress i.
            mValueChangeListener.onValueChanged(seekBar, this.getValue(), b);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(mValueChangeListener != null) {
            mValueChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(mValueChangeListener != null) {
            mValueChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ThermometerSeekBar.SavedState ss = new ThermometerSeekBar.SavedState(superState);

        ss.isCustomEnabled = mIsEnabled;
        ss.minValue = mMinValue;
        ss.maxValue = mMaxValue;
        // The stored value is the shifted one, so restore can pass it back through setValue.
        ss.value = getValue();

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(!(state instanceof ThermometerSeekBar.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        ThermometerSeekBar.SavedState ss = (ThermometerSeekBar.SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Min and max are applied before setValue so the value is shifted against the restored
        // minimum. A saved range of 20 to 80 with value 50 gives progress 30 again.
        setCustomEnabled(ss.isCustomEnabled);
        setMin(ss.minValue);
        setMax(ss.maxValue);
        setValue(ss.value);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is saved. The inflated children share IDs across instances,
        // so their separate states could overwrite each other in the shared container; the value
        // comes back through SavedState instead.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save side, so children get no restore call.
        super.dispatchThawSelfOnly(container);
    }

    public interface OnValueChangeListener {
        void onValueChanged(SeekBar view, int value, boolean fromUser);
        void onStartTrackingTouch(SeekBar view);
        void onStopTrackingTouch(SeekBar view);
    }

    static class SavedState extends BaseSavedState {
        boolean isCustomEnabled;
        int minValue;
        int maxValue;
        int value;

        private SavedState(Parcel source) {
            super(source);

            // Fields are read in the order writeToParcel writes them, after the superclass part;
            // the boolean travels as 1 or 0.
            isCustomEnabled = source.readInt() == 1;
            minValue = source.readInt();
            maxValue = source.readInt();
            value = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(isCustomEnabled ? 1 : 0);
            out.writeInt(minValue);
            out.writeInt(maxValue);
            out.writeInt(value);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild a SavedState from a Parcel.
         */
        public static final Creator<ThermometerSeekBar.SavedState> CREATOR = new Creator<ThermometerSeekBar.SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
