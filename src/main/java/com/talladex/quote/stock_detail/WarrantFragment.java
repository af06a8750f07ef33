/*
 * Shows a paged, sortable list of warrants (call/put and bull/bear) for the stock passed in under
 * "keys_stock", fetched through QuoteRequests.getWarrantBullBearRanking. Checkbox changes, title
 * clicks and scrolling to the list bottom all reset or advance the paging state and then call
 * loadWarrants. loadWarrants builds the warrant types from the two checkboxes and requests
 * pageSize rows, starting at the adapter's loaded count. The fields page, noMoreData and loading
 * are shared between those triggers and the result callback, which replaces the items on page 1
 * and appends them otherwise. Visibility changes post BooleanHolder events on EventBus, which the
 * row views use to stop or resume their push subscriptions.
 */
package com.talladex.quote.stock_detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.dialog.LoadingDialog;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionItemView;
import com.talladex.base.widget.twodimension.TwoDimensionTitleHelper;
import com.talladex.base.widget.twodimension.TFTwoDimensionListView;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.fragment.StockDetailFragment;
import com.talladex.quote.dz.optional.BooleanHolder;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.Quotation;

import org.greenrobot.eventbus.EventBus;

public class WarrantFragment extends StockDetailFragment implements View.OnClickListener  {
    private TFLoadEmptyView emptyView;
    /**
     * Set by onScroll when the last visible row is the last item, then read on the next
     * scroll-state change to decide whether to fetch another page.
     */
    private boolean atBottom=false;
    private int pageSize=20;
    private StockBrief stock;
    /**
     * 1 means the next request starts at offset 0 and replaces the list; it is advanced only after
     * a page comes back full.
     */
    private int page=1;
    /**
     * Set when a page returns fewer than pageSize rows; only a sort or filter change clears it
     * again.
     */
    private boolean noMoreData=false;
    /**
     * Keeps scroll events from starting a second page request while one is in flight; it is
     * cleared in both the data and the error callback.
     */
    private boolean loading=false;
    private WarrantListAdapter adapter;
    private LinearLayout titleLayout;
    private TFTwoDimensionListView listView;

    private StockSortState sortConfig;
    private TwoDimensionConfig titleHelper;
    private CheckBox nxCheckBox;
    private CheckBox wlCheckBox;
    private LoadingDialog loadingDialog;

    /**
     * -1 means no title has been clicked yet, so the first click always clears every title's sort
     * icon.
     */
    private int selectedTag = -1;

