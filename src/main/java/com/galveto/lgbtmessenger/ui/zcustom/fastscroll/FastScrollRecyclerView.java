/*
 * One FastScroller is attached as both item decoration and item touch listener, so the same object
 * draws the handle after the items and sees touches before the list scrolls.
 */
package com.galveto.lgbtmessenger.ui.zcustom.fastscroll;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// RecyclerView with a FastScroller handle on its right edge
public class FastScrollRecyclerView extends RecyclerView {

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FastScroller scroller = new FastScroller(this);
        addItemDecoration(scroller);
        // Without the touch listener the handle would be drawn but could not be dragged.
        addOnItemTouchListener(scroller);
    }
}
