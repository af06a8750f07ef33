/*
 * Shows a flat list of fund items. setItems replaces the list and refreshes it. Each row shows the
 * signed and coloured performance, the period, the fund abbreviation, a currency icon and an
 * income view loaded from the item's performance and ids. Tapping a row fills the FUND_DETAIL URL
 * template with the fund and product ids and routes to it.
 */
package com.talladex.main.fund.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.main.R;
import com.talladex.main.fund.model.TFFundOpe;
import com.talladex.main.fund.view.TFFundIncomeView;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

public class FundOpeAdapter extends RecyclerView.Adapter<FundOpeAdapter.FundOpeViewHolder> {
    /**
     * Owned by the adapter. setItems copies into it and never replaces the reference.
     */
    private ArrayList<TFFundOpe> items = new ArrayList<>();
    private Context context;
    public FundOpeAdapter(Context context){
        this.context = context;
    }
    @Override
    public void onBindViewHolder(@NonNull FundOpeViewHolder holder, int position) {
        TFFundOpe opeData = items.get(position);
        holder.advertisementText.setText(opeData.getAdvertisement());
        int color = MarketQuoteFormatter.getChangeColor(opeData.getPerformance());
        holder.performanceText.setTextColor(color);
        // Two-decimal text. A "+" is added only for values above zero, so zero and negative values
        // keep the formatter's own text.
        String f = NumberFormatUtil.formatFixed(opeData.getPerformance(), 2);
        if(opeData.getPerformance()>0){
            f = "+"+f;
        }
        holder.performanceText.setText(f);
        // The period text is followed by a fixed suffix.
        holder.periodText.setText(opeData.getPeriod()+"涨幅");
        // The product name field shows the abbreviation, not the full product name.
        holder.productNameText.setText(opeData.getAbbreviation());
        // The income view gets the performance together with the classify id and product id of
        // this item.
        holder.incomeView.loadIncome(opeData.getPerformance(),opeData.getClassifyId(),opeData.getProductId());
        // getCurrency must not be null. An icon is set only for usd and hkd; other currencies
        // show no icon.
        if(opeData.getCurrency().equalsIgnoreCase("usd")){
            holder.currencyImage.setImageResource(R.drawable.ic_currency_usd);
        }else if(opeData.getCurrency().equalsIgnoreCase("hkd")){
            holder.currencyImage.setImageResource(R.drawable.ic_currency_hkd);
        }else{
            holder.currencyImage.setImageDrawable(null);
        }
        // A new listener is set on every bind and captures this item, so recycled rows navigate
        // for the item they currently show.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // {securityCode} becomes the fund id and {product_id} becomes the product id. Both
                // must be non-null, because String.replace throws on a null replacement.
                String ulr = AddressConfig.getInstance().getUrl("FUND_DETAIL").
                        replace("{securityCode}",opeData.getFundId()).replace("{product_id}",opeData.getProductId());
                // An empty Intent is passed under the key "intent".
                Intent intent = new Intent();
                TFRouterProxy.route(ulr).
                        withParcelable("intent",intent).navigation(context);
            }
        });
    }

    @NonNull
    @Override
    public FundOpeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FundOpeViewHolder(LayoutInflater.from(context).inflate(R.layout.fund_ope_item_layout,parent,false));
    }
    /**
     * Clears first, so a null argument leaves an empty list.
     */
    public void setItems(ArrayList<TFFundOpe> items){
        this.items.clear();
        if(items != null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the row's views once, when the holder is created. Binding then only sets their
     * content.
     */
    public class FundOpeViewHolder extends RecyclerView.ViewHolder{
        public TFFundIncomeView incomeView;
        public RelativeLayout rootLayout;
        public TextView performanceText;
        public TextView advertisementText;
        public TextView periodText;
        public ImageView currencyImage;
        public TextView productNameText;
        public FundOpeViewHolder(@NonNull View itemView) {
            super(itemView);
            incomeView = itemView.findViewById(R.id.fund_income_view);
            rootLayout = itemView.findViewById(R.id.fund_ope_root_layout);
            performanceText = itemView.findViewById(R.id.fund_performance);
            advertisementText = itemView.findViewById(R.id.fund_advertisement);
            periodText = itemView.findViewById(R.id.fund_period);
            currencyImage = itemView.findViewById(R.id.fund_currency);
            productNameText = itemView.findViewById(R.id.fund_productName);
        }
    }
}
