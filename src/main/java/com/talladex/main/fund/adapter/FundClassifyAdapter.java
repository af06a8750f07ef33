/*
 * Builds a two-level list: an outer RecyclerView of classify groups and, inside each group row, a
 * nested vertical RecyclerView of fund items. setClassifies replaces the outer data. Binding a
 * group row hands that group's fund list to the holder's own FundOpeListAdapter. Each inner row
 * shows the fund's performance with a sign and a colour, its period, its product name and a
 * currency icon. Tapping an inner row fills the FUND_DETAIL URL template with the fund's ids and
 * routes to it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.main.R;
import com.talladex.main.fund.model.TFFundOpe;
import com.talladex.main.fund.model.TFFundOpeResponse;
import com.talladex.main.fund.view.TFFundIncomeView;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

public class FundClassifyAdapter extends RecyclerView.Adapter<FundClassifyAdapter.ClassifyViewHolder> {
    /**
     * Owned by the adapter. setClassifies copies into it and never replaces the reference.
     */
    private ArrayList<TFFundOpeResponse> classifies = new ArrayList<>();

    private Context context;
    public FundClassifyAdapter(Context context){
        this.context = context;
    }
    @Override
    public void onBindViewHolder(@NonNull ClassifyViewHolder holder, int position) {
        TFFundOpeResponse classify = classifies.get(position);
        bindClassifyItem(holder,classify);
    }

    @NonNull
    @Override
    public ClassifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(context).inflate(R.layout.fund_classify_item_layout,parent,false));
    }

    private void bindClassifyItem(ClassifyViewHolder holder, TFFundOpeResponse classify){
        holder.classifyNameText.setText(classify.getClassifyName());
        // Each holder keeps one inner adapter for its whole life. Rebinding a recycled holder
        // replaces that adapter's items, so it shows the new group's funds.
        holder.fundAdapter.setOpeItems(classify.getFundOperateClassifyPros());
    }

    public void setClassifies(ArrayList<TFFundOpeResponse> classifies){
        this.classifies.clear();
        // A null argument leaves the list empty, so getItemCount becomes zero.
        if (classifies != null){
            this.classifies.addAll(classifies);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the same value as classifies.size() in both branches.
        return classifies.isEmpty()?0:classifies.size();
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder{
        public TextView classifyNameText;
        public RecyclerView fundRecyclerView;
        public FundOpeListAdapter fundAdapter;

        public ClassifyViewHolder(@NonNull View itemView) {
            super(itemView);
            classifyNameText = itemView.findViewById(R.id.classify_name);
            fundRecyclerView = itemView.findViewById(R.id.classify_fund_rv);
            // A separate inner adapter per outer row, so groups never share fund data.
            fundAdapter = new FundOpeListAdapter();
            // Vertical scrolling is turned off so the nested list does not scroll on its own
            // inside the outer list.
            LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            fundRecyclerView.setLayoutManager(manager);
            fundRecyclerView.setAdapter(fundAdapter);
        }
    }

    /**
     * Non-static inner class, so it uses the outer adapter's context to inflate rows and navigate.
     */
    private class FundOpeListAdapter extends RecyclerView.Adapter<ClassifyFundItemViewHolder>{
        private ArrayList<TFFundOpe> opeItems = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull ClassifyFundItemViewHolder holder, int position) {
            TFFundOpe opeItem = opeItems.get(position);
            holder.advertisementText.setText(opeItem.getAdvertisement());
            // The text colour comes from MarketQuoteFormatter, based on the performance value.
            int color = MarketQuoteFormatter.getChangeColor(opeItem.getPerformance());
            holder.performanceText.setTextColor(color);
            // Formats performance with two decimals. A "+" is added only when the value is above
            // zero. Zero gets no sign, and negative values keep the sign from the formatter.
            String f = NumberFormatUtil.formatFixed(opeItem.getPerformance(), 2);

            if(opeItem.getPerformance()>0){
                f = "+"+f;
            }
            holder.performanceText.setText(f);
            // The period text is followed by a fixed suffix.
            holder.periodText.setText(opeItem.getPeriod()+"涨幅");
            holder.productNameText.setText(opeItem.getProductName());

            // getCurrency must not be null. An icon is set only for usd and hkd; other currencies
            // clear the image.
            if(opeItem.getCurrency().equalsIgnoreCase("usd")){
                holder.currencyImage.setImageResource(R.drawable.ic_currency_usd);
            }else if(opeItem.getCurrency().equalsIgnoreCase("hkd")){
                holder.currencyImage.setImageResource(R.drawable.ic_currency_hkd);
            }else{
                holder.currencyImage.setImageDrawable(null);
            }
            // A new listener is set on every bind and captures this row's item. A recycled row
            // therefore always routes to the item it currently shows.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Fills the FUND_DETAIL template: {securityCode} becomes the fund id and
                    // {product_id} becomes the product id. String.replace throws on a null
                    // replacement, so both ids must be non-null.
                    String ulr = AddressConfig.getInstance().getUrl("FUND_DETAIL").
                            replace("{securityCode}", opeItem.getFundId()).replace("{product_id}",opeItem.getProductId());
                    // An empty Intent is passed along under the key "intent" with the route.
                    Intent intent = new Intent();
                    TFRouterProxy.route(ulr).
                            withParcelable("intent",intent).navigation(context);
                }
            });

        }

        @NonNull
        @Override
        public ClassifyFundItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ClassifyFundItemViewHolder(LayoutInflater.from(context).inflate(R.layout.fund_ope_item_layout,parent,false));
        }
        /**
         * Clears first, so a null argument shows an empty nested list.
         */
        public void setOpeItems(ArrayList<TFFundOpe> items){
            opeItems.clear();
            if(items != null){
                opeItems.addAll(items);
            }
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return opeItems.size();
        }
    }
    /**
     * Holds the views of one fund row, looked up once when the holder is created.
     */
    class ClassifyFundItemViewHolder extends RecyclerView.ViewHolder{
        public TFFundIncomeView incomeView;
        public RelativeLayout rootLayout;
        public TextView performanceText;
        public TextView advertisementText;
        public TextView periodText;
        public ImageView currencyImage;
        public TextView productNameText;
        public ClassifyFundItemViewHolder(@NonNull View itemView) {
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
