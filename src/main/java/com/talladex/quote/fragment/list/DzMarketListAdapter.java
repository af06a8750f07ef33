/*
 * Binds QuoteRow entries to ranking list items and opens a stock's detail page on tap. Price,
 * change and volume are shown as dashes for two market ids when no account is stored. A touch on
 * an item sets the shared pressing flag for 500 ms, and while it is set, refreshData and
 * replaceData skip their work so the list does not redraw under the finger. updateData swaps new
 * rows in place, matching them by code and exchange id, and does not redraw by itself, so callers
 * follow it with refreshData.
 */
package com.talladex.quote.fragment.list;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.ClickThrottle;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.List;

import logging.DzQuoteLog;
import net.valvarex.quote.sdk.entity.Quotation;
import skin.support.content.res.SkinCompatResources;

public class DzMarketListAdapter extends BaseQuickAdapter<QuoteRow, BaseViewHolder> {
    public static final String EMPTY_VALUE = "--";
    private Context context;
    private LinearLayout contentLayout;
    private MarketConfig market;
    /**
     * These view fields are reassigned in every convert call, so they point at the item bound most
     * recently; clearValues relies on that and must run after they are set.
     */
    private TextView nameText, codeText, priceText, changeText, volumeText;
    private ImageView icon;
    /**
     * Set on ACTION_DOWN and cleared by pressHandler; read by refreshData and replaceData to hold
     * back updates during a press.
     */
    private boolean pressing = false;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the adapter; message 0 ends the press window.
     */
    private Handler pressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                pressing = false;
            }
        }
    };

    public DzMarketListAdapter(@Nullable List<QuoteRow> list, Context context, MarketConfig market, int itemLayoutId) {
        super(itemLayoutId, list);
        this.context = context;
        this.market = market;
    }

    private void clearValues() {
        nameText.setText(EMPTY_VALUE);
        codeText.setText(EMPTY_VALUE);
        priceText.setText(EMPTY_VALUE);
        changeText.setText(EMPTY_VALUE);
        if (volumeText != null) {
            volumeText.setText(EMPTY_VALUE);
        }
    }

    /**
     * 行情股价是否可见 {@code true} 可见
     * @return boolean
     */
    private boolean isDataVisible() {
        // Markets other than 8500 and 8400 always show values; for those two, values show only if
        // the user_account setting or the account history is non-empty.
        int marketId = market.marketId;
        if (marketId != 8500 && marketId != 8400) {
            return true;
        }
        return !TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) || !TextUtils.isEmpty(AccountHistory.get(context));
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuoteRow row) {

        contentLayout = helper.getView(R.id.ll_content);
        icon = helper.getView(R.id.iv1);
        nameText = helper.getView(R.id.tv1);
        codeText = helper.getView(R.id.tv2);
        priceText = helper.getView(R.id.tv3);
        changeText = helper.getView(R.id.tv4);
        volumeText = helper.getView(R.id.tv5);
        // Colors are reset on every bind because item views are reused; without this, the masked
        // and null-row paths would keep a previous row's colors.
        priceText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        changeText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        // Null rows are placeholders, such as those DzMarketListView adds before data arrives, and
        // show dashes in every text view.
        if (null == row) {
            clearValues();
            return;
        }

        // Element 0 supplies the name and element 1 the code; below, element 2 gives the price
        // text and color, element 4 the change text and color, and element 7 the volume text.
        nameText.setText(row.getElement(Byte.valueOf((byte) 0)).getContent());
        codeText.setText(row.getElement(Byte.valueOf((byte) 1)).getContent());
        if (row.getQuotation() != null) {
            icon.setImageResource(MarketTypes.getMarketIcon(row.getQuotation().getMarketId()));
        } else {
            icon.setImageDrawable(null);
        }
        if (isDataVisible()) {
            priceText.setText(row.getElement(Byte.valueOf((byte) 2)).getContent());
            priceText.setTextColor(row.getElement(Byte.valueOf((byte) 2)).getColor());
            changeText.setText(row.getElement(Byte.valueOf((byte) 4)).getContent());
            changeText.setTextColor(row.getElement(Byte.valueOf((byte) 4)).getColor());
            if (volumeText != null) {
                volumeText.setText(row.getElement(Byte.valueOf((byte) 7)).getContent());
            }
        } else {
            priceText.setText(EMPTY_VALUE);
            changeText.setText(EMPTY_VALUE);
            if (volumeText != null) {
                volumeText.setText(EMPTY_VALUE);
            }
        }
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle gates repeated taps; a row without a Quotation does not navigate.
                if (ClickThrottle.isIntervalElapsed()) {
                    Quotation quotation = row.getQuotation();
                    if (quotation != null) {
                        StockBrief stock = new StockBrief(quotation.getExchangeId(),
                                quotation.getMarketId(), quotation.getCode(), quotation.getTradeCode());
                        stock.symbolFlag = quotation.getSymbolFlag();
                        stock.extraInfo = quotation.getName();
                        TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stock).navigation(DzMarketListAdapter.this.context);
                    }
                }
            }
        });
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DzQuoteLog.d("jdoe", "ACTION_DOWN");
                        pressing = true;
                        Message message = new Message();
                        message.what = 0;
                        // pressing stays true until this message is handled about 500 ms later; UP
                        // and CANCEL only log, so releasing early does not end the window.
                        pressHandler.sendMessageDelayed(message, 500);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        DzQuoteLog.d("jdoe", "ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_UP:
                        DzQuoteLog.d("jdoe", "ACTION_UP");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        DzQuoteLog.d("jdoe", "ACTION_CANCEL");
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });
    }

    /**
     * The context must be an Activity, or the cast throws. The redraw is skipped, not deferred,
     * while pressing is set, so changes appear only on a later call.
     */
    public void refreshData() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!pressing) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * firstPos, firstPositionOffset and isPush do not affect the result: the whole list is
     * replaced, and rows arriving during a press are dropped.
     */
    public synchronized void replaceData(List<QuoteRow> items, int firstPos, int firstPositionOffset, Boolean isPush) {

        if (getData() == null) {
            return;
        }
        if (!pressing) {
            setNewData(items);
        }
    }

    public synchronized void updateData(List<QuoteRow> newItems, int firstPos, int lastPos) {
        if (getData() == null || newItems == null || newItems.isEmpty()) {
            return;
        }
        // The range is clamped to existing rows: with 20 rows, firstPos -3 and lastPos 50 become 0
        // and 19.
        firstPos = Math.max(firstPos, 0);
        lastPos = Math.min(lastPos, getData().size() - 1);
        if (firstPos > lastPos) {
            return;
        }

        // For each non-null old row, the first new row with the same code and exchange id replaces
        // it and is removed from newItems, so the caller's list is consumed. New rows that match
        // nothing stay in that list and are not shown, and old rows without a match keep their
        // values.
        List<QuoteRow> oldItems = getData();
        for (int i = firstPos; i <= lastPos; i++) {
            QuoteRow item = oldItems.get(i);
            if (item != null) {
                for (int j = 0; j < newItems.size(); j++) {
                    QuoteRow iQuoteRow = newItems.get(j);
                    if (iQuoteRow.getQuotation().getCode().equals(item.getQuotation().getCode()) && iQuoteRow.getQuotation().getExchangeId() == item.getQuotation().getExchangeId()) {
                        oldItems.set(i, newItems.get(j));
                        newItems.remove(j);
                        break;
                    }
                }
            }
            if (newItems.isEmpty()) {
                return;
            }
        }
    }
}
