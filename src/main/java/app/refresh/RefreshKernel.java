package app.refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import layout.RefreshHandle;
import refresh.listener.RefreshInitListener;

/**
 * The refresh layout as the screens hold it and as its listeners receive it: pull-to-refresh
 * with a listener, finished or switched off by the screen. {@link PullRefreshKernelLayout} is
 * the view that implements it.
 */
public interface RefreshKernel extends RefreshHandle {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout setEnableRefresh(boolean enabled);

    void setOnRefreshListener(RefreshInitListener listener);

    void setRefreshInitListener(RefreshInitListener listener);

    void setRefreshing(boolean refreshing);
}
