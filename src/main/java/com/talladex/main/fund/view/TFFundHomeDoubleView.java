/*
 * Fills a two-card block for one fund classification from a TFFundOpeResponse: the classification
 * name plus the first two funds in its list. Each card shows abbreviation, performance coloured by
 * sign, period label, name, an income view and a currency icon. The second card is kept invisible
 * when the list has fewer than two funds. The response is kept so that card taps can build a
 * detail address from the FUND_DETAIL URL template with that fund's id and product id.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.main.R;
import com.talladex.main.fund.model.TFFundOpe;
import com.talladex.main.fund.model.TFFundOpeResponse;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

public class TFFundHomeDoubleView extends BaseFundView<TFFundOpeResponse> implements View.OnClickListener {

    private TextView classifyNameText;
    // 第一个基金
    private TextView fundName1;
    private TextView fundPerformance1;
    private TextView fundPeriod1;
    private TFFundIncomeView fundIncomeView1;
    private ImageView currencyIcon1;
    private TextView fundAdvertisement1;
    // 第二个基金
    private TextView fundName2;
    private TextView fundPerformance2;
    private TextView fundPeriod2;
    private TFFundIncomeView fundIncomeView2;
    private ImageView currencyIcon2;
    private TextView fundAdvertisement2;
    private LinearLayout fundLayout2;

    /**
     * Last response passed to setData, read by onClick to find which fund a tapped card shows.
     */
    private TFFundOpeResponse response;

    public TFFundHomeDoubleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();

        classifyNameText = view.findViewById(R.id.classify_name_tv);

        fundName1 = view.findViewById(R.id.fund_name_tv1);
        fundPerformance1 = view.findViewById(R.id.fund_performance_tv1);
        fundPeriod1 = view.findViewById(R.id.fund_period_tv1);
        fundIncomeView1 = view.findViewById(R.id.fund_income_view1);
        currencyIcon1 = view.findViewById(R.id.fund_currency_iv1);
        fundAdvertisement1 = view.findViewById(R.id.fund_advertisement_tv1);

        fundName2 = view.findViewById(R.id.fund_name_tv2);
        fundPerformance2 = view.findViewById(R.id.fund_performance_tv2);
        fundPeriod2 = view.findViewById(R.id.fund_period_tv2);
        fundIncomeView2 = view.findViewById(R.id.fund_income_view2);
        currencyIcon2 = view.findViewById(R.id.fund_currency_iv2);
        fundAdvertisement2 = view.findViewById(R.id.fund_advertisement_tv2);
        fundLayout2 = view.findViewById(R.id.fund_layout2);

        view.findViewById(R.id.fund_layout1).setOnClickListener(this);
        view.findViewById(R.id.fund_layout2).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fund_home_double;
    }

    @Override
    public void onClick(View v) {
        // Fills {securityCode} with the fund id and {product_id} with the product id of the first
        // entry, then routes there with an empty Intent as a parcelable extra. Does nothing when
        // no funds are known.
        if (v.getId() == R.id.fund_layout1) {
            if (response != null && response.getFundOperateClassifyPros() != null && !response.getFundOperateClassifyPros().isEmpty()) {
                String href = AddressConfig.getInstance().getUrl("FUND_DETAIL")
                        .replace("{securityCode}", response.getFundOperateClassifyPros().get(0).getFundId())
                        .replace("{product_id}", response.getFundOperateClassifyPros().get(0).getProductId());
                Intent intent = new Intent();

                TFRouterProxy.route(href).withParcelable("intent", intent).navigation(context);
            }
        } else if (v.getId() == R.id.fund_layout2) {
            // The second card needs at least two entries, which matches the condition under which
            // setData makes it visible.
            if (response != null && response.getFundOperateClassifyPros() != null && response.getFundOperateClassifyPros().size() >= 2) {
                String href = AddressConfig.getInstance().getUrl("FUND_DETAIL")
                        .replace("{securityCode}", response.getFundOperateClassifyPros().get(1).getFundId())
                        .replace("{product_id}", response.getFundOperateClassifyPros().get(1).getProductId());
                Intent intent = new Intent();

                TFRouterProxy.route(href).withParcelable("intent", intent).navigation(context);
            }
        }
    }

    @Override
    public void setData(TFFundOpeResponse tfFundOpeResponse) {
        // A null response leaves the cards and the stored response unchanged.
        if (tfFundOpeResponse != null) {
            response = tfFundOpeResponse;

            classifyNameText.setText(tfFundOpeResponse.getClassifyName());

            ArrayList<TFFundOpe> fundList = tfFundOpeResponse.getFundOperateClassifyPros();
            // With a null or empty fund list, only the name is updated and both cards keep their
            // earlier contents.
            if (fundList != null && !fundList.isEmpty()) {
                TFFundOpe fund = fundList.get(0);
                fundAdvertisement1.setText(fund.getAbbreviation());
                int changeColor = MarketQuoteFormatter.getChangeColor(fund.getPerformance());
                fundPerformance1.setTextColor(changeColor);
                String performanceStr = NumberFormatUtil.formatFixed(fund.getPerformance(), 2);
                // Only positive values get a leading plus sign. For example, 1.5 shows as "+"
                // followed by its formatted value, and zero shows with no sign.
                fundPerformance1.setText(fund.getPerformance() > 0 ? ("+" + performanceStr) : performanceStr);
                fundPeriod1.setText(fund.getPeriod() + "涨幅");
                fundName1.setText(fund.getAdvertisement());
                fundIncomeView1.loadIncome(fund.getPerformance(), fund.getClassifyId(), fund.getProductId());
                // Only usd and hkd, in any case, set an icon. Any other currency clears it.
                if (fund.getCurrency().equalsIgnoreCase("usd")) {
                    currencyIcon1.setImageResource(R.drawable.ic_currency_usd);
                } else if (fund.getCurrency().equalsIgnoreCase("hkd")) {
                    currencyIcon1.setImageResource(R.drawable.ic_currency_hkd);
                } else {
                    currencyIcon1.setImageDrawable(null);
                }

                if (fundList.size() >= 2) {
                    fundLayout2.setVisibility(View.VISIBLE);
                    TFFundOpe fund2 = fundList.get(1);
                    fundAdvertisement2.setText(fund2.getAbbreviation());
                    changeColor = MarketQuoteFormatter.getChangeColor(fund2.getPerformance());
                    fundPerformance2.setTextColor(changeColor);
                    performanceStr = NumberFormatUtil.formatFixed(fund2.getPerformance(), 2);
                    fundPerformance2.setText(fund2.getPerformance() > 0 ? ("+" + performanceStr) : performanceStr);
                    fundPeriod2.setText(fund2.getPeriod() + "涨幅");
                    fundName2.setText(fund2.getAdvertisement());
                    fundIncomeView2.loadIncome(fund2.getPerformance(), fund2.getClassifyId(), fund2.getProductId());
                    if (fund2.getCurrency().equalsIgnoreCase("usd")) {
                        currencyIcon2.setImageResource(R.drawable.ic_currency_usd);
                    } else if (fund2.getCurrency().equalsIgnoreCase("hkd")) {
                        currencyIcon2.setImageResource(R.drawable.ic_currency_hkd);
                    } else {
                        currencyIcon2.setImageDrawable(null);
                    }

                } else {
                    // INVISIBLE, unlike GONE, keeps the second card's space, so the first card's
                    // position does not shift.
                    fundLayout2.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
