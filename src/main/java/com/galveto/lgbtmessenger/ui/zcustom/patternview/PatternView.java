/*
 * Touches feed addCellAt, which appends cell indexes 0 to 8 to mPattern, and onDraw renders
 * circles, chosen dots and the path from mPattern plus the last touch point. mPattern, mDrawing
 * and the touch coordinates are the state these share. The pattern stays after the finger lifts
 * until the next touch down or clearPattern, so the host can read getPatternString inside
 * onPatternDetected and then call clearPattern.
 */
package com.galveto.lgbtmessenger.ui.zcustom.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// 3x3 lock pattern pad. A touch draws a path through the dots it passes; lifting the finger
// reports the pattern to the listener. Dots are numbered 1 to 9 row by row, and the pattern
// string is the numbers in drawing order, e.g. "1235".
public class PatternView extends View {
    /**
     * Called on finger lift only when at least one dot was chosen; it carries no data, so the
     * receiver asks getPatternString.
     */
    public interface OnPatternDetectedListener {
        void onPatternDetected();
    }

    private static final int SIZE = 3;
    private final List<Integer> mPattern = new ArrayList<>();
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Drawable mDefaultBitmap;
    private Drawable mSelectedBitmap;
    private OnPatternDetectedListener mListener;
    private boolean mTactileFeedback = true;
    /**
     * True from touch down until the finger lifts or the gesture is cancelled; while true, onDraw
     * extends the path to mTouchX, mTouchY.
     */
    private boolean mDrawing;
    private float mTouchX, mTouchY;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPathPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are in dp scaled by density, so 4 dp is 12 px on a density-3 screen.
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setColor(Color.WHITE);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * density);
        mCirclePaint.setColor(Color.WHITE);
    }

    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        mListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedback = enabled;
    }

    public void setPathColor(int color) {
        mPathPaint.setColor(color);
        invalidate();
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
        invalidate();
    }

    public void setDefaultBitmap(@DrawableRes int resId) {
        mDefaultBitmap = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSelectedBitmap(@DrawableRes int resId) {
        mSelectedBitmap = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public String getPatternString() {
        StringBuilder builder = new StringBuilder();
        for (int cell : mPattern) {
            builder.append(cell + 1);
        }
        return builder.toString();
    }

    public void clearPattern() {
        mPattern.clear();
        mDrawing = false;
        invalidate();
    }

    private float cellSize() {
        // The grid is a square on the shorter side split in three, so a 300 x 450 view gives 100
        // px cells.
        return Math.min(getWidth(), getHeight()) / (float) SIZE;
    }

    private float centerX(int cell) {
        // The spare space on the longer side is split evenly: in that 300 x 450 view cell 4 sits
        // at x 150 and, through centerY, at y 75 + 150 = 225.
        return (getWidth() - cellSize() * SIZE) / 2f + (cell % SIZE + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return (getHeight() - cellSize() * SIZE) / 2f + (cell / SIZE + 0.5f) * cellSize();
    }

    /**
     * Adds the dot under the point if it is not in the pattern yet. A dot jumped over on a straight
     * line between two dots (e.g. 2 between 1 and 3) is added first.
     */
    private void addCellAt(float x, float y) {
        for (int cell = 0; cell < SIZE * SIZE; cell++) {
            // A point is over a dot within 0.35 of a cell size, a little wider than the drawn
            // circle of 0.3.
            if (Math.hypot(x - centerX(cell), y - centerY(cell)) > cellSize() * 0.35f
                    || mPattern.contains(cell)) {
                continue;
            }
            if (!mPattern.isEmpty()) {
                int last = mPattern.get(mPattern.size() - 1);
                // The row sum and column sum are twice the midpoint, so when both are even a cell
                // lies exactly between the two. For last 0 and cell 8 the sums are 2 and 2, giving
                // middle 4. For neighbours 0 and 1 the column sum is odd, so nothing is inserted.
                int row = last / SIZE + cell / SIZE, col = last % SIZE + cell % SIZE;
                int middle = row / 2 * SIZE + col / 2;
                if (row % 2 == 0 && col % 2 == 0 && !mPattern.contains(middle)) {
                    mPattern.add(middle);
                }
            }
            mPattern.add(cell);
            if (mTactileFeedback) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            // At most one dot is added per event, the first in reach in index order.
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false when disabled leaves the touch to parent views.
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the pattern left from the last gesture.
                mPattern.clear();
                mDrawing = true;
                addCellAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                mDrawing = false;
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                mPattern.clear();
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the touch down is what makes the later move and up events arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mPattern.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mPattern.size(); i++) {
                int cell = mPattern.get(i);
                if (i == 0) {
                    mPath.moveTo(centerX(cell), centerY(cell));
                } else {
                    mPath.lineTo(centerX(cell), centerY(cell));
                }
            }
            if (mDrawing) {
                // After lift the path ends at the last chosen dot instead of following the finger.
                mPath.lineTo(mTouchX, mTouchY);
            }
            canvas.drawPath(mPath, mPathPaint);
        }
        float radius = cellSize() * 0.3f;
        for (int cell = 0; cell < SIZE * SIZE; cell++) {
            float cx = centerX(cell), cy = centerY(cell);
            canvas.drawCircle(cx, cy, radius, mCirclePaint);
            Drawable dot = mPattern.contains(cell) ? mSelectedBitmap : mDefaultBitmap;
            if (dot != null) {
                // The dot image is a square 1.2 times the circle radius, so 100 px cells give
                // radius 30 and a 36 px square. With no drawable set, only the circle is drawn.
                int half = (int) (radius * 0.6f);
                dot.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                dot.draw(canvas);
            }
        }
    }
}
