/*
 * Binds TFMarketDTO rows into a BaseQuickAdapter item layout. Each column's text, and some colors,
 * are read from the DTO by byte index, and a tap opens the quote detail route. Markets gated by
 * isQuoteVisible show placeholders instead of figures. A touch-down sets pressing for 500ms, and
 * during that time refreshIfNotPressing and replaceData skip their work so rows don't change under
 * the finger. mergeData swaps visible rows in place, matching on code and setCode.
 */
package com.talladex.quote.widget.adapter;

import android.annotation.SuppressLint;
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
import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketDTO;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

import logging.Logger;
import skin.support.content.res.SkinCompatResources;

public class TFMarketListAdapter extends BaseQuickAdapter<TFMarketDTO, BaseViewHolder> {

    private TFMarket market;
    private Context context;
    public static final String PLACEHOLDER = "--";
    /**
     * These view fields hold the views of the most recently bound row only, because convert
     * overwrites them on every bind.
     */
    private LinearLayout ll_content;
    private boolean pressing = false;
    private ImageView iv1;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;

    public TFMarketListAdapter(@Nullable List<TFMarketDTO> data, Context context, TFMarket market, int itemLayout) {
        super(itemLayout, data);
        this.context = context;
        this.market = market;
    }

    /**
     * Clears pressing when the delayed what=0 message arrives. The no-argument Handler runs on the
     * looper of the thread that builds the adapter.
     */
    private Handler pressHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0){
                pressing = false;
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, final TFMarketDTO item) {
        ll_content = helper.getView(R.id.ll_content);
        iv1 = helper.getView(R.id.iv1);
        tv1 = helper.getView(R.id.tv1);
        tv2 = helper.getView(R.id.tv2);
        tv3 = helper.getView(R.id.tv3);
        tv4 = helper.getView(R.id.tv4);
        tv5 = helper.getView(R.id.tv5);

        // Restores the accent color before binding, because recycled rows may carry a color from
        // earlier data; placeholder rows keep this color.
        tv3.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        tv4.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

        // 股票数据为空展示 -- 占位
        if (item == null) {
            showPlaceholders();
            return;
        }
        // Columns come from the DTO by index: 0 and 1 feed tv1 and tv2, 2 and 4 give both text and
        // color for tv3 and tv4, and 7 feeds tv5.
        tv1.setText(item.get((byte) 0).getContent());
        tv2.setText(item.get((byte) 1).getContent());
        if (item.getMarketData() != null) {
            int iconResource = MarketQuoteFormatter.getMarketIconRes(item.getMarketData().setCode);
            iv1.setImageResource(iconResource);
        } else {
            iv1.setImageDrawable(null);
        }
        // 未登录时，type 为 -1 且市场代码为 66/67 的行情以 -- 占位
        if (!isQuoteVisible()){
            tv3.setText(PLACEHOLDER);
            tv4.setText(PLACEHOLDER);
            // Not every item layout has tv5, so it is null-checked every time it is used.
            if (tv5 != null) {
                tv5.setText(PLACEHOLDER);
            }
        } else {
            tv3.setText(item.get((byte) 2).getContent());
            tv3.setTextColor(item.get((byte) 2).getColor());
            tv4.setText(item.get((byte) 4).getContent());
            tv4.setTextColor(item.get((byte) 4).getColor());
            if (tv5 != null) {
                tv5.setText(item.get((byte) 7).getContent());
            }
        }
        // A new listener is created on each bind so it captures this row's item. Taps are
        // throttled, and rows without market data do nothing.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (ClickThrottle.isIntervalElapsed()){
                    final StockQuote data;
                    data = item.getMarketData();
                    if (data == null) {
                        return;
                    }
                    TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", data).navigation(context);
                }
            }
        });

        // Always returns false so the click listener still fires. Each DOWN posts its own 500ms
        // clear, so presses at 0ms and 400ms leave pressing cleared at 500ms, 100ms into the
        // second press.
        ll_content.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case (MotionEvent.ACTION_DOWN) : {
                        Logger.log("zhangsan", "ACTION_DOWN");
                        pressing = true;
                        Message message = new Message();
                        message.what = 0;
                        pressHandler.sendMessageDelayed(message, 500);
                        return false;
                    }
                    case (MotionEvent.ACTION_UP) : {
                        Logger.log("zhangsan", "ACTION_UP");
                        return false;
                    }
                    case (MotionEvent.ACTION_MOVE) : {
                        Logger.log("zhangsan", "ACTION_MOVE");
                        return false;
                    }
                    case (MotionEvent.ACTION_CANCEL) : {
                        Logger.log("zhangsan", "ACTION_CANCEL");
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Markets outside the gated case are always visible. The gated ones need a non-empty account
     * string, either in the "user_account" setting or in the account history.
     */
    private boolean isQuoteVisible() {
        if(!(market.getType() == -1 && (market.getSetCode() == 66 || market.getSetCode() == 67))) {
            return true;
        }

        if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))) {
            return true;
        }
        if (!TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
            return true;
        }
        return false;
    }

    private void showPlaceholders() {
        tv1.setText(PLACEHOLDER);
        tv2.setText(PLACEHOLDER);
        tv3.setText(PLACEHOLDER);
        tv4.setText(PLACEHOLDER);
        if (tv5 != null) {
            tv5.setText(PLACEHOLDER);
        }
    }

    public void refreshIfNotPressing() {
        // The context must be an Activity. pressing is checked on the UI thread when the runnable
        // runs, not when this method is called.
        Activity activity=(Activity)context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!pressing){
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     *  替换整个data
     */
    public synchronized void replaceData(List<TFMarketDTO> data, int firstVisibleItem,
                                         int lastVisibleItem, Boolean refresh) {
        // 检查 adapter list 是否为空
        if (this.getData() == null) {
            return;
        }
        // 手指按下期间不替换数据
        if (!this.pressing) {
            // While pressing, the incoming list is dropped rather than kept, so only a later call
            // can bring it in.
            setNewData(data);
        }
    }

    /**
     * 按代码和市场替换 [firstVisibleItem, lastVisibleItem] 范围内的数据
     *
     * @param data 新数据，匹配到的条目会从中移除
     * @param firstVisibleItem 起始位置
     * @param lastVisibleItem 结束位置
     */
    public synchronized void mergeData(List<TFMarketDTO> data, int firstVisibleItem, int lastVisibleItem) {
        // 检查 adapter list 是否为空
        if (this.getData() == null || data == null || data.isEmpty()) {
            return;
        }
        // Clamps the range to valid indices. Example: a range of -2..50 over 10 items becomes
        // 0..9, and a range lying wholly outside the list returns early.
        firstVisibleItem = Math.max(firstVisibleItem, 0);
        lastVisibleItem = Math.min(lastVisibleItem, this.getData().size() - 1);
        if (firstVisibleItem > lastVisibleItem) {
            return;
        }
        TFMarketDTO oldItem = null;
        // Each visible old row takes the first new item with the same code and setCode, and that
        // item is removed from the caller's list so it is used at most once. Rows with no match
        // keep their old data. No change notification is sent here, so the swapped rows show on
        // the next refresh.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            oldItem = this.getData().get(i);
            if (oldItem != null) {// 比对更新前后股票是否相同
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getMarketData().code.equals(oldItem.getMarketData().code)
                            && data.get(j).getMarketData().setCode == oldItem.getMarketData().setCode) {
                        this.getData().set(i, data.get(j));
                        data.remove(j);
                        break;
                    }
                }
            }
            if (data.isEmpty()){
                break;
            }
        }
    }
}
