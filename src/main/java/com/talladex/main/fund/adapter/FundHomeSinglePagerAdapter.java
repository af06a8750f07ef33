/*
 * Shows fund items as ViewPager pages, using the list passed to the constructor. Each page is
 * inflated on demand and wraps its position into the list range. It shows an optional label image,
 * name, description, signed and coloured performance, period and a currency icon. The buy button
 * and the whole page forward the item to FundOpeClickListener. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.talladex.main.fund.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.main.R;
import com.talladex.main.fund.model.TFFundOpe;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

public class FundHomeSinglePagerAdapter extends PagerAdapter {
    private ArrayList<TFFundOpe> items;
    private LayoutInflater inflater;
    private FundOpeClickListener clickListener;
    private Context context;
    public FundHomeSinglePagerAdapter(Context context,ArrayList<TFFundOpe> items,FundOpeClickListener listener){
        this.context = context;
        // Keeps the caller's list reference rather than a copy. Later changes to that list appear
        // after notifyDataSetChanged.
        this.items = items;
        this.clickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View){
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return items == null?0:items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the position into range. For example, position 5 with 2 items gives index 1, and
        // -1 gives 1 after the shift below. It is only reached when getCount is above zero.
        int index = position % items.size();
        if (index < 0){
            index +=items.size();
        }
        TFFundOpe item = items.get(index);
        View infalteView = inflater.inflate(R.layout.view_fund_home_single_item,container,false);

        SimpleDraweeView fund_label_view = infalteView.findViewById(R.id.fund_label_iv);
        TextView fundNameText = infalteView.findViewById(R.id.fund_name_tv);
        ImageView fundMarketImage = infalteView.findViewById(R.id.fund_market_iv);
        TextView fundDescText = infalteView.findViewById(R.id.fund_desc_tv);
        TextView fundPerformanceText = infalteView.findViewById(R.id.fund_performance_tv);
        TextView fundPeriodText = infalteView.findViewById(R.id.fund_period_tv);
        TextView fundBuyBtn = infalteView.findViewById(R.id.fund_buy_btn);
        // An empty label URL hides the label view. Otherwise the view is shown square and loads
        // the URL.
        if(!TextUtils.isEmpty(item.getLabelImage())){
            fund_label_view.setVisibility(View.VISIBLE);
            fund_label_view.setAspectRatio(1.0f);
            fund_label_view.setImageURI(item.getLabelImage());
        }else{
            fund_label_view.setVisibility(View.GONE);
        }
        fundNameText.setText(item.getAdvertisement());
        fundDescText.setText(item.getSecondaryCopywriting());
        fundPerformanceText.setTextColor(MarketQuoteFormatter.getChangeColor(item.getPerformance()));

        // Two-decimal text. A "+" is added only for values above zero.
        String f = NumberFormatUtil.formatFixed(item.getPerformance(), 2);
        if(item.getPerformance()>0){
            f = "+"+f;
        }
        fundPerformanceText.setText(f);

        // The period text is followed by a fixed suffix.
        fundPeriodText.setText(item.getPeriod()+"涨幅");

        // getCurrency must not be null. Only usd and hkd set an icon. Any other currency leaves
        // whatever image the freshly inflated layout defines.
        if(item.getCurrency().equalsIgnoreCase("usd")){
            fundMarketImage.setImageResource(R.drawable.ic_currency_usd);
        }else if(item.getCurrency().equalsIgnoreCase("hkd")){
            fundMarketImage.setImageResource(R.drawable.ic_currency_hkd);
        }
        // The listener captures this page's item. A null listener makes the tap do nothing.
        fundBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onBuyClick(item);
                }
            }
        });
        // A tap anywhere on the page root reports onItemClick. The buy button reports onBuyClick
        // instead.
        infalteView.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onItemClick(item);
                }
            }
        });
        // The same view is added and returned, so the identity check in isViewFromObject matches
        // it.
        container.addView(infalteView);
        return infalteView;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
