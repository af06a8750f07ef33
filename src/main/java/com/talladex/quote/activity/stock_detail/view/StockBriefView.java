/*
 * Builds the company brief tab of a stock detail page: a name and code title, a description, an
 * industry list, a main-business section with business and area tabs, a dividend list and a
 * top-holder list. requestBrief picks a market type from the quote's set code and calls
 * StockInfoApi.fetchStockBrief. briefCallback stores the response and posts either fillBriefData
 * or the empty state onto the UI thread. fillBriefData hands each part of the response to a bind
 * method, which switches that section between its content and its own empty layout. release uses
 * network state and any cached response to choose between repainting, loading and the empty page,
 * while refresh always fetches again.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.widget.view.TFVerticalScrollView;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.StockDividendAdapter;
import com.talladex.quote.activity.stock_detail.adapter.StockHolderAdapter;
import com.talladex.quote.activity.stock_detail.adapter.StockIndustryAdapter;
import com.talladex.quote.stockinfo.StockInfoApi;
import com.talladex.quote.stockinfo.model.TFStockBriefResponse;
import com.talladex.quote.stockinfo.model.TFStockDividend;
import com.talladex.quote.stockinfo.model.TFStockHolder;
import com.talladex.quote.stockinfo.model.TFStockMainBusiness;
import com.talladex.quote.stockinfo.model.TFStockMainBusinessArea;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

import network.NetworkUtil;
import tab.TabItem;

public class StockBriefView extends LinearLayout implements View.OnClickListener, StockDetailCallback {

    private View rootView;

    private Context context;
    private RelativeLayout loadingView;
    private RelativeLayout emptyLayout;
    private TFVerticalScrollView contentScrollView;

    private TextView stockNameCodeText;
    private TextView briefText;

    private RelativeLayout industryEmptyLayout;
    private RecyclerView industryRecycler;
    private StockIndustryAdapter industryAdapter;
    private RelativeLayout openAllLayout;
    private LinearLayout industryContentLayout;

    private ArrayList<TabItem> tabItems = new ArrayList<>();
    private RadioGroup businessGroup;
    private FrameLayout businessTabContainer;
    private BusinessPopupView businessView;
    private MainBusinessView areaView;

    private RelativeLayout dividendEmptyLayout;
    private LinearLayout dividendLayout;
    private RecyclerView dividendRecycler;
    private StockDividendAdapter dividendAdapter;

    private RelativeLayout holderEmptyLayout;
    private LinearLayout holderRankLayout;
    private RecyclerView holderRankRecycler;
    private StockHolderAdapter holderAdapter;

    private TFStockBriefResponse briefResponse;
    /**
     * The quote the page is opened for. requestBrief dereferences it, so it must be non-null
     * whenever a fetch starts.
     */
    private StockQuote marketData;

    public StockBriefView(Context context, StockQuote item) {
        this(context, null, item);
    }

    public StockBriefView(Context context, @Nullable AttributeSet attrs, StockQuote item) {
        super(context, attrs);
        this.context = context;
        this.marketData = item;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_brief, this);
        loadingView = rootView.findViewById(R.id.loading_view);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        contentScrollView = rootView.findViewById(R.id.content_layout);
        stockNameCodeText = rootView.findViewById(R.id.stock_name_code);
        briefText = rootView.findViewById(R.id.stock_brief);
        industryEmptyLayout = rootView.findViewById(R.id.stock_industry_empty);
        industryRecycler = rootView.findViewById(R.id.stock_industry_rv);
        industryAdapter = new StockIndustryAdapter(context);
        industryRecycler.setAdapter(industryAdapter);
        openAllLayout = rootView.findViewById(R.id.rl_openall);
        openAllLayout.setOnClickListener(this);
        industryContentLayout = rootView.findViewById(R.id.stock_industry_content);
        this.tabItems.add(new TabItem("业务", 0));
        this.tabItems.add(new TabItem("地区", 1));

        // Both tab views start with no periods and are filled later by bindBusinesses. Only one of
        // them is attached to businessTabContainer at a time.
        businessView = new BusinessPopupView(context, null);
        areaView = new MainBusinessView(context, null);
        businessGroup = this.rootView.findViewById(R.id.business_group);
        this.businessGroup.setOnCheckedChangeListener(new BusinessTabListener());
        businessTabContainer = this.rootView.findViewById(R.id.business_tab_container_view);

        dividendEmptyLayout = rootView.findViewById(R.id.stock_dividend_empty);
        dividendLayout = rootView.findViewById(R.id.stock_dividend_layout);
        dividendRecycler = rootView.findViewById(R.id.stock_dividend_rv);
        // Vertical scrolling is disabled on this list and on the holder list, so neither can be
        // dragged on its own inside the scroll view.
        dividendRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dividendAdapter = new StockDividendAdapter(context);
        dividendRecycler.setAdapter(dividendAdapter);

        holderEmptyLayout = rootView.findViewById(R.id.stock_holder_empty);
        holderRankLayout = rootView.findViewById(R.id.stock_holder_rank_layout);
        holderRankRecycler = rootView.findViewById(R.id.stock_holder_rank_rv);
        holderRankRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        holderAdapter = new StockHolderAdapter(context);
        holderRankRecycler.setAdapter(holderAdapter);
    }

    /**
     * Hides both the loader and the content, so only the page-level empty layout shows.
     */
    private void showEmptyState() {
        this.loadingView.setVisibility(GONE);
        this.contentScrollView.setVisibility(GONE);
        this.emptyLayout.setVisibility(VISIBLE);
    }

    /**
     * Always leaves the content visible, even with no cached response; section data is rebound
     * only when a response exists.
     */
    private void fillBriefData() {
        this.loadingView.setVisibility(GONE);
        this.emptyLayout.setVisibility(GONE);
        this.contentScrollView.setVisibility(VISIBLE);
        if (briefResponse != null) {
            // The title is the response's stock name, or the quote name when that is empty, then a
            // space, then the code with the market suffix appended. For example, name "Alpha",
            // code "100" and suffix ".X" give "Alpha 100.X". When the code is empty the suffix is
            // dropped and only the name and its trailing space remain.
            String suffix = marketData != null
                    ? MarketQuoteFormatter.getMarketSuffix(marketData.setCode, marketData.category)
                    : "";
            String title = "";
            if (!TextUtils.isEmpty(briefResponse.getStockName())) {
                title += briefResponse.getStockName() + " ";
            } else if (marketData != null) {
                title += marketData.name + " ";
            }
            if (!TextUtils.isEmpty(briefResponse.getStockCode())) {
                title += briefResponse.getStockCode() + suffix;
            }
            stockNameCodeText.setText(title);
            String brief = briefResponse.getStockNamegb();
            if (!TextUtils.isEmpty(brief)) {
                briefText.setText(brief, TextView.BufferType.NORMAL);
            } else {
                briefText.setText("", TextView.BufferType.NORMAL);
            }

            // Each section is bound on its own, so one empty section does not hide the others.
            bindIndustries(briefResponse.getIndustryName());
            bindBusinesses(briefResponse.getSubsectionInfo50(), briefResponse.getSubsectionInfo30());
            bindDividends(briefResponse.getCashDividendInfo());
            bindHolders(briefResponse.getShNameInfo());
        }
    }

    /**
     * Maps the quote's market to the type code the brief API expects. Hong Kong stocks or market
     * give "0", US index or stock markets give "1", A-share gives "2", and any other market falls
     * back to "0". The checks run in that order, so a set code that passes more than one test
     * takes the first match.
     */
    private void requestBrief() {
        String type;
        if (MarketQuoteFormatter.isHkStock(marketData.setCode) || MarketQuoteFormatter.isHkMarket(marketData.setCode)) {
            type = "0";
        } else if (MarketQuoteFormatter.isUsIndexMarket(marketData.setCode)
                || MarketQuoteFormatter.isUsStockMarket(marketData.setCode)) {
            type = "1";
        } else if (MarketQuoteFormatter.isAShareMarket(marketData.setCode)) {
            type = "2";
        } else {
            type = "0";
        }

        // Concatenating with "" turns the code into a String whatever its declared type; a null
        // reference becomes "null".
        String code = marketData.code + "";
        StockInfoApi.fetchStockBrief(context, type, code, briefCallback);
    }

    /**
     * The failure message is not used; every failure shows the page-level empty state.
     */
    private void onBriefFailed(String message) {
        this.post(() -> showEmptyState());
    }

    /**
     * Posting defers the fill to the view's message queue, so a caller on another thread never
     * touches views directly.
     */
    private void fillBriefLater() {
        this.post(() -> fillBriefData());
    }

    private void bindDividends(ArrayList<TFStockDividend> result) {
        if (result == null || result.isEmpty()) {
            dividendLayout.setVisibility(GONE);
            dividendEmptyLayout.setVisibility(VISIBLE);
        } else {
            dividendEmptyLayout.setVisibility(GONE);
            dividendLayout.setVisibility(VISIBLE);
            dividendAdapter.setDividends(result);
        }
    }

    private void bindHolders(ArrayList<TFStockHolder> result) {
        if (result == null || result.isEmpty()) {
            holderRankLayout.setVisibility(GONE);
            holderEmptyLayout.setVisibility(VISIBLE);
        } else {
            holderEmptyLayout.setVisibility(GONE);
            holderRankLayout.setVisibility(VISIBLE);
            holderAdapter.setHolders(result);
        }
    }

    private void bindIndustries(ArrayList<String> result) {
        if (result == null || result.isEmpty()) {
            industryContentLayout.setVisibility(GONE);
            industryEmptyLayout.setVisibility(VISIBLE);
        } else {
            industryEmptyLayout.setVisibility(GONE);
            industryContentLayout.setVisibility(VISIBLE);
            // The expand row is shown only when there are more than ten industries; clicking it
            // calls expandAll and hides the row.
            if (result.size() > 10) {
                openAllLayout.setVisibility(VISIBLE);
            }
            industryAdapter.setIndustries(result);
        }
    }

    /**
     * Both tab views get their data on every fill, so switching tabs later needs no new fetch. The
     * container then gets the view for the checked tab; any other checked id, including none,
     * selects the area view.
     */
    private void bindBusinesses(ArrayList<ArrayList<TFStockMainBusiness>> result, ArrayList<ArrayList<TFStockMainBusinessArea>> areaResult) {
        this.businessView.setBusinesses(result);
        this.areaView.setBusinesses(areaResult);

        if (this.businessGroup.getCheckedRadioButtonId() == R.id.business_rb) {
            // Removing all children first detaches the previous tab view, so the same instance can
            // be added again without still having a parent.
            this.businessTabContainer.removeAllViews();
            this.businessTabContainer.addView(this.businessView);
            this.businessView.refresh();
        } else {
            this.businessTabContainer.removeAllViews();
            this.businessTabContainer.addView(this.areaView);
            this.areaView.refresh();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Always fetches again, which needs marketData to be non-null.
     */
    @Override
    public void refresh() {
        requestBrief();
    }

    /**
     * Chooses what to show from network state and the cached response. Online with no quote, it
     * shows the empty layout; online with a cached response, it repaints from that response;
     * online without one, it shows the loader and fetches. Offline, it repaints from a cached
     * response or shows the empty page.
     */
    @Override
    public void release() {

        if (NetworkUtil.isNetworkAvailable(context)) {
            // 网络连接
            if (marketData == null) {
                emptyLayout.setVisibility(VISIBLE);
            } else {
                if (briefResponse != null) {
                    fillBriefLater();
                } else {
                    loadingView.setVisibility(VISIBLE);
                    requestBrief();
                }
            }
        } else {
            // 网络未连接
            if (briefResponse == null) {
                contentScrollView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
            } else {
                fillBriefLater();
            }
        }
    }

    /**
     * Only the expand row is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_openall) {
            openAllLayout.setVisibility(GONE);
            industryAdapter.expandAll();
        }
    }

    /**
     * Makes the container's single child match the selected tab and refreshes it. The isChecked
     * test limits the swap to the button that actually ended up checked.
     */
    private class BusinessTabListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == R.id.business_rb) {
                if (((RadioButton) findViewById(R.id.business_rb)).isChecked()) {
                    businessTabContainer.removeAllViews();
                    businessTabContainer.addView(businessView);
                    businessView.refresh();
                }
            } else if (i == R.id.area_rb) {
                if (((RadioButton) findViewById(R.id.area_rb)).isChecked()) {
                    businessTabContainer.removeAllViews();
                    businessTabContainer.addView(areaView);
                    areaView.refresh();
                }
            }
        }
    }

    /**
     * Stores the response before checking it, so a null result clears any cached brief and a later
     * release fetches again instead of repainting. Both outcomes post their UI work rather than
     * touching views inside the callback.
     */
    private ResponseCallback<TFStockBriefResponse> briefCallback = new ResponseCallback<TFStockBriefResponse>() {
        @Override
        public void onSuccess(TFStockBriefResponse tfStockBriefResponse) {
            briefResponse = tfStockBriefResponse;
            if (briefResponse == null) {
                StockBriefView.this.post(() -> showEmptyState());
            } else {
                fillBriefLater();
            }
        }

        @Override
        public void onFailure(String message) {
            onBriefFailed(message);
        }
    };
}
