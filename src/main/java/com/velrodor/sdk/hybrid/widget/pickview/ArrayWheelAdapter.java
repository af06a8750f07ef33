/*
 * Backs a wheel picker with a List. The count and position lookups go straight to the list, while
 * getItem returns null, rather than throwing, for any index outside 0 to size-1.
 */
package com.velrodor.sdk.hybrid.widget.pickview;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }

}
