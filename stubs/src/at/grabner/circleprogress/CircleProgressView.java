// Stand-in for CircleProgressView 1.x (at.grabner.circleprogress.CircleProgressView), written from
// the app's media rows.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * A progress ring from 0 to 100: a faint full circle with an arc over the part that is done. spin()
 * turns a short arc round and round until stopSpinning(), for work of unknown length.
 */
public class CircleProgressView extends View {
    private static final float MAX_VALUE = 100f;
    private static final long ANIMATION_DURATION = 900;
    private static final long SPIN_PERIOD = 1000;
    private static final float SPIN_ARC = 90f;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircle = new RectF();
    private float mCurrentValue;
    private boolean mSpinning;
    private ValueAnimator mAnimator;
    private OnProgressChangedListener mListener;

    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes reach only View here, so the library's own cpv_ XML attributes (colours,
        // widths, maximum) are ignored and the ring is always a 4 dp white bar on a faint rim,
        // with the maximum fixed at 100; the library reads these from the attributes and lets the
        // maximum be changed.
        float width = 4 * getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(width);
        mRimPaint.setColor(0x44FFFFFF);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(width);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(Color.WHITE);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public float getCurrentValue() {
        return mCurrentValue;
    }

    /** Shows the value at once, ending any running animation. */
    public void setValue(float value) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        applyValue(value);
    }

    /** Moves the ring from the current value to the given one. */
    public void setValueAnimated(float value) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mCurrentValue, Math.max(0f, Math.min(MAX_VALUE, value)));
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> applyValue((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    private void applyValue(float value) {
        float clamped = Math.max(0f, Math.min(MAX_VALUE, value));
        boolean changed = clamped != mCurrentValue;
        mCurrentValue = clamped;
        invalidate();
        if (changed && mListener != null) {
            mListener.onProgressChanged(mCurrentValue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBarPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mCircle.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mCircle, 0, 360, false, mRimPaint);
        if (mSpinning) {
            float start = 360f * (AnimationUtils.currentAnimationTimeMillis() % SPIN_PERIOD) / SPIN_PERIOD;
            canvas.drawArc(mCircle, start - 90, SPIN_ARC, false, mBarPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(mCircle, -90, 360 * mCurrentValue / MAX_VALUE, false, mBarPaint);
        }
    }
}
