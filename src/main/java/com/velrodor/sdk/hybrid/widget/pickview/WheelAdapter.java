package com.velrodor.sdk.hybrid.widget.pickview;

/**
 * The simple Adapter interface
 */
public interface WheelAdapter<T> {

    /**
     * @return the items count
     */
    int getItemsCount();

    /**
     * Get the item at the given index.
     * @return the item on the given index
     */
    T getItem(int index);

    /**
     * Returns position of the given item
     * @return the index on the given item
     */
    int indexOf(T item);
}
