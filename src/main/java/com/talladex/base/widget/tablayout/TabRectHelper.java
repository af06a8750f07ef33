/*
 * Computes tab bounds for indicators and scrolling, either from the laid-out children of a
 * LinearLayout or from a precomputed list. In-range indices give the real bounds. Indices outside
 * the range are extrapolated by repeating the first or last tab's width, so callers can ask for a
 * tab one step past either end while paging.
 */
package com.talladex.base.widget.tablayout;

import android.view.View;
import android.widget.LinearLayout;

import tab.PositionData;
import tabview.ContentPositionProvider;

import java.util.List;

public class TabRectHelper {

    /**
     * Copies the child's frame. Content bounds come from ContentPositionProvider when the view
     * implements it and otherwise equal the frame. A missing child, including an index out of
     * range for getChildAt, yields a default PositionData.
     */
    private static PositionData measureTab(LinearLayout tabLayout, int index) {
        View tabView = tabLayout.getChildAt(index);
        PositionData data = new PositionData();
        if (tabView != null) {
            data.left = tabView.getLeft();
            data.top = tabView.getTop();
            data.right = tabView.getRight();
            data.bottom = tabView.getBottom();

            if (tabView instanceof ContentPositionProvider) {
                ContentPositionProvider positionProvider = (ContentPositionProvider) tabView;
                data.contentLeft = positionProvider.getContentLeft();
                data.contentTop = positionProvider.getContentTop();
                data.contentRight = positionProvider.getContentRight();
                data.contentBottom = positionProvider.getContentBottom();
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }

        }
        return data;
    }

    public static PositionData getTabRect(LinearLayout tabLayout, int index) {
        if (index >= 0 && index <= tabLayout.getChildCount() - 1) {
            return measureTab(tabLayout, index);
        } else {
            PositionData data = new PositionData();
            PositionData tabRect;
            int indexOffset;
            // An out-of-range index shifts the nearest end tab by whole multiples of its width.
            if (index < 0) {
                indexOffset = index;
                tabRect = measureTab(tabLayout, 0);
            } else {
                indexOffset = index - tabLayout.getChildCount() + 1;
                tabRect = measureTab(tabLayout, tabLayout.getChildCount() - 1);
            }

            // Example: with four children and a last tab at left 300, right 400, width 100, index
            // 5 gives offset 5 - 4 + 1 = 2, so left 500 and right 600. Index -1 shifts the first
            // tab left by one width. Top and bottom are copied unchanged.
            data.left = tabRect.left + tabRect.getWidth() * indexOffset;
            data.top = tabRect.top;
            data.right = tabRect.right + tabRect.getWidth() * indexOffset;
            data.bottom = tabRect.bottom;
            data.contentLeft = tabRect.contentLeft + tabRect.getWidth() * indexOffset;
            data.contentTop = tabRect.contentTop;
            data.contentRight = tabRect.contentRight + indexOffset * tabRect.getWidth();
            data.contentBottom = tabRect.contentBottom;
            return data;
        }
    }

    /**
     * Same extrapolation over a list. The list must be non-empty, because an out-of-range index
     * reads its first or last element.
     */
    public static PositionData getTabRectFromList(List<PositionData> dataList, int index) {
        if (index >= 0 && index <= dataList.size() - 1) {
            return dataList.get(index);
        } else {
            PositionData data = new PositionData();
            PositionData tabRect;
            int indexOffset;
            if (index < 0) {
                indexOffset = index;
                tabRect = dataList.get(0);
            } else {
                indexOffset = index - dataList.size() + 1;
                tabRect = dataList.get(dataList.size() - 1);
            }

            data.left = tabRect.left + tabRect.getWidth() * indexOffset;
            data.top = tabRect.top;
            data.right = tabRect.right + tabRect.getWidth() * indexOffset;
            data.bottom = tabRect.bottom;
            data.contentLeft = tabRect.contentLeft + tabRect.getWidth() * indexOffset;
            data.contentTop = tabRect.contentTop;
            data.contentRight = tabRect.contentRight + indexOffset * tabRect.getWidth();
            data.contentBottom = tabRect.contentBottom;
            return data;
        }
    }
}
