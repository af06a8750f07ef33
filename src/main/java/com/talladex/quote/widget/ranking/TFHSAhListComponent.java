/*
 * Shows one A/H market list in a RecyclerView. initData takes the first market under the "ah"
 * entry of the configured tab, fills placeholder rows, builds the adapter and starts a
 * QuotePresenter, and initView then attaches that adapter. The presenter's rows arrive through
 * showItems, which posts the list swap to mHandler, while show and hide resume and pause the
 * presenter. Rows draw dashes until data arrives, and columns 5 to 7 stay dashed unless showData
 * finds a saved user_account setting or a non-empty AccountHistory entry. Tapping a row opens the
 * quote detail built from hItem of its A/H data.
 */
package com.talladex.quote.widget.ranking;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketDTO;
import com.talladex.quote.model.TFMarketTab;
import com.talladex.quote.presenter.PresenterFactory;
import com.talladex.quote.presenter.QuotePresenter;
import com.talladex.quote.views.MarketListView;
import com.talladex.quote.widget.StatusView;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketAHData;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TFHSAhListComponent extends StatusView implements MarketListView, View.OnClickListener {

    protected Context mContext;
    protected View rootView;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * A Handler made with no arguments binds to the looper of the thread running the constructor,
     * so posted adapter updates run on that thread whatever thread calls showItems.
     */
    private Handler mHandler = new Handler();
    private QuotePresenter presenter;
    private AhListAdapter mAdapter;
    private TFMarket market;
    /**
     * Starts as market.getCount() null entries; the adapter draws a null row with dashes, so the
     * list shows its full number of rows before the first response.
     */
    private List<TFMarketDTO> mData;

    public TFHSAhListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initData must run first because it creates mAdapter, which initView hands to the
        // RecyclerView.
        initData();
        initView();
    }

    protected void initData() {
        TFMarketTab tab = QuoteConfig.getInstance().getTab("沪深港通");
        if (tab != null) {
            List<TFMarket> tmp = tab.getMarkets().get("ah");
            // Only the first market in the list backs this component.
            market = tmp.get(0);
        }
        mData = new ArrayList<>();
        for (int i = 0; i < market.getCount(); i++) {
            mData.add(null);
        }
        presenter = PresenterFactory.create(this, market);
        mAdapter = new AhListAdapter(R.layout.view_marketahlist_item, mData);
        presenter.start();
    }

    protected void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_ahlist_component, this);

        mRecyclerView = rootView.findViewById(R.id.rv_ah);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.more_layout).setOnClickListener(this);
    }

    @Override
    public void show(String name) {
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void hide() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public TFMarket getMarket() {
        return market;
    }

    @Override
    public void showItems(List<TFMarketDTO> items, int code, int count, Boolean type) {
        mHandler.post(new Runnable() {
            public void run() {
                // updateData swaps in the new list, then the whole RecyclerView is redrawn from
                // it.
                mAdapter.updateData(items, code, count, type);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void refreshCancel() {

    }

    @Override
    public void refreshFailed() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.more_layout) {
            TFRouterProxy.route("1-41-6").navigation(mContext);

        }
    }

    @Override
    public void onRefresh(Handler handler) {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void updateItems(List<TFMarketDTO> items, int code, int count) {

    }

    @Override
    public View.OnClickListener getOnClickedListener() {
        return null;
    }

    /**
     * 是否显示数据
     */
    private boolean showData() {
        // Returns true whenever the user_account setting is non-empty; with no account it falls
        // back to AccountHistory. For example, an empty setting and an empty history give false,
        // and convert then fills columns 5 to 7 with dashes.
        String account = AppSettings.getInstance().getString("user_account");
        if (TextUtils.isEmpty(account)) {
            return !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()));
        }
        return true;
    }

    /**
     * The view fields hold the views of the row bound by the latest convert call, so
     * showEmptyValues acts on that row and depends on convert assigning them first.
     */
    class AhListAdapter extends BaseQuickAdapter<TFMarketDTO, BaseViewHolder> {

        private ImageView ivIcon;
        private TextView tvColumn1;
        private TextView tvColumn2;
        private TextView tvColumn3;
        private TextView tvColumn4;
        private TextView tvColumn5;
        private TextView tvColumn6;
        private TextView tvColumn7;
        private LinearLayout contentLayout;
        /**
         * Placeholder text for any column that has no value to show.
         */
        public static final String EMPTY_TEXT = "--";


        public AhListAdapter(int layoutResId, @Nullable List<TFMarketDTO> data) {
            super(layoutResId, data);
        }

        private void showEmptyValues() {
            tvColumn1.setText(EMPTY_TEXT);
            tvColumn2.setText(EMPTY_TEXT);
            tvColumn3.setText(EMPTY_TEXT);

            tvColumn4.setText(EMPTY_TEXT);

            if (tvColumn5 != null) {
                tvColumn5.setText(EMPTY_TEXT);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, final TFMarketDTO item) {
            contentLayout = helper.getView(R.id.ll_content);
            ivIcon = helper.getView(R.id.iv1);
            tvColumn1 = helper.getView(R.id.tv1);
            tvColumn2 = helper.getView(R.id.tv2);
            tvColumn3 = helper.getView(R.id.tv3);
            tvColumn4 = helper.getView(R.id.tv4);
            tvColumn5 = helper.getView(R.id.tv5);
            tvColumn6 = helper.getView(R.id.tv6);
            tvColumn7 = helper.getView(R.id.tv7);

            // A null item is one of the pre-filled placeholders; it is drawn with dashes, and the
            // method returns before the icon and click handling.
            if (item == null) {
                showEmptyValues();
                return;
            }
            // Each column shows the content of one DTO cell picked by its byte key; from column 3
            // on, the text also takes that cell's color.
            tvColumn1.setText(item.get((byte) 8).getContent());
            tvColumn2.setText(item.get((byte) 9).getContent());
            tvColumn3.setText(item.get((byte) 10).getContent());
            tvColumn3.setTextColor(item.get((byte) 10).getColor());
            tvColumn4.setText(item.get((byte) 11).getContent());
            tvColumn4.setTextColor(item.get((byte) 11).getColor());
            if (showData()) {
                tvColumn5.setText(item.get((byte) 12).getContent());
                tvColumn5.setTextColor(item.get((byte) 12).getColor());
                tvColumn6.setText(item.get((byte) 13).getContent());
                tvColumn6.setTextColor(item.get((byte) 13).getColor());
                tvColumn7.setText(item.get((byte) 14).getContent());
                tvColumn7.setTextColor(item.get((byte) 14).getColor());
            } else {
                // Without an account the three columns show dashes in the accent color, looked up
                // through SkinCompatResources so it follows the current skin.
                tvColumn5.setText(EMPTY_TEXT);
                tvColumn5.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                tvColumn6.setText(EMPTY_TEXT);
                tvColumn6.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                tvColumn7.setText(EMPTY_TEXT);
                tvColumn7.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            }
            // The row icon is chosen from hItem's setCode. A row without A/H data keeps its icon.
            if (item.getMarketAHData() != null) {
                ivIcon.setImageResource(MarketQuoteFormatter.getMarketIconRes(item.getMarketAHData().hItem.setCode));
            }
            // The listener captures this row's item, so a tap acts on the row as it was last
            // bound; a row without A/H data ignores taps.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final UPMarketAHData ahData = item.getMarketAHData();
                    if (ahData != null) {
                        // The detail screen gets a StockQuote made from the set code and code of
                        // hItem.
                        StockQuote stockQuote = new StockQuote(ahData.hItem.setCode, ahData.hItem.code);
                        TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockQuote)
                                    .navigation(mContext);
                    }
                }
            });
        }

        /**
         * Synchronized on the adapter. When getData() is null nothing changes; otherwise
         * setNewData replaces the whole list with newDatas.
         */
        public synchronized void updateData(List<TFMarketDTO> newDatas,
                                            int code,
                                            int count,
                                            Boolean isUpDown) {
            if (getData() == null) {
                return;
            }
            setNewData(newDatas);
        }
    }

}
