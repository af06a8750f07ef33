/*
 * Lays fund logos out into pre-built pages of at most two rows of five in setLogos. The pager then
 * only attaches and detaches those finished page views. Page height is worked out once, from a
 * measured sample logo view and the row count of the list. Each logo tap sends an analytics event
 * and then passes the logo to OnLogoClickListener. setLogos does not call notifyDataSetChanged, so
 * the caller must do that for the pager to show the new pages.
 */
package com.talladex.main.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.main.find.components.logowall.LogoItemView;
import com.talladex.main.fund.model.TFFundLogo;
import com.talladex.main.fund.view.FundLogoItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundLogoPagerAdapter extends PagerAdapter {
    /**
     * Ten logos per page, five per row, so each page holds two rows.
     */
    private static final int PAGE_SIZE = 10, ROW_SIZE = 5;
    /**
     * Converted to pixels once, when the class loads.
     */
    private static final int ROW_SPACING = DisplayUtils.dpToPx(3.0F);
    private int pageHeight;
    /**
     * Set to the logo view whose description equals the literal label checked below.
     */
    private LinearLayout moreLayout;
    private final Context context;
    /**
     * Built completely in setLogos. instantiateItem only attaches them.
     */
    private final List<LinearLayout> pages;
    private OnLogoClickListener logoClickListener;

    public FundLogoPagerAdapter(Context context, OnLogoClickListener clickListener) {
        this.context = context;
        pages = new ArrayList<>();
        logoClickListener = clickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Adds the pre-built page at child index 0 and returns the same object, so
        // isViewFromObject matches it.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager drop and re-attach all pages when notified after setLogos rebuilds them.
        return POSITION_NONE;
    }

    /**
     * Returns 0 until setLogos has built at least one page.
     */
    public int getPageHeight() {
        if (pages != null && pages.size() > 0) {
            return pageHeight;
        }
        return 0;
    }

    public interface OnLogoClickListener{
        void onLogoClick(TFFundLogo fundLogo);
    }

    public void setLogos(final ArrayList<TFFundLogo> logoList) {
        // logoList must not be null, because its size is read right away.
        pages.clear();
        // Row count for the whole list, e.g. 12 logos give ceil(2.4) = 3, capped at the rows one
        // page can hold. Every page gets the resulting height.
        int line = Math.min((int) Math.ceil(logoList.size() / 5.0), PAGE_SIZE / ROW_SIZE);
        // A logo view with empty data, measured with unspecified size, gives the height of one
        // row.
        View itemView = new LogoItemView(context, new TFLogoData());
        itemView.measure(0, 0);
        // For example, a 60 px row, 9 px spacing and 2 rows give (60 + 9) * 2 = 138 px.
        pageHeight = (itemView.getMeasuredHeight() + ROW_SPACING) * line;
        LinearLayout page = null, row = null;
        for (int i = 0; i < logoList.size(); i++) {
            // A new page starts at indexes 0, 10, 20 and so on.
            if (i % PAGE_SIZE == 0) {
                page = new LinearLayout(context);
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setLayoutParams(rowParam);
                pages.add(page);
            }
            // A new row starts every five indexes. Index 5 starts the second row of the first
            // page.
            if (i % ROW_SIZE == 0) {
                row = new LinearLayout(context);
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParam.setMargins(0, 0, 0, ROW_SPACING);
                row.setLayoutParams(rowParam);
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row);
            }
            final TFFundLogo logoData = logoList.get(i);
            // Logos with a null description are skipped. They still use up their index, so page
            // and row boundaries stay at fixed multiples of 10 and 5.
            if(logoData.getDescribes() != null) {
                final LinearLayout logoView = new FundLogoItemView(context, logoData);
                // The tag is the 1-based index in the list.
                logoView.setTag(Integer.valueOf(i + 1));
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The literal label sends analytics event 3003. Any other logo sends 3002
                        // with its description under the key "function".
                        if (logoData.getDescribes().equals("更多")) {
                            AnalyticsUtils.buildCustomIdMap(context, 3003);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("function", logoData.getDescribes());
                            AnalyticsUtils.addCustomIdToMap(context, 3002, map);
                        }
                        if(logoClickListener != null){
                            logoClickListener.onLogoClick(logoData);
                        }
                    }
                });
                if ("更多".equals(logoData.getDescribes())) {
                    moreLayout = logoView;
                }
                row.addView(logoView);
            }
        }

        // Fill the last row with empty cells so the logos keep equal widths
        for (int i = row == null ? 0 : row.getChildCount(); i % 5 != 0; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            row.addView(view, param);
        }
    }


}