    private TwoDimensionItemView.OnDimensionClickListener titleListener = new TwoDimensionItemView.OnDimensionClickListener() {
        @Override
        public void onDimensionClick(TwoDimensionItemView item) {
            // Icon 0 is the unsorted state that selectTitle also gives to every title it does not
            // select.
            final int tag = item.getItemTag();
            if (selectedTag != tag) {//和上次不同就清除上次
                selectedTag = tag;
                LinearLayout layout = (LinearLayout) titleLayout.findViewById(R.id.twodimension_title_layout);
                if (layout != null) {
                    if (layout.getChildCount() > 0) {
                        int count = layout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            TwoDimensionItemView theItem = (TwoDimensionItemView) layout.getChildAt(i);
                            theItem.updateSortIcon(0);
                        }
                    }
                }
            }

            // The column is set before the order is read, so the clicked title's icon shows
            // whatever order sortConfig holds after the change; the list then reloads from offset
            // 0.
            sortConfig.setSortColumn(tag);
            item.updateSortIcon(sortConfig.getOrderFor(tag));
            page=1;
            noMoreData=false;
            loadWarrants();
        }
    };

    /**
     * The row count equals the number of column titles; rows use column 0 for name and code and
     * create one value cell for each remaining column.
     */
    private void initTitles() {
        sortConfig = new StockSortState(getActivity());
        titleHelper = new TwoDimensionConfig(getActivity()).calculateLayout();
        titleHelper.setRowCount(sortConfig.getColumnTitles().length);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warrant;
    }

    @Override
    public void initView(View view) {
        // Must run before any loadWarrants call, because the request is built from this stock's
        // market, exchange and code.
        stock = (StockBrief) getArguments().getParcelable("keys_stock");
        initTitles();
        emptyView=rootView.findViewById(R.id.layout_empty_view);
        titleLayout=rootView.findViewById(R.id.title_layout);
        listView=rootView.findViewById(R.id.warrant_list);
        listView.setTitle((LinearLayout) titleLayout.findViewById(R.id.twodimension_title_layout));
        listView.setSelected(true);
        listView.setOnScrollStopListener(new TFTwoDimensionListView.OnScrollStopListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 15 with 5 visible rows and 20 items gives 15+5==20, so
                // the list counts as being at the bottom.
                atBottom=(firstVisibleItem+visibleItemCount==totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change while at the bottom fetches the next page, unless the
                // last page was short or a request is still running.
                if(atBottom && !noMoreData && !loading){
                    loadWarrants();
                }
            }

            @Override
            public void onScrollStop(int scrollX, int scrollY) {

            }
        });

        adapter = new WarrantListAdapter(getActivity(),sortConfig.getColumnTitles());
        adapter.setConfig(titleHelper);
        listView.setAdapter(adapter);

        TwoDimensionTitleHelper.bindTitles(getActivity(),titleLayout,titleHelper,sortConfig.getColumnTitles(),titleListener);
        // Starts with title tag 4 selected, showing icon -1, and makes it the sort column before
        // the first load.
        selectTitle(4);
        nxCheckBox=rootView.findViewById(R.id.checkbox_nx);
        wlCheckBox=rootView.findViewById(R.id.checkbox_wl);
        // Both checkboxes share one listener, so toggling either one, directly or through onClick,
        // reloads from page 1.
        nxCheckBox.setOnCheckedChangeListener(checkListener);
        wlCheckBox.setOnCheckedChangeListener(checkListener);
        rootView.findViewById(R.id.layout_nx).setOnClickListener(this);
        rootView.findViewById(R.id.layout_wl).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Quotation item=(Quotation) adapter.getItem(position);
                // Builds a new StockBrief from the tapped quotation, with its flag and name, and
                // opens the detail route with it under the same "keys_stock" key.
                StockBrief brief=new StockBrief(item.getExchangeId(),item.getMarketId(),item.getCode(),"");
                brief.symbolFlag=item.getSymbolFlag();
                brief.extraInfo=item.getName();
                TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock",brief).navigation(getActivity());
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener checkListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            page=1;
            noMoreData=false;
            loadWarrants();
        }
    };

    private void loadWarrants(){
        // Tells existing rows to drop their pushes before the reload; rows subscribe again when
        // the adapter rebinds them.
        BooleanHolder holder=new BooleanHolder(false);
        EventBus.getDefault().post(holder);
        List<QuoteClient.WarrantType> warrantTypes=new ArrayList<>();
        if(wlCheckBox.isChecked()){
            warrantTypes.add(QuoteClient.WarrantType.Call);
            warrantTypes.add(QuoteClient.WarrantType.Put);
        }
        if(nxCheckBox.isChecked()){
            warrantTypes.add(QuoteClient.WarrantType.Bull);
            warrantTypes.add(QuoteClient.WarrantType.Bear);
        }
        // With neither box checked no request is sent; the empty view is shown and the old items
        // stay in the hidden list.
        if(warrantTypes.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            showLoading();
            loading=true;
            SimpleStock simpleStock=new SimpleStock(stock.marketCode,stock.exchangeId,stock.stockCode,"");
            // Page 1 starts at offset 0; later pages start at the number of rows already shown, so
            // after two full pages of 20 the offset is 40.
            QuoteClient.SortParams sortParams=new QuoteClient.SortParams(sortConfig.getSortField()
                    ,sortConfig.isDescending(),page==1?0:getLoadedCount(),pageSize);
            QuoteRequests.getWarrantBullBearRanking(simpleStock, warrantTypes, QuoteFields.getAllFields(),sortParams,new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    dismissLoading();
                    loading=false;
                    // A null list, or an empty first page, shows the empty view; an empty later
                    // page keeps the list and falls through to set noMoreData.
                    if(list==null || (list.size()==0 && page==1)){
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if(list.size()>0){
                            if(page==1){
                                adapter.setItems(list);
                            }else{
                                adapter.appendItems(list);
                            }
                        }
                        // Example with pageSize 20: a 20-row page moves to the next page, while a
                        // 7-row page marks the end.
                        if(list.size()<pageSize){
                            noMoreData=true;
                        }else{
                            page++;
                        }
                    }
                }

                @Override
                public void onUpdateError(int i, String s) {
                    dismissLoading();
                    loading=false;
                }
            });
        }

    }

    @Override
    public void loadData() {

    }

    /**
     * Stores the brief under "keys_stock", the key that initView reads back.
     */
    public static WarrantFragment newInstance(StockBrief brief){
        WarrantFragment fragment = new WarrantFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", brief);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void dismissLoading() {
        // Skips dismissing while the activity is finishing, and does nothing if no dialog was ever
        // created.
        if (loadingDialog != null && getActivity().isFinishing() == false) {
            loadingDialog.dismiss();
        }

    }

    /**
     * The item count is the offset for the next page request, and 0 when nothing is loaded.
     */
    public int getLoadedCount(){
        if(adapter.getItems().isEmpty()){
            return 0;
        }
        return adapter.getItems().size();
    }

    @Override
    public void onLazyLoad() {
        loadWarrants();
    }

    @Override
    public void onInvisible() {
        if(!adapter.getItems().isEmpty()){
            BooleanHolder holder=new BooleanHolder(false);
            EventBus.getDefault().post(holder);
        }

    }

    @Override
    public void onVisible() {
        if(!adapter.getItems().isEmpty()){
            BooleanHolder holder=new BooleanHolder(true);
            EventBus.getDefault().post(holder);
        }
    }

    /**
     * Gives the matching title icon -1 and makes it the sort column, and gives every other title
     * icon 0. selectedTag is not updated here, so a later click on the same tag still clears all
     * icons first.
     */
    public void selectTitle(int tag) {
        LinearLayout layout = (LinearLayout) titleLayout.findViewById(com.talladex.base.R.id.twodimension_title_layout);
        if (layout != null) {
            if (layout.getChildCount()  > 0) {
                int count = layout.getChildCount() ;
                for (int i = 0; i <count; i ++) {
                    TwoDimensionItemView theItem = (TwoDimensionItemView) layout.getChildAt(i);
                    if (theItem.getItemTag() == tag) {
                        theItem.updateSortIcon(-1);
                        sortConfig.setSortColumn(tag);
                    } else {
                        theItem.updateSortIcon(0);
                    }
                }
            }
        }
    }

    public void showLoading() {
        // The dialog is created on first use and reused afterwards; show is skipped if it is
        // already visible.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the surrounding layout only flips the checkbox; the reload comes from
        // checkListener.
        if(v.getId()==R.id.layout_nx){
            nxCheckBox.setChecked(!nxCheckBox.isChecked());
        }else if(v.getId()==R.id.layout_wl){
            wlCheckBox.setChecked(!wlCheckBox.isChecked());
        }
    }
}
