package com.galveto.lgbtmessenger.ui.zcustom;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.galveto.lgbtmessenger.R;

// Load-more row of the user lists: layout custom_load_more_view with a loading, a failed and an
// end view
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
