/*
 * The handle is drawn over the list on each decoration pass, and touch streams that start near the
 * right edge are taken over. Drawing and touch share mDragging, mTouchY and mPosition: scrollTo
 * records the finger and the chosen item, and onDrawOver puts the handle under the finger while
 * dragging and at the list's scroll offset otherwise.
 */
package com.galveto.lgbtmessenger.ui.zcustom.fastscroll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

// Scroll handle on the right edge of a RecyclerView. Dragging it jumps the list to the matching
// position; while dragging, a bubble beside the handle shows that position's section text when
// the adapter is a SectionIndexer.
public class FastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    public interface SectionIndexer {
        String getSectionText(int position);
    }

    private final RecyclerView mRecyclerView;
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mHandle = new RectF();
    /**
     * Pixel sizes from dp: handle 6 by 48, touch strip 24 wide and bubble radius 28.
     */
    private final float mHandleWidth, mHandleHeight, mTouchWidth, mBubbleRadius;
    private boolean mDragging;
    private float mTouchY;
    private int mPosition;

    public FastScroller(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        float density = recyclerView.getResources().getDisplayMetrics().density;
        mHandleWidth = 6 * density;
        mHandleHeight = 48 * density;
        mTouchWidth = 24 * density;
        mBubbleRadius = 28 * density;
        mHandlePaint.setColor(Color.GRAY);
        mBubblePaint.setColor(Color.DKGRAY);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(24 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * False when all content fits, which hides the handle and keeps new drags from starting.
     */
    private boolean canScroll() {
        return mRecyclerView.computeVerticalScrollRange() > mRecyclerView.computeVerticalScrollExtent();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!canScroll()) {
            return;
        }
        float track = parent.getHeight() - mHandleHeight;
        float top;
        if (mDragging) {
            // Centred on the finger and clamped to the track: at density 1 a 1000 px view gives
            // track 952, so a finger at 10 puts top at 0.
            top = Math.max(0, Math.min(track, mTouchY - mHandleHeight / 2f));
        } else {
            int scrollable = parent.computeVerticalScrollRange() - parent.computeVerticalScrollExtent();
            // Maps scroll progress onto the track, so offset 300 of 600 scrollable gives top 476
            // in that view; canScroll above keeps scrollable positive, so this never divides by
            // zero.
            top = track * parent.computeVerticalScrollOffset() / scrollable;
        }
        mHandle.set(parent.getWidth() - mHandleWidth, top, parent.getWidth(), top + mHandleHeight);
        canvas.drawRoundRect(mHandle, mHandleWidth / 2f, mHandleWidth / 2f, mHandlePaint);
        if (mDragging && parent.getAdapter() instanceof SectionIndexer) {
            String text = ((SectionIndexer) parent.getAdapter()).getSectionText(mPosition);
            if (text != null && !text.isEmpty()) {
                // The bubble sits left of the touch strip and is clamped so it stays fully inside
                // the view from top to bottom.
                float cx = mHandle.left - mTouchWidth - mBubbleRadius;
                float cy = Math.max(mBubbleRadius, Math.min(parent.getHeight() - mBubbleRadius, mHandle.centerY()));
                canvas.drawCircle(cx, cy, mBubbleRadius, mBubblePaint);
                canvas.drawText(text, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only a down event inside the right-hand touch strip starts a drag, and it jumps the list
        // to that point at once.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && canScroll()
                && e.getX() >= rv.getWidth() - mTouchWidth) {
            mDragging = true;
            scrollTo(e.getY());
        }
        // Returning true while dragging makes RecyclerView send the rest of the gesture to
        // onTouchEvent instead of scrolling the list.
        return mDragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(e.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Redraws so the bubble goes away and the handle returns to its scroll-offset
                // position.
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Shows the item at the same share of the list as y is of the view's height.
     */
    private void scrollTo(float y) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        mTouchY = y;
        if (count == 0) {
            return;
        }
        float share = Math.max(0f, Math.min(1f, y / mRecyclerView.getHeight()));
        // Share 0.5 of 10 items gives position 5; the bottom edge gives share 1 and 10, which is
        // clamped to the last index, 9.
        mPosition = Math.min(count - 1, (int) (share * count));
        // With a LinearLayoutManager the item is placed at the top of the list rather than just
        // brought into view.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mPosition, 0);
        } else {
            mRecyclerView.scrollToPosition(mPosition);
        }
        mRecyclerView.invalidate();
    }
}
