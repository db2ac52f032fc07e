package com.galveto.lgbtmessenger.util.animation;

import android.view.View;

// Shows a view by shrinking it from twice its size while it fades in
public class PuffInAnimation {
    private final View mView;
    private long mDuration = 500;

    public PuffInAnimation(View view) {
        mView = view;
    }

    public PuffInAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void animate() {
        mView.setScaleX(2f);
        mView.setScaleY(2f);
        mView.setAlpha(0f);
        mView.setVisibility(View.VISIBLE);
        mView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(mDuration);
    }
}
