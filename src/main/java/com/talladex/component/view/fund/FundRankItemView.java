/*
 * Draws one row of a fund ranking and opens the fund detail page on tap. The row shows the return
 * as a coloured percentage, a currency icon, words, the product name, a rank badge and an income
 * view. bindData must run before a tap leads anywhere, since onClick reads the entry it stores.
 * bindData also stores the position that getTopResId uses to pick the badge background.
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
import com.talladex.component.model.FundRankVo;
import com.talladex.common.utils.NumberFormatUtil;

/**
 * 基金TOP排行榜
 */
public class FundRankItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ImageView currencyIcon;
    private TextView wordView;
    private TextView abbrNameView;
    private TFFundIncomeView incomeView;
    private TextView ratioView;
    private TextView rankView;
    private FundRankVo rank;
    private int position;
    /**
     * There are four badge backgrounds. Indexes 0 to 2 serve the first three places, and index 3
     * serves every later place.
     */
    private int[] topResIds = {R.drawable.ic_fund_top1,
            R.drawable.ic_fund_top2,
            R.drawable.ic_fund_top3,
            R.drawable.ic_fund_topx
    };

    public FundRankItemView(Context context) {
        this(context, null);
    }

    public FundRankItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_fund_rank_item, this);
        currencyIcon = findViewById(R.id.fundCurrencyIv);
        wordView = findViewById(R.id.fundWord);
        abbrNameView = findViewById(R.id.fundAbbrName);
        incomeView = findViewById(R.id.fundIncomeView);
        ratioView = findViewById(R.id.fundRatio);
        rankView = findViewById(R.id.fundRank);
        findViewById(R.id.fundLayout).setOnClickListener(this);

    }

    // 前三名各有背景，其后共用同一背景
    private int getTopResId() {
        // Example: position 1 gives topResIds[1], and position 7 gives topResIds[3].
        return position >= 3 ? topResIds[3] : topResIds[position];
    }


    public void bindData(int position, FundRankVo data) {
        // The position and entry are stored before the null check, so a null entry still disables
        // taps while leaving the old texts shown.
        this.position = position;
        this.rank = data;
        if (data == null) {
            return;
        }

        double performance = data.getPerformance();
        // Performance drives both the percent text and its colour, so the two always update
        // together.
        ratioView.setText(NumberFormatUtil.formatPercentTwoDecimals(performance, true));
        ratioView.setTextColor(CommonUtils.getChangeColor(performance));
        // Only usd and hkd, in any letter case, set the icon; other currencies clear it.
        if (data.getCurrency().equalsIgnoreCase("usd")) {
            currencyIcon.setImageResource(R.drawable.ic_currency_usd);
        } else if (data.getCurrency().equalsIgnoreCase("hkd")) {
            currencyIcon.setImageResource(R.drawable.ic_currency_hkd);
        } else {
            currencyIcon.setImageDrawable(null);
        }

        wordView.setText(data.getWords());
        abbrNameView.setText(data.getProductName());

        rankView.setBackgroundResource(getTopResId());
        // Rank labels are one-based: position 0 reads TOP1, and position 4 reads TOP5.
        String topString = "TOP" + (this.position + 1);
        rankView.setText(topString);

        // The income view receives the same performance value used for the percent text, plus the
        // period and the product id.
        incomeView.loadIncomes(data.getPerformance(), data.getPeriod(), data.getProductId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fundLayout) {
            if (rank != null) {

                // FUND_DETAIL is a template. {securityCode} takes the fund id and {product_id}
                // takes the product id before routing.
                String jumpUrl = AddressConfig.getInstance().getUrl("FUND_DETAIL");
                jumpUrl = jumpUrl.replace("{securityCode}", rank.getFundId());
                jumpUrl = jumpUrl.replace("{product_id}", rank.getProductId());
                Intent intent = new Intent();
                TFRouterProxy.route(jumpUrl).withParcelable("intent", intent).navigation(context);
            }

        }
    }

}
