package app.refresh;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;
import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;
import static androidx.annotation.RestrictTo.Scope.SUBCLASSES;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import refresh.listener.RefreshStateListener;

/**
 * 刷新组件
 */
public interface RefreshComponent extends RefreshStateListener {

    /**
     * 刷新动画即将开始，你可以执行一些动画
     * @param headerHeight Header 的高度
     * @param extendHeight 扩展下拉高度
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onStartAnimator(@NonNull RefreshKernel layout, int headerHeight, int extendHeight);

    /**
     * 刷新完成
     * @param layout    RefreshKernel
     * @param success 数据是否成功刷新或加载
     * @return 完成动画延时
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    int onFinish(@NonNull RefreshKernel layout, boolean success);

    /**
     * 获取当前视图 View
     *
     * @return 当前视图
     */
    @NonNull
    View getView();

    /**
     * 与刷新布局相互作用的方式样式
     *
     * @return 样式
     */
    @NonNull
    com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle();

    /**
     * 设置主要颜色
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);

    /**
     * 初始化
     *
     * @param layout RefreshLayout
     * @param headerHeight    Header 的高度
     * @param extendHeight 扩展下拉高度
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onInitialized(@NonNull RefreshLayout layout, int headerHeight, int extendHeight);

    /**
     * 移动中
     * @param isDragging   是否是手指拖动
     * @param percent      下拉百分比 瞬时变化值
     * @param offset       下拉偏移量 int 瞬时变化值
     * @param headerHeight    Header 的高度
     * @param extendHeight 扩展下拉高度
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    /**
     * 手指已经松开
     * @param layout          RefreshKernel
     * @param headerHeight    Header 的高度
     * @param extendHeight 扩展下拉高度
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onReleased(@NonNull RefreshKernel layout, int headerHeight, int extendHeight);

    /**
     * 是否支持水平拖动
     * @return true 会出现下拉或者上拉那一块背景
     */
    boolean isSupportHorizontalDrag();

    /**
     * 自定义水平拖动
     * @param percentX  横向瞬时变化百分比
     * @param offsetX 总计滑动px
     * @param maxDragX 最大滑动px
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onHorizontalDrag(float percentX, int offsetX, int maxDragX);
}
