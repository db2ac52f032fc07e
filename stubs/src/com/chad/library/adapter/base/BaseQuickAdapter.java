// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.BaseQuickAdapter),
// written from the app's adapters and fragments.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list, one row layout per item; a subclass fills a row in
 * {@link #convert}. It reports item clicks, can fade rows in the first time they appear, and, once
 * a load-more listener is set, shows a {@link LoadMoreView} footer below the data that asks the
 * listener for the next page when it comes into view.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Load animation: rows fade in. */
    public static final int ALPHAIN = 1;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 0x222;
    private static final long ANIMATION_DURATION = 300;

    protected List<T> mData;
    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private int mLoadAnimation;
    private int mLastAnimatedPosition = -1;
    private LoadMoreView mLoadMoreView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(Collection<? extends T> newData) {
        int footerBefore = getLoadMoreViewCount();
        int start = mData.size();
        mData.addAll(newData);
        if (footerBefore == getLoadMoreViewCount()) {
            notifyItemRangeInserted(start, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Rows at positions not shown before run the given animation (only {@link #ALPHAIN}). */
    public void openLoadAnimation(int animationType) {
        mLoadAnimation = animationType;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    /** Turns load-more on; the listener is called on the RecyclerView's thread after a bind. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        int footerBefore = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int footerAfter = getLoadMoreViewCount();
        if (footerBefore == 1 && footerAfter == 0) {
            notifyItemRemoved(mData.size());
        } else if (footerBefore == 0 && footerAfter == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(mData.size());
        }
    }

    /** The page asked for has arrived; the footer may ask for the next one. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(mData.size());
    }

    /** There are no more pages: the footer shows its end view and asks for nothing more. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyItemChanged(mData.size());
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreEnable && mRequestLoadMoreListener != null && mLoadMoreView != null
                && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            return (K) new BaseViewHolder(inflater.inflate(mLoadMoreView.getLayoutId(), parent, false));
        }
        final K holder = (K) new BaseViewHolder(inflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            mLoadMoreView.convert(holder);
            if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                // Asked after the bind, so the listener may change the data freely.
                mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
            }
            return;
        }
        convert(holder, mData.get(position));
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mLoadAnimation == ALPHAIN && holder.getItemViewType() == TYPE_ITEM
                && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(ANIMATION_DURATION).start();
        }
    }
}
