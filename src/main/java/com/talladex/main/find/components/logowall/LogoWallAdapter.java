/*
 * Splits the logo entries from the callback into pages of up to 10 (two rows of five) and serves
 * those prebuilt pages to a ViewPager. The constructor overwrites the last array slot with a fixed
 * "更多" entry, sizes every page from a measured placeholder LogoItemView, and builds each page as a
 * vertical LinearLayout of horizontal rows. Tapping an item logs an analytics event and passes the
 * entry to the callback. instantiateItem and destroyItem add and remove the same stored views,
 * which are never rebuilt.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoWallAdapter extends PagerAdapter {

    /**
     * With 5 per row, a page holds 10 / 5 = 2 rows.
     */
    private static final int ITEMS_PER_PAGE = 10;
    private static final int ITEMS_PER_ROW = 5;
    private static final int ROW_SPACING = DisplayUtils.dpToPx(3.0F);
    private final int pageHeight; // 每页的高度

    private final Context context;
    private final List<LinearLayout> pages;
    private final LogoWallContract.LogoWallCallback callback;
    /**
     * The view of the "更多" entry, kept for getMoreView.
     */
    private LinearLayout moreView;

    public LogoWallAdapter(Context context, LogoWallContract.LogoWallCallback callback) {
        this.context = context;
        this.callback = callback;
        pages = new ArrayList<>();
        TFLogoData[] datas = callback.getLogos();
        // 最后一个位置固定为“更多”
        TFLogoData data = new TFLogoData();
        data.setName("更多");
        data.setUri("/logowall/more");
        data.setEnable(1);
        data.setValid_version(CommonUtils.getAppVersionName());
        // Writes into the array that getLogos returned and drops whatever was in its last slot; an
        // empty array makes the index -1 and throws ArrayIndexOutOfBoundsException.
        datas[datas.length - 1] = data;
        LinearLayout container = null;
        LinearLayout parent = null;
        // Rows are counted over all entries and capped at the rows one page holds. For example, 13
        // entries give 3 rows, capped to 2, so each page is sized (item height + spacing) × 2.
        int rows = Math.min((int) Math.ceil((double) datas.length / ITEMS_PER_ROW), ITEMS_PER_PAGE / ITEMS_PER_ROW);
        LogoItemView dummyView = new LogoItemView(context, new TFLogoData());
        // A spec of 0 is UNSPECIFIED with size 0, so the placeholder reports its natural height.
        dummyView.measure(0, 0);
        pageHeight = (dummyView.getMeasuredHeight() + ROW_SPACING) * rows;
        for (int i = 0; i < datas.length; i++) {
            // A new page starts at i = 0, 10, 20 and so on; since 10 is a multiple of 5, each page
            // also starts a new row.
            if (i % ITEMS_PER_PAGE == 0) {
                container = new LinearLayout(this.context);
                // -1 is MATCH_PARENT for width; every page gets the same fixed height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, pageHeight);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setLayoutParams(layoutParams);
                pages.add(container);
            }
            if (i % ITEMS_PER_ROW == 0) {
                parent = new LinearLayout(this.context);
                // Full width, wrap-content height, with ROW_SPACING below each row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.setMargins(0, 0, 0, ROW_SPACING);
                parent.setLayoutParams(lp);
                parent.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(parent);
            }
            TFLogoData currentData = datas[i];
            // Entries with a null name get no view but still take their index, so such a row holds
            // fewer than five views.
            if (currentData.getName() != null) {
                LogoItemView view = new LogoItemView(this.context, currentData);
                final TFLogoData item = currentData;
                // The tag is the 1-based position in the array.
                view.setTag(Integer.valueOf(i + 1));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getName is non-null here because of the check above.
                        if (item.getName().equals("更多")) {
                            AnalyticsUtils.buildCustomIdMap(context, 2003);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("function", item.getName());
                            AnalyticsUtils.addCustomIdToMap(context, 2002, map);
                        }
                        callback.onLogoClick(context, item);
                    }
                });

                if ("更多".equals(currentData.getName())) {
                    moreView = view;
                }

                // 添加至容器
                parent.addView(view);
            }
        }

        // 最后一行不足一整行时用空白占位补齐
        int childCount = parent.getChildCount();
        // The padding applies only to the last row built: with 13 entries all named, it holds 3
        // views and gets 2 spacers.
        while (childCount % ITEMS_PER_ROW != 0) {
            // Zero width with weight 1, so a spacer takes up one slot of the row.
            parent.addView(new View(this.context), new LinearLayout.LayoutParams(0, -2, 1.0F));
            childCount++;
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page stays in pages, so instantiateItem can add it back later.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is built once and added at index 0. The returned key is the page view itself,
        // which matches the identity check in isViewFromObject.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    public int getPageHeight() {
        // Returns 0 when no page was built; pages itself is never null.
        if (pages != null && pages.size() > 0) {
            return pageHeight;
        } else {
            return 0;
        }
    }

    public LinearLayout getMoreView() {
        return moreView;
    }
}
