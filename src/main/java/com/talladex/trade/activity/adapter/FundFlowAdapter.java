/*
 * Lists fund-flow records in a RecyclerView. Each row holds a horizontal scroll view that follows
 * a shared scroll view given at construction. bindFund fills a row's texts, and on a holder's
 * first bind it registers a ScrollSyncListener on the shared view that smooth-scrolls that row to
 * the shared offset. onViewAttachedToWindow posts a jump to the current offset, so rows coming on
 * screen start lined up. setFunds takes the caller's list by reference and appendFunds adds into
 * that same list. getLastPositionStr returns the last record's positionStr.
 */
package com.talladex.trade.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DateUtil;
import com.talladex.base.widget.view.TFHorizontalScrollView;
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFFund;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.List;

public class FundFlowAdapter extends RecyclerView.Adapter<FundFlowAdapter.FundViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. appendFunds adds into this same list object, so the caller's
     * list grows too.
     */
    private List<TFFund> fundList;

    /**
     * May be null, in which case rows are not synced.
     */
    private TFHorizontalScrollView scrollView;

    public FundFlowAdapter(Context context, TFHorizontalScrollView scrollView) {
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public FundViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        FundViewHolder viewHolder = new FundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_money_flow_item, parent, false));
        return viewHolder;
    }

    private void bindFund(FundViewHolder holder, TFFund fund) {
        if (fund != null) {
            holder.dateView.setText(DateUtil.formatCompactDate(fund.initDate, "/"));
            holder.businessNameView.setText(fund.businessName);
            // Amounts are formatted with two fixed decimals.
            holder.moneyView.setText(NumberFormatUtil.formatFixed(fund.occurBalance, 2));
            holder.remainMoneyView.setText(NumberFormatUtil.formatFixed(fund.postBlance, 2));
            // The numeric moneyType is cast to char before the currency name is looked up.
            holder.currencyTypeView.setText(TradeUtils.getCurrencyNameByChar(context, (char) fund.moneyType));
            // A remark that is null, empty or only spaces shows "--". For example, "  " becomes ""
            // after the spaces are removed. Only space characters are stripped, not tabs.
            if (!TextUtils.isEmpty(fund.remark) && !TextUtils.isEmpty(fund.remark.replace(" ", ""))) {
                holder.remarkView.setText(fund.remark);
            } else {
                holder.remarkView.setText("--");
            }
            if (scrollView != null && !holder.scrollListenerAdded) {
                // The first bind of a row registers a listener on the shared scroll view. The listener moves
                // this row's own scroll view to the same offset.
                holder.scrollListenerAdded = true;
                scrollView.addScrollListener(new ScrollSyncListener(holder.scrollView));
            }
        }
    }

    @Override
    public void onBindViewHolder(FundViewHolder holder, int position) {
        // With no list set, binding is skipped. getItemCount is then 0 anyway.
        if (fundList != null) {
            bindFund(holder, fundList.get(position));
        }
    }

    class FundViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView businessNameView;
        TextView moneyView;
        TextView remainMoneyView;
        TextView currencyTypeView;
        TextView remarkView;
        TFHorizontalScrollView scrollView;
        /**
         * The flag is kept per holder, not per position. A recycled holder keeps its one listener,
         * which still drives its own scroll view, so binding it to another record adds no second
         * listener.
         */
        boolean scrollListenerAdded;

        public FundViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.text_date);
            businessNameView = itemView.findViewById(R.id.text_business_name);
            moneyView = itemView.findViewById(R.id.text_money);
            remainMoneyView = itemView.findViewById(R.id.text_remain_money);
            currencyTypeView = itemView.findViewById(R.id.text_currency_type);
            remarkView = itemView.findViewById(R.id.text_remark);
            scrollView = itemView.findViewById(R.id.scroll_list_item);
        }
    }

    @Override
    public int getItemCount() {
        if (fundList == null) {
            return 0;
        }
        return fundList.size();
    }

    public void setFunds(List<TFFund> funds) {
        this.fundList = funds;
        notifyDataSetChanged();
    }

    public void appendFunds(List<TFFund> funds) {
        // The call does nothing until setFunds has supplied a list. An empty or null page triggers
        // no refresh.
        if (fundList != null && funds != null && !funds.isEmpty()) {
            this.fundList.addAll(funds);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAttachedToWindow(final FundViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The Handler is created on the thread that attaches the view. Posting moves the scroll to
        // a later pass, after the row is attached. The jump is immediate, and it is skipped when
        // the offsets already match.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null && holder.scrollView != null && holder.scrollView.getScrollX() != scrollView.getScrollX()) {
                    holder.scrollView.setScrollX(scrollView.getScrollX());
                }
            }
        });
    }

    /**
     * Mirrors the shared view's new x and y onto one row's scroll view.
     */
    class ScrollSyncListener implements TFHorizontalScrollView.OnScrollChangedListener {

        TFHorizontalScrollView scrollView;

        public ScrollSyncListener(TFHorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void onScrollPositionChanged(int x, int y, int oldx, int oldy) {
            scrollView.smoothScrollTo(x, y);
        }
    }

    /**
     * Returns an empty string when there is no list, the list is empty, or the last record is
     * null.
     */
    public String getLastPositionStr() {
        if (fundList != null && !fundList.isEmpty()) {
            TFFund fund = fundList.get(fundList.size() - 1);
            if (fund != null) {
                return fund.positionStr;
            }
        }
        return "";
    }
}
