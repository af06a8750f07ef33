/*
 * Builds a scrollable stock overview page from several independently loaded sections: brief,
 * industry and concept, fund and ETF holdings, institutional holding, dividends, and split or
 * merge records. A newInstance factory stores the stock in the arguments, and onFirstVisible runs
 * initView before loadOverviewData. initView reads the stock back by the quote supplier setting,
 * binds every section's views, and keeps a four-tag bar in step with the scroll position in both
 * directions. loadOverviewData sends one request per section, and each callback hands its result,
 * or null on failure, to a show method that switches between the content, the empty label and the
 * "more" entry. The "more" entries and expand toggles are all handled in onClick, which opens
 * detail pages with the same stock object.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.OrgChecker;
import com.talladex.base.widget.GridSpacingItemDecoration;
import com.talladex.base.widget.tag.TFTagLayout;
import com.talladex.base.widget.tag.adapter.TagAdapter;
import com.talladex.base.widget.tag.adapter.TagViewHolder;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.DividendAdapter;
import com.talladex.quote.activity.stock_detail.adapter.EtfHoldAdapter;
import com.talladex.quote.activity.stock_detail.adapter.UsFundHoldAdapter;
import com.talladex.quote.activity.stock_detail.adapter.UsIndustryAdapter;
import com.talladex.quote.activity.stock_detail.adapter.UsSplitMergeAdapter;
import com.talladex.quote.activity.stock_detail.view.TFUsInstitutionalCharView;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFBriefTag;
import com.talladex.quote.usstockinfo.model.TFUsDividendResponse;
import com.talladex.quote.usstockinfo.model.TFUsEtfHoldResponse;
import com.talladex.quote.usstockinfo.model.TFUsFundHoldResponse;
import com.talladex.quote.usstockinfo.model.TFUsIndustry;
import com.talladex.quote.usstockinfo.model.TFUsIndustryResponse;
import com.talladex.quote.usstockinfo.model.TFUsInstitutional;
import com.talladex.quote.usstockinfo.model.TFUsSplitMergeResponse;
import com.talladex.quote.usstockinfo.model.TFUsStockBrief;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

/**
 * Description: 美股个股 概述页
 */
public class UsStockOverviewFragment extends StockDetailFragment implements View.OnClickListener {
    /**
     * Only one of quoteStock and marketStock is filled, chosen by whether the quote supplier
     * setting is 1. Every method that needs the stock branches on that same setting, so changing
     * the condition in one place means changing it everywhere.
     */
    private StockBrief quoteStock;
    private StockQuote marketStock;
    /**
     * The tag bar's backing list, filled by initTags. Each tag's id matches its position, the
     * selectedTab value and a case in scrollToSelectedTab.
     */
    private ArrayList<TFBriefTag> briefTags;
    private TFTagLayout tagLayout;
    /**
     * Holds the id of the tag currently shown as selected, 0 to 3. A tag click writes it before
     * scrolling, and the scroll listener writes it as the page moves.
     */
    private int selectedTab = 0;
    /**
     * Set while a tag click's smooth scroll is running, so the scroll listener does not reselect
     * tags mid-animation and undo the clicked tag.
     */
    private boolean isTagScrolling = false;
    private Handler handler = new Handler();
    private NestedScrollView scrollView;
    private LinearLayout briefSection, industrySection, dividendSection;
    private LinearLayout briefMore, briefContent;
    private LinearLayout industryContent;
    private RelativeLayout industryOpenAll;
    private TextView briefEmpty, industryEmpty;
    private ImageView industryOpenArrow;
    private TextView corporateNameText, countryText, companyProfileText;
    /**
     * Holds the last brief that arrived with data, and the brief "more" click passes it on. A
     * failed later load does not clear it.
     */
    private TFUsStockBrief stockBrief;

    private RecyclerView industryRecycler;
    /**
     * The industry and concept lists use the same adapter class, each with its own instance, so
     * each list keeps its own expanded state that onClick toggles.
     */
    private UsIndustryAdapter industryAdapter;

    private RelativeLayout conceptOpenAll;
    private LinearLayout conceptSection;
    private LinearLayout conceptContent;
    private TextView conceptEmpty;
    private RecyclerView conceptRecycler;
    private UsIndustryAdapter conceptAdapter;
    private ImageView conceptOpenArrow;

