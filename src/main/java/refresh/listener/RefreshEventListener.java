package refresh.listener;

import app.refresh.RefreshFooter;
import app.refresh.RefreshHeader;

/**
 * Adds header and footer movement, release, animation and finish callbacks to the move and state
 * listeners.
 */
public interface RefreshEventListener extends RefreshMoveListener, RefreshStateListener {

    /**
     * 当 Header 移动时
     *
     * @param header       刷新头
     * @param isDragging   头部在被拖动
     * @param percent      偏移百分比
     * @param offset       偏移像素点
     * @param headerHeight Header 高度
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * 当 Footer 移动时
     *
     * @param footer          footer 尾部
     * @param isDragging      正在被拖动
     * @param percent         偏移百分比
     * @param offset          偏移像素点
     * @param footerHeight    Footer高度
     */
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /**
     * Footer 是否被释放
     *
     * @param footer 底部
     */
    void onFooterReleased(RefreshFooter footer, boolean released);

    /**
     * Called when the header starts its animation, with its height and maximum drag height.
     */
    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight);

    /**
     * Called when the footer starts its animation, with its height and maximum drag height.
     */
    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /**
     * Called when the header has finished, with the same height values.
     */
    void onHeaderFinished(RefreshHeader header, int headerHeight, int maxDragHeight);

    void onFooterFinished(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /**
     * Header 是否被释放
     *
     * @param header 顶部
     */
    void onHeaderReleased(RefreshHeader header, boolean released);
}
