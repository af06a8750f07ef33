/*
 * Pager adapter that turns each non-empty stock group into one page holding rows of up to three
 * stock cards. bindGroups rebuilds every page up front and calls notifyDataSetChanged.
 * instantiateItem only attaches the prebuilt page, and the page object itself is the key matched
 * in isViewFromObject. Groups with no stocks produce no page, so page indexes may not match group
 * indexes.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.DisplayUtils;
import com.talladex.component.model.GroupStockVo;
import com.talladex.component.model.UnitStockGroupVo;

import java.util.ArrayList;
import java.util.List;

public class StockGroupPagerAdapter extends PagerAdapter {

    private Context context;

    // 页面高度，包含了一列item的高度以及上下间距
    private int pageHeight;
    // item和item之间间隔
    private static final int ITEM_GAP = DisplayUtils.dpToPx(6.5f);
    // 每个item的宽度
    private int itemWidth;
    // 一行显示item数
    private static final int COLUMN_COUNT = 3;
    // 总共显示行数
    private static final int ROW_SIZE = 3;
    private final List<LinearLayout> pages;

    public StockGroupPagerAdapter(Context context) {
        this.context = context;
        // Fixed page height, shared equally among the rows on the page through their weights.
        this.pageHeight = DisplayUtils.dpToPx(120);
        pages = new ArrayList<>();
        // Three cards, two gaps and 16dp at each side fill the screen width; with a 1080px screen,
        // 96px for 32dp and a 20px gap, (1080-96-40)/3 gives 314, and integer division drops the
        // remainder.
        itemWidth = (DisplayUtils.getScreenWidth()
                - DisplayUtils.dpToPx(32)
                - ITEM_GAP * 2) / 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page the pager holds is removed; after a rebind it may no longer be in pages.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt page is attached at index 0 and returned as its own key.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    public void bindGroups(int groupIndex, ArrayList<UnitStockGroupVo> groups) {
        // Old pages are dropped before rebuilding, so a null or empty list leaves the pager with
        // no pages.
        pages.clear();
        if (groups == null || groups.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        for (int g=0; g<groups.size(); g++) {
            ArrayList<GroupStockVo> stocks = groups.get(g).getStocks();
            if (stocks == null || stocks.isEmpty()) {
                continue;
            }
            LinearLayout pageLayout = new LinearLayout(context);
            LinearLayout.LayoutParams pageLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, pageHeight);
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            pageLayout.setLayoutParams(pageLp);
            pages.add(pageLayout);

            LinearLayout rowLayout = null;
            for (int s=0; s<stocks.size(); s++) {
                // Stocks fill rows left to right: indexes 0 to 2 go in the first row, 3 to 5 in
                // the second, and a new row starts at each index divisible by three.
                int column = s % COLUMN_COUNT;
                if (column == 0) {
                    // 有个一些边距布局
                    rowLayout = new LinearLayout(context);
                    // Height 0 with weight 1 gives every row an equal share of the page height.
                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0,
                            1
                    );
                    linearLayout.setMargins(
                            0, 0, 0, 0
                    );
                    rowLayout.setLayoutParams(linearLayout);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    pageLayout.addView(rowLayout);
                }

                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                        itemWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // The margins mirror each other: the first column gets the left edge and a gap,
                // the middle column a gap, and the last column the right edge.
                if (column == 0) {
                    itemLp.leftMargin = DisplayUtils.dpToPx(16);
                    itemLp.rightMargin = ITEM_GAP;
                } else if (column == 1) {
                    itemLp.leftMargin = 0;
                    itemLp.rightMargin = ITEM_GAP;
                } else {
                    itemLp.leftMargin = 0;
                    itemLp.rightMargin = DisplayUtils.dpToPx(16);
                }

                GroupStockVo stock = stocks.get(s);
                BaseStockItemView itemView;
                // Quote supplier 1 selects MinuteStockView; any other value uses
                // StockMinuteItemView.
                if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
                    itemView = new MinuteStockView(context);
                } else {
                    itemView = new StockMinuteItemView(context);
                }
                itemView.bindStock(groupIndex, stock);
                itemView.setTag(s + 1); // 位置从1开始
                rowLayout.addView(itemView, itemLp);
            }

            // 一行不满3个时补空白item
            for (int s=rowLayout.getChildCount(); s%COLUMN_COUNT != 0; s++) {
                // Only the last row can be short; with five stocks it holds two cards, so one
                // weighted blank view is added, while a full row gets none.
                View view = new View(context);
                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                );
                rowLayout.addView(view, itemLp);
            }
        }

        notifyDataSetChanged();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
