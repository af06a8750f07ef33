/*
 * Lists the holdings of a US ETF in a RecyclerView: holder name, code, weight and a market icon
 * per row. setHolds copies the list and refreshes. bindHold fills each recycled holder from the
 * record at its position and decides the icon's visibility from the market field.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsEtfHold;

import java.util.ArrayList;

public class EtfHoldAdapter extends RecyclerView.Adapter<EtfHoldAdapter.EtfHoldViewHolder> {
    private Context context;
    private ArrayList<TFUsEtfHold> holds = new ArrayList<>();

    public EtfHoldAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public EtfHoldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_us_etf_holder_item, parent, false);
        return new EtfHoldViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EtfHoldViewHolder holder, int position) {
        bindHold(holder, holds.get(position));
    }

    private void bindHold(EtfHoldViewHolder holder, TFUsEtfHold item) {
        holder.holderNameView.setText(item.getF001V());
        holder.holdCodeView.setText(item.getEtfcode());
        // The weight is shown as it comes with a percent sign appended, e.g. 4.25 becomes "4.25%".
        holder.holdRateView.setText(item.getF003N() + "%");
        // Visibility is set on every path because holders are reused. A row bound earlier with a
        // visible icon must be hidden again when the new record has no usable market.
        if (!TextUtils.isEmpty(item.getEtfmarket())) {
            try {
                // The market field is a numeric string. A value such as "abc" throws
                // NumberFormatException, which is caught, and the icon is hidden.
                int marketCode = Integer.parseInt(item.getEtfmarket());
                holder.marketIconView.setVisibility(View.VISIBLE);
                holder.marketIconView.setImageResource(MarketQuoteFormatter.getMarketIconRes(marketCode));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.marketIconView.setVisibility(View.GONE);
            }
        }else {
            holder.marketIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return holds.isEmpty() ? 0 : holds.size();
    }

    public void setHolds(ArrayList<TFUsEtfHold> holds) {
        // Copies into the adapter's own list; a null argument empties it.
        this.holds.clear();
        if (holds != null) {
            this.holds.addAll(holds);
        }
        notifyDataSetChanged();
    }

    class EtfHoldViewHolder extends RecyclerView.ViewHolder {
        public TextView holderNameView;
        public TextView holdCodeView;
        public ImageView marketIconView;
        public TextView holdRateView;

        public EtfHoldViewHolder(@NonNull View itemView) {
            super(itemView);
            holderNameView = itemView.findViewById(R.id.holderName);
            holdCodeView = itemView.findViewById(R.id.holdCode);
            holdRateView = itemView.findViewById(R.id.holdRate);
            marketIconView = itemView.findViewById(R.id.holdMarket);
        }
    }
}
