package refresh.listener;

import androidx.annotation.NonNull;

import app.refresh.RefreshKernel;
import layout.RefreshHandle;

/**
 * 初始化 监听器
 */
public interface RefreshInitListener {
    /**
     * Called after the refresh kernel has finished initialization. Listeners take it as a
     * RefreshKernel or as a RefreshHandle; the first reaches the second.
     */
    default void onInitialized(@NonNull RefreshKernel layout) {
        onInitialized((RefreshHandle) layout);
    }

    default void onInitialized(@NonNull RefreshHandle handle) {
    }

    /**
     * Called when the user pulls the layout to refresh; listeners that take it as onRefresh get
     * it there, the others as onInitialized.
     */
    default void onRefresh(@NonNull RefreshKernel layout) {
        onInitialized(layout);
    }
}
