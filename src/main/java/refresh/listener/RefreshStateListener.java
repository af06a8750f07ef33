package refresh.listener;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

import app.refresh.RefreshKernel;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 刷新状态监听器
 */
public interface RefreshStateListener {
    /**
     * 状态改变时回调
     *
     * @param layout    实现了上下拉功能的 ViewGroup
     * @param oldState 老状态
     * @param newState 新状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshKernel layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
