/*
 * Tracks which of six list columns sorts a stock list and in which direction, turning taps on a
 * column into a sort Field and a descending flag.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;

import net.valvarex.quote.sdk.Field;

public class StockSortState {
    private int sortColumn = 0;
    /**
     * -1 降序
     * 0 未点击
     * 1 升序
     */
    private int sortOrder = -1;
    private QuotationsCallback owner;
    /**
     * Used for column 0 and for any column number without a Field of its own; it is set to volume.
     */
    private Field defaultSortField;
    private final String[] columnTitles;

    public StockSortState(Context context) {
        defaultSortField = Field.volume;
        // The titles are indexed by the same column numbers as getSortField, 0 through 5.
        columnTitles = new String[]{
                "\u540d\u79f0/\u4ee3\u7801",
                "\u73b0\u4ef7",
                "\u6da8\u8dcc\u5e45",
                "\u6da8\u8dcc\u989d",
                "\u6210\u4ea4\u91cf",
                "\u6210\u4ea4\u989d",
        };
    }

    /**
     * Flips between -1 and 1; an order of 0 is left as it is.
     */
    private void toggleOrder() {
        if (sortOrder == -1) {
            sortOrder = 1;
        } else if (sortOrder == 1) {
            sortOrder = -1;
        }
    }

    public String[] getColumnTitles() {
        return columnTitles;
    }

    /**
     * True for both -1 and 0, so the reset state still sorts descending.
     */
    public boolean isDescending() {
        return sortOrder != 1;
    }

    public Field getSortField() {
        if (sortColumn == 1) {
            return Field.price;
        } else if (sortColumn == 2) {
            return Field.priceRiseRate;
        } else if (sortColumn == 3) {
            return Field.priceRise;
        } else if (sortColumn == 4) {
            return Field.volume;
        } else if (sortColumn == 5) {
            return Field.amount;
        } else {
            return defaultSortField;
        }
    }

    /**
     * Any column other than the current one reports 0, so only one column shows an order at a
     * time.
     */
    public int getOrderFor(int column) {
        if (column == sortColumn) {
            return sortOrder;
        }
        return 0;
    }

    public void setSortColumn(int col) {
        // A new column starts at -1, and tapping the same column again flips it from -1 to 1 and
        // back. A column of 0 or less keeps sortColumn, so getSortField still returns that
        // column's field while getOrderFor reports 0 for it.
        if (col > 0) {
            if (sortColumn != col) {

                sortColumn = col;
                sortOrder = -1;
            } else {
                toggleOrder();
            }
        } else {
            // 恢复默认
            sortOrder = 0;
        }
    }
}
