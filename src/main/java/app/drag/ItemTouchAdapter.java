package app.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 项目触摸事件适配器
 */
public interface ItemTouchAdapter {
    /**
     * 当一个项目移动时
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 当一个项目被拖到另一个项目上时，是否允许drop项目
     */
    boolean isDropAllowed(RecyclerView.ViewHolder src, RecyclerView.ViewHolder dest);

    /**
     * 当一个项被滑动时
     */
    void onItemSwiped(int position);
}
