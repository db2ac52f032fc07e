package com.galveto.lgbtmessenger.ui.zcustom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;

import com.galveto.lgbtmessenger.R;

/**
 * Loading dialog showing a rotating mask animation.
 */
public class AnimatedDialog {
    private Activity activity;
    private Dialog dialog;
    private MaskableFrameLayout mMaskableFrameLayout;

    public AnimatedDialog(Activity context) {
        this.activity = context;
    }

    public void showDialog() {
        // Each call replaces the dialog field, so dismissDialog() only reaches the most recent
        // dialog; dismiss before showing again.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        dialog.setContentView(R.layout.key_loading);
        // Back presses and outside taps cannot close it; only dismissDialog() does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Prepare the loader Animation
        mMaskableFrameLayout = dialog.findViewById(R.id.frm_mask_animated);
        // frm_mask_animated in key_loading must be a MaskableFrameLayout, or the lookup above
        // throws.
        mMaskableFrameLayout.setMask(animDrawable());
        animate();
        dialog.show();
    }

    /**
     * Animate the Mask
     */
    private void animate() {

        Drawable mDrawable = mMaskableFrameLayout.getDrawableMask();

        if (mDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mDrawable;
            // start() does nothing on an animation that is already running, so it is stopped first
            // to restart from frame one.
            animationDrawable.stop();
            animationDrawable.start();
        }

    }

    /**
     * Builds a looping animation of the mask rotated in 10-degree steps.
     */
    private AnimationDrawable animDrawable() {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);
        // Every frame is a separate rotated copy of this bitmap, so memory grows with the mask
        // size times 36.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mask);
        // Steps 0 to 350 give 36 frames of 20 ms, so a full turn takes 720 ms and repeats because
        // it is not one-shot.
        for (int i = 0; i < 360; i += 10) {
            Drawable drawable = new BitmapDrawable(activity.getResources(), rotate(bitmap, i));
            animationDrawable.addFrame(drawable, 20);
        }
        return animationDrawable;
    }

    /**
     * Returns a copy of the bitmap rotated by the given degrees.
     */
    private Bitmap rotate(Bitmap bitmap, float degrees) {
        //Get the dimensions of the bitmap
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        // Recreate the new Bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Stopping the mask animation halts frame updates once the dialog is gone.
            if (mMaskableFrameLayout != null) {
                Drawable mDrawable = mMaskableFrameLayout.getDrawableMask();
                if (mDrawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) mDrawable;
                    animationDrawable.stop();
                }
            }
        }
    }
}
