/*
 * Shows the company profile page of a stock detail screen: it reads one stock from the fragment
 * arguments, asks StockInfoApi for a profile keyed by market type and stock code, and renders the
 * reply into a name-and-code header, a description, an industry list, a business or area
 * breakdown, a dividend list and a shareholder ranking. The configured quote supplier decides
 * whether that stock is a StockBrief or a StockQuote, and each method that reads the stock repeats
 * the same supplier check. briefResponse is the shared cache: refreshData redraws from it when it
 * is set and only sends a request when it is null. The page switches between loading, empty and
 * content by toggling the visibility of three layouts, and initViews must run before loadData or
 * refreshData because both use the views and the stock it sets up.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.widget.view.TFVerticalScrollView;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.StockDividendAdapter;
import com.talladex.quote.activity.stock_detail.adapter.StockHolderAdapter;
import com.talladex.quote.activity.stock_detail.adapter.StockIndustryAdapter;
import com.talladex.quote.activity.stock_detail.view.BusinessPopupView;
import com.talladex.quote.activity.stock_detail.view.MainBusinessView;
import com.talladex.quote.stockinfo.StockInfoApi;
import com.talladex.quote.stockinfo.model.TFStockBriefResponse;
import com.talladex.quote.stockinfo.model.TFStockDividend;
import com.talladex.quote.stockinfo.model.TFStockHolder;
import com.talladex.quote.stockinfo.model.TFStockMainBusiness;
import com.talladex.quote.stockinfo.model.TFStockMainBusinessArea;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

import net.valvarex.quote.sdk.MarketBlock;
import network.NetworkUtil;
import tab.TabItem;

/**
 * 股票资料主界面
 */
public class StockBriefFragment extends StockDetailFragment implements View.OnClickListener {
    /**
     * Set from getContext in initViews and reused for the adapters, the profile request and the
     * network check in refreshData.
     */
    private Context context;
    /**（跟行情数据源相比）股票信息*/
    private StockBrief quoteStock;
    /**（跟资料数据源相比）股票信息*/
    private StockQuote marketStock;
    /**加载状态*/
    private RelativeLayout loadingView;
    /**空页面*/
    private RelativeLayout emptyLayout;
    /**主界面*/
    private TFVerticalScrollView contentLayout;
    /**股票信息名称加代码*/
    private TextView stockNameCode;
    /**股票介绍*/
    private TextView stockBrief;
    /**行业*/
    private RelativeLayout industryEmpty;
    /**
     * Industry names list; its adapter starts collapsed and shows every entry only after
     * expandAll.
     */
    private RecyclerView industryRecycler;
    private StockIndustryAdapter industryAdapter;
    /**
     * "Show all" row under the industry list: made visible only when there are more than ten
     * industries, and hidden again by a tap in onClick.
     */
    private RelativeLayout openAllLayout;
    /**
     * Wraps the industry list and is shown in place of industryEmpty whenever at least one
     * industry name arrives.
     */
    private LinearLayout industryContent;
    /**业务可选项父布局*/
    private RadioGroup businessGroup;
    /**业务父布局*/
    private FrameLayout tabContainer;
    /**业务view*/
    private BusinessPopupView businessView;
    /**业务选项卡集合*/
    private ArrayList<TabItem> tabItems = new ArrayList<>();
    /**主营业务构成（地区）*/
    private MainBusinessView areaView;
    /**业务radio**/
    private RadioButton businessRadio;
    /**地区radio**/
    private RadioButton areaRadio;
    /**分红送配*/
    private RelativeLayout dividendEmpty;
    /**
     * Shown in place of dividendEmpty only when the dividend list is non-empty.
     */
    private LinearLayout dividendLayout;
    private RecyclerView dividendRecycler;
    private StockDividendAdapter dividendAdapter;
    /**股东排名*/
    private RelativeLayout holderEmpty;
    private LinearLayout holderLayout;
    private RecyclerView holderRecycler;
    private StockHolderAdapter holderAdapter;

    /**股票资料数据*/
    private TFStockBriefResponse briefResponse;

    @Override
    public int getLayoutId() {
        return R.layout.view_stock_brief;
    }

