/*
 * Each updateAmplitude call clamps the value, moves a shared phase and invalidates; onDraw then
 * traces four sine curves in 2 px steps across the width, tapering them to zero at both edges and
 * fading the later ones.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

// Draws a few sine waves across the view whose height follows the last amplitude given
// (0 flat, 1 the full view height). Each update also moves the waves along a little.
public class WaveformView extends View {
    private static final int WAVES = 4;
    private static final float FREQUENCY = 1.5f;
    private static final float PHASE_STEP = -0.15f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * A small non-zero start shows a barely visible wave before the first update.
     */
    private float mAmplitude = 0.01f;
    private float mPhase = 0;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    public void updateAmplitude(float amplitude) {
        mAmplitude = Math.max(0f, Math.min(1f, amplitude));
        // Each update shifts the phase by -0.15 radians, so the peaks move along with every new
        // amplitude.
        mPhase += PHASE_STEP;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float middle = getHeight() / 2f;
        for (int wave = 0; wave < WAVES; wave++) {
            // Each further wave is lower and fainter than the one before.
            float progress = 1f - (float) wave / WAVES;
            // For progress 1, 0.75, 0.5 and 0.25 the factor is 1, 0.625, 0.25 and -0.125; the last
            // is negative, so that wave is drawn upside down.
            float height = middle * mAmplitude * (1.5f * progress - 0.5f);
            // Alpha comes out as 255, 191, 127 and 63 for the four waves.
            mPaint.setAlpha((int) (255 * Math.max(0.2f, progress)));
            mPath.reset();
            for (float x = 0; x <= width; x += 2) {
                // A parabola that is 1 at the centre and 0 at both ends, so each wave meets the
                // midline at the left and right edges.
                float scaling = (float) (-Math.pow(2 * x / width - 1, 2) + 1);
                float y = (float) (middle + scaling * height
                        * Math.sin(2 * Math.PI * FREQUENCY * x / width + mPhase));
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
