package app.drag;

/**
 * A view holder that shows when it is picked up for dragging and when it is let go
 * ({@link DragCallback} tells it).
 */
public interface DragViewHolder {
    void onItemSelected();

    void onItemClear();
}
