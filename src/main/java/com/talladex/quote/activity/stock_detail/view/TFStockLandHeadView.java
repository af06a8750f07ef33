/*
 * Shows a stock's landscape header: name, code, market icon, latest price, change and ratio, high,
 * low, open, previous close, turnover and volume, plus a close button that calls a listener.
 * setStock stores the quote and asks MarketApi for a fresh quote keyed by set code and code. The
 * response is posted to the UI thread and applied only if no later setStock has run; refreshViews
 * then redraws every field. setRealTimeData posts a lighter update that replaces stockData and
 * redraws only price, change and ratio, all in one shared change colour.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.FormatUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

public class TFStockLandHeadView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView nameText;
    private TextView codeText;
    private ImageView marketImage;
    private TextView priceText;
    private TextView changeValueText;
    private TextView changeRatioText;
    private TextView maxPriceText;
    private TextView minPriceText;
    private TextView openPriceText;
    private TextView closePriceText;
    private TextView dealAmountText;
    private TextView dealVolText;
    /**
     * Quote currently shown. setStock, a fetched response and each real-time update all replace
     * it.
     */
    private StockQuote stockData;
    /**
     * Bumped by every setStock. A response keeps the value from its own request and is dropped
     * when the two differ: setStock(A) gets 1, setStock(B) gets 2, so A's late reply sees 1 != 2
     * and is ignored.
     */
    private int stockRequestSeq;
    private Context context;

    private OnFinishLandActivityListener finishListener;

    public TFStockLandHeadView(Context context) {
        this(context, null);
    }

    public TFStockLandHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this view passed as root, the layout is attached to this LinearLayout and the root
        // is returned, so the lookups below search this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_land_head, this);
        nameText = rootView.findViewById(R.id.stock_name);
        codeText = rootView.findViewById(R.id.stock_code);
        marketImage = rootView.findViewById(R.id.stock_market);
        priceText = rootView.findViewById(R.id.stock_price);
        changeValueText = rootView.findViewById(R.id.stock_change_value);
        changeRatioText = rootView.findViewById(R.id.stock_change_ratio);
        maxPriceText = rootView.findViewById(R.id.stock_price_max);
        minPriceText = rootView.findViewById(R.id.stock_price_min);
        openPriceText = rootView.findViewById(R.id.stock_open_price);
        closePriceText = rootView.findViewById(R.id.stock_close_price);
        dealAmountText = rootView.findViewById(R.id.stock_deal_amount);
        dealVolText = rootView.findViewById(R.id.stock_deal_vol);
        // Only the close button gets this listener, and onClick sorts clicks by id.
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }


    /**
     * Redraws every field from stockData. Callers must make sure stockData is non-null and that
     * this runs on the UI thread, as setStock's posted response does.
     */
    private void refreshViews() {
        nameText.setText(stockData.name);
        codeText.setText(stockData.code);
        marketImage.setImageResource(MarketQuoteFormatter.getMarketIconRes(stockData.setCode));
        // This one colour comes from changeValue and is applied to price, change and ratio by the
        // setTextColor call at the end.
        int textColor = MarketQuoteFormatter.getChangeColor(stockData.changeValue);
        priceText.setText(FormatUtils.formatDecimal(stockData.nowPrice, stockData.precise));
        changeValueText.setText(FormatUtils.formatDecimal(stockData.changeValue, stockData.precise));
        changeRatioText.setText(MarketQuoteFormatter.formatChangeRatioOrDash(stockData.changeRatio, stockData.changeValue, stockData.nowPrice));
        maxPriceText.setText(FormatUtils.formatDecimal(stockData.highPrice, stockData.precise));
        // High and low are coloured by comparing them with the previous close, not by changeValue,
        // so they can differ from the price colour.
        maxPriceText.setTextColor(MarketQuoteFormatter.getChangeColorAgainst(stockData.highPrice, stockData.yClosePrice));
        minPriceText.setText(FormatUtils.formatDecimal(stockData.lowPrice, stockData.precise));
        minPriceText.setTextColor(MarketQuoteFormatter.getChangeColorAgainst(stockData.lowPrice, stockData.yClosePrice));
        openPriceText.setText(FormatUtils.formatDecimal(stockData.openPrice, stockData.precise));
        closePriceText.setText(FormatUtils.formatDecimal(stockData.yClosePrice, stockData.precise));
        dealAmountText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealAmount, stockData.precise, false));
        // Volume always uses 2 decimals, whatever precise is, and gets the 股 (shares) suffix.
        dealVolText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealVol, 2, false) + "股");
        setTextColor(textColor);
    }


    private void updateRealTimeData(StockQuote data) {
        // A null tick is ignored, so the last quote stays on screen.
        if(data == null) return;
        stockData = data;
        int textColor = MarketQuoteFormatter.getChangeColor(data.changeValue);
        priceText.setText(FormatUtils.formatDecimal(data.nowPrice, data.precise));
        changeValueText.setText(FormatUtils.formatDecimal(data.changeValue, data.precise));
        changeRatioText.setText(MarketQuoteFormatter.formatChangeRatioOrDash(data.changeRatio, data.changeValue, data.nowPrice));
        setTextColor(textColor);
    }

    /**
     * Gives the three change-related fields one colour so they always agree.
     */
    private void setTextColor(int textColor) {
        priceText.setTextColor(textColor);
        changeValueText.setTextColor(textColor);
        changeRatioText.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    public interface OnFinishLandActivityListener {
        void onFinish();
    }

    /**
     * Holds one listener only; a new call replaces it, and null makes the close button do nothing.
     */
    public void setOnFinishLandActivityListener(OnFinishLandActivityListener listener) {
        finishListener = listener;
    }

    public void setRealTimeData(StockQuote data) {
        // Posting moves the update onto the UI thread. The quote is the one captured at call time,
        // and a null is filtered later in updateRealTimeData.
        post(() -> updateRealTimeData(data));
    }

    public void setStock(StockQuote stock) {
        this.stockData = stock;
        // The counter is bumped before the null check, so setStock(null) also voids any reply
        // still in flight.
        final int requestSeq = ++stockRequestSeq;
        if (stockData == null) {
            return;
        }

        RequestParams requestParams = new RequestParams(stockData.setCode, stockData.code);
        MarketApi.fetchQuotes(context, requestParams, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse marketResponse) {
                MarketResponse response = marketResponse;
                // A non-real-time reply or an empty one leaves the current display as it is.
                if (!response.isRealtime() || response.getFirstItem() == null) {
                    return;
                }
                final StockQuote item = response.getFirstItem();
                // Posting moves the redraw onto the UI thread, whatever thread delivered the
                // response; a response to an earlier setStock is dropped there.
                post(() -> {
                    if (requestSeq != stockRequestSeq) {
                        return;
                    }
                    stockData = item;
                    refreshViews();
                });
            }
        });
    }
}
