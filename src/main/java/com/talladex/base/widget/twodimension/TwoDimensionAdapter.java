/*
 * Base adapter for the table. It holds the horizontal scroll offset shared by all rows and the
 * column layout parameters derived from a TwoDimensionConfig. The list view reads and writes the
 * offset during drags and flings and bounds it with getMaxScrollX. The config must be set, through
 * the constructor or setConfig, before the layout params or widths are used.
 */
package com.talladex.base.widget.twodimension;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维数据表格适配器
 */
public abstract class TwoDimensionAdapter<T> extends BaseAdapter {

    /**
     * -1 means not yet computed. Once computed the value is cached, so calls to setWidths or
     * config changes after the first call do not affect it.
     */
    private int maxScrollX = -1;

    private int scrollOffset = 0;

    private int headWidth = 0;

    private int tailWidth = 0;

    private int footWidth = 0;

    private int extraWidth = 0;

    protected boolean footerEnabled;

    protected final Context context;

    protected TwoDimensionConfig config;

    protected List<T> items = new ArrayList<>();

    protected List<TwoDimensionRow> rows = new ArrayList<>();

    protected LinearLayout.LayoutParams headerParams;

    protected LinearLayout.LayoutParams itemParams;

    protected LinearLayout.LayoutParams footerParams;

    public TwoDimensionAdapter(Context context) {
        this.context = context;
    }

    public TwoDimensionAdapter(Context context, TwoDimensionConfig config) {
        this.context = context;
        this.config = config;
        createLayoutParams();
    }

    public void setConfig(TwoDimensionConfig config) {
        this.config = config;
        createLayoutParams();
    }

    public void setWidths(int headerWidth, int endOffset, int footWidth, int extralWidth) {
        this.headWidth = headerWidth;
        this.tailWidth = endOffset;
        this.footWidth = footWidth;
        this.extraWidth = extralWidth;
    }

    /**
     * Reads the column width from config, which must be non-null. The footer params use a height
     * of 0 with weight 1, so the footer takes a share of the leftover height in a vertical parent.
     */
    private void createLayoutParams() {
        headerParams = new LinearLayout.LayoutParams(config.getColumnWidth(),
                LinearLayout.LayoutParams.MATCH_PARENT);
        itemParams = new LinearLayout.LayoutParams(config.getColumnWidth(),
                LinearLayout.LayoutParams.MATCH_PARENT);
        footerParams = new LinearLayout.LayoutParams(config.getColumnWidth(), 0);
        footerParams.weight = 1f;
    }

    public Context getContext() {
        return context;
    }

    public List<TwoDimensionRow> getRows() {
        return rows;
    }

    /**
     * Example: column width 200, row count 8, 3 visible columns, extra 50 and foot 100 give 200 *
     * 4 - 150 = 650. A row count of 0 or less, or a negative result, gives 0.
     */
    public int getMaxScrollX() {
        if (maxScrollX == -1) {
            if (config.getRowCount() > 0) {
                maxScrollX = config.getColumnWidth() * (config.getRowCount() - config.getVisibleColumns() - 1)
                        - extraWidth
                        - footWidth;
            }
            if (maxScrollX < 0) {
                maxScrollX = 0;
            }
        }
        return maxScrollX;
    }

    /**
     * With the example max of 650 and three 200 px columns, the content width is 1250; a max of 0
     * gives 0.
     */
    public int getContentWidth() {
        return getMaxScrollX() != 0 ? getMaxScrollX() + config.getColumnWidth() * config.getVisibleColumns() : 0;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    /**
     * Returns null for positions past the end of items.
     */
    @Override
    public T getItem(int position) {
        if (items != null) {
            if (position < items.size()) {
                return items.get(position);
            }
        }
        return null;
    }
}