    private LinearLayout fundSection;
    private LinearLayout fundMore;
    private TextView fundDisclosureText;
    private LinearLayout fundContent;
    private TextView fundEmpty;
    private RecyclerView fundRecycler;
    private UsFundHoldAdapter fundAdapter;

    private LinearLayout etfSection;
    private LinearLayout etfMore;
    private TextView etfDisclosureText;
    private LinearLayout etfContent;
    private TextView etfEmpty;
    private RecyclerView etfRecycler;
    private EtfHoldAdapter etfAdapter;

    private LinearLayout institutionalSection;
    private LinearLayout institutionalContent;
    private TextView   institutionalEmpty;
    private LinearLayout institutionalMore;
    private TextView  institutionalUpdateTimeText;
    private TextView holdingRateText;
    private TextView holdingCountText;
    private TextView mechanismCountText;
    private TFUsInstitutionalCharView institutionalChart;

    private LinearLayout dividendContent;
    private TextView   dividendEmpty;
    private LinearLayout dividendMore;
    private RecyclerView dividendRecycler;
    private DividendAdapter dividendAdapter;

    private LinearLayout splitMergeSection;
    private LinearLayout splitMergeContent;
    private TextView   splitMergeEmpty;
    private LinearLayout splitMergeMore;
    private RecyclerView splitMergeRecycler;
    private UsSplitMergeAdapter splitMergeAdapter;

    /**
     * Both factories store the stock under the same "keys_stock" key. initView reads it back into
     * quoteStock or marketStock by the supplier setting, so the overload used has to match that
     * setting.
     */
    public static UsStockOverviewFragment newInstance(StockBrief quoteStock) {
        UsStockOverviewFragment fragment = new UsStockOverviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", quoteStock);
        fragment.setArguments(args);
        return fragment;
    }

