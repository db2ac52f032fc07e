/*
 * An EditText is turned into a four-digit numeric code entry: the constructor limits input, hides
 * the platform cursor and background, and the caret is kept at the end, while onDraw splits the
 * padded width into four equal slots and paints each from the shared paints. The setters only
 * store a value and invalidate, so each change shows on the next draw.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

// Four-digit code field. It draws its own four slots: a background box (unless the radius is
// negative), an underline or a frame, and each typed digit, or a dot while passwords are shadowed.
// The EditText's own text and cursor are not drawn.
public class PassWordView extends EditText {
    public enum ViewType { UNDERLINE, RECTANGLE }

    private static final int LENGTH = 4;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSlot = new RectF();
    private ViewType mViewType = ViewType.UNDERLINE;
    /**
     * Starts true, so typed digits show as dots until setShadowPasswords(false) is called.
     */
    private boolean mShadowPasswords = true;
    /**
     * The start value of -1 shows no background boxes; the value also serves as the frame corner
     * radius, clamped to 0.
     */
    private int mRadiusBg = -1;

    public PassWordView(Context context) {
        this(context, null);
    }

    public PassWordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PassWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces any filters set from layout attributes, so a maxLength given in XML has no
        // effect here.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        mBgPaint.setColor(Color.TRANSPARENT);
        mLinePaint.setColor(Color.BLACK);
        // 2 dp, turned into pixels with the screen density.
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mNumPaint.setColor(Color.BLACK);
        mNumPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    /**
     * Corner radius of each slot's background box in pixels; a negative radius draws no box.
     */
    public void setRadiusBg(int radius) {
        mRadiusBg = radius;
        invalidate();
    }

    public void setShadowPasswords(boolean shadow) {
        mShadowPasswords = shadow;
        invalidate();
    }

    public void setPwdInputViewType(ViewType viewType) {
        mViewType = viewType;
        invalidate();
    }

    public void setUnderLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    public void setNumTextColor(int color) {
        mNumPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Digits are only ever added or removed at the end.
        int length = getText() == null ? 0 : getText().length();
        // A tap or cursor move that puts the selection anywhere else is snapped back; setSelection
        // calls this method again with the selection at the end, so the recursion stops there.
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With 400 px of content width each slot is 100 px wide, and its 15 px gap is split 7.5 px
        // on each side, leaving an 85 px box.
        float slotWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) LENGTH;
        float gap = slotWidth * 0.15f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Insetting top and bottom by half the stroke keeps the underline or frame inside the
        // view.
        float half = mLinePaint.getStrokeWidth() / 2f;
        CharSequence text = getText();
        mNumPaint.setTextSize(getTextSize());
        for (int i = 0; i < LENGTH; i++) {
            float left = getPaddingLeft() + i * slotWidth + gap / 2f;
            mSlot.set(left, top + half, left + slotWidth - gap, bottom - half);
            if (mRadiusBg >= 0) {
                canvas.drawRoundRect(mSlot, mRadiusBg, mRadiusBg, mBgPaint);
            }
            if (mViewType == ViewType.UNDERLINE) {
                canvas.drawLine(mSlot.left, mSlot.bottom, mSlot.right, mSlot.bottom, mLinePaint);
            } else {
                // Frames reuse the background radius, and a negative radius gives square corners.
                canvas.drawRoundRect(mSlot, Math.max(mRadiusBg, 0), Math.max(mRadiusBg, 0), mLinePaint);
            }
            // Only slots below the current text length show a character; the rest stay empty.
            if (text != null && i < text.length()) {
                if (mShadowPasswords) {
                    canvas.drawCircle(mSlot.centerX(), mSlot.centerY(), getTextSize() / 4f, mNumPaint);
                } else {
                    // Moves the baseline so the glyph's ascent-to-descent box is centred
                    // vertically in the slot.
                    float baseline = mSlot.centerY() - (mNumPaint.descent() + mNumPaint.ascent()) / 2f;
                    canvas.drawText(String.valueOf(text.charAt(i)), mSlot.centerX(), baseline, mNumPaint);
                }
            }
        }
    }
}
