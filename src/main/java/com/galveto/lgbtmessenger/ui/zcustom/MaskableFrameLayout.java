package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// FrameLayout whose children show only where the mask drawable is opaque. An animated mask
// (e.g. an AnimationDrawable) redraws the layout on every frame.
public class MaskableFrameLayout extends FrameLayout {
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mMask;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable mask) {
        if (mMask != null) {
            mMask.setCallback(null);
        }
        mMask = mask;
        if (mMask != null) {
            mMask.setCallback(this);
        }
        invalidate();
    }

    public Drawable getDrawableMask() {
        return mMask;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mMask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The mask is drawn in a layer of its own that keeps the children only where it is opaque.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), mMaskPaint);
        mMask.setBounds(0, 0, getWidth(), getHeight());
        mMask.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mMask || super.verifyDrawable(who);
    }
}
