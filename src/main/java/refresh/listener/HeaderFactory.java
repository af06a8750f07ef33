package refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import app.refresh.RefreshHeader;
import app.refresh.RefreshKernel;

/**
 * 刷新头部 创建接口
 */
public interface HeaderFactory {

    /**
     * 创建刷新头部
     *
     * @param context 上下文
     * @param layout  布局
     * @return 刷新头部
     */
    @NonNull
    RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshKernel layout);
}
