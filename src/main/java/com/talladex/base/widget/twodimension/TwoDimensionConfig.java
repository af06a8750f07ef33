/*
 * Holds the sizes for the table and derives the scrolling column width from the screen. A caller
 * builds it with an Activity, adjusts values with the chained setters, then calls calculateLayout.
 * calculateLayout may switch to a small-screen preset, and it fills columnWidth and the shared
 * column layout params. The adapter and the title helper read those values, so calculateLayout
 * must run before they are used.
 */
package com.talladex.base.widget.twodimension;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.talladex.base.util.DisplayUtils;

/**
 * 二维列表配置
 */
public class TwoDimensionConfig {

    /**
     * Used by the adapter's maximum scroll calculation, together with the column width and the
     * number of visible columns.
     */
    private int rowCount = 3;

    private int endOffset = 0;

    private int itemTextSize = 14;

    /**
     * 列宽
     */
    private int columnWidth = 0;

    /**
     * 同屏列数
     */
    private int visibleColumns = 3;

    /**
     * 首列默认宽度
     */
    private int firstColumnWidth = 140;

    private int titlePadding = 16;

    private int firstPaddingLeft = 16;

    private int firstTextSize = 12;

    /**
     * Built by calculateLayout and shared by every title item view; null until then.
     */
    private LinearLayout.LayoutParams layoutParams;

    private boolean showSort = true;

    /**
     * Needed only for its display in calculateLayout.
     */
    private Activity activity;

    public TwoDimensionConfig(Activity activity) {
        this.activity = activity;
    }

    /**
     * 计算布局
     */
    public TwoDimensionConfig calculateLayout() {
        // Measures the screen to choose a preset, then computes the column width. Display metrics
        // give the first size. On API 14 to 16 the raw size replaces it, and on 17 or later the
        // real size does, both through reflection, so window decorations are included. If
        // reflection fails, the metrics size is kept.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = 0;
        double y = 0;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                // 兼容低版本获取参数失败
            }
        }
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } catch (Exception e) {
                // 兼容低版本获取参数失败
            }
        }
        // mPhysicalWidthInches
        x = Math.pow(screenWidth / dm.xdpi, 2);
        // mPhysicalHeightInches
        y = Math.pow(screenHeight / dm.ydpi, 2);
        // Diagonal in inches: 1080 by 1920 px at 440 dpi gives about 2.45 and 4.36 inches, so
        // about 5.0. Below 4.7 the small preset replaces any values set earlier with the setters,
        // notably with a 100 dp first column and 2 visible columns.
        double screenInches = Math.sqrt(x + y);
        // 小屏手机
        if (screenInches < 4.7) {
            firstColumnWidth = 100;
            titlePadding = 16;
            firstPaddingLeft = 16;
            firstTextSize = 12;
            visibleColumns = 2;
            columnWidth = 0;
            endOffset = 0;
            itemTextSize = 14;
        }

        // 预留第一列宽度
        columnWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(firstColumnWidth)
                - DisplayUtils.dpToPx(16.0F)) / visibleColumns;
        // 留出16dp为scrollview响应滑动控制部位
        columnWidth = columnWidth + DisplayUtils.dpToPx(1.0F);

        // The column width above uses DisplayUtils' screen width, not the size measured for the
        // inch estimate. With 1080 px and a density of 3, (1080 - 420 - 48) / 3 = 204, plus 1 dp
        // gives 207 px. The division is integer. These params capture that width, so a later
        // setColumnWidth does not change them.
        layoutParams = new LinearLayout.LayoutParams(columnWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        return this;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getVisibleColumns() {
        return visibleColumns;
    }

    public int getFirstColumnWidth() {
        return firstColumnWidth;
    }

    public int getTitlePadding() {
        return titlePadding;
    }

    public int getFirstPaddingLeft() {
        return firstPaddingLeft;
    }

    public int getFirstTextSize() {
        return firstTextSize;
    }

    public LinearLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public boolean isShowSort() {
        return showSort;
    }

    public TwoDimensionConfig setRowCount(int rowCount) {
        this.rowCount = rowCount;
        return this;
    }

    public TwoDimensionConfig setEndOffset(int endOffset) {
        this.endOffset = endOffset;
        return this;
    }

    public TwoDimensionConfig setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
        return this;
    }

    public TwoDimensionConfig setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
        return this;
    }

    public TwoDimensionConfig setVisibleColumns(int visibleColumns) {
        this.visibleColumns = visibleColumns;
        return this;
    }

    public TwoDimensionConfig setFirstColumnWidth(int firstColumnWidth) {
        this.firstColumnWidth = firstColumnWidth;
        return this;
    }

    public TwoDimensionConfig setTitlePadding(int titlePadding) {
        this.titlePadding = titlePadding;
        return this;
    }

    public TwoDimensionConfig setFirstPaddingLeft(int firstPaddingLeft) {
        this.firstPaddingLeft = firstPaddingLeft;
        return this;
    }

    public TwoDimensionConfig setFirstTextSize(int firstTextSize) {
        this.firstTextSize = firstTextSize;
        return this;
    }

    public TwoDimensionConfig setLayoutParams(
            LinearLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public TwoDimensionConfig setShowSort(boolean showSort) {
        this.showSort = showSort;
        return this;
    }
}
