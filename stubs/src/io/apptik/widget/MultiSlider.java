// Stand-in for MultiSlider 1.x (io.apptik.widget.MultiSlider), written from the app's filter screen.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal slider with one or more thumbs on an integer scale. The layout attributes
 * thumbNumber, scaleMin and scaleMax (app namespace) set the number of thumbs and the scale; the
 * thumbs start spread from the minimum to the maximum. A thumb never passes its neighbours. Every
 * change of a thumb's value, by touch or by code, is reported to the change listener.
 */
public class MultiSlider extends View {
    private final List<Thumb> mThumbs = new ArrayList<>();
    private int mScaleMin = 0;
    private int mScaleMax = 100;
    private OnThumbValueChangeListener mListener;
    private Thumb mDragged;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    /** A listener to extend, overriding only what is needed. */
    public static class SimpleChangeListener implements OnThumbValueChangeListener {
        @Override
        public void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value) {
        }
    }

    public class Thumb {
        private int mValue;

        public int getValue() {
            return mValue;
        }

        /** Clamped to the scale and to the neighbouring thumbs. */
        public void setValue(int value) {
            int index = mThumbs.indexOf(this);
            int low = index > 0 ? mThumbs.get(index - 1).mValue : mScaleMin;
            int high = index < mThumbs.size() - 1 ? mThumbs.get(index + 1).mValue : mScaleMax;
            int clamped = Math.max(low, Math.min(high, value));
            if (clamped == mValue) {
                return;
            }
            mValue = clamped;
            invalidate();
            if (mListener != null) {
                mListener.onValueChanged(MultiSlider.this, this, index, clamped);
            }
        }
    }

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        int thumbNumber = 2;
        if (attrs != null) {
            // Only the thumbNumber, scaleMin and scaleMax attributes are read here, matched by
            // name in any namespace; the library's other attributes, such as its thumb and track
            // drawables, are ignored in this stub.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("thumbNumber".equals(name)) {
                    thumbNumber = attrs.getAttributeIntValue(i, thumbNumber);
                } else if ("scaleMin".equals(name)) {
                    mScaleMin = attrs.getAttributeIntValue(i, mScaleMin);
                } else if ("scaleMax".equals(name)) {
                    mScaleMax = attrs.getAttributeIntValue(i, mScaleMax);
                }
            }
        }
        for (int i = 0; i < thumbNumber; i++) {
            Thumb thumb = new Thumb();
            thumb.mValue = thumbNumber == 1 ? mScaleMin
                    : mScaleMin + (mScaleMax - mScaleMin) * i / (thumbNumber - 1);
            mThumbs.add(thumb);
        }
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        // The track, range and thumbs are drawn as plain lines and circles in fixed greys, unlike
        // the library, which draws drawables that can be set from the layout or theme.
        mTrackPaint.setColor(Color.LTGRAY);
        mTrackPaint.setStrokeWidth(2 * density);
        mRangePaint.setColor(Color.DKGRAY);
        mRangePaint.setStrokeWidth(3 * density);
        mThumbPaint.setColor(Color.DKGRAY);
    }

    public Thumb getThumb(int index) {
        return mThumbs.get(index);
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        mListener = listener;
    }

    private float left() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - mThumbRadius - left();
    }

    private float xOf(int value) {
        int span = mScaleMax - mScaleMin;
        return left() + (span == 0 ? 0 : trackWidth() * (value - mScaleMin) / span);
    }

    private int valueAt(float x) {
        float width = trackWidth();
        float fraction = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - left()) / width));
        return mScaleMin + Math.round(fraction * (mScaleMax - mScaleMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(left(), y, left() + trackWidth(), y, mTrackPaint);
        float from = mThumbs.size() > 1 ? xOf(mThumbs.get(0).mValue) : left();
        float to = xOf(mThumbs.get(mThumbs.size() - 1).mValue);
        canvas.drawLine(from, y, to, y, mRangePaint);
        for (Thumb thumb : mThumbs) {
            canvas.drawCircle(xOf(thumb.mValue), y, mThumbRadius, mThumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Takes the thumb nearest to the touch; between equal thumbs, the one that can
                // move towards the touch.
                int touched = valueAt(event.getX());
                mDragged = null;
                for (Thumb thumb : mThumbs) {
                    if (mDragged == null || Math.abs(thumb.mValue - touched) < Math.abs(mDragged.mValue - touched)
                            || (thumb.mValue == mDragged.mValue && touched > thumb.mValue)) {
                        mDragged = thumb;
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mDragged.setValue(touched);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragged != null) {
                    mDragged.setValue(valueAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragged = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
