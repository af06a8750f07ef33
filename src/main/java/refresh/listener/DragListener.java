package refresh.listener;

/**
 * 拖动监听器
 */
public interface DragListener {
    /**
     * 状态改变触发
     *
     * @param down    finger Down
     * @param dragged is dragged
     */
    void onDragStateChanged(boolean down, boolean dragged);
}
