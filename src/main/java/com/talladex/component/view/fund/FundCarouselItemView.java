/*
 * Shows one fund as a clickable card inside the carousel. The constructor inflates the layout and
 * wires two click targets. setFundData must then be called to fill the texts, image and return
 * figure and to store the fund that onClick reads. Tapping the card opens the fund detail route
 * and tapping the buy button opens the buy route with login flags set. Both taps do nothing while
 * no fund is bound.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.model.SubContentVo;
import com.talladex.component.model.UnitFundVo;
import com.talladex.common.utils.NumberFormatUtil;

public class FundCarouselItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private FrameLayout rootLayout;
    private SimpleDraweeView imageView;
    private TextView nameText;
    private TextView descText;
    private TextView ratioText;
    private TextView periodText;
    private TextView buyButton;
    /**
     * Null until setFundData runs; onClick checks it before building any route.
     */
    private UnitFundVo fundData;

    public FundCarouselItemView(Context context) {
        this(context, null);
    }

    public FundCarouselItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_fund_carousel_item, this);

        rootLayout = findViewById(R.id.rootLayout);
        imageView = findViewById(R.id.sdvRoot);
        nameText = findViewById(R.id.fundName);
        descText = findViewById(R.id.fundDesc);
        ratioText = findViewById(R.id.fundRatio);
        periodText = findViewById(R.id.fundPeriod);
        buyButton = findViewById(R.id.fundBuyBtn);

        // The whole card and the buy button both report to onClick, which tells them apart by view
        // id.
        rootLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rootLayout) {
            if (fundData == null) {
                return;
            }

            // Fills the detail URL template from AddressConfig by replacing its {securityCode} and
            // {product_id} placeholders with the fund's ids.
            String routePath = AddressConfig.getInstance().getUrl("FUND_DETAIL").replace("{securityCode}", fundData.getFundId()).replace("{product_id}", fundData.getProductId());
            Intent intent = new Intent();
            TFRouterProxy.route(routePath).withParcelable("intent", intent).navigation(context);
        } else if (v.getId() == R.id.fundBuyBtn) {
            if (fundData == null) {
                return;
            }

            // The company type is converted with String.valueOf because replace needs a string,
            // not a number.
            String routePath = AddressConfig.getInstance().getUrl("FUND_BUY").replace("{isin}", fundData.getIsin()).replace("{currency}", fundData.getCurrency()).replace("{fundCompanyType}", String.valueOf(fundData.getFundCompanyType()));
            // Marks the postcard as needing both user login and trade login before
            // TFRouterProxy.navigation opens the buy route.
            Postcard postcard = TFRouterProxy.route(routePath).withBoolean("key_need_userlogin", true).withBoolean("key_need_tradelogin", true);
            TFRouterProxy.navigation(context, routePath, postcard);
        }
    }

    /**
     * data must be non-null, since its getters are called directly.
     */
    public void setFundData(UnitFundVo data) {
        this.fundData = data;

        imageView.setImageURI(data.getLabelImage());
        nameText.setText(fundData.getAbbrName());

        String descString = "";
        // Only the first entry of words is shown; a null or empty list leaves the description
        // empty.
        if (data.getWords() != null && !data.getWords().isEmpty()) {
            SubContentVo subContentVo = data.getWords().get(0);
            descString = subContentVo.getContent();
        }
        descText.setText(descString);

        // Without profit data the ratio shows 0 formatted as a percent, in the colour
        // getChangeColor returns for 0, and the period text stays empty.
        double performance = 0;
        String periodMsg = "";
        if (data.getProfit() != null) {
            performance = data.getProfit().getPerformance();
            periodMsg = data.getProfit().getPeriodMsg();
        }
        ratioText.setText(NumberFormatUtil.formatPercent(performance));
        ratioText.setTextColor(CommonUtils.getChangeColor(performance));

        periodText.setText(periodMsg);
    }
}
