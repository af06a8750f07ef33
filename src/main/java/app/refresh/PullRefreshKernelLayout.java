package app.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import refresh.listener.RefreshInitListener;

/**
 * The refresh layout view of the screens that hold it as a {@link RefreshKernel}:
 * SmartRefreshLayout telling its listener, with itself, when the user pulls to refresh.
 */
public class PullRefreshKernelLayout extends SmartRefreshLayout implements RefreshKernel {
    public PullRefreshKernelLayout(Context context) {
        super(context);
    }

    public PullRefreshKernelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(RefreshInitListener listener) {
        super.setOnRefreshListener(layout -> listener.onRefresh(this));
    }

    @Override
    public void setRefreshInitListener(RefreshInitListener listener) {
        setOnRefreshListener(listener);
    }

    /** True starts the refresh animation and tells the listener; false ends it. */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh();
        } else {
            finishRefresh();
        }
    }
}
