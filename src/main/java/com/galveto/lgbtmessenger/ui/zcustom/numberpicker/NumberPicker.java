package com.galveto.lgbtmessenger.ui.zcustom.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galveto.lgbtmessenger.R;

// Wheel picker around the platform NumberPicker. Its range and start value come from the layout
// attributes np_min, np_max and np_value; np_wrapSelectorWheel chooses whether the wheel wraps.
// Displayed values must cover the whole range, one text per value from min to max.
public class NumberPicker extends FrameLayout {
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final android.widget.NumberPicker mPicker;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new android.widget.NumberPicker(context);
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        try {
            mPicker.setMinValue(array.getInt(R.styleable.NumberPicker_np_min, 0));
            mPicker.setMaxValue(array.getInt(R.styleable.NumberPicker_np_max, 0));
            mPicker.setValue(array.getInt(R.styleable.NumberPicker_np_value, mPicker.getMinValue()));
            if (array.hasValue(R.styleable.NumberPicker_np_wrapSelectorWheel)) {
                mPicker.setWrapSelectorWheel(array.getBoolean(R.styleable.NumberPicker_np_wrapSelectorWheel, false));
            }
        } finally {
            array.recycle();
        }
    }

    public void setDisplayedValues(String[] displayedValues) {
        mPicker.setDisplayedValues(displayedValues);
    }

    /**
     * Values outside min..max are clamped. Setting the value does not call the listener.
     */
    public void setValue(int value) {
        mPicker.setValue(value);
    }

    public int getValue() {
        return mPicker.getValue();
    }

    /**
     * The listener hears only changes the user makes on the wheel.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        mPicker.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
