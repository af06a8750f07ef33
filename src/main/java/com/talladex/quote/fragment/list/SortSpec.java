package com.talladex.quote.fragment.list;

/**
 * Plain pair of a column index and an ascending flag, both set by the constructor.
 */
public class SortSpec {
    public int columnIndex = 0;
    public boolean ascending;

    public SortSpec(int columnIndex, boolean ascending) {
        this.columnIndex = columnIndex;
        this.ascending = ascending;
    }
}
