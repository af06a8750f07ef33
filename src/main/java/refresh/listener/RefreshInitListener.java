package refresh.listener;

import androidx.annotation.g0_2;

import app.refresh.RefreshKernel;

/**
 * 初始化 监听器
 */
public interface RefreshInitListener {
    /**
     * Called after the refresh kernel has finished initialization.
     */
    void onInitialized(@g0_2 RefreshKernel layout);
}
