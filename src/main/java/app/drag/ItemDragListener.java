package app.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 项目拖动监听器
 */
public interface ItemDragListener {
    /**
     * 项目开始拖动
     */
    void onItemDragStart(RecyclerView.ViewHolder holder);
}
