/*
 * Exposes a list as an ItemSource, with a column count that defaults to 4 and is only stored,
 * never used by these lookups. Every lookup passes straight through to the list.
 */
package app.list.adapter;

import java.util.List;

/**
 * 列表适配器
 **/

public class ListAdapter2<T> implements ItemSource {
    /*-------------------------  Static Variables  -------------------------*/
    public static final int DEFAULT_COLUMNS = 4;            // 默认列数

    /*------------------------  Instance Members  --------------------------*/
    private List<T> items;                                  // 项数据
    private int columns;                                    // 列数

    public ListAdapter2(List<T> items) {
        this(items, DEFAULT_COLUMNS);
    }

    public ListAdapter2(List<T> items, int columns) {
        // The list is kept by reference, so later changes to it show up in getCount and getItem.
        this.items = items;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index returns an empty string instead of throwing; for example, index 5
        // on a 3-item list gives "".
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    @Override
    public int indexOf(Object item) {
        // Uses the list's equals-based search: -1 when the item is absent, and the first match
        // when there are duplicates.
        return items.indexOf(item);
    }

}
