/*
 * Binds Quotation rows for a quote ranking list, showing market icon, name, code, price and
 * change. bindQuotation shows the real price and change only when MarketTypes.needsLogin returns
 * true for the row's market. Otherwise both fields show dashes in the skin's accent color. Clicks
 * go through OnQuoteItemClickListener with the full data list and position, and optional striping
 * alternates row backgrounds.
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
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.MarketTypes;

import net.valvarex.quote.sdk.entity.Quotation;

import org.jetbrains.annotations.NotNull;

/**
 * 行情-排行榜列表
 */
public class DzQuoteRankListAdapter extends BaseQuickAdapter<Quotation, DzQuoteRankListAdapter.MyViewHolder> {
    private final Context context;
    public OnQuoteItemClickListener listener;
    private final boolean noStripes;

    /**
     * Alternating backgrounds apply only when noStripes is false. This constructor sets true, so
     * the layout background stays.
     */
    public DzQuoteRankListAdapter(final Context context) {
        super(R.layout.view_rank_list_item);
        this.context = context;
        this.noStripes = true;
    }

    /**
     * Passing false turns on alternating row backgrounds.
     */
    public DzQuoteRankListAdapter(final Context context, boolean noStripes) {
        super(R.layout.view_rank_list_item);
        this.context = context;
        this.noStripes = noStripes;
    }
    @Override
    protected void convert(@NonNull @NotNull MyViewHolder holder, Quotation item) {
        bindQuotation(holder, item);
    }

    public void bindQuotation(MyViewHolder viewHolder, Quotation quotation) {
        // Taken before the null check because the striping step below needs it.
        int position = viewHolder.getAdapterPosition();
        if (quotation == null) {
            return;
        }
        viewHolder.icon.setImageResource(MarketTypes.getMarketIcon( quotation.getMarketId()));
        viewHolder.nameView.setText(quotation.getName());
        viewHolder.codeView.setText(quotation.getCode());
        if (MarketTypes.needsLogin(quotation.getMarketId())) {
            // Unlike the turnover list, the number of decimals comes from each quote's own getDec
            // value.
            viewHolder.priceView.setText(NumberFormatUtil.formatFixedOrDash(quotation.getPrice(), quotation.getDec()  ));

            // Trade state 3 shows the suspended label instead of a percentage, still colored by
            // the change.
            if (quotation.getTradeState() == 3) {   //停牌
                viewHolder.changeView.setText("停牌");
            } else {
                viewHolder.changeView.setText(NumberFormatUtil.formatSignedPercentOrDash(quotation.getChangePct(), quotation.getChange(), quotation.getPrice()));
            }
            // Price and change share one color, derived from the change value.
            int changeColor = MarketQuoteFormatter.getChangeColor(quotation.getChange());
            viewHolder.priceView.setTextColor(changeColor);
            viewHolder.changeView.setTextColor(changeColor);
        } else {
            // Rows that fail the needsLogin check never show numbers, only dashes.
            viewHolder.priceView.setText("--");
            viewHolder.changeView.setText("--");
            // The color is resolved through the skin support library, so it follows the active
            // skin, unlike the striping colors read from plain resources.
            int color = skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
            viewHolder.priceView.setTextColor(color);
            viewHolder.changeView.setTextColor(color);
        }


        if (!noStripes){
            int itemIndex = position + 1;
            // Position 0 gives itemIndex 1, which is odd, so the first row gets the fixed dark
            // color and the second row gets the theme main color.
            if (itemIndex % 2 == 1) {
                viewHolder.contentLayout.setBackgroundColor(0xFF0E1A26);
            } else {
                viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.global_main_color));
            }

        }
    }



    /**
     * Keeps the listener that MyViewHolder.onClick forwards to; null disables forwarding.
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
        final LinearLayout contentLayout;

        MyViewHolder(final View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv1);
            nameView = (TextView) view.findViewById(R.id.tv1);
            codeView = (TextView) view.findViewById(R.id.tv2);
            priceView = (TextView) view.findViewById(R.id.tv3);
            changeView = (TextView) view.findViewById(R.id.tv4);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        }

        @Override
        public void onClick(final View v) {
            // Passes the adapter's whole list, not a single item, so the listener must index it
            // with this position.
            int position = this.getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(getData(), position);
            }
        }
    }
}
