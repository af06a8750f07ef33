package refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import app.refresh.RefreshFooter;
import app.refresh.RefreshKernel;

/**
 * Builds the refresh footer for the given context and refresh kernel.
 */
public interface FooterFactory {


    /**
     * 创建刷新尾部
     *
     * @param context 上下文
     * @param layout  布局
     * @return 刷新尾部
     */
    @NonNull
    RefreshFooter createFooter(@NonNull Context context, @NonNull RefreshKernel layout);

}
