package com.galveto.lgbtmessenger.util.animation;

import android.animation.ObjectAnimator;
import android.view.View;

// Shakes a view sideways twice, each shake taking the given duration
public class ShakeAnimation {
    private static final int SHAKES = 2;
    private final View mView;
    private float mShakeDistance = 20;
    private long mDuration = 300;

    public ShakeAnimation(View view) {
        mView = view;
    }

    public ShakeAnimation setShakeDistance(float shakeDistance) {
        mShakeDistance = shakeDistance;
        return this;
    }

    public ShakeAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void animate() {
        float[] values = new float[SHAKES * 2 + 1];
        for (int i = 0; i < SHAKES * 2; i++) {
            values[i] = i % 2 == 0 ? mShakeDistance : -mShakeDistance;
        }
        values[SHAKES * 2] = 0;
        ObjectAnimator.ofFloat(mView, View.TRANSLATION_X, values).setDuration(mDuration * SHAKES).start();
    }
}
