package refresh.listener;

import androidx.annotation.NonNull;

import app.refresh.RefreshKernel;

/**
 * Layout 监听器
 */
public interface LayoutListener {
    /**
     * 在初始化Layout完成以后
     *
     * @param layout 刷新内核
     */
    void onLayoutReady(@NonNull RefreshKernel layout);
}
