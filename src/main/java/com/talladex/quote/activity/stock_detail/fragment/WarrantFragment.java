/*
 * Lists the warrants of one stock, fetched in up to two kinds chosen by two checkboxes, and
 * re-sorts them when a column header is tapped. Any checkbox change, or refreshData, runs
 * loadData. loadData clears the shared lists, stops the model's push and bumps loadGeneration,
 * then requests each checked kind by its singleId and counts each unchecked kind as already
 * loaded. Replies from the current generation append to warrants, and tryShowResult hands the
 * combined list to the adapter and the model only once both flags are set. StockListModel holds
 * the rows, sorting and quote refresh, and reports back through the StockQuoteListener callbacks.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talladex.base.R;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.widget.twodimension.TFTwoDimensionListView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionItemView;
import com.talladex.base.widget.twodimension.TwoDimensionTitleHelper;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.quote.activity.stock_detail.adapter.QuoteGridAdapter;
import com.talladex.quote.activity.stock_detail.model.StockListModel;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class WarrantFragment extends CoreFragment implements StockQuoteListener, View.OnClickListener {

    /**
     * Stock whose warrants are listed, read from the "keys_stock" argument in setupView; its
     * setCode and code build every request.
     */
    private StockQuote stock;

    private TFLoadEmptyView emptyView;
    private CheckBox nxCheckBox;    // 牛熊证
    private CheckBox wlCheckBox;    // 窝轮

    private LinearLayout titleLayout;
    private TFTwoDimensionListView listView;

    private QuoteGridAdapter adapter;

    // 数据合成排序
    private StockListModel model;
    /**
     * Column layout shared by the header and the grid, with one row entry per model column title,
     * set up in initModel.
     */
    private TwoDimensionConfig titleView;

    /**
     * A change on either checkbox, in either direction, reloads the whole list for the new
     * combination.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            loadData();
        }
    };

    /**
     * Tag of the header tapped last. It is -1 until the first tap, and selectTag does not change
     * it.
     */
    private int selectedTag = -1;
    /**
     * Tapping a different header first resets every header's sort icon to 0. The model then sorts
     * by the tag, the tapped icon shows model.getSortOrder(tag), and the adapter receives the
     * sorted stocks. Tapping the same header again skips the reset and calls sortBy once more.
     */
    private TwoDimensionItemView.OnDimensionClickListener tagListener = new TwoDimensionItemView.OnDimensionClickListener() {

        @Override
        public void onDimensionClick(TwoDimensionItemView view) {
            int tag = view.getItemTag();
            if (selectedTag != tag) {
                selectedTag = tag;
                LinearLayout headLayout = ((LinearLayout)titleLayout.findViewById(R.id.twodimension_title_layout));
                if(headLayout != null && headLayout.getChildCount() > 0) {
                    int count = headLayout.getChildCount();
                    for (int i = 0; i < count; i++)
                        ((TwoDimensionItemView)headLayout.getChildAt(i)).updateSortIcon(0);
                }


            }
            model.sortBy(tag);
            view.updateSortIcon(model.getSortOrder(tag));
            adapter.replaceData(model.getStocks());
        }
    };

    /**
     * Completion flags for the two kinds. loadData clears them and sets the flag of an unchecked
     * kind at once.
     */
    private boolean nxLoaded = false;
    private boolean wlLoaded = false;
    /**
     * Combined rows of the current load; the same list object is handed to adapter.replaceData and
     * model.setStocks.
     */
    private List<StockQuote> warrants = new ArrayList<>();
    /**
     * Counts loadData calls. Each reply compares this count with the value captured when its
     * request was sent, so replies from a superseded load are dropped. Example: checking both
     * boxes starts generation 1, unchecking one before the replies arrive starts generation 2, and
     * a late generation-1 reply adds no rows.
     */
    private int loadGeneration = 0;

    /**
     * Must run before setupView builds the adapter, which takes its column titles from the model
     * and its layout from titleView.
     */
    private void initModel() {
        model = new StockListModel(getContext(), this);
        titleView = new TwoDimensionConfig(getActivity()).calculateLayout();
        titleView.setRowCount(model.getColumnTitles().length);
    }

    /**
     * Old rows are cleared and push is stopped before any request, so earlier data does not mix
     * with the new load, and the adapter is emptied at once. With both boxes unchecked, the empty
     * view shows and no request is made.
     */
    public void loadData() {
        warrants.clear();
        model.getStocks().clear();
        model.stopPush();
        nxLoaded = false;
        wlLoaded = false;
        final int generation = ++loadGeneration;
        adapter.replaceData(warrants);

        // 同时查询两种数据
        if (!wlCheckBox.isChecked() && !nxCheckBox.isChecked()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }

        // The first kind uses singleId 2. The second kind builds its own RequestParams with
        // singleId 1 instead of reusing this object.
        RequestParams params = new RequestParams(stock.setCode, stock.code);
        if (nxCheckBox.isChecked()) {
            params.setSingleId(2);
            MarketApi.fetchHkWarrants(getContext(), params, new ResponseListener() {

                @Override
                public void onResponse(MarketResponse response) {
                    // A null response leaves its flag false, so tryShowResult does not publish for
                    // this generation.
                    if (response != null && generation == loadGeneration) {
                        //获取返回数据成功
                        nxLoaded = true;
                        appendWarrants(response.getItems());
                    }
                }
            });
        } else
            nxLoaded = true;
        if (wlCheckBox.isChecked()) {
            params = new RequestParams(stock.setCode, stock.code);
            params.setSingleId(1);
            MarketApi.fetchHkWarrants(getContext(), params, new ResponseListener() {

                @Override
                public void onResponse(MarketResponse response) {
                    if (response != null && generation == loadGeneration) {
                        //获取返回数据成功
                        wlLoaded = true;
                        appendWarrants(response.getItems());
                    }
                }
            });
        } else
            wlLoaded = true;
    }

    /**
     * A null item list adds no rows but still goes on to the tryShowResult check.
     */
    private void appendWarrants(List<StockQuote> quotes) {
        if (quotes != null)
            this.warrants.addAll(quotes);
        tryShowResult();
    }

    /**
     * Example: both kinds are requested, and the first reply brings 5 rows but waits because the
     * other flag is false. The second reply brings 3 rows, both flags are now set, and all 8 rows
     * go to the adapter and the model before refreshQuotes runs. If the combined list is empty,
     * the empty view is shown.
     */
    private void tryShowResult() {
        if (nxLoaded && wlLoaded) {
            adapter.replaceData(warrants);
            model.setStocks(warrants);
            model.refreshQuotes();
            if (warrants.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Carries the stock as a Parcelable under "keys_stock", which setupView reads back.
     */
    public static WarrantFragment newInstance(StockQuote stock) {
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stock);
        WarrantFragment fragment = new WarrantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives the header with the matching tag sort icon -1 and sorts the model by that tag, and
     * sets every other header's icon to 0. The headers must already exist from bindTitles. It does
     * not refresh the adapter or change selectedTag.
     */
    public void selectTag(int tag) {
        LinearLayout headLayout = ((LinearLayout)titleLayout.findViewById(R.id.twodimension_title_layout));
        if(headLayout != null && headLayout.getChildCount() > 0) {
            int count = headLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                TwoDimensionItemView view = (TwoDimensionItemView)headLayout.getChildAt(i);
                if (view.getItemTag() == tag) {
                    view.updateSortIcon(-1);
                    model.sortBy(tag);
                } else
                    view.updateSortIcon(0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.talladex.quote.R.layout.fragment_warrant;
    }

    /**
     * Order matters: the stock and the model come first, the adapter needs the model's titles and
     * titleView, and selectTag needs the headers that bindTitles creates. setupView itself sends
     * no request; loadData runs on a checkbox change or on refreshData.
     */
    @Override
    public void setupView(View view) {
        stock = getArguments().getParcelable("keys_stock");

        initModel();

        emptyView = view.findViewById(com.talladex.quote.R.id.layout_empty_view);

        titleLayout = view.findViewById(com.talladex.quote.R.id.title_layout);
        listView = view.findViewById(com.talladex.quote.R.id.warrant_list);
        listView.setTitle(titleLayout.findViewById(com.talladex.quote.R.id.twodimension_title_layout));
        listView.setSelected(true);
        adapter = new QuoteGridAdapter(getContext(), model.getColumnTitles());
        adapter.setConfig(titleView);
        listView.setAdapter(adapter);

        TwoDimensionTitleHelper.bindTitles(getContext(), titleLayout, titleView, model.getColumnTitles(), tagListener);
        selectTag(4);

        nxCheckBox = view.findViewById(com.talladex.quote.R.id.checkbox_nx);
        wlCheckBox = view.findViewById(com.talladex.quote.R.id.checkbox_wl);
        nxCheckBox.setOnCheckedChangeListener(checkedListener);
        wlCheckBox.setOnCheckedChangeListener(checkedListener);

        // Tapping either row toggles its checkbox, which fires checkedListener and reloads the
        // list.
        view.findViewById(com.talladex.quote.R.id.layout_nx).setOnClickListener(this);
        view.findViewById(com.talladex.quote.R.id.layout_wl).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                // Passes the tapped row's quote to the detail route as "keys_stock".
                StockQuote quote = (StockQuote) adapter.getItem(position);
                TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", quote).navigation(getContext());
            }
        });
    }

    @Override
    public void onStockQuotesLoaded(List<StockQuote> quotes) {
        adapter.replaceData(quotes);
    }

    @Override
    public void refreshData() {
        loadData();
    }

    /**
     * Model callback that stops the model's push updates.
     */
    @Override
    public void showLoadingState() {
        model.stopPush();
    }

    /**
     * Model callback that asks the model to refresh its quotes.
     */
    @Override
    public void showEmptyState() {
        model.refreshQuotes();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.talladex.quote.R.id.layout_nx)
            nxCheckBox.setChecked(!nxCheckBox.isChecked());
        else if (v.getId() == com.talladex.quote.R.id.layout_wl)
            wlCheckBox.setChecked(!wlCheckBox.isChecked());

    }

    @Override
    public void onStockQuotesReset() {}
}
