/*
 * Shows one fund card and opens the fund detail page when tapped. The card shows the return
 * percentage, a currency icon, a period message, a short name, a words line and an income view.
 * The adapter calls setFundData, which keeps the fund for onClick and fills each field. Profit
 * data and words are optional and fall back to a zero return or blank text.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.model.SubContentVo;
import com.talladex.component.model.UnitFundVo;
import com.talladex.common.utils.NumberFormatUtil;

/**
 * 基金看板
 */
public class FundVerticalItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TFFundIncomeView incomeView;
    private TextView wordView;
    private TextView ratioView;
    private TextView periodView;
    private ImageView currencyIcon;
    private TextView abbrNameView;
    private UnitFundVo fund;

    public FundVerticalItemView(Context context) {
        this(context, null);
    }

    public FundVerticalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_fund_vertical_item, this);
        incomeView = findViewById(R.id.fundIncomeView);
        wordView = findViewById(R.id.fundWord);
        ratioView = findViewById(R.id.fundRatio);
        periodView = findViewById(R.id.fundPeriod);
        currencyIcon = findViewById(R.id.fundCurrencyIv);
        abbrNameView = findViewById(R.id.fundAbbrName);
        // Only the fund layout listens for taps, matching the single id checked in onClick.
        findViewById(R.id.fundLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fundLayout) {
            if (fund != null) {
                // Placeholders in the FUND_DETAIL template are replaced in turn: first
                // {securityCode} with the fund id, then {product_id} with the product id.
                String jumpUrl = AddressConfig.getInstance().getUrl("FUND_DETAIL");
                jumpUrl = jumpUrl.replace("{securityCode}", fund.getFundId());
                jumpUrl = jumpUrl.replace("{product_id}", fund.getProductId());
                Intent intent = new Intent();
                TFRouterProxy.route(jumpUrl).withParcelable("intent", intent).navigation(context);
            }

        }
    }

    public void setFundData(UnitFundVo fund) {
        this.fund = fund;
        // With null, the previous content stays visible but taps no longer navigate.
        if (fund == null) {
            return;
        }
        // These are the defaults for a fund with no profit object, so the percent shows a zero
        // return and the period line is blank.
        double performance = 0;
        String periodMsg = "";

        if(fund.getProfit() != null) {
            performance = fund.getProfit().getPerformance();
            periodMsg = fund.getProfit().getPeriodMsg();

        }
        // The same performance value feeds both the text and, through getChangeColor, its colour.
        ratioView.setText(NumberFormatUtil.formatPercentTwoDecimals(performance, true));
        ratioView.setTextColor(CommonUtils.getChangeColor(performance));

        // Only usd and hkd, in any letter case, set the icon; other currencies clear it.
        if (fund.getCurrency().equalsIgnoreCase("usd")) {
            currencyIcon.setImageResource(R.drawable.ic_currency_usd);
        } else if (fund.getCurrency().equalsIgnoreCase("hkd")) {
            currencyIcon.setImageResource(R.drawable.ic_currency_hkd);
        } else {
            currencyIcon.setImageDrawable(null);
        }

        periodView.setText(periodMsg);

        abbrNameView.setText(fund.getAbbrName());

        // Only the first words entry is shown, and a null or empty list blanks the line.
        String word = "";
        if (fund.getWords() != null && !fund.getWords().isEmpty()) {
            SubContentVo sub = fund.getWords().get(0);
            word = sub.getContent();
        }
        wordView.setText(word);
        // Without profit data the income view is not reloaded and keeps whatever it last showed.
        if(fund.getProfit() != null) {

            incomeView.loadIncomes(fund.getProfit().getPerformance(), fund.getProfit().getPeriod(), fund.getProductId());
        }
    }


}