    /**
     * Looks up every view once, wires the "show all" click and the business/area radio listener,
     * and builds the two breakdown views in code; those two views are not in the layout and only
     * enter the tree when showBusinessTabs or the radio listener adds one to tabContainer.
     */
    @Override
    public void initViews(View view) {
        context = getContext();
        // Supplier 1 means the argument is a StockBrief, any other value means StockQuote. Only one of
        // quoteStock and marketStock is set. Later code branches on the same check, so callers
        // must use the newInstance overload that matches the configured supplier.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            quoteStock = getArguments().getParcelable("keys_stock");
        } else {
            marketStock = getArguments().getParcelable("keys_stock");
        }
        loadingView = view.findViewById(R.id.loading_view);
        emptyLayout = view.findViewById(R.id.empty_layout);
        contentLayout = view.findViewById(R.id.content_layout);
        stockNameCode = view.findViewById(R.id.stock_name_code);
        stockBrief = view.findViewById(R.id.stock_brief);
        industryEmpty = view.findViewById(R.id.stock_industry_empty);
        industryRecycler = view.findViewById(R.id.stock_industry_rv);
        industryAdapter = new StockIndustryAdapter(context);
        industryRecycler.setAdapter(industryAdapter);
        openAllLayout = view.findViewById(R.id.rl_openall);
        openAllLayout.setOnClickListener(this);
        industryContent = view.findViewById(R.id.stock_industry_content);
        tabItems.add(new TabItem("业务", 0));
        tabItems.add(new TabItem("地区", 1));
        // Both breakdown views are created with no attribute set and are kept for the fragment's
        // lifetime, so the data set on them by showBusinessTabs survives tab switches.
        businessView = new BusinessPopupView(context, null);
        areaView = new MainBusinessView(context, null);
        businessGroup = view.findViewById(R.id.business_group);
        businessGroup.setOnCheckedChangeListener(new BusinessTabListener());
        tabContainer = view.findViewById(R.id.business_tab_container_view);
        businessRadio = view.findViewById(R.id.business_rb);
        areaRadio = view.findViewById(R.id.area_rb);
        dividendEmpty = view.findViewById(R.id.stock_dividend_empty);
        dividendLayout = view.findViewById(R.id.stock_dividend_layout);
        dividendRecycler = view.findViewById(R.id.stock_dividend_rv);
        // The dividend list sits inside the page's vertical scroll view, so its layout manager
        // refuses vertical scrolling and the rows move with the whole page instead of scrolling
        // inside a nested list.
        dividendRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dividendAdapter = new StockDividendAdapter(context);
        dividendRecycler.setAdapter(dividendAdapter);
        holderEmpty = view.findViewById(R.id.stock_holder_empty);
        holderLayout = view.findViewById(R.id.stock_holder_rank_layout);
        holderRecycler = view.findViewById(R.id.stock_holder_rank_rv);
        // Same non-scrolling layout manager as the dividend list, for the same reason.
        holderRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        holderAdapter = new StockHolderAdapter(context);
        holderRecycler.setAdapter(holderAdapter);
    }

    /**显示请求异常布局*/
    private void showFailure(String error) {
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**显示资料*/
    private void showBrief() {
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (briefResponse != null) {
            String marketSuffix = getMarketSuffix();
            // Header is name, a space, then code plus market suffix; for example name "ABC", code
            // "000001" and an SZ stock give "ABC 000001.SZ". The name falls back to
            // marketStock.name, then quoteStock.extraInfo; when the code is empty the suffix is
            // dropped too, leaving "ABC ".
            String nameCode = "";
            if (!TextUtils.isEmpty(briefResponse.getStockName())) {
                nameCode = briefResponse.getStockName() + " ";
            } else {
                if(marketStock != null){
                    //名称
                    nameCode = marketStock.name + " ";
                }else if(quoteStock != null){
                    //名称
                    nameCode = quoteStock.extraInfo + " ";
                }
            }
            if (!TextUtils.isEmpty(briefResponse.getStockCode())) {
                //代码
                nameCode += briefResponse.getStockCode() + marketSuffix;
            }
            stockNameCode.setText(nameCode);
            // A null or empty description becomes "" so text from an earlier stock is cleared.
            String briefDetail = briefResponse.getStockNamegb();
            if (TextUtils.isEmpty(briefDetail)) {
                briefDetail = "";
            }
            stockBrief.setText(briefDetail, TextView.BufferType.NORMAL);
            //行业
            showIndustries(briefResponse.getIndustryName());
            // The business view gets the SubsectionInfo50 data and the area view the
            // SubsectionInfo30 data.
            showBusinessTabs(briefResponse.getSubsectionInfo50(), briefResponse.getSubsectionInfo30());
            showDividends(briefResponse.getCashDividendInfo());
            showHolders(briefResponse.getShNameInfo());
        }
    }

    /**获取市场后缀*/
    private String getMarketSuffix() {
        String marketSuffix = "";
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            if (quoteStock == null) {
                return marketSuffix;
            }
            if (MarketBlock.SZ_A_STOCK_MARKET.getMarketId() == quoteStock.exchangeId) {
                marketSuffix = ".SZ";
            } else if (MarketBlock.SH_A_STOCK_MARKET.getMarketId() == quoteStock.exchangeId) {
                marketSuffix = ".SH";
            } else if (MarketTypes.isHkMarket(quoteStock.exchangeId) || MarketTypes.isHkIndexMarket(quoteStock.exchangeId)) {
                marketSuffix = ".HK";
            } else if (MarketTypes.isUsExchange(quoteStock.exchangeId) || MarketTypes.isUsIndexMarket(quoteStock.exchangeId)) {
                marketSuffix = ".US";
            }
        } else {
            if (marketStock != null) {
                //市场后缀
                marketSuffix = MarketQuoteFormatter.getMarketSuffix(marketStock.setCode, marketStock.category);
            }
        }
        return marketSuffix;
    }

    /**获取市场类型**/
    private String getMarketType() {
        String marketType = "0";
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            if (MarketTypes.isHkMarket(quoteStock.exchangeId) || MarketTypes.isHkIndexMarket(quoteStock.exchangeId)) {
                marketType = "0";
            } else if (MarketTypes.isUsExchange(quoteStock.exchangeId) || MarketTypes.isUsIndexMarket(quoteStock.exchangeId)) {
                marketType = "1";
            } else if (MarketTypes.isStockMarket(quoteStock.exchangeId) || MarketTypes.isIndexMarket(quoteStock.exchangeId)) {
                marketType = "2";
            }
        } else {
            if (MarketQuoteFormatter.isHkStock(marketStock.setCode) || MarketQuoteFormatter.isHkMarket(marketStock.setCode)) {
                marketType = "0";
            } else if (MarketQuoteFormatter.isUsIndexMarket(marketStock.setCode) || MarketQuoteFormatter.isUsStockMarket(marketStock.setCode)) {
                marketType = "1";
            } else if (MarketQuoteFormatter.isAShareMarket(marketStock.setCode)) {
                marketType = "2";
            }
        }
        return marketType;
    }

    /**请求股票资料*/
    private void requestBrief() {
        String stockCode = "";
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            stockCode = quoteStock.stockCode;
        } else {
            stockCode = marketStock.code;
        }
        StockInfoApi.fetchStockBrief(context, getMarketType(), stockCode + "", briefCallback);
    }

    /**创建股票资料界面*/
    public static StockBriefFragment newInstance(StockBrief quoteStock) {
        StockBriefFragment stockBriefFragment = new StockBriefFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", quoteStock);
        stockBriefFragment.setArguments(bundle);
        return stockBriefFragment;
    }

    /**创建股票资料界面*/
    public static StockBriefFragment newInstance(StockQuote marketStock) {
        StockBriefFragment stockBriefFragment = new StockBriefFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", marketStock);
        stockBriefFragment.setArguments(bundle);
        return stockBriefFragment;
    }

    /**显示分红送配*/
    private void showDividends(ArrayList<TFStockDividend> dividends) {
        if (dividends == null || dividends.isEmpty()) {
            dividendLayout.setVisibility(View.GONE);
            dividendEmpty.setVisibility(View.VISIBLE);
        } else {
            dividendEmpty.setVisibility(View.GONE);
            dividendLayout.setVisibility(View.VISIBLE);
            dividendAdapter.setDividends(dividends);
        }
    }

    /**显示股东排名*/
    private void showHolders(ArrayList<TFStockHolder> holders) {
        // Same null-or-empty rule as the dividend section, applied to the shareholder ranking.
        if (holders == null || holders.isEmpty()) {
            holderLayout.setVisibility(View.GONE);
            holderEmpty.setVisibility(View.VISIBLE);
        } else {
            holderEmpty.setVisibility(View.GONE);
            holderLayout.setVisibility(View.VISIBLE);
            holderAdapter.setHolders(holders);
        }
    }

    /**显示行业*/
    private void showIndustries(ArrayList<String> industries) {
        // The "show all" row appears only above ten entries: twelve industries show it, exactly
        // ten do not. This method only ever makes the row visible; hiding it is left to onClick.
        if (industries == null || industries.isEmpty()) {
            industryContent.setVisibility(View.GONE);
            industryEmpty.setVisibility(View.VISIBLE);
        } else {
            industryEmpty.setVisibility(View.GONE);
            industryContent.setVisibility(View.VISIBLE);
            if (industries.size() > 10) {
                openAllLayout.setVisibility(View.VISIBLE);
            }
            industryAdapter.setIndustries(industries);
        }
    }

    /**显示业务选项卡**/
    private void showBusinessTabs(ArrayList<ArrayList<TFStockMainBusiness>> businesses, ArrayList<ArrayList<TFStockMainBusinessArea>> areates) {
        businessView.setBusinesses(businesses);
        areaView.setBusinesses(areates);
        if (businessGroup.getCheckedRadioButtonId() == R.id.business_rb) {
            tabContainer.removeAllViews();
            tabContainer.addView(businessView);
            businessView.refresh();
        } else {
            tabContainer.removeAllViews();
            tabContainer.addView(areaView);
            areaView.refresh();
        }
    }

    /**
     * Stores the reply even when it is null, so a later refreshData finds no cache and requests
     * again; a null reply shows the empty layout.
     */
    private ResponseCallback<TFStockBriefResponse> briefCallback = new ResponseCallback<TFStockBriefResponse>() {
        @Override
        public void onSuccess(TFStockBriefResponse response) {
            briefResponse = response;
            if (briefResponse == null) {
                loadingView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                showBrief();
            }
        }

        @Override
        public void onFailure(String errMsg) {
            showFailure(errMsg);
        }
    };

    /**
     * Issues the request only; unlike refreshData it does not make the loading view visible first.
     */
    @Override
    public void loadData() {
        //请求股票资料
        requestBrief();
    }

    /**
     * Runs each time the page is shown. With a network: no stock only makes the empty layout
     * visible, leaving the other two layouts as they were; a cached reply is redrawn without a new
     * request; otherwise loading is shown and a request sent. Without a network the cached reply
     * is redrawn, or the empty layout shown if there is none.
     */
    @Override
    public void refreshData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (marketStock == null && quoteStock == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (briefResponse != null) {
                showBrief();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                requestBrief();
            }
        } else if (briefResponse == null) {
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            showBrief();
        }
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataCleared() {

    }

    /**
     * Tapping "show all" hides the row and expands the industry adapter to every entry.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_openall) {
            openAllLayout.setVisibility(View.GONE);
            industryAdapter.expandAll();
        }
    }

    /**主营业务构成switcher */
    private class BusinessTabListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Swaps the container to the view of the radio just checked; the isChecked test ignores
         * callbacks where that radio is not actually checked, and refresh redraws the data last
         * set by showBusinessTabs.
         */
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
            if (viewId == R.id.business_rb) {
                if (businessRadio.isChecked()) {
                    tabContainer.removeAllViews();
                    tabContainer.addView(businessView);
                    businessView.refresh();
                }
            } else if (viewId == R.id.area_rb) {
                if (areaRadio.isChecked()) {
                    tabContainer.removeAllViews();
                    tabContainer.addView(areaView);
                    areaView.refresh();
                }
            }
        }
    }
}