    public static UsStockOverviewFragment newInstance(StockQuote stockQuote) {
        UsStockOverviewFragment fragment = new UsStockOverviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stockQuote);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Intentionally empty; loading runs from onFirstVisible and from onRefresh through
     * loadOverviewData.
     */
    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_us_stock_brief;
    }

    /**
     * initView has to run first, since loadOverviewData reads the stock it extracts and its
     * callbacks write into the views it looks up.
     */
    @Override
    public void onFirstVisible() {
        initView(rootView);
        loadOverviewData();
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onRefresh(){
        // If a refresh arrives before onFirstVisible, both stock fields are still null, so
        // loadOverviewData stops at its null check without touching views that are not bound yet.
        loadOverviewData();
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {

        // The parcelable is read as a StockBrief when the supplier setting is 1 and as a
        // StockQuote otherwise, which mirrors the two newInstance overloads.
        if(AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            quoteStock = getArguments().getParcelable("keys_stock");
        } else {
            marketStock = getArguments().getParcelable("keys_stock");
        }

        // briefTags must exist before the TagAdapter below is built with it, so this call has to
        // stay ahead of setAdapter.
        initTags();
        tagLayout = view.findViewById(R.id.tag_layout);
        tagLayout.setTagCheckedMode(1);

        scrollView = view.findViewById(R.id.scroll);

        briefSection = view.findViewById(R.id.stock_brief);
        briefMore = view.findViewById(R.id.stock_brief_more);

        corporateNameText = view.findViewById(R.id.corporate_name);
        countryText = view.findViewById(R.id.country);
        companyProfileText = view.findViewById(R.id.company_profile);
        briefContent = view.findViewById(R.id.brief_content);
        briefEmpty = view.findViewById(R.id.brief_empty);

        industrySection = view.findViewById(R.id.stock_industry);
        industryContent = rootView.findViewById(R.id.stock_industry_content);
        industryRecycler = view.findViewById(R.id.stock_industry_rv);
        industryRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 16, false, 0,10));
        industryAdapter = new UsIndustryAdapter(getContext());
        industryRecycler.setAdapter(industryAdapter);
        industryEmpty = view.findViewById(R.id.industry_empty);
        industryOpenAll = rootView.findViewById(R.id.rl_industry_openall);
        industryOpenArrow = view.findViewById(R.id.industry_txt_open);
        // The open-all rows for industry and concept share onClick with the "more" links. onClick
        // tells them apart by view id.
        industryOpenAll.setOnClickListener(this);

        conceptSection = view.findViewById(R.id.stock_concept);
        conceptContent = view.findViewById(R.id.stock_concept_content);
        conceptRecycler = view.findViewById(R.id.stock_concept_rv);
        conceptRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 16, false, 0,10));
        conceptAdapter = new UsIndustryAdapter(getContext());
        conceptRecycler.setAdapter(conceptAdapter);
        conceptEmpty = view.findViewById(R.id.concept_empty);
        conceptOpenArrow = view.findViewById(R.id.concept_txt_open);
        conceptOpenAll = rootView.findViewById(R.id.rl_concept_openall);
        conceptOpenAll.setOnClickListener(this);

        fundSection = view.findViewById(R.id.stock_fund);
        fundMore = view.findViewById(R.id.stock_fund_more);
        fundDisclosureText = view.findViewById(R.id.stock_fund_disclosure);
        fundRecycler = view.findViewById(R.id.stock_fund_rv);
        // Vertical scrolling is turned off on this and the other section lists, so the enclosing
        // NestedScrollView handles all vertical scrolling. The short lists then move with the page
        // instead of scrolling on their own.
        fundRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fundAdapter = new UsFundHoldAdapter(getContext());
        fundRecycler.setAdapter(fundAdapter);
        fundContent = view.findViewById(R.id.fund_content);
        fundEmpty = view.findViewById(R.id.fund_empty);

        etfSection = view.findViewById(R.id.stock_etf);
        etfMore = view.findViewById(R.id.stock_etf_more);
        etfDisclosureText = view.findViewById(R.id.stock_etf_disclosure);
        etfRecycler = view.findViewById(R.id.stock_etf_rv);
        etfRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        etfAdapter = new EtfHoldAdapter(getContext());
        etfRecycler.setAdapter(etfAdapter);
        etfContent = view.findViewById(R.id.etf_content);
        etfEmpty = view.findViewById(R.id.etf_empty);

        institutionalSection = view.findViewById(R.id.institutional_holding);
        institutionalMore = view.findViewById(R.id.stock_institutional_more);
        institutionalUpdateTimeText  =  view.findViewById(R.id.institutional_update_time);
        holdingRateText = view.findViewById(R.id.holdingRate);
        holdingCountText = view.findViewById(R.id.holdingCount);
        mechanismCountText = view.findViewById(R.id.mechanismCount);
        institutionalChart = view.findViewById(R.id.iCharView);
        institutionalContent = view.findViewById(R.id.institutional_content);
        institutionalEmpty = view.findViewById(R.id.institutional_empty);

        dividendSection = view.findViewById(R.id.stock_dividend);
        dividendMore = view.findViewById(R.id.stock_dividend_more);
        dividendRecycler = view.findViewById(R.id.stock_dividend_rv);
        dividendRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dividendAdapter = new DividendAdapter(getContext());
        dividendRecycler.setAdapter(dividendAdapter);
        dividendContent = view.findViewById(R.id.dividend_content);
        dividendEmpty = view.findViewById(R.id.dividend_empty);

        splitMergeSection = view.findViewById(R.id.stock_split_merge);
        splitMergeMore = view.findViewById(R.id.stock_split_merge_more);
        splitMergeRecycler = view.findViewById(R.id.stock_split_merge_rv);
        splitMergeRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        splitMergeAdapter = new UsSplitMergeAdapter(getContext());
        splitMergeRecycler.setAdapter(splitMergeAdapter);
        splitMergeContent = view.findViewById(R.id.split_merge_content);
        splitMergeEmpty = view.findViewById(R.id.split_merge_empty);

        // Every "more" entry routes into onClick, which selects the target page by the clicked
        // view's id.
        briefMore.setOnClickListener(this);
        fundMore.setOnClickListener(this);
        etfMore.setOnClickListener(this);
        institutionalMore.setOnClickListener(this);
        dividendMore.setOnClickListener(this);
        splitMergeMore.setOnClickListener(this);


        tagLayout.setAdapter(new TagAdapter<TFBriefTag, TagViewHolder>(R.layout.adapter_mark_select_tag_item,briefTags) {
            @Override
            protected void convert(TagViewHolder holder, TFBriefTag item) {
                // Each tag's selected look comes only from its isChecked flag. initTags checks
                // only the first tag, which matches selectedTab starting at 0.
                holder.setText2(R.id.tag_item, item.getTagName());
                View itemView = holder.getView(R.id.tag_item);
                itemView.setSelected(item.isChecked());

            }
        });
        tagLayout.setOnTagClickListener(new TFTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(TFTagLayout parent, View v, int pos) {
                TFBriefTag item = (TFBriefTag) tagLayout.getAdapter().getData().get(pos);
                // A click on the tag that is already selected does nothing, so it neither restarts
                // the scroll nor resets the 1500 ms suppression window.
                if (selectedTab == item.getId()) return;
                selectedTab = item.getId();
                // The flag is raised before the smooth scroll starts, because the scroll itself
                // fires onScrollChange. Without it, the listener would reselect tags along the
                // way.
                isTagScrolling = true;
                scrollToSelectedTab();
                // ignore scroll-driven tag selection while the programmatic scroll settles
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTagScrolling = false;
                    }
                }, 1500);
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The hit rect is only a starting value. getLocalVisibleRect overwrites it with
                // the scroll view's visible area in its own coordinates, which include the scroll
                // offset, so its top can be compared directly with the section views' getTop and
                // getBottom.
                Rect headerViewRect = new Rect();
                scrollView.getHitRect(headerViewRect);
                boolean headerViewVisible = v.getLocalVisibleRect(headerViewRect);
                // Scroll-driven selection runs only while the scroll view is on screen and no
                // tag-triggered scroll is in progress.
                if (headerViewVisible && !isTagScrolling) {
                    // The first matching branch wins. For example, with industry spanning 800 to
                    // 1200, fund starting at 1600 and dividend at 2400, a top of 1000 selects tag
                    // 1 and a top of 2000 selects tag 2. A top between the brief's bottom and the
                    // industry's top also lands in the first branch, and a top that matches no
                    // branch leaves the selection unchanged.
                    if (headerViewRect.top < industrySection.getTop()) {
                        tagLayout.selectItemAt(0);
                        selectedTab = 0;
                    } else if (headerViewRect.top >= briefSection.getBottom() && headerViewRect.top < fundSection.getTop()) {
                        tagLayout.selectItemAt(1);
                        selectedTab = 1;
                    } else if (headerViewRect.top >= industrySection.getBottom() && headerViewRect.top < dividendSection.getTop()) {
                        tagLayout.selectItemAt(2);
                        selectedTab = 2;
                    } else if (headerViewRect.top >= dividendSection.getTop()) {
                        tagLayout.selectItemAt(3);
                        selectedTab = 3;
                    }
                }
            }
        });
        // ETF holdings are hidden here and never requested in loadOverviewData under the same check.
        // Keep both places in step.
        if (OrgChecker.isTargetOrg()) {
            etfSection.setVisibility(View.GONE);
        }
    }


    /**
     * All six section show methods follow one pattern: non-empty data shows the content and its
     * "more" entry and hides the empty label, and a null response, null list or empty list does
     * the reverse. Failed requests pass null, so they end in the empty state too.
     */
    private void showDividend(TFUsDividendResponse response) {
        if(response != null && response.getData() != null && ! response.getData().isEmpty()) {
            dividendEmpty.setVisibility(View.GONE);
            dividendContent.setVisibility(View.VISIBLE);
            dividendMore.setVisibility(View.VISIBLE);

            // The adapter receives the response's list directly. Its contents are whatever the
            // dividend request returned.
            dividendAdapter.setDividends(response.getData());
        } else {
            dividendContent.setVisibility(View.GONE);
            dividendMore.setVisibility(View.GONE);

            dividendEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This is called only when the ETF request is made, so under OrgChecker.isTargetOrg() the
     * section stays hidden and this never runs.
     */
    private void showEtfHold(TFUsEtfHoldResponse response){
        if(response != null && response.getData() != null && !response.getData().isEmpty()) {
            etfEmpty.setVisibility(View.GONE);
            etfContent.setVisibility(View.VISIBLE);
            etfMore.setVisibility(View.VISIBLE);

            etfAdapter.setHolds(response.getData());
        } else {
            etfContent.setVisibility(View.GONE);
            etfMore.setVisibility(View.GONE);
            etfEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is handed to fundAdapter and is limited only by the fund request's arguments in
     * loadOverviewData.
     */
    private void showFundHold(TFUsFundHoldResponse response){
        if(response != null && response.getData() != null && !response.getData().isEmpty()){
            fundEmpty.setVisibility(View.GONE);
            fundContent.setVisibility(View.VISIBLE);
            fundMore.setVisibility(View.VISIBLE);

            fundAdapter.setItems(response.getData());

        }   else {
            fundContent.setVisibility(View.GONE);
            fundMore.setVisibility(View.GONE);
            fundEmpty.setVisibility(View.VISIBLE);

        }
    }

    /**
     * This section takes the list itself rather than a response wrapper. The first element
     * supplies the summary figures, and the chart gets the whole list.
     */
    private void showInstitutional(ArrayList<TFUsInstitutional> datas){
        if(datas != null && !datas.isEmpty()){
            institutionalEmpty.setVisibility(View.GONE);
            institutionalContent.setVisibility(View.VISIBLE);
            institutionalMore.setVisibility(View.VISIBLE);

            TFUsInstitutional head = datas.get(0);
            // The record's date string is parsed with yyyy-MM-dd and shown in yyyy/MM/dd form
            // after the update label.
            institutionalUpdateTimeText.setText("更新：" + DateUtil.formatWithParseFormat(head.getDateTime(),"yyyy-MM-dd","yyyy/MM/dd"));
            // Each figure arrives as a string. An empty or null string counts as 0, while a
            // non-empty string that cannot be parsed throws NumberFormatException from
            // Double.parseDouble or Integer.parseInt, and nothing here catches it.
            double holdingCount = !TextUtils.isEmpty(head.getHoldingCount()) ?Double.parseDouble(head.getHoldingCount()) : 0 ;
            // The holding count is formatted to 2 decimals with a Chinese magnitude unit, then
            // suffixed with the share unit. The holding rate below is formatted to 2 decimals and
            // suffixed with a percent sign.
            holdingCountText.setText(NumberFormatUtil.formatWithChineseUnit(holdingCount, 2, false) + "股");

            double holdingRate = !TextUtils.isEmpty(head.getHoldingRate()) ?Double.parseDouble(head.getHoldingRate()) : 0 ;
            holdingRateText.setText(CommonUtils.formatPlainNumber(holdingRate,2) + "%");

            int  mechanismCount =  !TextUtils.isEmpty(head.getMechanismCount())? Integer.parseInt(head.getMechanismCount()) : 0;
             mechanismCountText.setText(mechanismCount + "家");

             institutionalChart.setDatas(datas);

        } else {
            // Only the update time is cleared on the empty path. The summary texts and chart keep
            // their earlier values but sit inside the hidden content view.
            institutionalUpdateTimeText.setText("");
            institutionalContent.setVisibility(View.GONE);
            institutionalMore.setVisibility(View.GONE);
            institutionalEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showSplitMerge(TFUsSplitMergeResponse response){

        if(response != null && response.getData() != null && ! response.getData().isEmpty()) {
            splitMergeEmpty.setVisibility(View.GONE);
            splitMergeContent.setVisibility(View.VISIBLE);
            splitMergeMore.setVisibility(View.VISIBLE);

            splitMergeAdapter.setItems(response.getData());
        } else {
            splitMergeContent.setVisibility(View.GONE);
            splitMergeMore.setVisibility(View.GONE);
            splitMergeEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-null brief is shown even if its individual fields are empty. Only a null brief
     * switches to the empty label.
     */
    private void showBrief(TFUsStockBrief response){

        if(response != null) {
            briefEmpty.setVisibility(View.GONE);
            briefContent.setVisibility(View.VISIBLE);
            briefMore.setVisibility(View.VISIBLE);

            // The brief is cached before its fields are shown, so the brief "more" click forwards
            // exactly what is displayed.
            stockBrief = response;
            corporateNameText.setText(response.getD001V());
            countryText.setText(response.getD006V());
            companyProfileText.setText(response.getD0012V());
        } else {
            briefContent.setVisibility(View.GONE);
            briefMore.setVisibility(View.GONE);
            briefEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One response carries both industry and concept entries. They are split by type into two
     * lists, and each list drives its own section's content, empty label and open-all row.
     */
    private void showIndustryAndConcept(TFUsIndustryResponse response){
        if(response != null &&  response.getData() !=null && !response.getData().isEmpty()){
            ArrayList<TFUsIndustry> list = response.getData();
            ArrayList<TFUsIndustry> industries = new ArrayList<>();
            ArrayList<TFUsIndustry> concepts = new ArrayList<>();
            // type "1" is an industry, type "2" a concept
            for(int i=0 ;i<list.size(); i++){
                TFUsIndustry industry = list.get(i);
                // Entries whose type is neither "1" nor "2" fall into neither list and are
                // dropped.
                if(industry.getType().equals("1")) {
                    industries.add(industry);
                }   else  if(industry.getType().equals("2")){
                    concepts.add(industry);
                }
            }
            if(!industries.isEmpty()){
                industryEmpty.setVisibility(View.GONE);
                industryContent.setVisibility(View.VISIBLE);
                industryAdapter.setItems(industries);

                // The open-all row appears only when there are more than 10 entries. With exactly
                // 10, the row stays hidden.
                if (industries.size() > 10) {
                    industryOpenAll.setVisibility(View.VISIBLE);
                } else {
                    industryOpenAll.setVisibility(View.GONE);
                }
            } else {
                industryEmpty.setVisibility(View.VISIBLE);
                industryContent.setVisibility(View.GONE);
            }

            if(!concepts.isEmpty()) {
                conceptEmpty.setVisibility(View.GONE);
                conceptContent.setVisibility(View.VISIBLE);

                if (concepts.size() > 10) {
                    conceptOpenAll.setVisibility(View.VISIBLE);
                } else {
                    conceptOpenAll.setVisibility(View.GONE);
                }

                conceptAdapter.setItems(concepts);
            } else  {
                conceptEmpty.setVisibility(View.VISIBLE);
                conceptContent.setVisibility(View.GONE);
            }

        } else {
            // An empty or failed response puts both the industry and concept sections into their
            // empty state. The open-all rows keep whatever visibility they had before.
            industryEmpty.setVisibility(View.VISIBLE);
            industryContent.setVisibility(View.GONE);

            conceptEmpty.setVisibility(View.VISIBLE);
            conceptContent.setVisibility(View.GONE);
        }
    }

    /**
     * These three getters read whichever stock field initView filled for the current supplier.
     * They assume loadOverviewData has already returned early when that field is null.
     */
    private String getStockCode(){
        if(AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return quoteStock.stockCode;
        }
        return marketStock.code;
    }

    private  int getSetCode(){
        // The set code is an int. The fund "more" URL and every UsStockInfoApi request receive it
        // together with the stock code.
        if(AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return quoteStock.exchangeId;
        }
        return marketStock.setCode;
    }

    private  String getStockName(){
        if(AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return quoteStock.extraInfo;
        }
        return marketStock.name;
    }

    /**
     * Builds the four fixed tags with ids 0 to 3 in display order. The ids are what selectItemAt,
     * selectedTab and scrollToSelectedTab rely on, so reordering or inserting a tag means updating
     * all three.
     */
    private void initTags() {
        briefTags=new ArrayList<>();
        TFBriefTag   bt0 = new TFBriefTag();
        bt0.setId(0);
        bt0.setTagName("基本资料");
        bt0.setChecked(true);
        briefTags.add(bt0);

        TFBriefTag   bt1 = new TFBriefTag();
        bt1.setId(1);
        bt1.setTagName("关联信息");
        bt1.setChecked(false);
        briefTags.add(bt1);

        TFBriefTag   bt2 = new TFBriefTag();
        bt2.setId(2);
        bt2.setTagName("股本股东");
        bt2.setChecked(false);
        briefTags.add(bt2);

        TFBriefTag   bt3 = new TFBriefTag();
        bt3.setId(3);
        bt3.setTagName("公司行动");
        bt3.setChecked(false);
        briefTags.add(bt3);
    }

    private void scrollToSelectedTab() {
        // Tags map to section tops: 0 to the brief, 1 to the industry section, 2 to the fund
        // section and 3 to the dividend section. These same sections bound the ranges in the
        // scroll listener, so the two mappings must stay consistent.
        switch (selectedTab) {
            case 0:
                scrollView.smoothScrollTo(0, briefSection.getTop());
                break;
            case 1:
                scrollView.smoothScrollTo(0, industrySection.getTop());
                break;
            case 2:
                scrollView.smoothScrollTo(0, fundSection.getTop());
                break;
            case 3:
                scrollView.smoothScrollTo(0, dividendSection.getTop());
                break;
        }
    }

    private void loadOverviewData(){
        // Both supplier branches first set the fund and ETF disclosure texts. For supplier 1 the
        // text is the stored stock's extraInfo, and otherwise it is the name from a fresh quote.
        if(AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            if (quoteStock ==null){
                return;
            }
            etfDisclosureText.setText(quoteStock.extraInfo);
            fundDisclosureText.setText(quoteStock.extraInfo);
        }   else {
            if (marketStock ==null){
                return;
            }
            // The quote lookup uses the current set code and code. When it answers with a first
            // item, marketStock is replaced by that item, so later reads of the stock and the
            // objects passed to detail pages use the refreshed quote.
            RequestParams params = new RequestParams(marketStock.setCode,marketStock.code);
            MarketApi.fetchQuotes(getActivity(),params, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse marketResponse) {
                    if(marketResponse != null && marketResponse.getFirstItem() != null){
                        marketStock = marketResponse.getFirstItem();
                        etfDisclosureText.setText(marketResponse.getFirstItem().name);
                        fundDisclosureText.setText(marketResponse.getFirstItem().name);
                    }
                }
            });
        }

        // The section requests below are sent right after the quote call is made, reading the code
        // and set code available at that moment. Each has its own callback pair, so they can
        // finish in any order and each affects only its own section.
        UsStockInfoApi.fetchStockBrief(getContext(), getStockCode(), getSetCode(), new ResponseCallback<TFUsStockBrief>() {
            @Override
            public void onSuccess(TFUsStockBrief data) {
                showBrief(data);
            }

            @Override
            public void onFailure(String msg) {
                showBrief(null);
            }
        });

        // The industry and concept data come from a single request. Its callback renders both
        // sections at once through showIndustryAndConcept.
        UsStockInfoApi.fetchIndustry(getContext(),  getStockCode(), getSetCode(),1,1000,new ResponseCallback<TFUsIndustryResponse>() {
            @Override
            public void onSuccess(TFUsIndustryResponse data) {
                showIndustryAndConcept(data);
            }

            @Override
            public void onFailure(String msg) {
                showIndustryAndConcept(null);
            }
        });

        // The fund and ETF requests pass 1 and 3, and the dividend and split-merge requests pass 1
        // and 5, as the same leading integer arguments.
        UsStockInfoApi.fetchFundHoldings(getContext(),  getStockCode(), getSetCode(),1,3,new ResponseCallback<TFUsFundHoldResponse>() {
            @Override
            public void onSuccess(TFUsFundHoldResponse data) {
                showFundHold(data);
            }

            @Override
            public void onFailure(String msg) {
                showFundHold(null);
            }
        });

        // This check matches the one at the end of initView. When the ETF section is hidden, this
        // request is also skipped, and showEtfHold never runs.
        if (!OrgChecker.isTargetOrg()) {
            UsStockInfoApi.fetchEtfHoldings(getContext(),  getStockCode(), getSetCode(),1,3,new ResponseCallback<TFUsEtfHoldResponse>() {
                @Override
                public void onSuccess(TFUsEtfHoldResponse data) {
                    showEtfHold(data);
                }

                @Override
                public void onFailure(String msg) {
                    showEtfHold(null);
                }
            });
        }

        // The institutional request takes no extra integer arguments, and its callback receives
        // the list directly, which is why showInstitutional takes an ArrayList.
        UsStockInfoApi.fetchInstitutionalList(getContext(),  getStockCode(), getSetCode(),new ResponseCallback<ArrayList<TFUsInstitutional>>() {
            @Override
            public void onSuccess(ArrayList<TFUsInstitutional> data) {
                showInstitutional(data);
            }

            @Override
            public void onFailure(String msg) {
                showInstitutional(null);
            }
        });

        UsStockInfoApi.fetchDividend(getContext(),  getStockCode(), getSetCode(),1,5, new ResponseCallback<TFUsDividendResponse>() {
            @Override
            public void onSuccess(TFUsDividendResponse data) {
                showDividend(data);
            }

            @Override
            public void onFailure(String msg) {
                showDividend(null);
            }
        });

        UsStockInfoApi.fetchSplitMerge(getContext(),  getStockCode(), getSetCode(),1,5, new ResponseCallback<TFUsSplitMergeResponse>() {
            @Override
            public void onSuccess(TFUsSplitMergeResponse data) {
                showSplitMerge(data);
            }

            @Override
            public void onFailure(String msg) {
                showSplitMerge(null);
            }
        });
    }

    /**
     * Puts the same stock object this fragment holds under "keys_stock", the key newInstance uses.
     * A detail page can then read it the same way initView does.
     */
    private void putStockExtras(Postcard postcard) {
        if(AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            postcard.withParcelable("keys_stock", quoteStock);
        } else {
            postcard.withParcelable("keys_stock", marketStock);
        }
    }

    @Override
    public void onClick(View v) {

        // The brief page receives the cached stockBrief rather than the stock itself. If no brief
        // has loaded yet, it receives null.
        if (v.getId() == R.id.stock_brief_more) {
            Postcard card = TFRouterProxy.route("1-41-11");
            card.withParcelable("keys_stock_brief", stockBrief);
            TFRouterProxy.navigation(getContext(), "1-41-11", card);

        }   else if(v.getId() == R.id.stock_fund_more){
            // The fund page address comes from a configured template. Each of the three
            // placeholders is replaced with the stock's code, its set code converted to text, and
            // its name. String.replace substitutes every occurrence, and a placeholder missing
            // from the template is left alone.
            String url = AddressConfig.getInstance().getUrl("US_FUND");
            url = url.replace("{stock_code}",getStockCode() );
            url = url.replace("{set_code}","" + getSetCode());
            url = url.replace("{stock_name}",getStockName());

            Postcard card = TFRouterProxy.route(url);
            TFRouterProxy.navigation(getContext(),url,card);
        }   else if(v.getId() == R.id.stock_etf_more){
            // The ETF, dividend, split-merge and institutional entries differ only in route key.
            // Each forwards the stock through putStockExtras.
            Postcard card = TFRouterProxy.route("1-41-15");
            putStockExtras(card);
            TFRouterProxy.navigation(getContext(),"1-41-15",card);

        }   else if(v.getId() == R.id.stock_dividend_more){
            Postcard card = TFRouterProxy.route("1-41-12");
            putStockExtras(card);
            TFRouterProxy.navigation(getContext(),"1-41-12",card);

        }   else if(v.getId() == R.id.stock_split_merge_more){
            Postcard card = TFRouterProxy.route("1-41-13");
            putStockExtras(card);
            TFRouterProxy.navigation(getContext(),"1-41-13",card);

        }   else if(v.getId() == R.id.stock_institutional_more){
            Postcard card = TFRouterProxy.route("1-41-14");
            putStockExtras(card);
            TFRouterProxy.navigation(getContext(),"1-41-14",card);
        }   else if(v.getId() == R.id.rl_concept_openall){
            // The arrow is chosen from the state before the toggle: an expanded list gets the open
            // icon and then collapses, and a collapsed one gets the close icon and then expands.
            // The industry branch below works the same way.
            if (conceptAdapter.isExpanded()) {
                conceptOpenArrow.setImageResource(R.drawable.ic_detail_open);
            } else {
                conceptOpenArrow.setImageResource(R.drawable.ic_detail_close);
            }
            conceptAdapter.toggleExpanded();
        }   else if(v.getId() == R.id.rl_industry_openall){
            if (industryAdapter.isExpanded()) {
                industryOpenArrow.setImageResource(R.drawable.ic_detail_open);
            } else {
                industryOpenArrow.setImageResource(R.drawable.ic_detail_close);
            }
            industryAdapter.toggleExpanded();
        }
    }
}
