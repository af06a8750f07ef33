package com.talladex.base.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.talladex.base.R;

/**
 * The load-more row of the timeline and comment lists: loading, failed (tap to retry), no more data.
 */
public class CommentLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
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
