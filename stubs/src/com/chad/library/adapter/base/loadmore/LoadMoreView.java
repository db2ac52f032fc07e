// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.loadmore.LoadMoreView),
// written from the app's calls; the app subclasses it as ui.zcustom.CustomLoadMoreView.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The footer row a {@link com.chad.library.adapter.base.BaseQuickAdapter} shows below its data
 * while load-more is on. A subclass names the footer layout and, inside it, the views shown while
 * a page is loading, after a failed load and once there are no more pages; only the view for the
 * current status is visible.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** Shows the view that belongs to the current status and hides the others. */
    public void convert(BaseViewHolder holder) {
        // A default footer is about to ask for the next page, so it shows as loading.
        boolean loading = mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT;
        show(holder, getLoadingViewId(), loading);
        show(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        show(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
