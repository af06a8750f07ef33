/*
 * Shows one fund as a horizontal card with its name, return ratio, period, description, a small
 * income chart and a currency icon. setFundData fills every part, stores the fund and, when profit
 * data exists, starts the TFFundIncomeView loading its incomes. Tapping the fund layout opens the
 * fund detail route built from the stored fund; before setFundData the tap does nothing.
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

public class TFFundHorizontalView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView nameText;
    private TextView ratioText;
    private TextView periodText;
    private TextView descText;
    private TFFundIncomeView incomeView;
    private ImageView currencyIcon;
    /**
     * Null until setFundData; onClick only routes when it is set.
     */
    private UnitFundVo fundData;

    public TFFundHorizontalView(Context context) {
        this(context, null);
    }

    public TFFundHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_fund_horizontal, this);

        nameText = findViewById(R.id.fundName);
        ratioText = findViewById(R.id.fundRatio);
        periodText = findViewById(R.id.fundPeriod);
        incomeView = findViewById(R.id.fundIncomeView);
        currencyIcon = findViewById(R.id.fundCurrencyIv);
        descText = findViewById(R.id.fundDesc);

        // Only the fund layout is wired to onClick; the other child views get no click listener
        // here.
        findViewById(R.id.fundLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fundLayout) {
            if (fundData != null) {
                // Replaces the {securityCode} and {product_id} placeholders of the detail URL
                // template with the fund's ids.
                String routePath = AddressConfig.getInstance().getUrl("FUND_DETAIL").replace("{securityCode}", fundData.getFundId()).replace("{product_id}", fundData.getProductId());
                Intent intent = new Intent();
                TFRouterProxy.route(routePath).withParcelable("intent", intent).navigation(context);
            }
        }
    }

    /**
     * data and its currency must be non-null, since both are dereferenced without checks.
     */
    public void setFundData(UnitFundVo data) {
        this.fundData = data;

        nameText.setText(data.getAbbrName());

        // Defaults used when profit is missing: the ratio shows 0 as a percent and the period is
        // empty.
        double performance = 0;
        String periodMsg = "";
        if (data.getProfit() != null) {
            performance = data.getProfit().getPerformance();
            periodMsg = data.getProfit().getPeriodMsg();
        }
        ratioText.setText(NumberFormatUtil.formatPercent(performance));
        ratioText.setTextColor(CommonUtils.getChangeColor(performance));

        periodText.setText(periodMsg);

        String descString = "";
        if (data.getWords() != null && !data.getWords().isEmpty()) {
            SubContentVo subContentVo = data.getWords().get(0);
            descString = subContentVo.getContent();
        }
        descText.setText(descString);

        // Without profit the income chart is not asked to load, so it keeps whatever incomes it
        // already holds.
        if (data.getProfit() != null) {
            // The performance passed here becomes the chart's baseValue, which picks its line and
            // fill colours.
            incomeView.loadIncomes(data.getProfit().getPerformance(), data.getProfit().getPeriod(), data.getProductId());
        }

        // Matched ignoring case, so USD and usd show the same icon. Any other currency hides the
        // icon with GONE, which also frees its space.
        if (data.getCurrency().equalsIgnoreCase("usd")) {
            currencyIcon.setVisibility(VISIBLE);
            currencyIcon.setImageResource(R.drawable.ic_currency_usd);
        } else if (data.getCurrency().equalsIgnoreCase("hkd")) {
            currencyIcon.setVisibility(VISIBLE);
            currencyIcon.setImageResource(R.drawable.ic_currency_hkd);
        } else {
            currencyIcon.setVisibility(GONE);
        }
    }
}
