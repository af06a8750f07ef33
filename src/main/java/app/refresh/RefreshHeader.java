package app.refresh;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;
import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;
import static androidx.annotation.RestrictTo.Scope.SUBCLASSES;

import androidx.annotation.RestrictTo;

/**
 * 头部
 */
public interface RefreshHeader extends RefreshComponent {

    /**
     * 设置是否启用越过最大拖动
     *
     * @param enable 是否允许
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    boolean setEnableOverScroll(boolean enable);
}
