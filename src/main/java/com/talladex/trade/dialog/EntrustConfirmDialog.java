/*
 * Shows an order summary for the user to confirm before it is sent: account, market, buy or sell,
 * stock label, order type, price, quantity and, when a price is known, the estimated total.
 * Callers chain create(), then one of three fill methods (new-style trade, classic trade or
 * simulated trade), then optional title and button setters, then show(). Every setter touches
 * views that create() looks up, so create() must come first. All three fill methods apply the same
 * price rule: an auction order type or an empty price hides the price and total rows. Otherwise
 * the total is price times amount, shown in the market's currency.
 */
package com.talladex.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talladex.base.util.CommonUtils;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeStock;
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.api.model.TFTradeType;
import com.talladex.trade.utils.LocaleUtils;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.sdk.market.StockQuote;

/**
 * 交易确认弹出框
 */
public class EntrustConfirmDialog {
    private Context context;
    /**
     * Built in create() and null until then, so show() and the button listeners depend on create()
     * having run.
     */
    private Dialog dialog;

    private LinearLayout layoutBg;
    private LinearLayout layoutPrice;
    private TextView tradeAccountText;
    private TextView titleText;
    private TextView marketText;
    private TextView bsText;
    private TextView stockText;
    private TextView typeText;
    private TextView priceText;
    private TextView amountText;
    private LinearLayout moneyLayout;
    private TextView moneyText;
    private TextView negButton;
    private TextView posButton;

    public EntrustConfirmDialog(@NonNull Context context) {
        this.context = context;
    }

