package com.galveto.lgbtmessenger.util.animation;

import android.view.View;

// Hides a view by growing it to twice its size while it fades out; it ends INVISIBLE at its
// normal size
public class PuffOutAnimation {
    private final View mView;
    private long mDuration = 500;

    public PuffOutAnimation(View view) {
        mView = view;
    }

    public PuffOutAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void animate() {
        mView.animate().scaleX(2f).scaleY(2f).alpha(0f).setDuration(mDuration).withEndAction(() -> {
            mView.setVisibility(View.INVISIBLE);
            mView.setScaleX(1f);
            mView.setScaleY(1f);
            mView.setAlpha(1f);
        });
    }
}
