/*
 * Draws one row of the optional-stock list: name, code, market icon, price, change ratio and a
 * minute-trend chart. OptionalStockAdapter calls setData on every bind and updateTrend whenever
 * minute data arrives. Both consult shouldShowData, which hides A-share figures when no account is
 * known, so the row shows dashes and the chart gets no points. setData also remembers the last
 * code and price it showed. When the same code returns at a different price, it fades the row
 * background from a rise or fall color to the plain background over 1.5 seconds, using light or
 * dark variants chosen by the skin name.
 */
package com.talladex.quote.widget.stock.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.utils.QuoteDtoBuilder;
import com.talladex.quote.widget.stock.TFTrendView;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class OptionalStockItemView extends LinearLayout {

    private Context context;
    private Resources resources;

    /**
     * Each drawable has the rise or fall highlight as layer 0 and the plain row background as
     * layer 1; startTransition fades from layer 0 to layer 1.
     */
    private TransitionDrawable increaseBgLight;
    private TransitionDrawable reduceBgLight;
    private TransitionDrawable increaseBgDark;
    private TransitionDrawable reduceBgDark;
    /**
     * The drawable last put on the root layout; it is reassigned only when the price moves.
     */
    private TransitionDrawable currentBg;

    private View itemView;

    private LinearLayout rootLayout;
    private TextView nameText;
    private TextView codeText;
    private ImageView marketIcon;
    private TextView priceText;
    private TextView ratioText;
    
    private TFTrendView trendView;

    /**
     * lastPrice and lastCode come from the latest shown setData call; together they tell a new
     * stock apart from a price change on the same stock.
     */
    private double lastPrice = .0;
    private String lastCode;

    public OptionalStockItemView(Context context) {
        super(context);

        this.context = context;
        this.resources = context.getResources();

        initDrawables();
        initViews();
    }

    private void initDrawables() {
        increaseBgLight = new TransitionDrawable(
                new Drawable[]{resources.getDrawable(R.drawable.quote_color_capion_increase), new ColorDrawable(Color.WHITE)});
        reduceBgLight = new TransitionDrawable(
                new Drawable[]{resources.getDrawable(R.drawable.quote_color_capion_reduce), new ColorDrawable(Color.WHITE)});
        increaseBgDark = new TransitionDrawable(
                new Drawable[]{resources.getDrawable(R.drawable.quote_color_capion_increase_dark), new ColorDrawable(0xff161922)});
        reduceBgDark = new TransitionDrawable(
                new Drawable[]{resources.getDrawable(R.drawable.quote_color_capion_reduce_dark), new ColorDrawable(0xff161922)});
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to it, so itemView is this
        // LinearLayout itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_optional_list_item, this);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        nameText = (TextView) itemView.findViewById(R.id.tv_stockname);
        codeText = (TextView) itemView.findViewById(R.id.tv_stockcode);
        marketIcon = (ImageView) itemView.findViewById(R.id.iv_stockmarket);
        priceText = (TextView) itemView.findViewById(R.id.tv_stockprice);
        ratioText = (TextView) itemView.findViewById(R.id.tv_stockratio);
        trendView = (TFTrendView) itemView.findViewById(R.id.optional_trend_view);
        trendView.addFlags(4);
    }

    /**
     * A股行情不登录不展示数据
     */
    private boolean shouldShowData(StockQuote data) {
        boolean isAMarket = MarketQuoteFormatter.isAShareMarket(data.setCode);
        // Non-A-share markets always pass. For A-shares, a non-empty user_account setting passes
        // at once; otherwise the stored account history decides, and an empty history hides the
        // data.
        if (isAMarket) {
            String account = AppSettings.getInstance().getString("user_account");
            if (TextUtils.isEmpty(account)) {
                account = AccountHistory.get(CommonUtils.getApplication());
                return !TextUtils.isEmpty(account);
            }
        }
        return true;
    }

    public void updateTrend(StockQuote data, List<UPMarketMinuteData> minuteDataList) {
        // When the data is hidden, the chart still receives the quote but with a null minute list.
        if (shouldShowData(data)) {
            trendView.setData(data, minuteDataList);
        } else {
            trendView.setData(data, null);
        }
    }

    public void setData(StockQuote data) {
        if (data != null) {
            nameText.setText(data.name);
            codeText.setText(data.code);
            marketIcon.setImageResource(MarketQuoteFormatter.getMarketIconRes(data.setCode));

            // Hidden quotes return early, so lastCode and lastPrice stay untouched and no flash
            // runs.
            if (!shouldShowData(data)) {
                priceText.setText("--");
                priceText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                ratioText.setText("--");
                ratioText.setBackground(context.getResources().getDrawable(
                        MarketQuoteFormatter.getChangeRatioBgRes(.0)));
                return;
            }

            // If formatting with the quote's precision throws, the raw double text is shown
            // instead.
            try {
                priceText.setText(QuoteDtoBuilder.formatDecimal(data.nowPrice, data.precise));
            } catch (Exception e) {
                priceText.setText(data.nowPrice + "");
            }
            priceText.setTextColor(MarketQuoteFormatter.getChangeColor(data.changeValue));
            ratioText.setText(MarketQuoteFormatter.formatChangeRatioOrDash(
                    data.changeRatio, data.changeValue, data.nowPrice));
            ratioText.setBackground(context.getResources().getDrawable(
                    MarketQuoteFormatter.getChangeRatioBgRes(data.changeValue)));

            RequestParams params = new RequestParams(data.setCode, data.code);
            params.setCount(1);

            String code = data.code;
            // The first bind of a code only records its price, and no flash runs because there is
            // nothing to compare against. This includes a recycled row switching to another stock.
            if (!code.equals(lastCode)) {
                lastCode = code;
                lastPrice = data.nowPrice;
                return;
            }
            // Example: with lastPrice 10.00, a rebind at 10.02 picks the rise drawable, 9.98 picks
            // the fall drawable, and 10.00 returns with the background unchanged.
            if (data.nowPrice > lastPrice) {
                // Any skin name other than white gets the dark variants.
                if (!CommonUtils.getSkinDarkName().equals("white")) {
                    currentBg = increaseBgDark;
                } else {
                    currentBg = increaseBgLight;
                }
            } else if (data.nowPrice < lastPrice) {
                if (!CommonUtils.getSkinDarkName().equals("white")) {
                    currentBg = reduceBgDark;
                } else {
                    currentBg = reduceBgLight;
                }
            } else {
                return;
            }
            // The drawable is set on the layout before its fade starts. lastPrice changes only
            // here and on a new code, so an unchanged price keeps the earlier reference.
            rootLayout.setBackground(currentBg);
            currentBg.startTransition(1500);
            lastPrice = data.nowPrice;
        }
    }
}
