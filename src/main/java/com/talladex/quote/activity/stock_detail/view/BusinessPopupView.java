/*
 * Shows a stock's main-business breakdown for one reporting period as a pie chart and a
 * non-scrolling list, with a dropdown of period dates for switching periods. setBusinesses copies
 * the outer list of periods, sorts it newest first, resets the selection to the first period,
 * drops any cached dropdown and then calls updateView. updateView reads the period at
 * selectedIndex, orders and filters its items, and feeds the chart and the adapter. The dropdown
 * is built lazily in doPopToggle. Each row carries its period index as a tag, which
 * timeClickListener writes back into selectedIndex before redrawing.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.view.TFPieChartView;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.StockMainBusinessAdapter;
import com.talladex.quote.stockinfo.model.TFStockMainBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BusinessPopupView extends LinearLayout {

    private View contentView;
    /**
     * One inner list per reporting period; each period's report date and currency are read from
     * its first item. It may be null when a constructor receives null, and doPopToggle and
     * updateView both treat null as no data.
     */
    private ArrayList<ArrayList<TFStockMainBusiness>> businesses;
    private Context context;

    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private TFPieChartView pieChartView;
    private RecyclerView recyclerView;
    private StockMainBusinessAdapter adapter;
    private TextView moneyTypeText;
    private TextView bizPopText;

    private PopupWindow popupWindow;
    private RelativeLayout businessPopLayout;
    /**
     * Index into the outer list of the period on screen; setBusinesses resets it to 0, the newest
     * period. The tags from addTimeItems use the same indexing, so a tapped row maps straight back
     * to its period.
     */
    private int selectedIndex = 0;

    /**
     * The row's tag is the period index stored by addTimeItems, so the selection jumps to that
     * period, redraws and closes the popup. A missing or non-Integer tag fails at the cast, lands
     * in the catch and leaves the selection unchanged.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int index = (int) v.getTag();
                selectedIndex = index;
                updateView();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BusinessPopupView(Context context, ArrayList<ArrayList<TFStockMainBusiness>> businesses) {
        this(context, null, businesses);
    }

    public BusinessPopupView(Context context, @Nullable AttributeSet attrs, ArrayList<ArrayList<TFStockMainBusiness>> businesses) {
        super(context, attrs);
        this.context = context;
        this.businesses = businesses;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_stock_main_business, this);
        this.emptyLayout = this.contentView.findViewById(R.id.stock_business_empty);
        this.pieChartView = this.contentView.findViewById(R.id.main_business_charview);
        this.contentLayout = this.contentView.findViewById(R.id.stock_main_business_layout);
        this.recyclerView = this.contentView.findViewById(R.id.stock_main_business_rv);
        // Vertical scrolling is disabled, so the list cannot be dragged on its own.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.adapter = new StockMainBusinessAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        this.moneyTypeText = this.contentView.findViewById(R.id.money_type_tv);
        this.bizPopText = this.contentView.findViewById(R.id.business_pop_tv);
        // Tapping the period selector opens or closes the date dropdown.
        this.findViewById(R.id.business_pop_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPopToggle();
            }
        });
        this.businessPopLayout = this.contentView.findViewById(R.id.business_pop_rl);
    }

    /**
     * Adds one fixed 100x33 dp date row per non-empty period, in the outer list's sorted order,
     * and returns the summed row height in pixels. For example, three non-empty periods at density
     * 2 give 3 × 66 = 198. Empty or null periods get no row but still use up an index, so a row's
     * tag is its position in the outer list, not its position among the rows.
     */
    private int addTimeItems(LinearLayout timeLayout) {
        int count = 0;
        for (int i = 0; i < this.businesses.size(); ++i) {
            ArrayList<TFStockMainBusiness> businesses = this.businesses.get(i);
            if (businesses == null || businesses.isEmpty()) {
                continue;
            }
            String date = businesses.get(0).getReportDate();
            View itemView = LayoutInflater.from(context).inflate(R.layout.textview_brief_time, null);
            ((TextView) itemView.findViewById(R.id.text_time)).setText(date);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100.0F), DisplayUtils.dpToPx(33.0F));
            ((TextView) itemView.findViewById(R.id.text_time)).setTag(i);
            ((TextView) itemView.findViewById(R.id.text_time)).setOnClickListener(timeClickListener);
            count += DisplayUtils.dpToPx(33.0F);
            timeLayout.addView(itemView, layoutParams);
        }
        return count;
    }

    /**
     * Does nothing when no periods are set. Otherwise it shows the cached popup when hidden and
     * hides it when shown.
     */
    private void doPopToggle() {
        if (businesses == null) {
            return;
        }
        // The dropdown is built on first open after each setBusinesses, from the periods present at that moment.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.pop_brief_time, null);
            this.addTimeItems(popView.findViewById(R.id.time_layout));
            // The width matches the 100 dp rows, and the final true makes the popup focusable, so
            // it takes touches while open.
            popupWindow = new PopupWindow(popView, DisplayUtils.dpToPx(100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The background drawable and the outside-touchable flag let taps outside the popup
            // close it. The interceptor below also dismisses on ACTION_OUTSIDE and consumes that
            // event.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupWindow.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The x offset counts from the anchor's left edge: the screen width minus the 100 dp
            // popup and a 32 dp margin. On a 1080 px screen at density 3 that is 1080 - 300 - 96 =
            // 684 px, which puts the popup's right edge 32 dp from the screen edge when the anchor
            // starts at x = 0.
            int w = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(100.0F)
                    - DisplayUtils.dpToPx(32.0F);
            popupWindow.showAsDropDown(this.findViewById(R.id.business_title_layout), w, DisplayUtils.dpToPx(3.0F));
        }
    }

    private void updateView() {
        // Each of the three empty outcomes hides the period selector along with the content, since
        // there is nothing to choose between.
        if (businesses == null || businesses.isEmpty()) {
            this.contentLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.businessPopLayout.setVisibility(View.GONE);
            return;
        }
        // selectedIndex must fall inside the outer list: it is either 0 on a non-empty list or a
        // tag taken from this same list.
        ArrayList<TFStockMainBusiness> businesses = this.businesses.get(selectedIndex);
        if (businesses == null || businesses.isEmpty()) {
            this.contentLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.businessPopLayout.setVisibility(View.GONE);
            return;
        }
        this.businessPopLayout.setVisibility(View.VISIBLE);
        // The header shows the selected period's date and the currency name of its first item.
        bizPopText.setText(DateUtil.formatWithPattern(businesses.get(0).getReportDate(), ""));
        moneyTypeText.setText(CommonUtils.getCurrencyName(businesses.get(0).getCurrencyUnit()));
        // 计算饼图信息及列表数据
        Collections.sort(businesses, new Comparator<TFStockMainBusiness>() {
            @Override
            public int compare(TFStockMainBusiness tfStockMainBusiness, TFStockMainBusiness t1) {
                Double ratio1 = tfStockMainBusiness.getSubsectionIncomeRatio();
                Double ratio2 = t1.getSubsectionIncomeRatio();
                return ratio2.compareTo(ratio1);
            }
        });
        ArrayList<Double> ratios = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<TFStockMainBusiness> dataList = new ArrayList<>();
        for (TFStockMainBusiness business : businesses) {
            // Skips zero-share rows and 100-percent rows whose name contains the subtotal or total
            // marker, since such a row restates the whole rather than a segment. Ratios are
            // percentages and are scaled to fractions for the chart, so 37.5 becomes 0.375.
            if (business.getSubsectionIncomeRatio() == 0
                    || (business.getSubsectionIncomeRatio() == 100
                    && (business.getItemsName().contains("小计") || business.getItemsName().contains("合计")))) {
                continue;
            }
            ratios.add(business.getSubsectionIncomeRatio() / 100);
            names.add(business.getItemsName());
            dataList.add(business);
        }
        // If filtering removed every row, the view falls back to the empty state.
        if (dataList.isEmpty()) {
            this.contentLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.businessPopLayout.setVisibility(View.GONE);
        } else {
            // Slices, labels and list rows come from the same filtered items, so they line up in
            // the same order.
            this.pieChartView.setData(ratios, names);
            pieChartView.playAnimation(500);
            this.emptyLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.adapter.setBusinesses(dataList);
        }
    }

    /**
     * Redraws the current period without re-sorting the periods or rebuilding the dropdown.
     */
    public void refresh() {
        updateView();
    }

    /**
     * A null argument means no periods. Dismissing and dropping the popup makes doPopToggle
     * rebuild its rows from the new list the next time it opens.
     */
    public void setBusinesses(ArrayList<ArrayList<TFStockMainBusiness>> businesses) {
        selectedIndex = 0;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        this.businesses = new ArrayList<>();
        if (businesses != null) {
            this.businesses.addAll(businesses);
        }
        if (this.businesses != null) {
            // Orders periods newest first by the year, then the month, of each period's first
            // report date. A period that is empty or null, or whose date cannot be read, keeps 0
            // and sorts last. For a December 2023 period against a June 2024 one, r = 2024
            // compared with 2023 = 1, so the 2024 period comes first. Within the same year, months
            // are compared the same way.
            Collections.sort(this.businesses, new Comparator<ArrayList<TFStockMainBusiness>>() {
                @Override
                public int compare(ArrayList<TFStockMainBusiness> businesses, ArrayList<TFStockMainBusiness> t1) {
                    int y1 = 0;
                    int y2 = 0;
                    int m1 = 0;
                    int m2 = 0;
                    try {
                        y1 = DateUtil.getYearOfDate(businesses.get(0).getReportDate());
                    } catch (Exception e) {
                    }
                    try {
                        y2 = DateUtil.getYearOfDate(t1.get(0).getReportDate());
                    } catch (Exception e) {
                    }
                    try {
                        m1 = DateUtil.getMonthOfDate(businesses.get(0).getReportDate());
                    } catch (Exception e) {
                    }
                    try {
                        m2 = DateUtil.getMonthOfDate(t1.get(0).getReportDate());
                    } catch (Exception e) {
                    }
                    int r = Integer.valueOf(y2).compareTo(y1);
                    if (r == 0) {
                        return Integer.valueOf(m2).compareTo(m1);
                    }
                    return r;
                }
            });
        }
        this.updateView();
    }
}
