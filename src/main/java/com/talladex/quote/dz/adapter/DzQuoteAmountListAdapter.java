/*
 * Binds Quotation rows for a turnover ranking list, showing market icon, name, code, price,
 * change, and the amount split into number and unit. BaseQuickAdapter calls convert for each row,
 * which delegates to bindQuotation, and MyViewHolder looks up the row views once. Clicks are
 * forwarded to an OnQuoteItemClickListener with the whole data list and the clicked position.
 */
package com.talladex.quote.dz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.MarketTypes;

import net.valvarex.quote.sdk.entity.Quotation;

import org.jetbrains.annotations.NotNull;

/**
 * 行情-成交额排行列表adapter
 */
public class DzQuoteAmountListAdapter extends BaseQuickAdapter<Quotation, DzQuoteAmountListAdapter.MyViewHolder> {

    private final Context context;
    public OnQuoteItemClickListener listener;
    /**
     * When false, rows get alternating background colors; when true, the layout's own background
     * is left alone.
     */
    private final boolean stripeRows;

    /**
     * Leaves striping off by setting stripeRows to true.
     */
    public DzQuoteAmountListAdapter(final Context context) {
        super(R.layout.view_rank_amount_list_item);
        this.context = context;
        this.stripeRows =true;
    }
    public DzQuoteAmountListAdapter(final Context context,boolean onlybg) {
        super(R.layout.view_rank_amount_list_item);
        this.context = context;
        this.stripeRows = onlybg;
    }

    @Override
    protected void convert(@NonNull @NotNull MyViewHolder holder, Quotation item) {
        bindQuotation(holder, item);
    }

    public void bindQuotation(MyViewHolder viewHolder, Quotation quotation) {
        // Read before the null check because the striping step at the end depends on the row's
        // position.
        int position = viewHolder.getAdapterPosition();
        if (quotation == null) {
            return;
        }
        viewHolder.icon.setImageResource(MarketTypes.getMarketIcon( quotation.getMarketId()));
        viewHolder.nameView.setText(quotation.getName());
        viewHolder.codeView.setText(quotation.getCode());
        // Price always shows three decimals here, whatever the quote's own precision.
        viewHolder.priceView.setText(NumberFormatUtil.formatFixedOrDash(quotation.getPrice(), 3));
        // Trade state 3 replaces the percentage with the suspended label, and the price coloring
        // below still applies.
        if (quotation.getTradeState() == 3) {   //停牌
            viewHolder.changeView.setText("停牌");
        } else {
            viewHolder.changeView.setText(NumberFormatUtil.formatSignedPercentOrDash(quotation.getChangePct(), quotation.getChange(), quotation.getPrice()));
        }

        // The helper returns two strings: index 0 goes to amountView and index 1 goes to
        // volumeView.
        String[] split = CommonUtils.splitAmountWithUnit(quotation.getAmount(), 2, true);
        viewHolder.amountView.setText(split[0]);
        viewHolder.volumeView.setText(split[1]);
        int changeColor = MarketQuoteFormatter.getChangeColor(quotation.getChange());
        viewHolder.priceView.setTextColor(changeColor);
        viewHolder.changeView.setTextColor(changeColor);

        if (!stripeRows){
            // Counts rows from one, so position 0 gives 1, which is odd, and gets the fixed dark
            // color, while position 1 gets the theme main color.
            int itemIndex = position + 1;
            if (itemIndex % 2 == 1) {
                viewHolder.contentLayout.setBackgroundColor(0xFF0E1A26);
            } else {
                viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.global_main_color));
            }
        }
    }



    /**
     * Stores the listener that MyViewHolder.onClick calls; passing null stops forwarding.
     */
    public void setOnItemClickListener(OnQuoteItemClickListener listener) {
        this.listener = listener;
    }


    public class MyViewHolder extends BaseViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView nameView;
        final TextView codeView;
        final TextView priceView;
        final TextView changeView;
        final TextView amountView;
        final TextView volumeView;
        final LinearLayout contentLayout;

        public MyViewHolder(final View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv1);
            nameView = (TextView) view.findViewById(R.id.tv1);
            codeView = (TextView) view.findViewById(R.id.tv2);
            priceView = (TextView) view.findViewById(R.id.tv3);
            changeView = (TextView) view.findViewById(R.id.tv4);
            amountView = (TextView) view.findViewById(R.id.tv5);
            volumeView = (TextView) view.findViewById(R.id.tv6);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        }

        @Override
        public void onClick(final View v) {
            // The position is read from the holder at click time, so it reflects any inserts or
            // removals since the row was bound.
            int position = this.getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(getData(), position);
            }
        }
    }
}
