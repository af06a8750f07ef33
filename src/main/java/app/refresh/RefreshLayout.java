/*
 * Contract for a pull-to-refresh container. Its setters return the layout itself so configuration
 * calls can be chained, and it exposes the kernel and content objects that header and footer
 * components act on.
 */
package app.refresh;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 刷新布局
 */
public interface RefreshLayout {
    ValueAnimator animateTo(int endSpinner);

    RefreshLayout finishLoadMore(int delay, boolean success);

    RefreshLayout resetRefresh();

    @NonNull RefreshKernel getRefreshKernel();

    @NonNull RefreshContent getRefreshContent();

    RefreshLayout setDragRate(float rate);

    RefreshLayout setRefreshHeight(int height);

    RefreshLayout setRefreshHeader(@NonNull RefreshComponent header, boolean heightFix);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setRefreshFooter(@NonNull RefreshComponent footer);

    RefreshLayout setRefreshFooterAnimated(@NonNull RefreshComponent footer, boolean animated);

    RefreshLayout setFooterHeight(@NonNull RefreshComponent footer, int height);

    RefreshLayout setState(@NonNull RefreshState state);

}
