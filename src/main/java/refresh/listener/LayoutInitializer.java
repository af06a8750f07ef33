package refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import app.refresh.RefreshKernel;

/**
 * 布局初始化 接口
 */
public interface LayoutInitializer {
    /**
     * 布局初始化
     *
     * @param context 上下文
     * @param layout  布局
     */
    void initialize(@NonNull Context context, @NonNull RefreshKernel layout);
}
