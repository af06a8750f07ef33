package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import refresh.listener.ScrollBoundaryListener;

/**
 * 刷新内容
 */
public interface RefreshContent {

    /**
     * 获取 ScrollableView 可使用张力效果的可滚动视图
     * @return ScrollableView
     */
    @NonNull
    View getScrollableView();

    /**
     * 获取当前视图 View
     * @return 当前视图
     */
    @NonNull
    View getView();

    /**
     * 移动 RefreshLayout view header footer 的方法
     * @param spinner 偏移位置
     * @param duration 动画时间
     */
    void moveSpinner(int spinner, int duration, int delay);

    /**
     * 重新测量
     *
     * @param layout RefreshLayout
     */
    void setupContent(RefreshLayout layout, View header, View footer);

    /**
     * 获取是否允许加载更多
     * @return boolean
     */
    boolean isEnableLoadMore();

    /**
     * 创建动画监听器
     * @param animated    基础值
     * @return 监听器
     */
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int animated);

    void setScrollBoundaryListener(ScrollBoundaryListener scrollBoundaryListener);

    void setEnableScroll(boolean enabled);

    void handleTouchEvent(MotionEvent ev);

    boolean canRefresh();
}
