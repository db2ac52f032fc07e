/*
 * A GestureDetector receives the view's touch events, and its fling handler picks the axis with
 * the larger move. The matching callback runs only when both distance and speed pass their
 * thresholds. The touch listener set here replaces any the view had.
 */
package com.galveto.lgbtmessenger.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

// Reports flings on a view as swipes in the main direction. Plain taps still reach the view's
// click listener; a finished swipe is consumed so it is not taken as a click.
public class SwipeEvents {
    /**
     * Distance is in pixels and speed in pixels per second, not scaled by density.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    public interface SwipeCallback {
        void onSwipeTop();

        void onSwipeRight();

        void onSwipeBottom();

        void onSwipeLeft();
    }

    public static void detect(View view, final SwipeCallback callback) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                if (start == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                // Equal moves take the vertical branch. For example, dx 150 with dy -40 is
                // horizontal and, if fast enough, a right swipe, while dx 80 misses the 100 px
                // distance.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                        return false;
                    }
                    if (dx > 0) {
                        callback.onSwipeRight();
                    } else {
                        callback.onSwipeLeft();
                    }
                } else {
                    if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) {
                        return false;
                    }
                    if (dy > 0) {
                        callback.onSwipeBottom();
                    } else {
                        callback.onSwipeTop();
                    }
                }
                return true;
            }
        });
        // The detector's result decides whether the view still handles the event itself.
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
}