    public EntrustConfirmDialog create() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_entrust_confirm, null);
        layoutBg = (LinearLayout) layout.findViewById(R.id.layout_dialog_bg);
        layoutPrice = (LinearLayout) layout.findViewById(R.id.layout_dialog_price);
        tradeAccountText = (TextView) layout.findViewById(R.id.text_trade_account);
        titleText = (TextView) layout.findViewById(R.id.text_title);
        marketText = (TextView) layout.findViewById(R.id.text_trade_market);
        bsText = (TextView) layout.findViewById(R.id.text_trade_bs);
        stockText = (TextView) layout.findViewById(R.id.text_trade_stock);
        typeText = (TextView) layout.findViewById(R.id.text_trade_type);
        priceText = (TextView) layout.findViewById(R.id.text_trade_price);
        amountText = (TextView) layout.findViewById(R.id.text_trade_amount);
        moneyText = (TextView) layout.findViewById(R.id.text_trade_money);
        moneyLayout = (LinearLayout) layout.findViewById(R.id.layout_dialog_money);
        negButton = (TextView) layout.findViewById(R.id.btn_neg);
        posButton = (TextView) layout.findViewById(R.id.btn_pos);
        // Uses the module's TFDialog style. Calling a fill method again reuses the same views and
        // overwrites the earlier text.
        dialog = new Dialog(context, R.style.TFDialog);
        dialog.setContentView(layout);
        return this;
    }

    /**
     * 新版交易
     */
    public EntrustConfirmDialog setNewStockInfo(String account, TFNewTradeStock stock, String bs, String type, String price, String amount) {
        tradeAccountText.setText(account);
        marketText.setText(TradeUtils.getMarketTypeName(stock.exchangeType, context));
        bsText.setText(bs.equals("1") ? context.getString(R.string.operate_buy) : context.getString(R.string.operate_sell));
        //设置股票信息
        String name = stock.stockName;
        String stockCode;
        // When marketId is -1, no exchange suffix is added. For example, name "ABC" with code
        // "123" gives "ABC(123)", and an empty name gives just "123".
        if (stock.marketId == -1) {
            if (TextUtils.isEmpty(name)) {
                stockCode = stock.stockCode;
            } else {
                stockCode = name + "(" + stock.stockCode + ")";
            }
        } else {
            if (TextUtils.isEmpty(name)) {
                stockCode = "" + TradeUtils.appendExchangeSuffix(stock.stockCode, stock.marketId);
            } else {
                stockCode = name + "(" + TradeUtils.appendExchangeSuffix(stock.stockCode, stock.marketId) + ")";
            }
        }
        stockText.setText(stockCode);
        typeText.setText(type);
        String moneyName = TradeUtils.getMoneyTypeName(stock.exchangeType, context);

        // An order type of exactly "竞价盘" clears the price, so the price and total rows are hidden
        // even if the caller passed a price.
        if (!TextUtils.isEmpty(type) && type.equals("竞价盘")) {
            price = "";
        }
        if (!TextUtils.isEmpty(price)) {
            layoutPrice.setVisibility(View.VISIBLE);
            priceText.setText(price + moneyName);
            // Both strings go through parseBigDecimalSafe and are then multiplied as doubles. For
            // example, price "10.5" and amount "200" give 2100.0, which formatWithGrouping formats
            // before the currency name is appended.
            double priceValue = CommonUtils.parseBigDecimalSafe(price);
            double amountValue = CommonUtils.parseBigDecimalSafe(amount);
            moneyText.setText(CommonUtils.formatWithGrouping(priceValue * amountValue) + moneyName);
        } else {
            // With no price there is no total to compute, so both the price row and the total row
            // are hidden.
            layoutPrice.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
        }
        // The quantity always goes through a format string resource, even when the price rows are
        // hidden.
        amountText.setText(context.getString(R.string.dialog_trade_title_amount_value, amount));
        return this;
    }

    /**
     * Classic trade version. Direction is a byte compared with EntrustBS.BUY, and anything else
     * shows sell. The displayed name is picked by LocaleUtils from the plain, GB and Big5 names.
     */
    public EntrustConfirmDialog setStockInfo(String account, TFTradeStock stock, byte bs, String type, String price, String amount) {
        tradeAccountText.setText(account);
        marketText.setText(TradeUtils.getMarketName(stock.exchangeType, context));
        bsText.setText(bs == TFTradeType.EntrustBS.BUY ? context.getString(R.string.operate_buy) : context.getString(R.string.operate_sell));
        //设置股票信息
        String name = LocaleUtils.pickLocalizedText(context, stock.stockName, stock.stockNamegb, stock.stockNamebig5);
        String stockCode;
        // An empty setCode gives a padded code with no suffix. Otherwise setCode is parsed with
        // Integer.valueOf, which throws NumberFormatException if it is not a decimal integer.
        if (TextUtils.isEmpty(stock.setCode)) {
            if (TextUtils.isEmpty(name)) {
                stockCode = TradeUtils.padStockCode(stock.stockCode);
            } else {
                stockCode = name + "(" + TradeUtils.padStockCode(stock.stockCode) + ")";
            }
        } else {
            if (TextUtils.isEmpty(name)) {
                stockCode = "" + TradeUtils.appendMarketSuffix(stock.stockCode, Integer.valueOf(stock.setCode));
            } else {
                stockCode = name + "(" + TradeUtils.appendMarketSuffix(stock.stockCode, Integer.valueOf(stock.setCode)) + ")";
            }
        }
        stockText.setText(stockCode);
        typeText.setText(type);
        String moneyName = TradeUtils.getCurrencyName(stock.exchangeType, context);

        if (!TextUtils.isEmpty(type) && type.equals("竞价盘")) {
            price = "";
        }
        if (!TextUtils.isEmpty(price)) {
            layoutPrice.setVisibility(View.VISIBLE);
            priceText.setText(price + moneyName);
            double priceValue = CommonUtils.parseBigDecimalSafe(price);
            double amountValue = CommonUtils.parseBigDecimalSafe(amount);
            moneyText.setText(CommonUtils.formatWithGrouping(priceValue * amountValue) + moneyName);
        } else {
            layoutPrice.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
        }
        amountText.setText(context.getString(R.string.dialog_trade_title_amount_value, amount));
        return this;
    }

    /**
     * Simulated trade version with no real account: the account line shows a contest label when
     * contestId is non-zero and a practice label when it is 0.
     */
    public EntrustConfirmDialog setSimulateInfo(int contestId, StockQuote stock, byte bs, String type, String price, String amount) {
        String account;
        if (contestId != 0) {
            account = "模拟大赛帐户";
        } else {
            account = "模拟交易帐户";
        }
        tradeAccountText.setText(account);
        marketText.setText(TradeUtils.getMarketName(TradeUtils.getExchangeTypeCode(stock), context));
        bsText.setText(bs == TFTradeType.EntrustBS.BUY ? context.getString(R.string.operate_buy) : context.getString(R.string.operate_sell));
        //设置股票信息
        if (stock != null) {
            String name = stock.name;
            String stockCode;
            if (TextUtils.isEmpty(name)) {
                stockCode = "" + TradeUtils.appendMarketSuffix(stock.code, stock.setCode);
            } else {
                stockCode = name + "(" + TradeUtils.appendMarketSuffix(stock.code, stock.setCode) + ")";
            }
            stockText.setText(stockCode);
        }
        typeText.setText(type);
        String moneyName = TradeUtils.getCurrencyName(TradeUtils.getExchangeTypeCode(stock), context);

        if (!TextUtils.isEmpty(type) && type.equals("竞价盘")) {
            price = "";
        }
        if (!TextUtils.isEmpty(price)) {
            layoutPrice.setVisibility(View.VISIBLE);
            priceText.setText(price + moneyName);
            double priceValue = CommonUtils.parseBigDecimalSafe(price);
            double amountValue = CommonUtils.parseBigDecimalSafe(amount);
            moneyText.setText(CommonUtils.formatWithGrouping(priceValue * amountValue) + TradeUtils.getCurrencyName(TradeUtils.getExchangeTypeCode(stock), context));
        } else {
            layoutPrice.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
        }
        amountText.setText(context.getString(R.string.dialog_trade_title_amount_value, amount));
        return this;
    }

    /**
     * A null or empty title leaves the layout's title in place.
     */
    public EntrustConfirmDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * An empty string selects the localized cancel text. On every click the listener runs first,
     * and the dialog is dismissed after it returns.
     */
    public EntrustConfirmDialog setNegativeButton(String text, final View.OnClickListener negListener) {
        if ("".equals(text)) {
            negButton.setText(context.getResources().getString(R.string.cancel));
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Works like the negative button but defaults to the localized OK text. The click handler
     * calls the listener unconditionally before dismissing, so a listener must be given.
     */
    public EntrustConfirmDialog setPositiveButton(String text, final View.OnClickListener posListener) {
        if ("".equals(text)) {
            posButton.setText(context.getResources().getString(R.string.ok));
        } else {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }


}
