/*
 * Shows a US stock's finance page as a scrolling column of five section views (main business, main
 * indicators, profit, asset and cash) under a three-tag strip. The stock arrives as a parcelable
 * argument and is read as one of two types, depending on the configured quote supplier;
 * getStockCode and getStockSetCode then give every request the matching identifiers.
 * requestFinanceSections fires five independent requests, and each callback hands its result to
 * one section view. A tag tap scrolls the column and scrolling moves the tag highlight, with a
 * timed flag keeping the two apart. The statement views call back into showPeriodPopup, and the
 * chosen period goes to the view whose tab opened the popup.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.widget.NestedScrollView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tag.TFTagLayout;
import com.talladex.base.widget.tag.adapter.TagAdapter;
import com.talladex.base.widget.tag.adapter.TagViewHolder;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.view.PeriodPopupListener;
import com.talladex.quote.activity.stock_detail.view.TFUsAssetView;
import com.talladex.quote.activity.stock_detail.view.TFUsCashView;
import com.talladex.quote.activity.stock_detail.view.TFUsMainBusinessView;
import com.talladex.quote.activity.stock_detail.view.TFUsMainIndicatorsView;
import com.talladex.quote.activity.stock_detail.view.TFUsProfitView;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFBriefTag;
import com.talladex.quote.usstockinfo.model.TFUsAssetResponse;
import com.talladex.quote.usstockinfo.model.TFUsCashResponse;
import com.talladex.quote.usstockinfo.model.TFUsIncomeResponse;
import com.talladex.quote.usstockinfo.model.TFUsMainIndicatorsResponse;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

public class UsStockFinanceFragment extends StockDetailFragment implements PeriodPopupListener {

    private TFUsMainBusinessView mainBusinessView;
    private TFUsMainIndicatorsView mainIndicatorsView;
    private TFUsProfitView profitView;
    private TFUsAssetView assetView;
    private TFUsCashView cashView;

    private TFTagLayout tagLayout;
    private ArrayList<TFBriefTag> tags;
    private NestedScrollView contentLayout;
    /**
     * Id (0 to 2) of the highlighted tag, written both by tag taps and by the scroll listener; a
     * tap on the tag already held here is ignored.
     */
    private int selectedTag = 0;
    /**
     * Set for 1500 ms after a tag tap so that scroll events from the programmatic smooth scroll do
     * not move the highlight while the animation runs.
     */
    private boolean ignoreScroll = false;

    /**
     * Created on the first showPeriodPopup call and reused after that, so its item listeners are
     * bound only once.
     */
    private PopupWindow periodPopup;

    /**
     * initContentView fills only one of quoteStock and stock, chosen by the quote-supplier
     * setting; the other stays null, so the getters below must make the same test.
     */
    private StockBrief quoteStock;
    private StockQuote stock;

    /**
     * Tab code passed by the statement view that opened the period popup; selectPeriod reads it
     * when an item is picked.
     */
    private int tabIndex;
    private final String periodAll = "ALL";
    private final String periodYear = "FY";
    private final String periodH1 = "H1";
    private final String periodQ1 = "Q1";
    private final String periodQ2 = "Q2";
    private final String periodQ3 = "Q3";
    private final String periodQ4 = "Q4";

    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionThree = 3;
    private final int optionFour = 4;


    /**
     * Both overloads store the stock under the same key. initContentView reads it back as
     * StockBrief when the quote supplier is 1 and as StockQuote otherwise, so the overload used
     * must match that setting.
     */
    public static UsStockFinanceFragment newInstance(StockBrief stock) {
        UsStockFinanceFragment fragment = new UsStockFinanceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static UsStockFinanceFragment newInstance(StockQuote stock) {
        UsStockFinanceFragment fragment = new UsStockFinanceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    //主营构成
    private void bindMainBusiness(ArrayList<String> timeItems) {
        if (timeItems != null) {
            mainBusinessView.setTimeItems(timeItems);
        } else {
            mainBusinessView.setTimeItems(null);
        }
    }

    //主要指标
    private void bindMainIndicators(TFUsMainIndicatorsResponse mainIndicators) {
        mainIndicatorsView.setResponse(mainIndicators);
    }

    //利润表
    private void bindProfit(TFUsIncomeResponse response) {
        profitView.setIncomeResponse(response);
    }

    //资产负债表
    private void bindAsset(TFUsAssetResponse response) {
        assetView.updateData(response);
    }

    //现金流量表
    private void bindCash(TFUsCashResponse response) {
        cashView.updateData(response);
    }

    /**
     * Takes the code from whichever stock object initContentView filled; the supplier test must
     * match the one used there, or the null field would be dereferenced.
     */
    private String getStockCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return quoteStock.stockCode;
        } else {
            return stock.code;
        }
    }

    /**
     * Same supplier switch as getStockCode: the exchange id of a StockBrief or the set code of a
     * StockQuote goes with the code in every request.
     */
    private int getStockSetCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return quoteStock.exchangeId;
        } else {
            return stock.setCode;
        }
    }

    /**
     * For supplier 1 the name is taken from the brief's extraInfo field.
     */
    private String getStockName() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return quoteStock.extraInfo;
        } else {
            return stock.name;
        }
    }

    /**
     * Tag ids double as the selectedTag values used by scrollToSelectedTag and the scroll
     * listener; only the first tag starts checked, matching the initial selectedTag of 0.
     */
    private void initTags() {
        tags = new ArrayList<>();
        TFBriefTag tag1 = new TFBriefTag();
        tag1.setId(0);
        tag1.setTagName("主营构成");
        tag1.setChecked(true);
        tags.add(tag1);

        TFBriefTag tag2 = new TFBriefTag();
        tag2.setId(1);
        tag2.setTagName("主要指标");
        tag2.setChecked(false);
        tags.add(tag2);

        TFBriefTag tag3 = new TFBriefTag();
        tag3.setId(2);
        tag3.setTagName("基本报表");
        tag3.setChecked(false);
        tags.add(tag3);
    }

    /**
     * Issues five requests at once with no ordering between them; each success binds its own
     * section when it arrives, and each failure is ignored, so that section keeps whatever it last
     * showed. Only the income callback filters out a null response; the others pass null straight
     * to their view.
     */
    private void requestFinanceSections() {
        UsStockInfoApi.fetchSymbolList(activity, getStockCode(), getStockSetCode(), new ResponseCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> response) {
                bindMainBusiness(response);
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });

        UsStockInfoApi.fetchMainIndicators(activity, getStockCode(), getStockSetCode(), new ResponseCallback<TFUsMainIndicatorsResponse>() {
            @Override
            public void onSuccess(TFUsMainIndicatorsResponse response) {
                bindMainIndicators(response);
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });

        UsStockInfoApi.fetchIncome(activity, getStockCode(), getStockSetCode(), 1, 25, new ResponseCallback<TFUsIncomeResponse>() {
            @Override
            public void onSuccess(TFUsIncomeResponse response) {
                if (response != null) {
                    bindProfit(response);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });

        UsStockInfoApi.fetchAsset(activity, getStockCode(), getStockSetCode(), 1, 25, new ResponseCallback<TFUsAssetResponse>() {
            @Override
            public void onSuccess(TFUsAssetResponse response) {
                bindAsset(response);
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });

        UsStockInfoApi.fetchCash(activity, getStockCode(), getStockSetCode(), 1, 25, new ResponseCallback<TFUsCashResponse>() {
            @Override
            public void onSuccess(TFUsCashResponse response) {
                bindCash(response);
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }


    /**
     * Tag 2 (basic statements) scrolls to the profit view, the first of the three statement views;
     * the target offset is the section's getTop, its position inside its parent.
     */
    private void scrollToSelectedTag() {
        switch (selectedTag) {
            case 0:
                contentLayout.smoothScrollTo(0, mainBusinessView.getTop());
                break;
            case 1:
                contentLayout.smoothScrollTo(0, mainIndicatorsView.getTop());
                break;
            case 2:
                contentLayout.smoothScrollTo(0, profitView.getTop());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_us_stock_finance;
    }

    @SuppressLint("NewApi")
    @Override
    public void initContentView(View view) {

        // Reads the argument as the type that matches the supplier setting; getStockCode and the
        // other getters depend on this having run first.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            quoteStock = getArguments().getParcelable("keys_stock");
        } else {
            stock = getArguments().getParcelable("keys_stock");
        }
        initTags();

        tagLayout = view.findViewById(R.id.tag_layout);
        tagLayout.setTagCheckedMode(1);

        contentLayout = view.findViewById(R.id.content_layout);
        mainBusinessView = view.findViewById(R.id.main_business);
        mainIndicatorsView = view.findViewById(R.id.main_indicators);
        profitView = view.findViewById(R.id.profit);
        // The three statement views get this fragment as their PeriodPopupListener, so their
        // period buttons open the shared popup through showPeriodPopup.
        profitView.setPeroidSelect(this);
        assetView = view.findViewById(R.id.asset);
        assetView.setPeroidSelect(this);
        cashView = view.findViewById(R.id.cash);
        cashView.setPeroidSelect(this);
        // Of the five sections, main indicators is the only one not given the stock here.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            mainBusinessView.setStock(quoteStock);
            profitView.setStock(quoteStock);
            assetView.setStock(quoteStock);
            cashView.setStock(quoteStock);
        } else {
            mainBusinessView.setStock(stock);
            profitView.setStock(stock);
            assetView.setStock(stock);
            cashView.setStock(stock);
        }

        tagLayout.setAdapter(new TagAdapter<TFBriefTag, TagViewHolder>(R.layout.adapter_mark_select_tag_item, tags) {
            @Override
            protected void convert(TagViewHolder viewHolder, TFBriefTag item) {
                viewHolder.setText2(R.id.tag_item, item.getTagName());
                viewHolder.getView(R.id.tag_item).setSelected(item.isChecked());
            }
        });

        tagLayout.setOnTagClickListener(new TFTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(TFTagLayout parent, View view, int position) {
                // position indexes the adapter data, which is the tags list; the tag id is the
                // value selectedTag stores.
                TFBriefTag tag = (TFBriefTag) tagLayout.getAdapter().getData().get(position);
                if (selectedTag == tag.getId()) {
                    return;
                }

                selectedTag = tag.getId();
                // The flag goes up before scrolling starts, and a Handler on the current thread
                // clears it 1500 ms later.
                ignoreScroll = true;
                scrollToSelectedTag();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ignoreScroll = false;
                    }
                }, 1500);
            }
        });

        contentLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getHitRect fills r with the scroll view's bounds, then getLocalVisibleRect
                // replaces it with the visible part in the view's own coordinates, so r.top moves
                // with the scroll position; if nothing is visible, or ignoreScroll is set, the
                // highlight is left alone. Branches are tried in order: with main business at
                // 0–800, indicators at 800–1500 and profit from 1500, an r.top of 400 selects tag
                // 0, 1000 selects tag 1, and 1600 fails the first two tests and selects tag 2.
                Rect r = new Rect();
                contentLayout.getHitRect(r);
                if (v.getLocalVisibleRect(r) && !ignoreScroll) {
                    if (r.top < mainIndicatorsView.getTop()) {
                        tagLayout.selectItemAt(0);
                        selectedTag = 0;
                    } else if (r.top >= mainBusinessView.getBottom() && r.top < profitView.getTop()) {
                        tagLayout.selectItemAt(1);
                        selectedTag = 1;
                    } else if (r.top >= mainIndicatorsView.getBottom()) {
                        tagLayout.selectItemAt(2);
                        selectedTag = 2;
                    }
                }
            }
        });
    }

    /**
     * Nothing is requested here; data is fetched only by reloadData and refreshData.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void reloadData() {
        // Rebuilds everything initContentView sets up on rootView (arguments, tags, adapter,
        // listeners) before fetching again, while refreshData only re-fetches into the existing
        // views.
        initContentView(rootView);
        requestFinanceSections();
    }

    @Override
    public void refreshData() {
        requestFinanceSections();
    }

    @Override
    public void onPageShown() {
    }


    @Override
    public void showPeriodPopup(View view, int tab) {
        // Recorded on every call, even one that only closes an open popup, so the next selection
        // goes to the tab that last touched its period button.
        tabIndex = tab;
        if (periodPopup == null) {
            View popContentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout_us_finance_peroid, null);
            popContentView.findViewById(R.id.text_peroid_all).setOnClickListener(periodClickListener);
            popContentView.findViewById(R.id.text_peroid_year).setOnClickListener(periodClickListener);
            popContentView.findViewById(R.id.text_peroid_q1).setOnClickListener(periodClickListener);
            popContentView.findViewById(R.id.text_peroid_q2).setOnClickListener(periodClickListener);
            popContentView.findViewById(R.id.text_peroid_q3).setOnClickListener(periodClickListener);
            popContentView.findViewById(R.id.text_peroid_q4).setOnClickListener(periodClickListener);

            int width = DisplayUtils.dpToPx(60.0F);
            int height = DisplayUtils.dpToPx(160.0F);


            // The popup is 60 by 160 dp and focusable; with outside touches enabled, the
            // interceptor dismisses it on ACTION_OUTSIDE and consumes that event, leaving every
            // other touch to the popup.
            periodPopup = new PopupWindow(popContentView, width, height, true);
            periodPopup.setOutsideTouchable(true);
            periodPopup.setBackgroundDrawable(new BitmapDrawable());
            periodPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (periodPopup != null && periodPopup.isShowing()) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            periodPopup.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // A second call while the popup is open closes it instead of reopening it.
        if (periodPopup.isShowing()) {
            periodPopup.dismiss();
        } else {
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // Offsets count from the anchor's bottom-left corner. On a 1080 px wide screen at 3x
            // density, 92 dp is 276 px, so xPos is 804, and the 180 px wide popup spans 804 to 984
            // px right of the anchor's left edge, 9 px below it.
            int xPos = screenWidth - DisplayUtils.dpToPx(92.0F);
            int yPos = DisplayUtils.dpToPx(3.0F);
            periodPopup.showAsDropDown(view, xPos, yPos);
        }
    }


    /**
     * Tab codes 2, 3 and 4 select the profit, asset and cash views; any other tab code leaves
     * every view unchanged.
     */
    private void selectPeriod(String period) {
        switch (tabIndex) {
            case optionTwo:
                profitView.setPeriod(period);
                break;
            case optionThree:
                assetView.setPeriod(period);
                break;
            case optionFour:
                cashView.setPeriod(period);
                break;
        }
    }


    /**
     * Unknown ids fall back to ALL, which is also the starting value; the period is applied before
     * the popup is dismissed.
     */
    private View.OnClickListener periodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String selectPeriod = periodAll;
            if (v.getId() == R.id.text_peroid_all) {
                selectPeriod = periodAll;
            } else if (v.getId() == R.id.text_peroid_year) {
                selectPeriod = periodYear;
            } else if (v.getId() == R.id.text_peroid_q1) {
                selectPeriod = periodQ1;
            } else if (v.getId() == R.id.text_peroid_q2) {
                selectPeriod = periodQ2;
            } else if (v.getId() == R.id.text_peroid_q3) {
                selectPeriod = periodQ3;
            } else if (v.getId() == R.id.text_peroid_q4) {
                selectPeriod = periodQ4;
            }
            selectPeriod(selectPeriod);
            if (periodPopup != null && periodPopup.isShowing()) {
                periodPopup.dismiss();
            }
        }
    };

}
