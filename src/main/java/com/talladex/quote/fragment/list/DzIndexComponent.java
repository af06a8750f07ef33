/*
 * Horizontal strip of index quotes for a list of StockBrief entries chosen by a subclass. The
 * constructor calls initData first, so tag and indexList are set before the adapter is built from
 * them. show requests quotations for all non-null entries and feeds the results into the adapter,
 * while hide resets the adapter. A tapped item is mapped back to its StockBrief, which opens the
 * detail page.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.quote.widget.SpacingItemDecoration;
import com.talladex.quote.widget.StatusView;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.Quotation;

public class DzIndexComponent extends StatusView {
    protected Context mContext;
    protected View rootView;
    protected RecyclerView mRecyclerView;
    protected QuoteAdapter mIndexAdapter;
    protected LinearLayoutManager mLayoutManager;

    /**
     * Chosen by the subclass in initData and read once, when the adapter is created.
     */
    protected int tag;

    /**
     * Must be non-null after initData, because the adapter receives it and loadIndexData iterates
     * over it. Individual entries may be null and are skipped.
     */
    protected List<StockBrief> indexList;

    /**
     * Called from the base constructor before any subclass field initializers have run, so a
     * subclass must set its state in these inherited fields.
     */
    protected void initData() {
        // override by sub class
    }

    public DzIndexComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        initData();

        rootView = LayoutInflater.from(this.mContext).inflate(R.layout.view_stockindex_component, this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_stockindex);
        mLayoutManager = new LinearLayoutManager(this.mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, DisplayUtils.dpToPx(8.0F), 0));
        mIndexAdapter = new QuoteAdapter(mContext, tag);
        mIndexAdapter.setItems(indexList);
        mIndexAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The adapter skips null entries, so the position is that of the non-null
                // entries of indexList.
                StockBrief stockBrief = nonNullIndexAt(position);
                TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stockBrief).navigation(mContext);
            }
        });
        mRecyclerView.setAdapter(mIndexAdapter);
    }

    /**
     * Counts only non-null entries. With [A, null, B] and position 1: A fails the check (1 is not
     * 0, position drops to 0), null is skipped without counting, and B matches. A position past
     * the last non-null entry returns null.
     */
    private StockBrief nonNullIndexAt(int position) {
        for (StockBrief brief : indexList) {
            if (brief != null && position-- == 0) {
                return brief;
            }
        }
        return null;
    }

    @Override
    public void hide() {
        mIndexAdapter.reset();
    }

    @Override
    public void onRefresh(Handler handler) {
    }

    @Override
    public void show(String value) {
        loadIndexData();
    }

    protected void loadIndexData() {
        final List<SimpleStock> simpleStocks = new ArrayList<SimpleStock>();
        // Null entries are skipped here as well, so the request follows the non-null order of
        // indexList.
        for (int i = 0, length = indexList.size(); i < length; ++i) {
            StockBrief brief = indexList.get(i);
            if (brief == null) {
                continue;
            }
            SimpleStock stock = new SimpleStock(brief.marketCode, brief.exchangeId, brief.stockCode, "");
            simpleStocks.add(stock);
        }
        // A null or empty result leaves the quotes unchanged, but checkItems still runs. Errors
        // are only logged.
        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), simpleStocks, new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> items) {
                if (items != null && !items.isEmpty()) {
                    mIndexAdapter.updateQuotes(items);
                }
                mIndexAdapter.checkItems();
            }

            @Override
            public void onUpdateError(int error, String msg) {
                Logger.error("aaa", msg);
            }
        });
    }
}
